/*
 * Parses a driving-report response into a RecordDriverList. decode first lets JSONMsg read the
 * common envelope, then acts only when getCode() is 0. In that case it walks every key of the
 * "data" object and sorts each non-zero numeric value into either a per-item RecordDriver entry,
 * paired with its score key, or one of the summary scores. Callers read the result back through
 * getRecordDriverList after decode returns.
 */
package com.renvenix.golo3.interfaces.map.model;

import com.renvenix.golo3.message.JSONMsg;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RecordDriverListResp extends JSONMsg{
    /**
     * Null until a decode with code 0 runs. A later decode with another code leaves the previous
     * result in place.
     */
    private RecordDriverList driver=null;
    public RecordDriverList getRecordDriverList(){
        return driver;
    }
    /**
     * Always returns 0, so callers learn about failure from getCode() or a null
     * getRecordDriverList, not from this return value. A JSONException from the data lookup
     * propagates to the caller.
     */
    @Override
    public int decode(JSONObject jsonMsg) throws JSONException {
        super.decode(jsonMsg);
        if(getCode() == 0){
            // getJSONObject throws JSONException when "data" is missing or is not an object, so
            // such a response ends decode with an exception rather than an empty result.
            JSONObject dataJsonObject = jsonMsg.getJSONObject("data");
            // Cleared before rebuilding so that entries from an earlier decode are not mixed into
            // the new result.
            this.driver = null;
            if(dataJsonObject != null){
                driver=new RecordDriverList();
                // Entries are appended in the order keys() yields them, so the list order follows
                // that iteration, not the order of the branches below.
                Iterator<String> iterator = dataJsonObject.keys();
                List<RecordDriver> driversList=new ArrayList<>();
                while(iterator.hasNext()){
                    String key = iterator.next();
                    // optInt returns 0 for missing or non-numeric values and converts numeric
                    // strings and decimals; for example, "3" and 3.7 both give 3.
                    int value = dataJsonObject.optInt(key, 0);
                    // Zero values are dropped entirely: a count of 0 yields no entry, and a
                    // summary score of 0 leaves its field at the default 0. Keys ending in _score
                    // match no branch below, so they are read only through their count key.
                    if (value != 0) {
                        // This local variable shadows the field of the same name, so inside the
                        // loop the summary object must be reached as this.driver.
                        RecordDriver driver = new RecordDriver();
                        //急加速
                        if (key.equals("emergency_gear_count")) {
                            driver.setName(key);
                            driver.setNum(value);
                            // Each entry takes its score from the paired _score key, or 0 if that
                            // key is absent. For example, emergency_gear_count 2 with
                            // emergency_gear_score 4 gives an entry with name
                            // emergency_gear_count, num 2 and score 4.
                            driver.setScore(dataJsonObject.optInt("emergency_gear_score", 0));
                            // The count is also copied into the summary field.
                            this.driver.setEmergency_gear_count(value);
                            driversList.add(driver);
                        }else if(key.equals("idle_time_count")){

                            // Same pattern as every other count key: name is the key itself, num
                            // is its count, and score comes from the paired key.
                            driver.setName(key);
                            driver.setNum(value);
                            driver.setScore(dataJsonObject.optInt("idle_time_score", 0));
                            driversList.add(driver);
                        }else
                        //疲劳驾驶
                        if(key.equals("driver_fatigue_count")){
                            driver.setName(key);
                            driver.setNum(value);
                            driver.setScore(dataJsonObject.optInt("driver_fatigue_score",0));
                            driversList.add(driver);
                        }else
                        //加油时车门未关
                        if(key.equals("fuel_door_count")){
                            driver.setName(key);
                            driver.setNum(value);
                            driver.setScore(dataJsonObject.optInt("fuel_door_score",0));
                            driversList.add(driver);
                        }else
                        //没有等车辆预热完成就开走
                        if(key.equals("preheat_count")){
                            driver.setName(key);
                            driver.setNum(value);
                            driver.setScore(dataJsonObject.optInt("preheat_score",0));
                            driversList.add(driver);
                        }else
                        //冷车启动
                        if(key.equals("cold_car_driving_count")){
                            driver.setName(key);
                            driver.setNum(value);
                            driver.setScore(dataJsonObject.optInt("cold_car_driving_score",0));
                            driversList.add(driver);
                        }else
                        //低油量行驶
                        if(key.equals("low_oil_with_count")){
                            driver.setName(key);
                            driver.setNum(value);
                            driver.setScore(dataJsonObject.optInt("low_oil_with_score",0));
                            driversList.add(driver);
                        }else
                        //没有打开远近光灯
                        if(key.equals("driving_lights_count")){
                            driver.setName(key);
                            driver.setNum(value);
                            driver.setScore(dataJsonObject.optInt("driving_lights_score",0));
                            driversList.add(driver);
                        }else
                        //手刹未放开
                        if(key.equals("handbrake_unsolved_count")){
                            driver.setName(key);
                            driver.setNum(value);
                            driver.setScore(dataJsonObject.optInt("handbrake_unsolved_score",0));
                            driversList.add(driver);
                        }else
                        //空挡滑行
                        if(key.equals("neutral_slide_count")){
                            driver.setName(key);
                            driver.setNum(value);
                            driver.setScore(dataJsonObject.optInt("neutral_slide_score",0));
                            driversList.add(driver);
                        }else
                        //熄火不拔钥匙
                        if(key.equals("nupnfile_count")){
                            driver.setName(key);
                            driver.setNum(value);

                            driver.setScore(dataJsonObject.optInt("nupnfile_score",0));
                            driversList.add(driver);
                        }else
                        //超速
                        if(key.equals("speeding_count")){
                            driver.setName(key);
                            driver.setNum(value);

                            driver.setScore(dataJsonObject.optInt("speeding_score",0));
                            // As with emergency_gear_count, the speeding count is stored both in
                            // its entry and in the summary field.
                            this.driver.setSpeeding_count(value);
                            driversList.add(driver);
                        }else
                        //未系安全带
                        if(key.equals("unseatbelt_count")){
                            driver.setName(key);
                            driver.setNum(value);

                            driver.setScore(dataJsonObject.optInt("unseatbelt_score",0));
                            driversList.add(driver);
                        }else
                        //车门未关紧
                        if(key.equals("undoor_count")){
                            driver.setName(key);
                            driver.setNum(value);
                            driver.setScore(dataJsonObject.optInt("undoor_score",0));
                            driversList.add(driver);
                        }else
                        //行李箱未关紧
                        if(key.equals("untrunk_count")){
                            driver.setName(key);
                            driver.setNum(value);
                            driver.setScore(dataJsonObject.optInt("untrunk_score",0));
                            driversList.add(driver);
                        }else
                        //您的驾驶评分
                        if(key.equals("score")){
                            // Summary keys set fields only and add no list entry.
                            this.driver.setCurrentScore(value);
                        }else
                        if(key.equals("p_avg_score")){
                            this.driver.setMyScore(value);
                        }else
                        //全国平均评分
                        if(key.equals("n_avg_score")){
                            this.driver.setNatScore(value);
                        }
                    }
                    // Runs on every iteration with the same list object, so the final list holds
                    // all entries. When data has no keys, the loop body never runs and the driver
                    // list stays null rather than empty.
                    this.driver.setDriver(driversList);
                }
            }
        }
        return 0;
    }


}
