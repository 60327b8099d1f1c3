/*
 * Carries one double, equivalence, with a plain getter and setter; it is 0.0 until set.
 */
package com.renvenix.golo3.interfaces.im.mine.model;

/**
 * 转盘兑换红包参数
 */
public class RedPacketExchangeData {
    private double equivalence;
    public double getEquivalence() {
        return equivalence;
    }
    public void setEquivalence(double equivalence) {
        this.equivalence = equivalence;
    }
    
}
