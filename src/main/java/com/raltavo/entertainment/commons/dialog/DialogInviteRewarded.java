/*
 * Centered invite-reward dialog at 90% of screen width that cannot be dismissed by touching
 * outside. Its result reuses the "confirm_watch_ads" action and adds inviteRewarded = true, which
 * separates it from the intent of DialogConfirmWatchAds.
 */
package com.raltavo.entertainment.commons.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.ViewGroup.LayoutParams;

import com.raltavo.entertainment.freeringtone.R;

public class DialogInviteRewarded extends BaseDialog {

	public int getLayoutRes() {
		return R.layout.dialog_invite_rewarded;
	}

	@Override public int getTitleRes() {
		return R.string.title_invite_reward;
	}

	@Override protected Intent buildResultIntent(boolean isApproved) {
		Intent intent = new Intent("confirm_watch_ads");
		intent.putExtra("isApproved", isApproved);
		intent.putExtra("inviteRewarded", true);
		return intent;
	}

	@Override protected int getMessageRes() {
		return R.string.desc_invite_reward;
	}


	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DisplayMetrics dm = getResources().getDisplayMetrics();
		// For a screen 720 pixels wide, the window is 648 pixels wide, with its height fitted to
		// the content.
		int favoriteWidth = (int)(dm.widthPixels * 0.9);
		getWindow().setGravity(Gravity.CENTER);
		getWindow().setLayout(favoriteWidth, LayoutParams.WRAP_CONTENT);
		setFinishOnTouchOutside(false);
	}
}
