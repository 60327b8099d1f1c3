/*
 * Serializable bean for one phone-contact entry: roster id, nickname, type, mobile number, update
 * stamp, role and a check flag, plus a sort key from which getKey derives a one-letter index. All
 * fields start at Java defaults, so is_check is null, not false, until set.
 */
package com.renvenix.golo3.interfaces.im.friends.model;

import com.renvenix.golo3.tools.StringUtils;

import java.io.Serializable;

public class MobileEntity implements Serializable {
    /**
     * Null until setId is called.
     */
    private Long id;
    private String roster_id;
    private String nick_name;
    private String type;
    private String mobile;
    private String sort_key;
    private Boolean is_check;
    private String updateStamp;
    /**
     * 群主：1
     * 管理员：2
     * 普通群成员：3
     */
    private String role;

    public void setId(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public String getRoster_id() {
        return roster_id;
    }

    public void setRoster_id(String roster_id) {
        this.roster_id = roster_id;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    /**
     * Example: sort_key " wang" is upper-cased and trimmed to "WANG", giving "W"; a key that
     * StringUtils.isEmpty treats as empty gives "#".
     */
    public String getKey() {

        return StringUtils.isEmpty(sort_key)?"#":String.valueOf(sort_key.toUpperCase().trim().charAt(0));
    }

    public String getSort_key() {
        return sort_key;
    }

    public void setSort_key(String sort_key) {
        this.sort_key = sort_key;
    }

    public Boolean getIs_check() {
        return is_check;
    }

    public void setIs_check(Boolean is_check) {
        this.is_check = is_check;
    }

    public String getUpdateStamp() {
        return updateStamp;
    }

    public void setUpdateStamp(String updateStamp) {
        this.updateStamp = updateStamp;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }
}
