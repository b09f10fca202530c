/*
 * Shows a full-screen invite card whose only wired control, the close image, finishes with a
 * not-approved result. buildResultIntent logs the choice to both trackers under the "interfail"
 * source and returns a "confirmInviteCut" intent carrying isApproved.
 */
package com.raltavo.entertainment.commons.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup.LayoutParams;

import com.raltavo.entertainment.commons.events.EventTracker;
import com.raltavo.entertainment.freeringtone.R;

public class DialogAdsAppCut extends BaseDialog {

	@Override protected int getLayoutRes() {
		return R.layout.dialog_ads_app_cut;
	}

	@Override protected Intent buildResultIntent(boolean isApproved) {
		// Each outcome is logged twice: a raw event name goes to EventTracker, and an action plus
		// source pair goes to AnalyticsTracker.
		EventTracker eventTracker = EventTracker.getInstance();
		if (isApproved) {
			eventTracker.logEvent("e2_invite_app_install");
			com.raltavo.entertainment.commons.analytics.AnalyticsTracker.getInstance()
					.trackInviteResult("install", "interfail");
		} else {
			eventTracker.logEvent("e2_invite_app_skip");
			com.raltavo.entertainment.commons.analytics.AnalyticsTracker.getInstance()
					.trackInviteResult("skip", "interfail");
		}

		Intent intent = new Intent("confirmInviteCut");
		intent.putExtra("isApproved", isApproved);
		return intent;
	}

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DisplayMetrics dm = getResources().getDisplayMetrics();
		int favoriteWidth = dm.widthPixels;

		// Full screen width with MATCH_PARENT height makes the window cover the whole display.
		getWindow().setLayout(favoriteWidth, LayoutParams.MATCH_PARENT);
		setFinishOnTouchOutside(true);

		findViewById(R.id.img_close).setOnClickListener(this::onCloseClicked);

	}

	private void onCloseClicked(View view) {
		finishWithResult(false);
	}
}
