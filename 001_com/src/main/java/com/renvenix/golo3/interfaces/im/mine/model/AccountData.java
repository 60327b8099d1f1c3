package com.renvenix.golo3.interfaces.im.mine.model;

import java.io.Serializable;
import java.util.List;

/**
 * 我的红包数据
 */
public class AccountData implements Serializable {


    /**
     * 数据类型
     * {@link AccountData.DataType}
     */
    private int dataType;
    /**
     * 获取红包或支出红包的集合
     */
    private List<RedParent> dataList;
    /**
     * 汇总的金额
     */
    private float sum;

    /**
     * Allowed values for dataType. The field is a plain int, so nothing here rejects other
     * numbers; check against these constants before you switch on the type.
     */
    public static class DataType{
        public static final int GET = 1;//收入红包
        public static final int COMSUM = 2;//支出红包
        public static final int EXP = 3;//浏览记录
    }

    /**
     * 获取数类型
     * {@link AccountData.DataType}
     * @return
     */
    public int getDataType() {
        return dataType;
    }

    /**
     * 设置数据类型
     * @param dataType {@link AccountData.DataType}
     */
    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    /**
     * 获取红包数据集合
     * @return
     */
    public List<RedParent> getDataList() {
        // Returns the stored list itself, or null until setDataList is called.
        return dataList;
    }

    /**
     * 设置红包数据集合
     * @param dataList
     */
    public void setDataList(List<RedParent> dataList) {
        this.dataList = dataList;
    }

    /**
     * 返回统计的金额
     * @return
     */
    public float getSum() {
        return sum;
    }

    /**
     * 设置统计的金额
     * @param sum
     */
    public void setSum(float sum) {
        // The sum is kept apart from dataList and is never recomputed from it.
        this.sum = sum;
    }
}
