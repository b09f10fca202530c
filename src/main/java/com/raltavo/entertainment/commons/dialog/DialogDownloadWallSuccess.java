/*
 * Tells the user a wallpaper download succeeded. unlock broadcasts an "UnlockItem" intent through
 * the application context, carrying the choice, the sender's simple name and the inherited
 * dontShowAgain flag, then finishes.
 */
package com.raltavo.entertainment.commons.dialog;

import android.content.Intent;

import com.raltavo.entertainment.commons.ui.BaseUnlockDialog;
import com.raltavo.entertainment.freeringtone.R;

public class DialogDownloadWallSuccess extends BaseUnlockDialog {
	@Override public int getTitleRes() {
		return R.string.download_wallpaper_success;
	}

	@Override protected int getMessageRes() {
		return R.string.msg_down_wallpaper_success;
	}

	@Override protected void unlock(Boolean isApproved) {
		Intent intent = new Intent("UnlockItem");
		intent.putExtra("SendFrom", DialogDownloadWallSuccess.class.getSimpleName());
		intent.putExtra("isApproved", isApproved);
		intent.putExtra("dontShowAgain", dontShowAgain);
		getApplicationContext().sendBroadcast(intent);
		finish();
	}
}
