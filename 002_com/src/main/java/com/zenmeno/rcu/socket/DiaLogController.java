/*
 * Shows one of several SimpleDialog dialogs picked by a numeric type. Both methods first skip the
 * dialog when the stored IdentityType is "0" and diagnosis is not local. Otherwise they clear
 * CToJava.haveData before dispatching. The first method handles plain and text-input dialogs, and
 * the second handles input dialogs that also take a message and, for numeric input, a maximum
 * length.
 */
package com.zenmeno.rcu.socket;

import android.app.Activity;
import android.content.Context;

import com.mibevik.entity.Constant;
import com.mibevik.expedition.cto.CToJava;
import com.mibevik.util.MySharedPreferences;
import com.mibevik.util.SimpleDialog;

public class DiaLogController {

	public static void diaLogControllerRemote(Context   contexts, int dialogType, String dialogTitle, String dialogContent) {
		// The cast requires an Activity context, and nothing is shown once that Activity is
		// finishing.
		if (!((Activity)contexts).isFinishing()) {
			/**
			 * IdentityType为"0"且非本地诊断时不弹出对话框
			 * */
			if (MySharedPreferences.getStringValue(contexts, "IdentityType").equals("0")
					&& Constant.isLocalDiag!=true) {
				return;
			}
			// This runs only after the IdentityType check passes, so a skipped dialog leaves
			// haveData as it was.
			CToJava.haveData =false;

			switch (dialogType) {
			case 1:
				// Type 1 also resets the active and input-box flags before the OK dialog opens.
				CToJava.activeFlag = false;
				CToJava.inputBox = false;
				SimpleDialog.okDialog(contexts, dialogTitle, dialogContent);
				
				break;
			case 2:
				SimpleDialog.okCancelDialog(contexts, dialogTitle,dialogContent);
				break;
			case 3:
				SimpleDialog.yesNoDialog(contexts, dialogTitle,
						dialogContent);
				break;
			case 4:
				SimpleDialog.retryCancelDialog(contexts, dialogTitle,
						dialogContent);
				break;
			case 6:
				SimpleDialog.okPrintDialog(contexts, dialogTitle,
						dialogContent);
				break;
			case 7:{
				SimpleDialog.sptInputBoxTextDiagnose(contexts, dialogTitle,
						dialogContent);
				break;
			}
			case 8: {
				SimpleDialog.sptInputStringDiagnose(contexts, dialogTitle,
						dialogContent);
				break;
			}
			// Unlisted types such as 5 show nothing, even though haveData has already been
			// cleared.
			default:
				break;
			}
		}
	}
	
	public static void diaLogControllerRemote2(Context   contexts, int dialogType, String dialogTitle, String dialogContent, String dialogMsg, int maxLength) {
		/**
		 * IdentityType为"0"且非本地诊断时不弹出对话框
		 * */
		if (MySharedPreferences.getStringValue(contexts, "IdentityType").equals("0")
				&&Constant.isLocalDiag!=true) {
			return;
		}
		CToJava.haveData =false;

		switch (dialogType) {
			case 15:{
				SimpleDialog.sptInputNumericDiagnose(contexts, dialogTitle,
						dialogContent, dialogMsg, maxLength);
				break;
			}
			case 16: {
				SimpleDialog.sptInputStringExDiagnose(contexts, dialogTitle,
						dialogContent, dialogMsg);
				break;
			}
			default:
				break;
		}
	}
}
