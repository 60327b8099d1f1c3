/*
 * Holds one security question as its display text and a numeric id. The id is a boxed Integer that
 * stays null until it is set, so unboxing it before then throws a NullPointerException.
 */
package com.mibevik.entity;

public class SecurityQuestionDTO {
	
	protected String questionDesc;
	protected Integer questionId;
	
	public String getQuestionDesc(){
		return questionDesc;
	}
	
	/**
	 * @param value
	 * @see #getQuestionDesc()
	 */
	public void setQuestionDesc(String value){
		this.questionDesc = value;
	}
	
	public Integer getQuestionId(){
		return questionId;
	}
	
	/**
	 * @param value
	 * @see #getQuestionId()
	 */
	public void setQuestionId(Integer value){
		this.questionId = value;
	}
	

}
