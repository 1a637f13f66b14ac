package com.common;

import android.app.Dialog;

/**
 * Dismisses a showing dialog. If its window is already gone (the Activity was destroyed),
 * dismiss() throws; that is logged and ignored.
 */
public class DialogDismisser {

	public static void dismiss(Dialog dialog) {
		if (dialog == null || !dialog.isShowing()) {
			return;
		}

		try {
			dialog.dismiss();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
	}
}
