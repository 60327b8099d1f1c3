/*
 * Serializable record of one car with owner, vehicle, date, mileage, insurance and purchase data
 * plus a linked pub entry, almost all held as strings behind plain accessors. Identity is defined
 * by mine_car_id together with pub_id: equals and hashCode read only these two fields, so records
 * that differ in every other field still match in collections. Accessors store and return
 * references without copying, so the ShareData list is shared with callers.
 */
package com.renvenix.golo3.interfaces.car.archives.model;

import java.io.Serializable;
import java.util.List;

public class CarCord implements Serializable {

    /**
     * With this fixed value, serialized CarCord objects stay readable after compatible field
     * changes; changing it makes earlier serialized forms fail to load.
     */
    private static final long serialVersionUID = 270846487821498554L;

    /**
     * Long rather than long, so id is null until set, and unboxing a null id into a long throws.
     */
    private Long id;

    private String year_end_time; // 年审结束时间
    private String belong_company;
    private String old_serial_no;
    /**
     * Kept as an int, while is_default further down is a String, so the two flags need different
     * checks.
     */
    private int is_change; // 是否已更换
    private String version_no;
    private String car_sub_type_name;
    private String car_sub_type_id;
    private String car_series_id;
    private String car_series_name;
    private String area;
    private String date;
    private String act;
    private String code;
    private String fen;
    private String money;
    private String user_id;
    /**
     * pub_id is one of the two fields equals and hashCode use.
     */
    private String pub_id;
    private String pub_name;
    private String pub_address;
    private String serial_no;
    private String pub_url;
    private String pub_signature;
    private String pub_contact_phone;
    private String pub_lat;
    private String pub_lon;
    /**
     * pub_is_close is an int like is_change and reads 0 until set.
     */
    private int pub_is_close;
    private String car_engine_num;
    private String car_gearbox_type;
    private String car_displacement;
    private String car_producing_year;
    private String car_oil_tank_volume;
    private String car_brand_vin;
    private String car_type_id;
    private String car_code; // 车系信息
    private String mine_car_plate_num; // 车牌
    private String mine_car_name; // 爱车昵称
    /**
     * mine_car_id is the other identity field alongside pub_id.
     */
    private String mine_car_id;
    private String mine_car_image_url;
    /**
     * These date fields are stored as text; this class does no parsing or format check on them.
     */
    private String drive_license_date;
    private String year_examinate_date;
    private String insurance_date;
    private String maintain_date;
    private String is_default;
    private String golo_eye;
    /**
     * sharer_id and sharer_data are separate strings; setting one leaves the other as it was.
     */
    private String sharer_id; // 朋友分享时，传递的分享者身份信息

    private String belong;

    private String car_brand_id;
    /**
     * Mileage values are strings, so any difference between last and current mileage has to be
     * computed after parsing them.
     */
    private String last_mileage;
    private String current_mileage;
    private String mileage_interval;
    private String buy_time;
    private String buy_amount;

    /**
     * The field name starts with a capital letter, which is why its setter assigns without this.
     */
    private String Company_name;

    private String insurance_name;
    private String insurance_id;
    private String insurance_phone;
    private String buy_unit;
    private String buy_unit_phone;

    private String logo_url;
    private String full_image_url;

    /**
     * Holds whatever list is passed to setShareDataList; nothing here creates or copies it, so it
     * is null until set.
     */
    private List<ShareData> shareDataList;

    private String sharer_data;

    /**
     * showButton defaults to false and is not transient, so it is written along with the data when
     * the object is serialized.
     */
    private boolean showButton;

    public String getYear_end_time() {
        return year_end_time;
    }

    public void setYear_end_time(String year_end_time) {
        this.year_end_time = year_end_time;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getGolo_eye() {
        return golo_eye;
    }

    public void setGolo_eye(String golo_eye) {
        this.golo_eye = golo_eye;
    }

    public String getBelong_company() {
        return belong_company;
    }

    /**
     * The parameter name differs from the field, so the assignment needs no this; several setters
     * below follow the same pattern.
     */
    public void setBelong_company(String belongCompany) {
        belong_company = belongCompany;
    }

    public String getOld_serial_no() {
        return old_serial_no;
    }

    public void setOld_serial_no(String oldSerialNo) {
        old_serial_no = oldSerialNo;
    }

    public int getIs_change() {
        return is_change;
    }

    /**
     * Accepts any int; nothing here limits it to particular flag values.
     */
    public void setIs_change(int isChanged) {
        this.is_change = isChanged;
    }

    public String getVersion_no() {
        return version_no;
    }

    public void setVersion_no(String versionNo) {
        version_no = versionNo;
    }

    public String getCar_sub_type_name() {
        return car_sub_type_name;
    }

    public void setCar_sub_type_name(String carSubTypeName) {
        car_sub_type_name = carSubTypeName;
    }

    public String getCar_series_id() {
        return car_series_id;
    }

    public void setCar_series_id(String carSeriesId) {
        car_series_id = carSeriesId;
    }

    public String getCar_series_name() {
        return car_series_name;
    }

    public void setCar_series_name(String carSeriesName) {
        car_series_name = carSeriesName;
    }

    public String getCar_sub_type_id() {
        return car_sub_type_id;
    }

    public void setCar_sub_type_id(String carSubTypeId) {
        car_sub_type_id = carSubTypeId;
    }

    /**
     * auto_code is declared here among the accessors rather than with the other fields, and its
     * setter stores the value whatever the parameter is called.
     */
    private String auto_code;

    public String getAuto_code() {
        return auto_code;
    }

    public void setAuto_code(String prefixCode) {
        this.auto_code = prefixCode;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getAct() {
        return act;
    }

    public void setAct(String act) {
        this.act = act;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getFen() {
        return fen;
    }

    public void setFen(String fen) {
        this.fen = fen;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getDrive_license_date() {
        return drive_license_date;
    }

    public void setDrive_license_date(String drive_license_date) {
        this.drive_license_date = drive_license_date;
    }

    public String getYear_examinate_date() {
        return year_examinate_date;
    }

    public void setYear_examinate_date(String year_examinate_date) {
        this.year_examinate_date = year_examinate_date;
    }

    public String getInsurance_date() {
        return insurance_date;
    }

    public void setInsurance_date(String insurance_date) {
        this.insurance_date = insurance_date;
    }

    public String getMaintain_date() {
        return maintain_date;
    }

    public void setMaintain_date(String maintain_date) {
        this.maintain_date = maintain_date;
    }

    public String getMine_car_image_url() {
        return mine_car_image_url;
    }

    /**
     * Whatever the parameter is called, the value is stored as mine_car_image_url and returned by
     * getMine_car_image_url.
     */
    public void setMine_car_image_url(String car_illustration) {
        this.mine_car_image_url = car_illustration;
    }

    public String getSerial_no() {
        return serial_no;
    }

    /**
     * The argument becomes serial_no, which getSerial_no returns; old_serial_no is a separate
     * field and is left untouched.
     */
    public void setSerial_no(String ensurance_serial_id) {
        this.serial_no = ensurance_serial_id;
    }

    public String getCar_engine_num() {
        return car_engine_num;
    }

    public void setCar_engine_num(String carengine_num) {
        this.car_engine_num = carengine_num;
    }

    public String getCar_gearbox_type() {
        return car_gearbox_type;
    }

    public void setCar_gearbox_type(String car_gearbox_type) {
        this.car_gearbox_type = car_gearbox_type;
    }

    public String getCar_displacement() {
        return car_displacement;
    }

    public void setCar_displacement(String car_displacement) {
        this.car_displacement = car_displacement;
    }

    public String getCar_producing_year() {
        return car_producing_year;
    }

    public void setCar_producing_year(String car_producing_year) {
        this.car_producing_year = car_producing_year;
    }

    public String getCar_oil_tank_volume() {
        return car_oil_tank_volume;
    }

    public void setCar_oil_tank_volume(String car_oil_tank_volume) {
        this.car_oil_tank_volume = car_oil_tank_volume;
    }

    public String getCar_brand_vin() {
        return car_brand_vin;
    }

    public void setCar_brand_vin(String car_brand_vin) {
        this.car_brand_vin = car_brand_vin;
    }

    public String getCar_type_id() {
        return car_type_id;
    }

    public void setCar_type_id(String car_type_id) {
        this.car_type_id = car_type_id;
    }

    public String getCar_code() {
        return car_code;
    }

    public void setCar_code(String car_code) {
        this.car_code = car_code;
    }

    public String getMine_car_plate_num() {
        return mine_car_plate_num;
    }

    /**
     * The plate, name and id setters write the mine_car_* fields despite their shorter parameter
     * names.
     */
    public void setMine_car_plate_num(String car_plate_num) {
        this.mine_car_plate_num = car_plate_num;
    }

    public String getMine_car_name() {
        return mine_car_name;
    }

    public void setMine_car_name(String car_name) {
        this.mine_car_name = car_name;
    }

    public String getMine_car_id() {
        return mine_car_id;
    }

    public void setMine_car_id(String car_id) {
        this.mine_car_id = car_id;
    }

    public boolean isShowButton() {
        return showButton;
    }

    public void setShowButton(boolean showButton) {
        this.showButton = showButton;
    }

    public String getPub_id() {
        return pub_id;
    }

    /**
     * Changing pub_id or mine_car_id on an object already held in a HashSet or used as a HashMap
     * key leaves it filed under its old hash, so set both before the object enters a hashed
     * collection.
     */
    public void setPub_id(String pub_id) {
        this.pub_id = pub_id;
    }

    public String getPub_name() {
        return pub_name;
    }

    public void setPub_name(String pub_name) {
        this.pub_name = pub_name;
    }

    public String getFull_image_url() {
        return full_image_url;
    }

    public void setFull_image_url(String full_image_url) {
        this.full_image_url = full_image_url;
    }

    public String getCompany_name() {
        return Company_name;
    }

    public void setCompany_name(String company_name) {
        Company_name = company_name;
    }

    public String getLast_mileage() {
        return last_mileage;
    }

    public void setLast_mileage(String last_mileage) {
        this.last_mileage = last_mileage;
    }

    public String getCurrent_mileage() {
        return current_mileage;
    }

    public void setCurrent_mileage(String current_mileage) {
        this.current_mileage = current_mileage;
    }

    public String getMileage_interval() {
        return mileage_interval;
    }

    public void setMileage_interval(String mileage_interval) {
        this.mileage_interval = mileage_interval;
    }

    public String getIs_default() {
        return is_default;
    }

    /**
     * is_default is a String, so comparisons must use equals; == compares references.
     */
    public void setIs_default(String is_default) {
        this.is_default = is_default;
    }

    public String getLogo_url() {
        return logo_url;
    }

    public void setLogo_url(String logo_url) {
        this.logo_url = logo_url;
    }

    public String getCar_brand_id() {
        return car_brand_id;
    }

    public void setCar_brand_id(String car_brand_id) {
        this.car_brand_id = car_brand_id;
    }

    public String getPub_url() {
        return pub_url;
    }

    public void setPub_url(String pub_url) {
        this.pub_url = pub_url;
    }

    public String getPub_signature() {
        return pub_signature;
    }

    public void setPub_signature(String pub_signature) {
        this.pub_signature = pub_signature;
    }

    public String getPub_address() {
        return pub_address;
    }

    public void setPub_address(String pub_address) {
        this.pub_address = pub_address;
    }

    /**
     * Coordinates are strings and must be converted before any numeric use.
     */
    public String getPub_lat() {
        return pub_lat;
    }

    public void setPub_lat(String pub_lat) {
        this.pub_lat = pub_lat;
    }

    public String getPub_lon() {
        return pub_lon;
    }

    public void setPub_lon(String pub_lon) {
        this.pub_lon = pub_lon;
    }

    public int getPub_is_close() {
        return pub_is_close;
    }

    public void setPub_is_close(int pub_is_close) {
        this.pub_is_close = pub_is_close;
    }

    public String getBuy_time() {
        return buy_time;
    }

    public void setBuy_time(String buy_time) {
        this.buy_time = buy_time;
    }

    public String getBuy_amount() {
        return buy_amount;
    }

    public void setBuy_amount(String buy_amount) {
        this.buy_amount = buy_amount;
    }

    public String getBelong() {
        return belong;
    }

    public void setBelong(String belong) {
        this.belong = belong;
    }

    public String getSharer_id() {
        return sharer_id;
    }

    public void setSharer_id(String sharer_id) {
        this.sharer_id = sharer_id;
    }

    public String getInsurance_id() {
        return insurance_id;
    }

    public void setInsurance_id(String insurance_id) {
        this.insurance_id = insurance_id;
    }

    public String getInsurance_name() {
        return insurance_name;
    }

    public void setInsurance_name(String insurance_name) {
        this.insurance_name = insurance_name;
    }

    public String getInsurance_phone() {
        return insurance_phone;
    }

    public void setInsurance_phone(String insurance_phone) {
        this.insurance_phone = insurance_phone;
    }

    public String getBuy_unit() {
        return buy_unit;
    }

    public void setBuy_unit(String buy_unit) {
        this.buy_unit = buy_unit;
    }

    public String getBuy_unit_phone() {
        return buy_unit_phone;
    }

    public void setBuy_unit_phone(String buy_unit_phone) {
        this.buy_unit_phone = buy_unit_phone;
    }

    public String getPub_contact_phone() {
        return pub_contact_phone;
    }

    public void setPub_contact_phone(String pub_contact_phone) {
        this.pub_contact_phone = pub_contact_phone;
    }

    public String getSharer_data() {
        return sharer_data;
    }

    public void setSharer_data(String sharer_data) {
        this.sharer_data = sharer_data;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it show up in this object.
     */
    public List<ShareData> getShareDataList() {
        return shareDataList;
    }

    public void setShareDataList(List<ShareData> shareDataList) {
        this.shareDataList = shareDataList;
    }

    /**
     * time_id is declared late, like auto_code, and plays no part in equality.
     */
    private String time_id;

    public String getTime_id() {
        return time_id;
    }

    public void setTime_id(String time_id) {
        this.time_id = time_id;
    }

    @Override
    public boolean equals(Object o) {
        // The same reference is equal at once, without any field checks.
        if (this == o)
            return true;
        // Using getClass rather than instanceof means a subclass instance never equals a plain
        // CarCord, even with matching ids.
        if (o == null || getClass() != o.getClass())
            return false;

        CarCord carCord = (CarCord) o;

        // Null-safe comparison: two null mine_car_id values count as equal, while null against a
        // non-null value does not.
        if (mine_car_id != null ? !mine_car_id.equals(carCord.mine_car_id) : carCord.mine_car_id != null)
            return false;
        // pub_id follows the same null rule, so two records with equal mine_car_id and both pub_id
        // null are equal whatever their other fields hold.
        return pub_id != null ? pub_id.equals(carCord.pub_id) : carCord.pub_id == null;
    }

    @Override
    public int hashCode() {
        // A null field contributes 0; with mine_car_id "a" (hash 97) and pub_id null the result is
        // 31 * 97 + 0 = 3007, and with both null it is 0.
        int result = mine_car_id != null ? mine_car_id.hashCode() : 0;
        // Multiplying by 31 before adding makes the order matter, so swapping the two values
        // usually gives a different hash.
        result = 31 * result + (pub_id != null ? pub_id.hashCode() : 0);
        // Uses the same two fields as equals, so objects that are equal always hash alike.
        return result;
    }
}
