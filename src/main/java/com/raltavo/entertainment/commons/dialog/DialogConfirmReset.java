/*
 * Confirms a reset of either the ringtone or the wallpaper, chosen by the boolean extra
 * "confirmResetRingtone" (default true), and echoes that choice back in the result intent.
 */
package com.raltavo.entertainment.commons.dialog;

import android.content.Intent;

import com.raltavo.entertainment.freeringtone.R;

public class DialogConfirmReset extends BaseDialog {

	/**
	 * Stays true until getMessageRes reads the extra.
	 */
	private boolean isResetRingtone = true;

	@Override
	protected int getMessageRes() {
		isResetRingtone = getIntent().getBooleanExtra("confirmResetRingtone", true);
		return isResetRingtone ? R.string.msg_confirm_reset_ringtone : R.string.msg_confirm_reset_wallpaper;
	}

	@Override protected Intent buildResultIntent(boolean isApproved) {
		Intent intent = new Intent("confirm_reset");
		intent.putExtra("isApproved", isApproved);
		intent.putExtra("isResetRingtone", isResetRingtone);
		return intent;
	}
}
