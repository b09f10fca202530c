/*
 * Tells the user a network connection is needed. Approving opens the system Settings screen, and
 * the result goes out as "internet_enable" with isEnableInternet.
 */
package com.raltavo.entertainment.commons.dialog;

import android.content.Intent;
import android.provider.Settings;

import com.raltavo.entertainment.freeringtone.R;

public class DialogRequireInternet extends BaseDialog {


	@Override protected Intent buildResultIntent(boolean isApproved) {
		Intent intent = new Intent("internet_enable");
		intent.putExtra("isEnableInternet", isApproved);
		return intent;
	}

	@Override protected int getMessageRes() {
		return R.string.msg_toast_connect_network;
	}

	@Override protected void finishWithResult(boolean isApproved) {
		if (isApproved) {
			// Settings is opened before the base class finishes this dialog.
			startActivityForResult(new Intent(Settings.ACTION_SETTINGS), 1111);
		}
		super.finishWithResult(isApproved);
	}
}
