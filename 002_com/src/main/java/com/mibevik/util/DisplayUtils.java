package com.mibevik.util;

import android.app.Dialog;
import android.view.Gravity;
import android.view.Window;

import java.util.List;

/** Places the app's dialogs in the middle of the screen. */
public class DisplayUtils {
	public static void adjustProgressDialogPosition(Dialog dialog) {
		Window window = dialog == null ? null : dialog.getWindow();
		if (window != null) {
			window.setGravity(Gravity.CENTER);
		}
	}

	public static void adjustDialogListPosition(List<Dialog> dialogs) {
		for (Dialog dialog : dialogs) {
			adjustProgressDialogPosition(dialog);
		}
	}
}
