/*
 * Counts exported data-stream rows. Because countNum is static, every instance shares one counter,
 * and constructing any DataCount resets it.
 */
package com.mibevik.entity;

/*导出数据流计数*/
public class DataCount {
	private static int countNum=0;
	
	/* 初始化计数值*/
	public DataCount(int initValue) {
		this.countNum = initValue;
	}
	public DataCount() {
		this.countNum = 0;
	}
	
	public void setCountNum(int setValue){
		this.countNum = setValue;
	}
	
	public int getCountNum(){
		return this.countNum;
	}
	
	/**
	 * Returns the value before the increment; a count of 5 returns 5 and leaves 6.
	 */
	public int goCountNum(){		
		return this.countNum++;
	}
	
}
