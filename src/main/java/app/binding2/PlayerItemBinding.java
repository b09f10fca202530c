/*
 * Holds final references to the views of a media item layout: a card, a thumbnail, an avatar, a
 * badge, title, subtitle and duration texts, a footer, a progress bar, two loading animations and
 * an ExoPlayer PlayerView. Its static inflate methods create the layout through the data binding
 * library and return the typed binding. The three-argument form fills in the default binding
 * component and delegates to the four-argument form.
 */
package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.material.imageview.ShapeableImageView;

import app.res.LayoutIds;

public abstract class PlayerItemBinding extends androidx.databinding.ViewDataBinding {

  @NonNull
  public final LottieAnimationView loaderTop;

  @NonNull
  public final LottieAnimationView loaderBottom;

  @NonNull
  public final ImageView thumbnail;

  @NonNull
  public final CardView card;

  @NonNull
  public final AppCompatImageView badge;

  @NonNull
  public final ShapeableImageView avatar;

  @NonNull
  public final LinearLayout footer;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final AppCompatTextView titleText;

  @NonNull
  public final AppCompatTextView subtitleText;

  @NonNull
  public final AppCompatTextView durationText;

  @NonNull
  public final PlayerView playerView;

  /**
   * The twelve views are stored in parameter order; a subclass must cast its slots in this same
   * sequence.
   */
  protected PlayerItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LottieAnimationView loaderTop, LottieAnimationView loaderBottom, ImageView thumbnail,
      CardView card, AppCompatImageView badge, ShapeableImageView avatar, LinearLayout footer,
      ProgressBar progressBar, AppCompatTextView titleText, AppCompatTextView subtitleText,
      AppCompatTextView durationText, PlayerView playerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.loaderTop = loaderTop;
    this.loaderBottom = loaderBottom;
    this.thumbnail = thumbnail;
    this.card = card;
    this.badge = badge;
    this.avatar = avatar;
    this.footer = footer;
    this.progressBar = progressBar;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.durationText = durationText;
    this.playerView = playerView;
  }

  /**
   * Uses DataBindingUtil's default component. With attachToParent false, parent supplies only the
   * layout parameters and the returned root is not yet added to it.
   */
  @NonNull
  public static PlayerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent,
        androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  /**
   * Deprecated overload that takes the binding component as a plain Object. The layout is fixed to
   * LayoutIds.mediaItemResId.
   */
  @Deprecated
  @NonNull
  public static PlayerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // The cast throws ClassCastException if the binding created for that layout is not a
    // PlayerItemBinding.
    return (PlayerItemBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, LayoutIds.mediaItemResId, parent, attachToParent, component);
  }
}
