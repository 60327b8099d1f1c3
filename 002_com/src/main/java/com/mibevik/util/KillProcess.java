/*
 * Shuts the app down after the user confirms. Two AlertDialog variants and a MyDialog each lead to
 * killProcessFrom, which may show a wait dialog and then calls exitKillProgress. On a background
 * thread, exitKillProgress stops the connections held in static fields of MainActivity and
 * Constant, closes the database and may broadcast a stop intent. It then resets the start flag,
 * finishes the activities and ends the process.
 */
package com.mibevik.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import com.renvenix.minidiag.R;
import com.mibevik.entity.Constant;
import com.mibevik.expedition.util.parser.ParserFaultAndDataStreamUtil;
import com.mibevik.expeditionphone.MainActivity;
import com.mibevik.log.LogcatHelper;

public class KillProcess {

	/**
	 * The dialog is not cancellable and has only a confirm button, so dismissing it always starts
	 * the shutdown.
	 */
	public static void killProcess(final Context context) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(R.string.order_notic);
		builder.setMessage(R.string.remote_exit);
		builder.setCancelable(false);
		builder.setPositiveButton(R.string.sure,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						killProcessFrom(context);
					}
				});
		Dialog dlg = builder.create();
		dlg.show();
		DisplayUtils.adjustProgressDialogPosition(dlg);
	}

	// 确定关闭程序，这里包括关闭SOCKET的提示
    public static void killProcessTo(final Context context){
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(R.string.order_notic);
		// Constant.isLocalDiag picks the local-diagnosis wording; killProcessFrom uses the same
		// test for its wait message.
		if(Constant.isLocalDiag ){
			builder.setMessage(R.string.remote_exit_local);
		}else{
			builder.setMessage(R.string.remote_exit);
		}
		builder.setCancelable(false);
		builder.setPositiveButton(R.string.sure,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						killProcessFrom(context);
					}
				});

		// Cancel only closes the dialog and the app keeps running.
		builder.setNegativeButton(R.string.Cancel,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});

		Dialog dlg = builder.create();
		dlg.show();
		DisplayUtils.adjustProgressDialogPosition(dlg);
    }

	// 确定关闭程序，发送socket关闭消息
	public static void killProcessFrom(final Context context) {
		// OBD时不显示等待框，直接关闭程序
		if(!ParserFaultAndDataStreamUtil.isOBD){
			// 提示等待关闭，然后再断开SOCKET
			final ProgressDialog waitProgressDialog = new ProgressDialog(
					context);
			String msg;
			if(Constant.isLocalDiag ){
				msg = context.getResources().getString(R.string.remote_close_wait_local);
			}else{
				msg= context.getResources()
				.getString(R.string.remote_close_wait);
			}
			waitProgressDialog.setMessage(msg);
			waitProgressDialog.setCanceledOnTouchOutside(false);
			// A Back press is consumed (returns true) and closes the wait dialog, but the shutdown
			// thread keeps going. Other keys return false and pass through.
			waitProgressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					boolean result = false;
					
					if (keyCode == KeyEvent.KEYCODE_BACK) {
						if(null != waitProgressDialog && waitProgressDialog.isShowing()){
							waitProgressDialog.dismiss();
						}
						
						result = true;
					}

					return result;
				}
			});
			waitProgressDialog.show();
			DisplayUtils.adjustProgressDialogPosition(waitProgressDialog);
		}
		// This runs in both the OBD and non-OBD cases, right after show(). show() does not block,
		// so the wait dialog stays up while the background thread shuts the app down.
		exitKillProgress(context);
	}

	public static void exit(final Context context) {
		final MyDialog dialog = new MyDialog(context);
		dialog.show();
		dialog.setDialogMessage(context.getResources().getString(
				R.string.remote_exit_local));
		dialog.setListener(new MyDialog.DialogClickListener() {

			@Override
			public void onBtnClick(int vId) {
				dialog.dismiss();
				// Only btn_ok starts the shutdown. Any other button id just closes the dialog.
				switch (vId) {
				case R.id.btn_ok:
					killProcessFrom(context);
					break;
				default:
					break;
				}
			}
		});
	}
	
	/**
	 * 退出所有界面 
	 */
	public static void exitKillProgress(Context mContext) {
		final Context context = mContext;
		// The work runs off the calling thread so the caller returns at once and the wait dialog
		// can be drawn.
		new Thread() {
			@Override
			public void run() {
				// The static fields are set to null after stopping, so any other code that checks
				// them sees the connections as gone.
				if (MainActivity.socketCall != null) {
					MainActivity.socketCall.stop();
					MainActivity.socketCall = null;
				}
				if (MainActivity.database != null)
					MainActivity.database.close();

				if(Constant.mChatService != null)
					Constant.mChatService.stop();
				
				if(MainActivity.socketDataAsy != null){
					MainActivity.socketDataAsy.stopThread();
					MainActivity.socketDataAsy = null;
				}
				// No stop broadcast is sent when obdType is 11, 12 or 13, or when
				// Constant.obdStart is true.
				if(Constant.obdType !=11 && Constant.obdType !=12 && Constant.obdType !=13  ){
					                  //关闭悬浮框
					if(!Constant.obdStart){
							Intent i=new Intent("StopFloatingWindowAndMiniDiag");
							//把得到的故障灯信息传到结束广播中处理
							if(Constant.isLocalDiag&&Constant.troubleTestList.size()>0){
									Bundle bundle=new Bundle();
									bundle.putSerializable("SPT_TROUBLE_CODE",
											Constant.troubleTestList);
									i.putExtras(bundle);
							}
							
							context.sendBroadcast(i);
							
					}
				}
				Log.i("gf", "KillProcess-MyApplication.getInstance().exit()");

				// 修改立即诊断开始标志位
				Log.d("SandaMiniDiag", "修改标志位");
				MySharedPreferences.setString(context, "StartFlag", "0");
				
				// The caller must pass an Activity, because context is cast and finished next, as
				// is MainActivity.contexts.
				LogcatHelper.getInstance(context).stop();
				
				((Activity) context).finish();
				((Activity) MainActivity.contexts).finish();
				MyApplication.getInstance().exit();
				// Killing its own pid normally ends the process, so System.exit(0) only runs if
				// the process is still alive.
				android.os.Process.killProcess(android.os.Process.myPid());
				System.exit(0);
			}
		}.start();
	}
}
