/*
 * Static helpers around Android's toast, alert and progress dialogs. The three message-box
 * variants share builder, which makes each box non-cancelable so that only a button closes it, and
 * answer, which turns a button press into a Message for the caller's Handler. One static field
 * holds the open progress dialog from ShowProgress until CloseProgress.
 */
package com.pribeza.tools;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.pribeza.R;

/**
 * Toasts, message boxes and the progress dialog. Each message box button sends its handler a
 * Message whose data holds "mbResult": "ok", "yes"/"no", or "one"/"two" for the first and second
 * of two buttons.
 */
public class Messages {

	/**
	 * Holds the dialog from the latest ShowProgress call. It is null before the first call and
	 * after CloseProgress.
	 */
	private static ProgressDialog progress;

	public static void Notify(String text, Context context) {
		Toast.makeText(context, text, Toast.LENGTH_LONG).show();
	}

	public static void MessageBoxInfo(String title, String text, Activity activity) {
		// With no handler, pressing OK only closes the box.
		MessageBoxInfo(title, text, activity, null);
	}

	public static void MessageBoxInfo(String title, String text, Activity activity, Handler handler) {
		builder(title, text, 0, activity)
				.setPositiveButton(activity.getString(R.string.ok), answer(handler, "ok"))
				.show();
	}

	public static void MessageBoxYesNo(String title, String text, Activity activity, Handler handler) {
		builder(title, text, 0, activity)
				.setPositiveButton(activity.getString(R.string.yes), answer(handler, "yes"))
				.setNegativeButton(activity.getString(R.string.no), answer(handler, "no"))
				.show();
	}

	public static void MessageBoxTwoButtons(String title, String text, String first, String second,
			int iconId, Activity activity, Handler handler) {
		builder(title, text, iconId, activity)
				.setPositiveButton(first, answer(handler, "one"))
				.setNegativeButton(second, answer(handler, "two"))
				.show();
	}

	private static AlertDialog.Builder builder(String title, String text, int iconId, Activity activity) {
		// The info and yes/no boxes pass 0 as iconId. Because the box can't be cancelled, the back
		// key can't close it without an answer.
		return new AlertDialog.Builder(activity).setTitle(title).setMessage(text).setIcon(iconId)
				.setCancelable(false);
	}

	private static DialogInterface.OnClickListener answer(final Handler handler, final String mbResult) {
		return new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// A null handler makes the button only close the dialog, with no Message sent.
				if (handler != null) {
					Message m = new Message();
					Bundle b = new Bundle();
					b.putString("mbResult", mbResult);
					m.setData(b);
					handler.sendMessage(m);
				}
			}
		};
	}

	public static void ShowProgress(Activity activity) {
		progress = ProgressDialog.show(activity, "", activity.getString(R.string.loading), true);
	}

	public static void CloseProgress(Activity activity) {
		// With no open dialog this does nothing, and clearing the field makes a repeated call do
		// nothing too.
		if (progress != null) {
			progress.dismiss();
			progress = null;
		}
	}
}
