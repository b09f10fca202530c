/*
 * Groups nineteen views of the media player layout into final public fields: six image views, a
 * Lottie animation, two progress bars, two relative panels, four texts and four constraint
 * layouts, one of which is the root. The constructor stores each view once, after the base
 * constructor runs. inflate hands the default binding component to inflateWithComponent, which
 * inflates LayoutIds.mediaPlayer through ViewDataBinding.inflateInternal and casts the result.
 */
package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;

import app.res.LayoutIds;

public abstract class MediaPlayerBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView thumbnailImage;

  @NonNull
  public final AppCompatImageView coverImage;

  @NonNull
  public final AppCompatImageView iconImage;

  /**
   * Typed as a plain ImageView, unlike the AppCompatImageView fields, so only ImageView methods
   * are available on it without a cast; shadowImage is typed the same way.
   */
  @NonNull
  public final ImageView avatarImage;

  @NonNull
  public final LottieAnimationView loadingAnimation;

  @NonNull
  public final AppCompatImageView playButton;

  @NonNull
  public final ImageView shadowImage;

  @NonNull
  public final ConstraintLayout controlsLayout;

  @NonNull
  public final ConstraintLayout bottomLayout;

  @NonNull
  public final ConstraintLayout topLayout;

  @NonNull
  public final ProgressBar bufferingProgress;

  @NonNull
  public final ProgressBar seekProgress;

  @NonNull
  public final RelativeLayout leftPanel;

  @NonNull
  public final RelativeLayout rightPanel;

  @NonNull
  public final AppCompatTextView titleText;

  @NonNull
  public final AppCompatTextView subtitleText;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final AppCompatTextView timeText;

  @NonNull
  public final AppCompatTextView durationText;

  /**
   * The parameter order must match the order in which the subclass passes its cast views. Swapping
   * two parameters of the same type, such as the two ProgressBars or the two RelativeLayouts,
   * still compiles but stores the wrong view in each field.
   */
  protected MediaPlayerBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatImageView thumbnailImage,
      AppCompatImageView coverImage, AppCompatImageView iconImage, ImageView avatarImage,
      LottieAnimationView loadingAnimation, AppCompatImageView playButton, ImageView shadowImage,
      ConstraintLayout controlsLayout, ConstraintLayout bottomLayout, ConstraintLayout topLayout,
      ProgressBar bufferingProgress, ProgressBar seekProgress, RelativeLayout leftPanel,
      RelativeLayout rightPanel, AppCompatTextView titleText, AppCompatTextView subtitleText,
      ConstraintLayout rootLayout, AppCompatTextView timeText, AppCompatTextView durationText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.thumbnailImage = thumbnailImage;
    this.coverImage = coverImage;
    this.iconImage = iconImage;
    this.avatarImage = avatarImage;
    this.loadingAnimation = loadingAnimation;
    this.playButton = playButton;
    this.shadowImage = shadowImage;
    this.controlsLayout = controlsLayout;
    this.bottomLayout = bottomLayout;
    this.topLayout = topLayout;
    this.bufferingProgress = bufferingProgress;
    this.seekProgress = seekProgress;
    this.leftPanel = leftPanel;
    this.rightPanel = rightPanel;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.rootLayout = rootLayout;
    this.timeText = timeText;
    this.durationText = durationText;
  }

  @NonNull
  public static MediaPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses DataBindingUtil.getDefaultComponent() so callers do not have to choose a component;
    // when root is null, attachToRoot has no effect.
    return inflateWithComponent(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MediaPlayerBinding inflateWithComponent(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The cast requires the binding created for LayoutIds.mediaPlayer to extend
    // MediaPlayerBinding; otherwise a ClassCastException is thrown.
    return (MediaPlayerBinding) ViewDataBinding.inflateInternal(inflater, LayoutIds.mediaPlayer, root, attachToRoot, component);
  }
}
