/*
 * Bottom-anchored, full-width sheet asking the user to watch an ad. Its second message view gets
 * the watch-ads string, formatted with the ringtone label and rendered as HTML. The result intent
 * carries only isApproved under "confirm_watch_ads".
 */
package com.raltavo.entertainment.commons.dialog;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.ViewGroup.LayoutParams;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.raltavo.entertainment.freeringtone.R;

public class DialogConfirmWatchAds extends BaseDialog {

	@NonNull
	private Spanned toHtml(String html) {
		// FROM_HTML_MODE_LEGACY exists from API 24 (N) onward; older releases use the
		// single-argument form.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
		} else {
			return Html.fromHtml(html);
		}
	}

	public int getLayoutRes() {
		return R.layout.dialog_ringtone_invite_watch_ads;
	}

	@Override protected Intent buildResultIntent(boolean isApproved) {
		Intent intent = new Intent("confirm_watch_ads");
		intent.putExtra("isApproved", isApproved);
		return intent;
	}

	@Override protected int getMessageRes() {
		return R.string.watch_ads_confirm_ring;
	}

	@Override public void finish() {
		super.finish();
	}

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DisplayMetrics dm = getResources().getDisplayMetrics();
		int favoriteWidth = dm.widthPixels;
		getWindow().setGravity(Gravity.BOTTOM | Gravity.CENTER);
		// Touches outside the window do not close it.
		setFinishOnTouchOutside(false);
		getWindow().setLayout(favoriteWidth, LayoutParams.WRAP_CONTENT);
		TextView secondMessageView = (TextView)findViewById(R.id.second_message);
		// The layout may lack second_message, in which case no text is set. The ringtone label
		// fills both format arguments of the message string.
		if (secondMessageView != null)
			secondMessageView.setText(
					toHtml(getBaseContext().getString(getMessageRes(), getString(R.string.ringtone), getString(R.string.ringtone))));
	}
}
