package com.mibevik.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

import com.mibevik.entity.Constant;
import com.mibevik.expedition.cto.CToJava;
import com.renvenix.minidiag.R;

/**
 * The diagnosis engine's message and input boxes. The user's answer goes back to the engine:
 * Constant.feedback holds the button (1 OK/Yes/Retry, 0 Cancel/No) followed by the typed text, and
 * CToJava.haveData says that an answer is there.
 */
public class SimpleDialog {
	/** The engine's box on screen now (null when none). */
	private static android.app.Dialog unifyDialog;

	public static android.app.Dialog getUnifyDialog() {
		return unifyDialog;
	}

	/** Shows a wait box without buttons. */
	public static void openProgressDialog(Context context, String title, String message, android.app.ProgressDialog dialog) {
		dialog.setTitle(title);
		dialog.setMessage(message);
		dialog.show();
		unifyDialog = dialog;
	}

	public static void closeProgressDialog(android.app.ProgressDialog dialog) {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	/** Shows a picture of the vehicle's diagnosis files (named by the engine). */
	public static void sptShowPictureDiagnose(Context context, String pictureName) {
		android.widget.ImageView image = new android.widget.ImageView(context);
		image.setImageBitmap(android.graphics.BitmapFactory.decodeFile(
				new java.io.File(com.mibevik.expedition.util.DiagnoseService.filePath, pictureName).getPath()));
		show(context, pictureName, "", R.string.Ok, 0, null, image);
	}

	public static void okDialog(Context context, String title, String content) {
		show(context, title, content, R.string.Ok, 0, null);
	}

	public static void okPrintDialog(Context context, String title, String content) {
		show(context, title, content, R.string.Ok, 0, null);
	}

	public static void okCancelDialog(Context context, String title, String content) {
		show(context, title, content, R.string.Ok, R.string.Cancel, null);
	}

	public static void yesNoDialog(Context context, String title, String content) {
		show(context, title, content, R.string.yes, R.string.no, null);
	}

	public static void retryCancelDialog(Context context, String title, String content) {
		show(context, title, content, R.string.Retry, R.string.Cancel, null);
	}

	public static void sptInputBoxTextDiagnose(Context context, String title, String content) {
		show(context, title, content, R.string.Ok, R.string.Cancel, new EditText(context));
	}

	public static void sptInputStringDiagnose(Context context, String title, String content) {
		show(context, title, content, R.string.Ok, R.string.Cancel, new EditText(context));
	}

	public static void sptInputStringExDiagnose(Context context, String title, String content, String hint) {
		EditText edit = new EditText(context);
		edit.setHint(hint);
		show(context, title, content, R.string.Ok, R.string.Cancel, edit);
	}

	public static void sptInputNumericDiagnose(Context context, String title, String content, String hint, int maxLength) {
		EditText edit = new EditText(context);
		edit.setHint(hint);
		edit.setInputType(android.text.InputType.TYPE_CLASS_NUMBER);
		edit.setFilters(new android.text.InputFilter[] { new android.text.InputFilter.LengthFilter(maxLength) });
		show(context, title, content, R.string.Ok, R.string.Cancel, edit);
	}

	private static void show(Context context, String title, String content, int positive, int negative, final EditText input) {
		show(context, title, content, positive, negative, input, input);
	}

	private static void show(Context context, String title, String content, int positive, int negative, final EditText input,
			android.view.View view) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title).setMessage(content).setCancelable(false);
		if (view != null) {
			builder.setView(view);
		}
		builder.setPositiveButton(positive, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				answer(1, input);
			}
		});
		if (negative != 0) {
			builder.setNegativeButton(negative, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					answer(0, input);
				}
			});
		}
		AlertDialog dialog = builder.create();
		dialog.show();
		unifyDialog = dialog;
		DisplayUtils.adjustProgressDialogPosition(dialog);
	}

	private static void answer(int button, EditText input) {
		byte[] text = input == null ? new byte[0] : input.getText().toString().getBytes();
		byte[] feedback = new byte[text.length + 1];
		feedback[0] = (byte) button;
		System.arraycopy(text, 0, feedback, 1, text.length);
		Constant.feedback = feedback;
		CToJava.haveData = true;
	}
}
