/*
 * Carries general app settings as strings, such as currency, distance unit, font size, background,
 * sound and vibration switches and several QR code links, plus a list of NotDisturbTime entries.
 * Apart from plain get/set pairs, the only logic is getNotDisturbTimeString. It walks the
 * do-not-disturb list and keeps the entries that are not switched off. It then parses their HH:mm
 * bounds into millisecond values and joins them into one comma-separated string. The other
 * accessors return values exactly as stored.
 */
package com.renvenix.golo3.interfaces.im.mine.model;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

/**
 * 通用设置数据模型
 *
 */
public class CommonInfo {
    private String help;
    private String currency;// 货币
    private String code;// 错误码
    private String msg;// 错误信息
    private String unit_length;// 距离单位
    private String fontsize;
    private String background;
    private String disturb_time;// 免打扰时间段
    private String sound;
    private String sharePoint;// 分享积分
    private String auto_driver;// 自动驾驶
    private String carGroup;// 车队二维码链接
    private String goodFriend;// 添加好友二维码链接
    private String goloShop;// 约车商城二维码链接
    private String goloHelp;// 约车帮助二维码链接
    private String isAccept;
    private String earpiece;
    private String gsound;
    private String isShock;
    private ArrayList<NotDisturbTime> notDisturbTimes;// 免打扰设置时间，"00:00-07:00"

    public String getAuto_driver() {
        return auto_driver;
    }

    public void setAuto_driver(String auto_driver) {
        this.auto_driver = auto_driver;
    }

    public String getSharePoint() {
        return sharePoint;
    }

    public void setSharePoint(String sharePoint) {
        this.sharePoint = sharePoint;
    }

    public String getHelp() {
        return help;
    }

    public void setHelp(String help) {
        this.help = help;
    }

    public String getGoodFriend() {
        return goodFriend;
    }

    public String getCarGroup() {
        return carGroup;
    }

    public String getGoloHelp() {
        return goloHelp;
    }
    public String getGoloShop() {
        return goloShop;
    }

    public void setGoodFriend(String goodFriend) {
        this.goodFriend = goodFriend;
    }

    public void setCarGroup(String carGroup) {
        this.carGroup = carGroup;
    }

    public void setGoloHelp(String goloHelp) {
        this.goloHelp = goloHelp;
    }

    public void setGoloShop(String goloShop) {
        this.goloShop = goloShop;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getDisturb_time() {
        return disturb_time;
    }

    public void setDisturb_time(String disturb_time) {
        this.disturb_time = disturb_time;
    }

    public void setSound(String sound) {
        this.sound = sound;
    }

    public String getSound() {
        return sound;
    }

    public void setIsAccept(String isAccept) {
        this.isAccept = isAccept;
    }

    public String getIsAccept() {
        return isAccept;
    }

    public void setEarpiece(String earpiece) {
        this.earpiece = earpiece;
    }

    public String getEarpiece() {
        return earpiece;
    }

    public void setGsound(String gsound) {
        this.gsound = gsound;
    }

    public String getGsound() {
        return gsound;
    }

    public void setIsShock(String isShock) {
        this.isShock = isShock;
    }

    public String getIsShock() {
        return isShock;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getUnit_length() {
        return unit_length;
    }

    public void setUnit_length(String unit_length) {
        this.unit_length = unit_length;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getFontsize() {
        return fontsize;
    }

    public void setFontsize(String fontsize) {
        this.fontsize = fontsize;
    }

    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public ArrayList<NotDisturbTime> getNotDisturbTimes() {
        return notDisturbTimes;
    }

    /**
     * Keeps the given list itself, not a copy, so later edits to that list change what
     * getNotDisturbTimeString reads.
     */
    public void setNotDisturbTimes(ArrayList<NotDisturbTime> notDisturbTimes) {
        this.notDisturbTimes = notDisturbTimes;
    }

    /**
     * 将开启的免打扰时间段拼成 "开始,结束,开始,结束" 的毫秒字符串，没有时返回 null
     */
    public String getNotDisturbTimeString() {
        // Stays null when the list is null or empty, and that null is what the method then
        // returns.
        String notDisturbTime = null;
        if (notDisturbTimes != null && notDisturbTimes.size() != 0) {
            // A fresh formatter is made per call, since SimpleDateFormat keeps parse state and is
            // not thread-safe to share.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
            long start_time = 0;
            long end_time = 0;
            // Switched to an empty string so the loop can append to it; it is turned back to null
            // below if nothing gets added.
            notDisturbTime = "";
            for (int i = 0; i < notDisturbTimes.size(); i++) {
                // Only an isOn value exactly equal to "NO" skips an entry; any other text,
                // including "no", counts as switched on.
                if (!notDisturbTimes.get(i).getIsOn().equals("NO")) {
                    try {
                        // Parsing HH:mm alone gives a time on the epoch day in the default time
                        // zone, so getTime is milliseconds from midnight minus the zone offset; in
                        // a UTC zone "07:00" gives 25200000.
                        start_time = simpleDateFormat.parse(notDisturbTimes.get(i).getFromTime()).getTime();
                        end_time = simpleDateFormat.parse(notDisturbTimes.get(i).getToTime()).getTime();
                        // Appended only after both bounds parse, so a pair is never half written;
                        // two active entries yield "a,b,c,d," before trimming.
                        notDisturbTime += start_time + "," + end_time + ",";
                    } catch (ParseException e) {
                        // A bad time string drops just that entry and the loop goes on with the
                        // next one.
                        e.printStackTrace();
                    }
                }
            }
            if (notDisturbTime.length() > 0) {
                // Cuts the trailing comma, so "0,25200000," becomes "0,25200000".
                notDisturbTime = notDisturbTime.substring(0, notDisturbTime.length() - 1);
            } else {
                // Null again when every entry was off or failed to parse, matching the empty-list
                // case.
                notDisturbTime = null;
            }
        }
        return notDisturbTime;
    }
}
