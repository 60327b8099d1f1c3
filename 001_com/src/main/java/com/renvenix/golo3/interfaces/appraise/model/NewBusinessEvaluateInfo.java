/*
 * Carries one evaluation summary as a serializable bean: a list of TypeAppraise items, three
 * ordered string-to-string maps named serve, attitude and skill, count and total as strings, and a
 * list of NewEvaluateContentInfo entries. The accessors store and return references without
 * copying, so callers share the same list and map objects.
 */
package com.renvenix.golo3.interfaces.appraise.model;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.List;

public class NewBusinessEvaluateInfo implements Serializable {
    /**
     * With a fixed value, serialized instances stay readable after compatible field changes;
     * changing it makes older serialized forms fail to load.
     */
    private static final long serialVersionUID = -3613540477453740407L;
    private List<TypeAppraise> typeContent;
    /**
     * LinkedHashMap keeps insertion order, so iterating serve, attitude or skill yields entries in
     * the order they were put.
     */
    private LinkedHashMap<String, String> serve;
    private LinkedHashMap<String, String> attitude;
    private LinkedHashMap<String, String> skill;
    /**
     * count and total are plain strings with no numeric check here; parse them where arithmetic is
     * needed.
     */
    private String count;
    private String total;

    public List<TypeAppraise> getTypeContent() {
        return typeContent;
    }

    public void setTypeContent(List<TypeAppraise> typeContent) {
        this.typeContent = typeContent;
    }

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

    private List<NewEvaluateContentInfo> content;
    public List<NewEvaluateContentInfo> getContent() {
        return content;
    }

    public void setContent(List<NewEvaluateContentInfo> content) {
        this.content = content;
    }
}
