package com.renvenix.golo3.interfaces.car.config.model;

/**
 * 一键诊断配置的数据：当前的配置步骤
 */
public class OneKeyDiagData {
    private OneKeyDiag oneKeyDiag;

    public OneKeyDiag getOneKeyDiag() {
        return oneKeyDiag;
    }

    public void setOneKeyDiag(OneKeyDiag oneKeyDiag) {
        this.oneKeyDiag = oneKeyDiag;
    }
}
