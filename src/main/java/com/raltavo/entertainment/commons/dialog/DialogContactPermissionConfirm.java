/*
 * Asks for the storage or ringtone-setting permission plus contact access, with texts picked by
 * Android version. It returns a "CloseActivity" intent tagged with this class's simple name in
 * SendFrom.
 */
package com.raltavo.entertainment.commons.dialog;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.raltavo.entertainment.freeringtone.R;

public class DialogContactPermissionConfirm extends BaseDialog {

	@Override public int getMessageRes() {
		return R.string.permission_require;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Clearing the saved state before super.onCreate discards anything restored from a
		// previous instance.
		if (savedInstanceState != null) savedInstanceState.clear();
		super.onCreate(savedInstanceState);
		// On Android 10 (Q) and later the first text asks to set ringtones; earlier releases ask
		// for storage instead.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
			setTitleRes(R.string.permission_set_ring_title);
			setMessageRes(R.string.permission_set_ringtone);
		}else {
			setTitleRes(R.string.permission_storage_title);
			setMessageRes(R.string.permission_storage);
		}
		setSecondTitleRes(R.string.permission_contact_title);
		setSecondMessageRes(R.string.permission_contact);

		setPositiveButton(R.string.allow);
		setNegativeButton(R.string.deny);
	}

	@Override
	protected Intent buildResultIntent(boolean isApproved) {
		Intent intent = new Intent("CloseActivity");
		intent.putExtra("SendFrom", DialogContactPermissionConfirm.class.getSimpleName());
		intent.putExtra("isApproved", isApproved);
		return intent;
	}

}
