/*
 * Binds the video card layout. It supplies static inflate helpers and holds fifteen view fields
 * and a ClickCallback item. The inflate overloads chain: the three-argument form fetches
 * DataBindingUtil's default component and delegates to the four-argument form. That form inflates
 * LayoutIds.videoCard through ViewDataBinding.inflateInternal and casts the result to this type.
 * Subclasses supply the views through the protected constructor and implement setItem, which
 * stores into mItem.
 */
package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.exoplayer2.ui.PlayerView;

import app.res.LayoutIds;

public abstract class VideoCardBindingBase extends ViewDataBinding {


	@NonNull
	public static VideoCardBindingBase inflate(@NonNull LayoutInflater inflater
			, @Nullable ViewGroup root
			, boolean attachToRoot) {
		// Uses the process-wide default component set on DataBindingUtil, which may be null.
		return inflate(inflater, root, attachToRoot, DataBindingUtil
				.getDefaultComponent());
	}

	@Deprecated
	@NonNull
	public static VideoCardBindingBase inflate(@NonNull LayoutInflater inflater
			, @Nullable ViewGroup root
			, boolean attachToRoot
			, @Nullable Object bindingComponent) {
		// The inflated layout must produce a VideoCardBindingBase subclass, or this cast throws
		// ClassCastException. attachToRoot follows LayoutInflater's meaning, so it only matters
		// when root is non-null.
		return (VideoCardBindingBase) ViewDataBinding.inflateInternal(inflater, LayoutIds.videoCard
				, root, attachToRoot, bindingComponent);
	}

	// views
	@NonNull
	public final FrameLayout rootFrame;

	@NonNull
	public final AppCompatImageView thumbnailImage;

	@NonNull
	public final CardView cardContainer;

	@NonNull
	public final ViewFlipper mediaFlipper;

	@NonNull
	public final LinearLayout infoLayout;

	@NonNull
	public final AppCompatImageView avatarImage;

	@NonNull
	public final AppCompatTextView titleText;

	@NonNull
	public final AppCompatTextView subtitleText;

	@NonNull
	public final AppCompatTextView durationText;

	@NonNull
	public final RelativeLayout badgeLayout;

	@NonNull
	public final RelativeLayout controlsLayout;

	@NonNull
	public final RelativeLayout progressLayout;

	@NonNull
	public final ProgressBar progressBar;

	@NonNull
	public final RelativeLayout overlayLayout;

	@NonNull
	public final PlayerView videoPlayer;

	/**
	 * Set through setItem by subclasses. It starts as null and may be null.
	 */
	protected model.ClickCallback mItem;

	/**
	 * Parameters are not in field order, because avatarImage, infoLayout and overlayLayout come
	 * early and mediaFlipper comes last. Callers must follow this list, since same-typed
	 * neighbours like the three RelativeLayouts swap without a compile error.
	 */
	protected VideoCardBindingBase(Object bindingComponent
			, View root
			, int localFieldCount
			, FrameLayout rootFrame
			, AppCompatImageView thumbnailImage
			, AppCompatImageView avatarImage
			, LinearLayout infoLayout
			, RelativeLayout overlayLayout
			, CardView cardContainer
			, RelativeLayout badgeLayout
			, RelativeLayout controlsLayout
			, RelativeLayout progressLayout
			, ProgressBar progressBar
			, AppCompatTextView titleText
			, AppCompatTextView subtitleText
			, AppCompatTextView durationText
			, PlayerView videoPlayer
			, ViewFlipper mediaFlipper
	) {
		// Must precede the assignments, since final fields cannot be set before the superclass
		// constructor returns.
		super(bindingComponent, root, localFieldCount);

		this.rootFrame = rootFrame;
		this.thumbnailImage = thumbnailImage;
		this.avatarImage = avatarImage;
		this.cardContainer = cardContainer;
		this.mediaFlipper = mediaFlipper;
		this.infoLayout = infoLayout;
		this.titleText = titleText;
		this.subtitleText = subtitleText;
		this.durationText = durationText;
		this.badgeLayout = badgeLayout;
		this.controlsLayout = controlsLayout;
		this.progressLayout = progressLayout;
		this.progressBar = progressBar;
		this.overlayLayout = overlayLayout;
		this.videoPlayer = videoPlayer;
	}

	/**
	 * Subclasses decide how a new item, or null, is stored and how a rebind is triggered.
	 */
	public abstract void setItem(@Nullable model.ClickCallback item);
}
