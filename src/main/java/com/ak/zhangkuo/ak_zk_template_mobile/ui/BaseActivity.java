/*
 * Abstract base activity that shows two kinds of non-cancelable alert dialogs through the managed
 * showDialog mechanism. The promote methods store title, message, icon and callbacks in fields and
 * call showDialog; onCreateDialog builds each dialog once with blank text, and onPrepareDialog
 * copies the stored values in before every show. Both dialogs share the same fields, so the most
 * recent call decides what is displayed.
 */
package com.ak.zhangkuo.ak_zk_template_mobile.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

public abstract class BaseActivity extends Activity {
	
	public static final int TITLE_LEFT_BTN = 1;
	public static final int TITLE_RIGHT_BTN = 2;

	protected static final int DIALOG_PROMOTE_ERROR = 2201;
	protected static final int DIALOG_PROMOTE_RETRY_MSG = 2202;

	/**
	 * Shared by both dialog kinds; -1 as the icon id means no icon.
	 */
	private CharSequence mPromoteErrorTitle = "";
	private CharSequence mPromoteErrorString = "";
	private int mPromoteErrorIconId = -1;
	private Runnable mPromoteErrorConfirmRunnable = null;
	private Runnable mLeftPromoteErrorConfirmRunnable = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void finish() {
		super.finish();

	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * Each subclass must supply this name; this class does not read it.
	 */
	protected abstract String getStatistiName();

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog result;
		switch (id) {
		case DIALOG_PROMOTE_ERROR:
			result = new AlertDialog.Builder(this).setTitle("提示").setMessage("").setIcon(null).setPositiveButton(
					R.string.ok_textview, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							if (mPromoteErrorConfirmRunnable != null) {
								mPromoteErrorConfirmRunnable.run();
								// Cleared after running so a later dialog shown without a callback
								// does not repeat this one.
								mPromoteErrorConfirmRunnable = null;
							}
						}
					}).setCancelable(false).create();
			break;
		case DIALOG_PROMOTE_RETRY_MSG:
			result = new AlertDialog.Builder(this).setTitle("提示").setMessage("").setIcon(null).setPositiveButton(
					R.string.retry, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							if (mPromoteErrorConfirmRunnable != null) {
								mPromoteErrorConfirmRunnable.run();
								mPromoteErrorConfirmRunnable = null;
							}
						}
					}).setNegativeButton(R.string.return_textview, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// With no left callback, the Return button finishes the activity.
					if (mLeftPromoteErrorConfirmRunnable != null) {
						mLeftPromoteErrorConfirmRunnable.run();
						mLeftPromoteErrorConfirmRunnable = null;
					}else {
						finish();
					}
				}
			}).setCancelable(false).create();
			break;
		default:
			result = super.onCreateDialog(id);
			break;
		}
		return result;
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		switch (id) {
		case DIALOG_PROMOTE_ERROR:
		case DIALOG_PROMOTE_RETRY_MSG:
			dialog.setTitle(mPromoteErrorTitle);
			((AlertDialog) dialog).setMessage(mPromoteErrorString);
			if (mPromoteErrorIconId == -1) {
				((AlertDialog) dialog).setIcon(null);
			} else {
				((AlertDialog) dialog).setIcon(mPromoteErrorIconId);
			}
			break;
		default:
			super.onPrepareDialog(id, dialog);
			break;
		}
	}

	
	/**
	 * Each promoteError overload fills defaults (title "提示", icon -1, no callback) and ends in the
	 * four-argument form.
	 */
	protected void promoteError(CharSequence msg) {
		promoteError(msg, null);
	}

	protected void promoteError(CharSequence msg, Runnable confirmRunnable) {
		promoteError("提示", msg, confirmRunnable);
	}

	protected void promoteRetryMsg(CharSequence msg, Runnable confirmRunnable, Runnable leftRunnable) {
		promoteRetryMsg("提示", msg, -1, confirmRunnable,leftRunnable);
	}

	protected void promoteError(CharSequence title, CharSequence msg, Runnable confirmRunnable) {
		promoteError(title, msg, -1, confirmRunnable);
	}

	protected void promoteError(CharSequence title, CharSequence msg, int errIconId, Runnable confirmRunnable) {
		// Skipped while the activity is finishing, leaving the stored fields unchanged.
		if(!isFinishing()){
			mPromoteErrorTitle = title;
			mPromoteErrorString = msg;
			mPromoteErrorIconId = errIconId;
			mPromoteErrorConfirmRunnable = confirmRunnable;
			showDialog(DIALOG_PROMOTE_ERROR);
		}
	}
	
	/**
	 * Same as promoteError but also stores leftRunnable for the Return button and shows the retry
	 * dialog.
	 */
	protected void promoteRetryMsg(CharSequence title, CharSequence msg,int errIconId, Runnable confirmRunnable, Runnable leftRunnable) {
		if(!isFinishing()){
			mPromoteErrorTitle = title;
			mPromoteErrorString = msg;
			mPromoteErrorIconId = errIconId;
			mPromoteErrorConfirmRunnable = confirmRunnable;
			mLeftPromoteErrorConfirmRunnable = leftRunnable;
			showDialog(DIALOG_PROMOTE_RETRY_MSG);
		}
	}

	/**
	 * Empty hook that subclasses may override.
	 */
	protected void onProgressDialogCancel() {

	}
}
