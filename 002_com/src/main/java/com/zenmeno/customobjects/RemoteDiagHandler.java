/*
 * Handler that, on message 129, shows a dialog asking the user whether to resend data to the
 * server or quit the app. Other message codes are ignored. The context passed to the constructor
 * is used both to build the dialog and to kill the process.
 */
package com.zenmeno.customobjects;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.renvenix.minidiag.R;
import com.mibevik.expedition.cto.CToJava;
import com.mibevik.util.KillProcess;

public class RemoteDiagHandler extends Handler{
	private ProgressDialog progressDialog;
	private Context mContext;
    /**
     * The Handler super constructor with no arguments binds to the creating thread's Looper, so
     * this must be built on a thread that has one, normally the UI thread where the dialog can
     * appear.
     */
    public RemoteDiagHandler(Context mContexts) {
    	mContext = mContexts;
	}
	@Override
    public void handleMessage(Message msg) {
        switch (msg.what){
        case 129:
        	Log.i("RemoteDiag","呼出对话框");
            AlertDialog.Builder builderLoss=new AlertDialog.Builder(mContext);
            builderLoss.setMessage(R.string.remote_reconnect);
            // The back key cannot close the dialog, so the user must choose resend or exit.
            builderLoss.setCancelable(false);
            builderLoss.setPositiveButton(R.string.resend,
                    new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                	//发送数据给服务端
                    dialog.dismiss();
                	CToJava.resendDataString();
                }
            });
            builderLoss.setNegativeButton(R.string.exitBtn,
                new DialogInterface.OnClickListener() {
                 public void onClick(DialogInterface dialog, int which) {
                	/**退出程序*/
                	KillProcess.killProcessFrom(mContext);
                	dialog.dismiss();
                }
           });
            builderLoss.create().show();
            break;
        default:
        	break;
        }
	}

}
