/*
 * Confirms setting a ringtone or a wallpaper: getMessageRes reads the "confirmSettingRingtone"
 * extra (default true) to pick the message, and buildResultIntent returns it as
 * "isSettingRingtone" beside isApproved.
 */
package com.raltavo.entertainment.commons.dialog;

import android.content.Intent;

import com.raltavo.entertainment.freeringtone.R;

public class DialogConfirmSetting extends BaseDialog {

	/**
	 * Holds its default of true until getMessageRes runs.
	 */
	private boolean isSettingRingtone = true;

	@Override protected int getMessageRes() {
		isSettingRingtone = getIntent().getBooleanExtra("confirmSettingRingtone", true);
		return isSettingRingtone ? R.string.setting_confirm_ring : R.string.setting_confirm_wallpaper;
	}

	@Override protected Intent buildResultIntent(boolean isApproved) {
		Intent intent = new Intent("confirm_setting");
		intent.putExtra("isApproved", isApproved);
		intent.putExtra("isSettingRingtone", isSettingRingtone);
		return intent;
	}
}
