/*
 * Sends report and reply requests through ReportInterface from one lazily created shared instance,
 * and reports each answer back through the inherited fireEvent. Every request method first creates
 * the ReportInterface if needed, usually shows a loading dialog, puts only the non-empty arguments
 * into a HashMap, and passes an asynchronous callback. The callback turns stateCode 4 into a "suc"
 * tag and anything else into "fail". It then fires the event code that matches the request, with
 * the result object ahead of the tag where there is one. onDestory tears down the ReportInterface
 * and drops the shared instance.
 */
package com.renvenix.golo3.interfaces.car.report.logic;

import android.app.Activity;
import android.content.Context;

import com.renvenix.golo3.business.R;
import com.renvenix.golo3.interfaces.car.report.interfaces.ReportInterface;
import com.renvenix.golo3.interfaces.car.report.model.ReportProblemDetailResult;
import com.renvenix.golo3.interfaces.event.model.EventCommentInfo;
import com.renvenix.golo3.message.HttpResponseEntityCallBack;
import com.renvenix.golo3.tools.PropertyObservable;
import com.renvenix.golo3.tools.StringUtils;
import com.renvenix.golo3.view.GoloProgressDialog;

import java.util.HashMap;
import java.util.List;

public class ReportReplyLogic extends PropertyObservable {
	private Context mContext;
	/**
	 * Shared instance, set by getInstance and cleared by onDestory.
	 */
	private static ReportReplyLogic reportReplyLogic;
	/**
	 * Created by whichever request method runs first, then reused by all of them.
	 */
	private ReportInterface reportInterface;
	public static final int REPORT_REQUEST = 10;
	public static final int PROBLEM_REPORT_REQUEST = 11;
	public static final int ACCEPT_ADVICE = 12;
	public static final int ACCEPT_MUL_REPLY = 14;
	public static final int REPORT_REWARD_CHANGE=18;
	/**
	 * Page size sent with every getReplyList request.
	 */
	private int size = 10;

	/**
	 * Not synchronized; the Context from the first call after creation, or after onDestory, is
	 * kept and later arguments are ignored.
	 */
	public static ReportReplyLogic getInstance(Context mContext) {
		if (reportReplyLogic == null) {
			reportReplyLogic = new ReportReplyLogic(mContext);
		}
		return reportReplyLogic;
	}

	private ReportReplyLogic(Context mContext) {
		this.mContext = mContext;
	}

	/**
	 * 报告输出
	 * 
	 * @param index
	 *            获取列表的index
	 */
	public void getReplyList(String post_id, int index) {
		if (reportInterface == null) {
			reportInterface = new ReportInterface(mContext);
		}
		// The cast requires a non-null Context to be an Activity; any other Context type throws
		// ClassCastException here.
		if (mContext != null && !((Activity) mContext).isFinishing()) {
			// Only the first page shows a loading dialog, so loading later pages, e.g. index 2 or
			// 3, happens without one.
			if (index == 1) {
				GoloProgressDialog.showProgressDialog(mContext,R.string.string_loading);
			}
		}
		HashMap<String, String> params = new HashMap<String, String>();
		// A null or empty post_id is left out of the request rather than sent blank.
		if(!StringUtils.isEmpty(post_id)){
			params.put("post_id", post_id);
		}
		// index and size go out as decimal strings, e.g. index 2 with size 10 gives "2" and "10".
		params.put("index", index+"");
		params.put("size", size+"");
		reportInterface.getOwnReportComment(params,new HttpResponseEntityCallBack<List<EventCommentInfo>>() {

					@Override
					public void onResponse(int stateCode, int cmdCode,
							int code, String msg,
							List<EventCommentInfo> result) {
						// Both branches send result, so listeners must read the "suc"/"fail" tag
						// before using it.
						if (stateCode == 4) {
							fireEvent(REPORT_REQUEST, new Object[]{result,"suc"});
						}else{
							fireEvent(REPORT_REQUEST, new Object[]{result,"fail"});
						}
					}
				});
	}

	/**
	 * 报告输出
	 */
	public void getReplyAcceptListExperience() {
		if (reportInterface == null) {
			reportInterface = new ReportInterface(mContext);
		}
		// Unlike getReplyList, the dialog is shown without checking that the Context is a running
		// Activity.
		GoloProgressDialog.showProgressDialog(mContext, R.string.string_loading);
		reportInterface.getPostAcceptListExperience(
				new HttpResponseEntityCallBack<List<EventCommentInfo>>() {
					@Override
					public void onResponse(int stateCode, int cmdCode,
							int code, String msg,
							List<EventCommentInfo> result) {
						if (stateCode == 4) {
							// Shares ACCEPT_MUL_REPLY with getReplyAcceptList, so a listener gets
							// the same event code from both.
							fireEvent(ACCEPT_MUL_REPLY, new Object[]{result,"suc"});
						}else{
							fireEvent(ACCEPT_MUL_REPLY, new Object[]{result,"fail"});
						}
					}
				});
	}
	
	/**
	 * 报告输出
	 */
	public void getReplyAcceptList(String post_id) {
		if (reportInterface == null) {
			reportInterface = new ReportInterface(mContext);
		}
		GoloProgressDialog.showProgressDialog(mContext, R.string.string_loading);
		HashMap<String, String> params = new HashMap<String, String>();
		if(!StringUtils.isEmpty(post_id)){
			params.put("post_id", post_id);
		}
		reportInterface.getPostAcceptList(params,
				new HttpResponseEntityCallBack<List<EventCommentInfo>>() {
					@Override
					public void onResponse(int stateCode, int cmdCode,
							int code, String msg,
							List<EventCommentInfo> result) {
						if (stateCode == 4) {
							fireEvent(ACCEPT_MUL_REPLY, new Object[]{result,"suc"});
						}else{
							fireEvent(ACCEPT_MUL_REPLY, new Object[]{result,"fail"});
						}
					}
				});
	}
	/**
	 * 获取问题报告细节
	 */
	public void getProblemReportDetail(String post_id) {
		if (reportInterface == null) {
			reportInterface = new ReportInterface(mContext);
		}
		// Shown whenever the Activity is still running, whatever the paging.
		if (mContext != null && !((Activity) mContext).isFinishing()) {
				GoloProgressDialog.showProgressDialog(mContext,R.string.string_loading);
		}
		HashMap<String, String> params = new HashMap<String, String>();
		if(!StringUtils.isEmpty(post_id)){
			params.put("post_id", post_id);
		}
		reportInterface.getProblemReprotDetail(params,
				new HttpResponseEntityCallBack<ReportProblemDetailResult>() {

					@Override
					public void onResponse(int stateCode, int cmdCode,
							int code, String msg,
							ReportProblemDetailResult result) {
						if (stateCode == 4) {
							fireEvent(PROBLEM_REPORT_REQUEST, new Object[]{result,"suc"});
						}else{
							fireEvent(PROBLEM_REPORT_REQUEST, new Object[]{result,"fail"});
						}
						
					}
				});
	}
	
	/**
	 * 获取问题报告细节
	 */
	public void getProblemReportDetailExperience() {
		if (reportInterface == null) {
			reportInterface = new ReportInterface(mContext);
		}
		if (mContext != null && !((Activity) mContext).isFinishing()) {
			GoloProgressDialog.showProgressDialog(mContext,R.string.string_loading);
		}
		HashMap<String, String> params = new HashMap<String, String>();
		// Sends no post_id, and the answer is reported under the same PROBLEM_REPORT_REQUEST code
		// as getProblemReportDetail.
		reportInterface.getProblemReprotDetailExperience(
				new HttpResponseEntityCallBack<ReportProblemDetailResult>() {

					@Override
					public void onResponse(int stateCode, int cmdCode,
							int code, String msg,
							ReportProblemDetailResult result) {
						if (stateCode == 4) {
							fireEvent(PROBLEM_REPORT_REQUEST, new Object[]{result,"suc"});
						}else{
							fireEvent(PROBLEM_REPORT_REQUEST, new Object[]{result,"fail"});
						}
						
					}
				});
	}
	
	/**
	 * 采纳建议
	 * 
	 * @param post_id
	 */
	public void acceptAdvice(String post_id,String comment_id) {
		if (reportInterface == null) {
			reportInterface = new ReportInterface(mContext);
		}
		if (mContext != null && !((Activity) mContext).isFinishing()) {
			GoloProgressDialog.showProgressDialog(mContext, R.string.string_loading);
		}
		HashMap<String, String> params = new HashMap<String, String>();
		if(!StringUtils.isEmpty(post_id)){
			params.put("post_id", post_id);
		}
		// comment_id is optional in the same way as post_id.
		if(!StringUtils.isEmpty(comment_id)){
			params.put("comment_id", comment_id);
		}
		reportInterface.reportAcceptAdvice(params,
				new HttpResponseEntityCallBack<String>() {
					@Override
					public void onResponse(int stateCode, int cmdCode,
							int code, String msg, String result) {
						// Stricter than the other callbacks: success also needs code 0, so
						// stateCode 4 with code 1 fires "fail".
						if (4 == stateCode && code == 0) {
							fireEvent(ACCEPT_ADVICE, new Object[]{"suc"});
						}else{
							fireEvent(ACCEPT_ADVICE, new Object[]{"fail"});
						}
						
					}
				});
	}
	
	/**
	 * 改变悬赏
	 */
	public void changeReward(String post_id,final String money,String money_type) {
		if (reportInterface == null) {
			reportInterface = new ReportInterface(mContext);
		}
		if (mContext != null && !((Activity) mContext).isFinishing()) {
			GoloProgressDialog.showProgressDialog(mContext, R.string.string_loading);
		}
		HashMap<String, String> params = new HashMap<String, String>();
		if(!StringUtils.isEmpty(post_id)){
			params.put("post_id", post_id);
		}
		if(!StringUtils.isEmpty(money)){
			params.put("money", money);
		}
		if(!StringUtils.isEmpty(money_type)){
			params.put("money_type", money_type);
		}
		reportInterface.reportRewardSet(params,
				new HttpResponseEntityCallBack<String>() {
					@Override
					public void onResponse(int stateCode, int cmdCode,
							int code, String msg, String result) {
						if (4 == stateCode) {
							// Success echoes the money value this call sent; failure sends the
							// server code as a string instead, e.g. code 5 becomes "5".
							fireEvent(REPORT_REWARD_CHANGE, new Object[]{"suc",money});
						}else{
							fireEvent(REPORT_REWARD_CHANGE, new Object[]{"fail",code+""});
						}
						
					}
				});
	}

	/**
	 * Destroys the ReportInterface and clears the shared instance, so the next getInstance builds
	 * a new object with the Context it is given.
	 */
	public void onDestory() {
		if (reportInterface != null) {
			reportInterface.destroy();
		}
		if (reportReplyLogic != null) {
			reportReplyLogic = null;
		}
	}
}
