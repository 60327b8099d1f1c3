/*
 * Forum post or thread record with public string fields, many defaulting to "0". getUrl builds a
 * thread link from tid. compareTo puts entries with a non-zero displayorder by that value, highest
 * first, and otherwise puts later datelines first.
 */
package com.renvenix.golo3.interfaces.event.model;

import android.text.TextUtils;

import com.renvenix.golo3.tools.StringUtils;

import java.io.Serializable;
import java.util.List;

public class Posts implements Serializable , Comparable<Posts>{
	private static final long serialVersionUID = 1L;
	public String fid , tid , pid , dateline = "0",authorid, code,
			subject, author, attachment,message;
	public String lastposter, lastpost, lastdate,first,
			views = "0",replies="0",curReplies="0",displayorder="0",posts="0",threads="0";
	public String credits = "0";
	/**
	 * 头像的url
	 */
	public String face_url;
	/**
	 * 帖子中的图片列表
	 */
	public List<PostAttachment> attachments;

	/**
	 * tid goes into the link as is, so a null tid yields the text "null".
	 */
	public String getUrl() {
		return "http://bbs.forum.example/thread-" + tid + "-1-1.html";
	}



	@Override
	public int compareTo(Posts another) {
		// If either side has a non-zero displayorder, only displayorder decides the order. For
		// example, this "0" and another "3" give 3 - 0 = 3, so this sorts after another.
		if((!StringUtils.isEmpty(another.displayorder)&&!another.displayorder.equals("0"))||(!TextUtils.isEmpty(this.displayorder)&&!this.displayorder.equals("0"))){
			return parseOrder(another.displayorder)-parseOrder(this.displayorder);
		}
		// Falls back to dateline, newest first: 1700 vs 1600 gives 100, placing the later one
		// ahead. Non-numeric text throws NumberFormatException.
		return Integer.parseInt(another.dateline) - Integer.parseInt(this.dateline);
	}

	/**
	 * Treats null or empty as 0, so an unset order sorts with the unpinned ones.
	 */
	private static int parseOrder(String order) {
		return TextUtils.isEmpty(order) ? 0 : Integer.parseInt(order);
	}

}
