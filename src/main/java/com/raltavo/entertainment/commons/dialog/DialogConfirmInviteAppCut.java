/*
 * Asks whether to install a related app after a download: the yes button finishes approved and the
 * close image finishes not approved. buildResultIntent logs the answer under the source
 * "afterdown" and returns the same "confirmInviteCut" action and isApproved extra as
 * DialogAdsAppCut, so the intents of the two classes carry identical action and extras.
 */
package com.raltavo.entertainment.commons.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup.LayoutParams;

import com.raltavo.entertainment.commons.events.EventTracker;
import com.raltavo.entertainment.freeringtone.R;

public class DialogConfirmInviteAppCut extends BaseDialog {

	@Override protected int getLayoutRes() {
		return R.layout.dialog_invite_app_cut_ringtone;
	}

	@Override protected Intent buildResultIntent(boolean isApproved) {
		EventTracker eventTracker = EventTracker.getInstance();
		// The source label "afterdown" is what separates these analytics records from the
		// "interfail" ones.
		if (isApproved) {
			eventTracker.logEvent("e2_invite_app_install");
			com.raltavo.entertainment.commons.analytics.AnalyticsTracker.getInstance()
					.trackInviteResult("install", "afterdown");
		} else {
			eventTracker.logEvent("e2_invite_app_skip");
			com.raltavo.entertainment.commons.analytics.AnalyticsTracker.getInstance()
					.trackInviteResult("skip", "afterdown");
		}

		Intent intent = new Intent("confirmInviteCut");
		intent.putExtra("isApproved", isApproved);
		return intent;
	}

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DisplayMetrics dm = getResources().getDisplayMetrics();
		int favoriteWidth = dm.widthPixels;

		getWindow().setLayout(favoriteWidth, LayoutParams.MATCH_PARENT);
		setFinishOnTouchOutside(true);
		// Relabels the positive button with the install text before the click handlers are
		// attached.
		setPositiveButton(R.string.invite_cut_install);

		findViewById(R.id.btn_yes).setOnClickListener(this::onInstallClicked);
		findViewById(R.id.img_close).setOnClickListener(this::onCloseClicked);
	}

	private void onInstallClicked(View view) {
		finishWithResult(true);
	}

	private void onCloseClicked(View view) {
		finishWithResult(false);
	}
}
