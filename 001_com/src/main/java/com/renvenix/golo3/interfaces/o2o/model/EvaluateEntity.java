package com.renvenix.golo3.interfaces.o2o.model;

import java.io.Serializable;

/**
 * One evaluation of a shop: who wrote it, the stars, the text and when.
 */
public class EvaluateEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private String appraise_id;
    private String user_id;
    private String nick_name;
    private int star_level;
    private String reply_msg;
    private int evaluate_time;

    public String getAppraise_id() {
        return appraise_id;
    }

    public void setAppraise_id(String appraise_id) {
        this.appraise_id = appraise_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getNick_name() {
        return nick_name;
    }

    public int getStar_level() {
        return star_level;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public void setStar_level(int star_level) {
        this.star_level = star_level;
    }

    public void setReply_msg(String reply_msg) {
        this.reply_msg = reply_msg;
    }

    public void setEvaluate_time(int evaluate_time) {
        this.evaluate_time = evaluate_time;
    }

}
