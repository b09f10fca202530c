/*
 * Exit confirmation window that lists other apps from MoreAppRepository in a two-column grid and,
 * for non-VIP users, a native ad shown only when enough screen space remains outside the dialog.
 * Both buttons and the back key route through closeWithResult, which broadcasts a
 * "CloseActivityExit" boolean and finishes. The ad path runs in order: a one-shot global layout
 * listener measures the space, loadNativeAd requests the ad, the forNativeAd callback fills the
 * assets via bindNativeAd, and onAdLoaded reveals the container.
 */
package com.raltavo.entertainment.commons.dialog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.raltavo.entertainment.commons.AppUtils;
import com.raltavo.entertainment.commons.data.MoreAppRepository;
import com.raltavo.entertainment.commons.model.MoreApp;
import com.raltavo.entertainment.freeringtone.R;
import com.raltavo.entertainment.freeringtone.adapters.MoreAppAdapter;

import java.util.List;

public class DialogExitActivity extends AppCompatActivity {

	/**
	 * Set in onCreate before hideMoreApps can run; hideMoreApps relies on it being non-null.
	 */
	private RecyclerView moreAppsView;

	@Override
	public void onBackPressed() {
		// The exit result is broadcast as false before the default back handling runs.
		closeWithResult(false);
		super.onBackPressed();
	}

	@Override protected void onCreate(Bundle savedInstanceState) {
		if (savedInstanceState != null) savedInstanceState.clear();
		super.onCreate(savedInstanceState);
		supportRequestWindowFeature(1);
		setContentView(R.layout.activity_dialog_exit);
		final DisplayMetrics dm = getResources().getDisplayMetrics();
		// Dialog width is 90% of the screen; for example, a screen 1080 pixels wide gives 972.
		int favoriteWidth = (int)(dm.widthPixels * 0.9);
		setFinishOnTouchOutside(false);
		getWindow().setLayout(favoriteWidth, LayoutParams.WRAP_CONTENT);
		moreAppsView = findViewById(R.id.gridviewMoreApp);
		StaggeredGridLayoutManager staggeredGridLayoutManager =
				new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
		// Lets the staggered grid move items between columns to close gaps left by items of
		// differing height.
		staggeredGridLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS);
		moreAppsView.setLayoutManager(staggeredGridLayoutManager);
		final List<MoreApp> moreAppList = MoreAppRepository.getMoreApps(false);
		// With no apps to show, the grid and its title and divider lines are hidden instead of
		// leaving an empty block.
		if (MoreAppRepository.isEmpty(moreAppList)) {
			hideMoreApps();
		} else {
			// The list is passed through AppUtils.limitList with a limit of 4 before it reaches
			// the adapter.
			RecyclerView.Adapter adapter = new MoreAppAdapter(this, AppUtils.limitList(moreAppList, 4), moreAppsView, this);
			moreAppsView.setAdapter(adapter);
		}
		findViewById(R.id.btn_yes).setOnClickListener(this::onConfirmClicked);
		findViewById(R.id.btn_no).setOnClickListener(this::onCancelClicked);
		// VIP users never see or load the native ad.
		if (com.raltavo.entertainment.freeringtone.MainApplication.getInstance().billingManager.isVipUser())
			findViewById(R.id.exit_dialog_ads).setVisibility(View.GONE);
		else {
			// Heights are only known after layout, so the check waits for the first global layout
			// pass.
			getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				@Override public void onGlobalLayout() {
					int remainHeight = getWindow().getDecorView().getHeight();
					int adsHeight = findViewById(R.id.exit_dialog_ads).getHeight();
					// Example: a screen 2000 px tall with a dialog 1400 px tall leaves 600 px. An
					// ad container 500 px tall then loads the ad; one 700 px tall is hidden.
					int remainSpace = dm.heightPixels - remainHeight;
					// Load the native ad only when it fits in the remaining screen space
					if (remainSpace > adsHeight) {
						loadNativeAd(DialogExitActivity.this);

					} else {
						findViewById(R.id.exit_dialog_ads).setVisibility(View.GONE);
					}
					// Removing the listener makes the measurement and load happen once, since
					// later layouts, including the ad becoming visible, would otherwise trigger it
					// again.
					getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
				}
			});
		}
	}

	private void loadNativeAd(final Context context) {
		// The ad unit id comes from a string resource.
		AdLoader.Builder builder = new AdLoader.Builder(context, context.getString(R.string.admod_ad_native_exit_unit_id));
		// Assets are bound as soon as the native ad object arrives.
		builder.forNativeAd(nativeAd -> {
			onNativeAdLoaded(nativeAd);
		});

		// Video assets start muted.
		VideoOptions videoOptions = new VideoOptions.Builder()
				.setStartMuted(true)
				.build();

		NativeAdOptions adOptions = new NativeAdOptions.Builder()
				.setVideoOptions(videoOptions)
				.build();

		builder.withNativeAdOptions(adOptions);

		// When the load succeeds, the event is logged to both trackers and the container is made
		// visible.
		AdLoader adLoader = builder.withAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				super.onAdLoaded();
				AppUtils.logDebug(">>>>>>>>>>>>>>>>>>>>NATIVE2:"+context.hashCode());
				com.raltavo.entertainment.commons.analytics.AnalyticsTracker.getInstance().trackEvent("e1_native_showed");
				com.raltavo.entertainment.commons.analytics.AnalyticsTracker.getInstance().trackAdResult("native", "Success");
				findViewById(R.id.exit_dialog_ads).setVisibility(View.VISIBLE);
			}

		}).build();

		adLoader.loadAd(new AdManagerAdRequest.Builder().build());
	}

	private void onNativeAdLoaded(NativeAd unifiedNativeAd) {
		// The ad container in the layout is itself the NativeAdView that the asset views are
		// registered on.
		NativeAdView adView = findViewById(R.id.exit_dialog_ads);
		bindNativeAd(unifiedNativeAd, adView);
	}

	private void bindNativeAd(NativeAd nativeAd, NativeAdView adView) {
		// Set the ad assets.
		adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
		adView.setBodyView(adView.findViewById(R.id.ad_body));
		adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
		adView.setIconView(adView.findViewById(R.id.ad_app_icon));
		adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
		adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

		// The headline is guaranteed to be in every NativeAd.
		((TextView)adView.getHeadlineView()).setText(nativeAd.getHeadline());

		// These assets aren't guaranteed to be in every NativeAd, so it's important to
		// check before trying to display them.
		if (nativeAd.getBody() == null) {
			// INVISIBLE rather than GONE keeps the body's space, so the layout does not shift.
			adView.getBodyView().setVisibility(View.INVISIBLE);
		} else {
			adView.getBodyView().setVisibility(View.VISIBLE);
			((TextView)adView.getBodyView()).setText(nativeAd.getBody());
		}

		if (nativeAd.getCallToAction() == null) {
			adView.getCallToActionView().setVisibility(View.GONE);
		} else {
			adView.getCallToActionView().setVisibility(View.VISIBLE);
			((Button)adView.getCallToActionView()).setText(nativeAd.getCallToAction());
		}

		if (nativeAd.getIcon() == null) {
			adView.getIconView().setVisibility(View.GONE);
		} else {
			((ImageView)adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
			adView.getIconView().setVisibility(View.VISIBLE);
		}

		if (nativeAd.getStarRating() == null) {
			adView.getStarRatingView().setVisibility(View.GONE);
		} else {
			((RatingBar)adView.getStarRatingView()).setRating(nativeAd.getStarRating().floatValue());
			adView.getStarRatingView().setVisibility(View.VISIBLE);
		}

		if (nativeAd.getAdvertiser() == null) {
			adView.getAdvertiserView().setVisibility(View.GONE);
		} else {
			((TextView)adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
			adView.getAdvertiserView().setVisibility(View.VISIBLE);
		}

		// setNativeAd is called last, after every asset view is registered and filled, so the ad
		// is attached to a fully populated view.
		adView.setNativeAd(nativeAd);
	}

	private void hideMoreApps() {
		// Hides the grid together with its title and the two divider lines.
		moreAppsView.setVisibility(View.GONE);
		findViewById(R.id.txt_title_exit).setVisibility(View.GONE);
		findViewById(R.id.line1).setVisibility(View.GONE);
		findViewById(R.id.line2).setVisibility(View.GONE);
	}

	private void onConfirmClicked(View view) {
		closeWithResult(true);
	}

	private void onCancelClicked(View view) {
		closeWithResult(false);
	}

	private void closeWithResult(boolean isSuccess) {
		// Sent through the application context, with the action and the boolean extra both named
		// "CloseActivityExit"; the activity then finishes.
		Intent intent = new Intent("CloseActivityExit");
		intent.putExtra("CloseActivityExit", isSuccess);
		getApplicationContext().sendBroadcast(intent);
		finish();
	}


}
