package com.renvenix.golo3.message;

import java.io.Serializable;

/**
 * The common frame of a server answer: its code (0 is success), its message and a red envelope that the action may hand out.
 */
public class BaseResult implements Serializable {

    private static final long serialVersionUID = 1L;

    private int code;
    private String msg;
    private String hongbao;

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

    public String getHongbao() {
        return hongbao;
    }

    public void setHongbao(String hongbao) {
        this.hongbao = hongbao;
    }

}
