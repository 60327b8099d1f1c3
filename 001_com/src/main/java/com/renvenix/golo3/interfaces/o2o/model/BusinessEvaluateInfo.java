/*
 * Bundles a merchant's review summary: three rating breakdowns, a review count and a score kept as
 * strings, and the list of review entries, each an EvaluateContentInfo. Every member is a plain
 * accessor that stores and returns the reference it is given, with no copying or checks.
 */
package com.renvenix.golo3.interfaces.o2o.model;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 本实体封装了二、三级商家评论信息
 *
 */
public class BusinessEvaluateInfo implements Serializable{
	private static final long serialVersionUID = -3613540477453740407L;
	/** 服务 */
	private LinkedHashMap<String, String> serve;
	/** 服务态度 */
	private LinkedHashMap<String, String> attitude;
	/** 服务技能 */
	private LinkedHashMap<String, String> skill;
	/** 统计评论数量 */
	private String count;
	/** 商家好评度 */
	private String total;
	/** 评论内容 */
	private List<EvaluateContentInfo> content;
	/**
	 * LinkedHashMap keeps insertion order, so iterating serve, attitude or skill yields entries in
	 * the order they were added.
	 */
	public LinkedHashMap<String, String> getServe() {
		return serve;
	}
	public void setServe(LinkedHashMap<String, String> serve) {
		this.serve = serve;
	}
	public LinkedHashMap<String, String> getAttitude() {
		return attitude;
	}
	public void setAttitude(LinkedHashMap<String, String> attitude) {
		this.attitude = attitude;
	}
	public LinkedHashMap<String, String> getSkill() {
		return skill;
	}
	public void setSkill(LinkedHashMap<String, String> skill) {
		this.skill = skill;
	}
	public String getCount() {
		return count;
	}
	public void setCount(String count) {
		this.count = count;
	}
	public String getTotal() {
		return total;
	}
	public void setTotal(String total) {
		this.total = total;
	}
	public List<EvaluateContentInfo> getContent() {
		return content;
	}
	public void setContent(List<EvaluateContentInfo> content) {
		this.content = content;
	}
}
