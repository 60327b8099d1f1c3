/*
 * Holds one roster contact as a serializable record: profile text, per-contact settings and three
 * derived sort keys, all stored as strings. Each sort key comes from a display field through
 * StringUtils.getPingYin. The setter of its source field recomputes it at once, and its getter
 * computes it on first read while it is still null. The two-argument constructor requires a user
 * id and type and fills setting defaults. The no-argument constructor leaves every field null, so
 * the keys are built only when first read.
 */
package com.renvenix.golo3.interfaces.im.friends.model;

import com.renvenix.golo3.tools.StringUtils;

import java.io.Serializable;

public class RosterEntity implements Serializable {

    /**
     * primary key
     */
    private Long id;
    /**
     * user id
     */
    private String user_id;
    /**
     * user type
     */
    private String type;
    /**
     * user nick name
     */
    private String nick_name;
    /**
     * user name
     */
    private String user_name;
    /**
     * signature
     */
    private String signature;
    /**
     * rename name
     */
    private String rename;
    /**
     * face small url
     */
    private String face_url;
    /**
     * face big url
     */
    private String face_large;
    /**
     * face local path
     */
    private String face_path;
    /**
     * sort key
     */
    private String sort_key;
    /**
     * top set
     */
    private String top;
    /**
     * refuse set
     */
    private String refuse;
    /**
     * notify set
     */
    private String notify;
    /**
     * local update stamp.
     */
    private String update_stamp;
    /**
     * E-mail
     */
    private String email;
    /**
     * mobile
     */
    private String mobile;
    /**
     * series id
     */
    private String series;
    /**
     * series key
     */
    private String series_key;
    /**
     * series name
     */
    private String series_name;
    /**
     * series name key
     */
    private String series_name_key;
    /**
     * car logo url
     */
    private String car_logo_url;
    /**
     * face drive
     */
    private String face_drive;

    /**
     * roster roles
     */
    private String roster_roles;
    /**
     * user sex
     */
    private String sex;
    /**
     * public id
     */
    private String public_id;
    /**
     * public name
     */
    private String public_name;
    /**
     * R_TYPE
     */
    private String r_type;
    /**
     * REG_ZONE
     */
    private String reg_zone;
    /**
     * face ver
     */
    private String face_ver;
    /**
     * roles
     */
    private String roles;

    /**
     * a RosterEntity construct method.
     *
     * @param user_id
     *            Roster user_id.
     * @param type
     *            Roster type.
     * @exception NullPointerException
     *                Roster user_id or type is null.
     */
    public RosterEntity(String user_id, String type) {
        // Only this constructor checks for null; setUser_id and setType later accept null without
        // complaint.
        if (user_id == null || type == null) {
            throw new NullPointerException("Roster params must not be null!");
        }
        this.user_id = user_id;
        this.type = type;
        this.nick_name = null;
        this.user_name = null;
        this.signature = null;
        this.rename = null;
        this.face_url = null;
        this.face_large = null;
        this.face_path = null;
        this.sort_key = null;
        // The settings top, refuse and notify are kept as strings, not booleans, so callers
        // compare them against "0" and "1" text.
        this.top = "0";
        this.refuse = "0";
        this.notify = "1";
        this.update_stamp = null;
        this.email = null;
        this.mobile = null;
        this.series = null;
        this.series_key = null;
        this.series_name = null;
        this.series_name_key = null;
        this.car_logo_url = null;
        this.face_drive = null;
        this.roster_roles = null;
        this.sex = null;
        this.public_id = null;
        this.public_name = null;
        this.r_type = null;
        this.reg_zone = null;
        this.face_ver = null;
        // Among the defaults only roles, top, refuse and notify get a value here; every other
        // profile field starts null until a setter fills it.
        this.roles = "0";
    }

    /**
     * Unlike the two-argument form, this leaves top, refuse, notify and roles null rather than "0"
     * or "1", so callers that rely on those defaults must set them.
     */
    public RosterEntity() {

    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getType() {
        return type;
    }

    public String getNick_name() {
        return nick_name;
    }

    /**
     * The sort key is recomputed at once, but rename outranks nick_name in updateSortKey, so a new
     * nick name changes the key only while rename is null or blank.
     */
    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
        updateSortKey();
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getRename() {
        return rename;
    }

    /**
     * A non-blank rename becomes the sort source; setting it to null or whitespace makes the key
     * fall back to nick_name, or to "#".
     */
    public void setRename(String rename) {
        this.rename = rename;
        // update sortkey
        updateSortKey();
    }

    public String getFace_url() {
        return face_url;
    }

    public void setFace_url(String face_url) {
        this.face_url = face_url;
    }

    public String getFace_large() {
        return face_large;
    }

    public void setFace_large(String face_large) {
        this.face_large = face_large;
    }

    public String getFace_path() {
        return face_path;
    }

    public void setFace_path(String face_path) {
        this.face_path = face_path;
    }

    /**
     * get sort key.
     */
    public String getSort_key() {
        // updateSortKey never leaves sort_key null, so this lazy build runs once, and again only
        // after setSort_key(null).
        if (sort_key == null) {
            updateSortKey();
        }
        return sort_key;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * A key set directly is kept only until the next setNick_name or setRename call, which
     * overwrites it with a freshly derived value.
     */
    public void setSort_key(String sort_key) {
        this.sort_key = sort_key;
    }

    /**
     * Like setSort_key, a value set here lasts only until setSeries recomputes the key;
     * setSeries_name_key behaves the same with setSeries_name.
     */
    public void setSeries_key(String series_key) {
        this.series_key = series_key;
    }

    public void setSeries_name_key(String series_name_key) {
        this.series_name_key = series_name_key;
    }

    public String getTop() {
        return top;
    }

    public void setTop(String top) {
        this.top = top;
    }

    public String getRefuse() {
        return refuse;
    }

    public void setRefuse(String refuse) {
        this.refuse = refuse;
    }

    public String getNotify() {
        return notify;
    }

    public void setNotify(String notify) {
        this.notify = notify;
    }

    /**
     * @param update_stamp
     *            the update_stamp to set
     */
    public void setUpdate_stamp(String update_stamp) {
        this.update_stamp = update_stamp;
    }

    /**
     * @return the update_stamp
     */
    public String getUpdate_stamp() {
        return update_stamp;
    }

    /**
     * @return the email
     */
    public String getEmail() {
        return email;
    }

    /**
     * @param email
     *            the email to set
     */
    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * @return the mobile
     */
    public String getMobile() {
        return mobile;
    }

    /**
     * @param mobile
     *            the mobile to set
     */
    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    /**
     * @return the series
     */
    public String getSeries() {
        return series;
    }

    /**
     * @param series
     *            the series to set
     */
    public void setSeries(String series) {
        // Keeps series_key in step with series; with series "  " the key becomes "#".
        this.series = series;
        updataSeriesKey();
    }

    /**
     * @return the series_key
     */
    public String getSeries_key() {
        // Same lazy rule as getSort_key: a null key is derived from series on first read, and is
        // non-null afterwards.
        if (series_key == null) {
            updataSeriesKey();
        }
        return series_key;
    }

    /**
     * @return the series_name
     */
    public String getSeries_name() {
        return series_name;
    }

    /**
     * @param series_name
     *            the series_name to set
     */
    public void setSeries_name(String series_name) {
        this.series_name = series_name;
        updataSeriesNameKey();
    }

    /**
     * @return the series_name_key
     */
    public String getSeries_name_key() {
        // Derives the key from series_name on first read if it is still null, for example on
        // objects built with the no-argument constructor.
        if (series_name_key == null) {
            updataSeriesNameKey();
        }
        return series_name_key;
    }

    /**
     * @return the car_logo_url
     */
    public String getCar_logo_url() {
        return car_logo_url;
    }

    /**
     * @param car_logo_url
     *            the car_logo_url to set
     */
    public void setCar_logo_url(String car_logo_url) {
        this.car_logo_url = car_logo_url;
    }

    /**
     * @param face_drive
     *            the face_drive to set
     */
    public void setFace_drive(String face_drive) {
        this.face_drive = face_drive;
    }

    public String getFace_drive() {
        return face_drive;
    }

    public String getRoster_roles() {
        return roster_roles;
    }

    public void setRoster_roles(String roster_roles) {
        this.roster_roles = roster_roles;
    }

    /**
     * @return the sex
     */
    public String getSex() {
        return sex;
    }

    /**
     * @param sex
     *            the sex to set
     */
    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getPublic_id() {
        return public_id;
    }

    public void setPublic_id(String public_id) {
        this.public_id = public_id;
    }

    public String getPublic_name() {
        return public_name;
    }

    public void setPublic_name(String public_name) {
        this.public_name = public_name;
    }

    public String getR_type() {
        return r_type;
    }

    public void setR_type(String r_type) {
        this.r_type = r_type;
    }

    public String getReg_zone() {
        return reg_zone;
    }

    public void setReg_zone(String reg_zone) {
        this.reg_zone = reg_zone;
    }

    public String getFace_ver() {
        return face_ver;
    }

    public void setFace_ver(String face_ver) {
        this.face_ver = face_ver;
    }

    public String getRoles() {
        return roles;
    }

    public void setRoles(String roles) {
        this.roles = roles;
    }

    /**
     * set sort key.
     */
    private void updateSortKey() {
        // The order of precedence is a non-blank rename, then a non-blank nick_name, then the
        // fallback "#". For example, rename "  " with nick_name " Tom " converts "Tom", because
        // blank values are skipped and the chosen value is trimmed before getPingYin.
        if (rename != null && rename.trim().length() > 0) {
            sort_key = StringUtils.getPingYin(rename.trim());
        } else if (nick_name != null && nick_name.trim().length() > 0) {
            sort_key = StringUtils.getPingYin(nick_name.trim());
        } else {
            // "#" is the key for contacts with no usable display name, so they still have a
            // non-null key to sort by.
            sort_key = "#";
        }
    }

    /**
     * update series key.
     */
    private void updataSeriesKey() {
        // A null or whitespace-only series gives "#"; otherwise the trimmed series is converted.
        if (series != null && series.trim().length() > 0) {
            series_key = StringUtils.getPingYin(series.trim());
        } else {
            series_key = "#";
        }
    }

    /**
     * update series name key.
     */
    private void updataSeriesNameKey() {
        // Uses the same rule for series_name: the trimmed text is converted, and null or blank
        // gives "#".
        if (series_name != null && series_name.trim().length() > 0) {
            series_name_key = StringUtils.getPingYin(series_name.trim());
        } else {
            series_name_key = "#";
        }
    }
}
