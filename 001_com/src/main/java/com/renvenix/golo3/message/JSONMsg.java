/*
 * Holds one server reply shaped as an object with a "code" member and optional "msg" and "data"
 * members. decode sorts data by its JSON type into jsonObject, jsonArray or the string field data,
 * while decodeString reads data only as a string. Neither method clears fields first, so members
 * missing from a reply keep any values left by an earlier decode on the same instance.
 */
package com.renvenix.golo3.message;

import com.renvenix.golo3.tools.GoloLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONMsg
{

    public static final String RESPONSE_MSG = "msg";
    public static final String RESPONSE_CODE = "code";
    public static final String RESPONSE_DATA = "data";

    public static final int ERROR_CODE_SUCC = 0; // 成功

    private int code = -1;
    private String msg;
    private String data;

    private JSONObject jsonObject;
    private JSONArray jsonArray;
    private int stateCode;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }


    public JSONObject getJsonObject() {
        return jsonObject;
    }

    public void setJsonObject(JSONObject jsonObject) {
        this.jsonObject = jsonObject;
    }

    public JSONArray getJsonArray()
    {
        return jsonArray;
    }

    public void setJsonArray(JSONArray jsonArray)
    {
        this.jsonArray = jsonArray;
    }

    public int getStateCode()
    {
        return stateCode;
    }

    public void setStateCode(int stateCode)
    {
        this.stateCode = stateCode;
    }

    /**
     * Returns -1 only for a null response, and 0 otherwise whatever the server's code is; callers
     * read that code through getCode. A missing "code" member makes getInt throw JSONException.
     */
    public int decode(JSONObject response) throws JSONException
    {
        if (null == response)
        {
            return -1;
        }
        GoloLog.d(JSONMsg.class.getSimpleName(), "response data:"
                + response.toString());
        this.code = response.getInt(RESPONSE_CODE);

        if (response.has(RESPONSE_MSG)){
        	this.msg = response.getString(RESPONSE_MSG);
        }

        // Data given as the strings "null", "" or "[]" is skipped. An object goes to jsonObject,
        // an array to jsonArray, and a string, integer or boolean goes to data as text. Any other
        // number type, such as a decimal, is stored nowhere.
        if (response.has(RESPONSE_DATA)
                && !response.get(RESPONSE_DATA).equals("null")
                && !response.get(RESPONSE_DATA).equals("")
                && !response.get(RESPONSE_DATA).equals("[]"))
        {

            if (response.get(RESPONSE_DATA) instanceof JSONObject)
            {
                jsonObject = response.getJSONObject(RESPONSE_DATA);
            }
            else if (response.get(RESPONSE_DATA) instanceof JSONArray)
            {
                jsonArray = response.getJSONArray(RESPONSE_DATA);
            }
            else if (response.get(RESPONSE_DATA) instanceof String)
            {
                data = response.getString(RESPONSE_DATA);
            }
            else if (response.get(RESPONSE_DATA) instanceof Integer)
            {
                data = response.getString(RESPONSE_DATA);
            }
            else if (response.get(RESPONSE_DATA) instanceof Boolean)
            {
                data = response.getString(RESPONSE_DATA);
            }

        }
        return ERROR_CODE_SUCC;
    }

    /**
     * Unlike decode, this reports a null response by setting code to -1, and it reads any data
     * member with getString instead of sorting it by type.
     */
    public void decodeString(JSONObject response) throws JSONException
    {
        if (null == response)
        {
            this.code = -1;
            return;
        }
        GoloLog.d(JSONMsg.class.getSimpleName(), "response data:"
                + response.toString());
        this.code = response.getInt(RESPONSE_CODE);
        if (response.has(RESPONSE_MSG)){
        	this.msg = response.getString(RESPONSE_MSG);
        }
        if (response.has(RESPONSE_DATA))
        {
            data = response.getString(RESPONSE_DATA);
        }

    }

    /**
     * Returns null when the object is null, lacks the key, or holds JSON null there. Otherwise it
     * returns the raw value, and the caller must cast it.
     */
    public static Object getMappedValue(final JSONObject jo, String key)
            throws JSONException
    {
        Object rspJObj = null;
        if (jo != null && jo.has(key) && !jo.isNull(key))
        {
            rspJObj = jo.get(key);
        }
        return rspJObj;
    }

}
