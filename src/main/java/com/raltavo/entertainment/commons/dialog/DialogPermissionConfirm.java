/*
 * Storage or ringtone permission prompt whose texts depend on the Android version. Allow and deny
 * are the positive and negative buttons, and a touch outside the window counts as a denial and
 * shows a toast. A not-approved result is logged as "DeniedPermission" when buildResultIntent
 * runs, before the "CloseActivity" intent is returned.
 */
package com.raltavo.entertainment.commons.dialog;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.Toast;

import com.raltavo.entertainment.commons.events.EventTracker;
import com.raltavo.entertainment.freeringtone.R;

public class DialogPermissionConfirm extends BaseDialog {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		if (savedInstanceState != null) savedInstanceState.clear();
		super.onCreate(savedInstanceState);
		// Outside touches must not simply close the window; they are handled in onTouchEvent
		// instead.
		setFinishOnTouchOutside(false);
		// NOT_TOUCH_MODAL passes outside touches to the windows behind, and WATCH_OUTSIDE_TOUCH
		// then delivers an outside event to this activity.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH, WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
			setTitleRes(R.string.permission_set_ring_title);
			setMessageRes(R.string.permission_set_ringtone);
		}else {
			setTitleRes(R.string.permission_storage_title);
			setMessageRes(R.string.permission_storage);
		}

		setPositiveButton(R.string.allow);
		setNegativeButton(R.string.deny);
	}

	@Override protected Intent buildResultIntent(boolean isApproved) {
		if (!isApproved) {
			EventTracker.getInstance().logEventDetailed("DeniedPermission", "", "", 1);
		}

		Intent intent = new Intent("CloseActivity");
		intent.putExtra("SendFrom", DialogPermissionConfirm.class.getSimpleName());
		intent.putExtra("isApproved", isApproved);
		return intent;
	}

	@Override public boolean onTouchEvent(MotionEvent event) {
		// A touch outside the dialog (ACTION_OUTSIDE) counts as a rejection.
		if (4 == event.getAction()) {
			finishWithResult(false);
			// The application context lets the toast outlive this finishing activity.
			Toast.makeText(getApplicationContext(), R.string.permission_reject, Toast.LENGTH_SHORT).show();
			return true;
		}
		return super.onTouchEvent(event);
	}
}
