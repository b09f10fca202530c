/*
 * Holds typed references to the views of a list row that combines images, text and a Lottie
 * animation. A subclass resolves the eight views, including the LottieAnimationView from the
 * Lottie library, and passes them to the protected constructor. The constructor stores each one in
 * a final field for direct access.
 */
package app.binding2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;

public abstract class ListLottieBinding extends ViewDataBinding {

  @NonNull
  public final AppCompatImageView icon;

  @NonNull
  public final AppCompatTextView title;

  @NonNull
  public final AppCompatImageView imageLeft;

  @NonNull
  public final AppCompatImageView imageRight;

  @NonNull
  public final LottieAnimationView animationView;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final AppCompatTextView textPrimary;

  @NonNull
  public final AppCompatTextView textSecondary;

  /**
   * The views arrive in the order icon, title, imageLeft, imageRight, animationView, rootLayout,
   * textPrimary, textSecondary. Each field is assigned once here. Callers can then drive the
   * animation or set text without looking views up by id.
   */
  protected ListLottieBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView icon, AppCompatTextView title, AppCompatImageView imageLeft,
      AppCompatImageView imageRight, LottieAnimationView animationView,
      ConstraintLayout rootLayout, AppCompatTextView textPrimary,
      AppCompatTextView textSecondary) {
    super(_bindingComponent, _root, _localFieldCount);
    this.icon = icon;
    this.title = title;
    this.imageLeft = imageLeft;
    this.imageRight = imageRight;
    this.animationView = animationView;
    this.rootLayout = rootLayout;
    this.textPrimary = textPrimary;
    this.textSecondary = textSecondary;
  }
}
