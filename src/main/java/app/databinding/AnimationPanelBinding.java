/*
 * Holds typed references to the views of one animation panel, so callers reach them as fields
 * instead of looking them up by id. The class is abstract: a subclass finds the views and passes
 * them to the protected constructor. The constructor stores each view in a public final field that
 * stays fixed for the object's life. Besides these fields the class keeps no state of its own;
 * rebinding state lives in ViewDataBinding and in the subclass.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;

public abstract class AnimationPanelBinding extends ViewDataBinding {
  /**
   * Typed as the Lottie view, so its animation methods can be called without a cast.
   */
  @NonNull
  public final LottieAnimationView animationView;

  @NonNull
  public final AppCompatImageView rightIcon;

  @NonNull
  public final AppCompatTextView primaryLabel;

  @NonNull
  public final AppCompatTextView quinaryLabel;

  @NonNull
  public final AppCompatTextView tertiaryLabel;

  @NonNull
  public final AppCompatTextView secondaryLabel;

  @NonNull
  public final ConstraintLayout footerLayout;

  @NonNull
  public final AppCompatImageView leftIcon;

  @NonNull
  public final AppCompatImageView iconView;

  @NonNull
  public final SwitchCompat enabledSwitch;

  @NonNull
  public final AppCompatImageView closeIcon;

  @NonNull
  public final AppCompatTextView octonaryLabel;

  @NonNull
  public final AppCompatTextView senaryLabel;

  @NonNull
  public final ConstraintLayout actionLayout;

  /**
   * Unlike the other fields this is typed only as View, so only base View methods are available
   * without a cast.
   */
  @NonNull
  public final View dividerView;

  @NonNull
  public final AppCompatImageView centerIcon;

  @NonNull
  public final ConstraintLayout headerLayout;

  @NonNull
  public final AppCompatTextView quaternaryLabel;

  @NonNull
  public final AppCompatTextView undenaryLabel;

  @NonNull
  public final AppCompatTextView duodenaryLabel;

  @NonNull
  public final AppCompatTextView nonaryLabel;

  @NonNull
  public final AppCompatTextView septenaryLabel;

  @NonNull
  public final AppCompatTextView denaryLabel;

  /**
   * A subclass must pass the views in this parameter order, which differs from the field
   * declaration order. Arguments match by position and twelve of them are AppCompatTextView, so a
   * swapped pair compiles yet stores the wrong view. _localFieldCount goes straight to
   * ViewDataBinding.
   */
  protected AnimationPanelBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LottieAnimationView animationView, AppCompatImageView rightIcon,
      ConstraintLayout footerLayout, AppCompatImageView leftIcon, AppCompatImageView iconView,
      AppCompatImageView closeIcon, AppCompatImageView centerIcon, ConstraintLayout headerLayout,
      SwitchCompat enabledSwitch, AppCompatTextView primaryLabel,
      AppCompatTextView secondaryLabel, AppCompatTextView tertiaryLabel,
      AppCompatTextView quaternaryLabel, AppCompatTextView quinaryLabel,
      AppCompatTextView senaryLabel, AppCompatTextView septenaryLabel,
      AppCompatTextView octonaryLabel, AppCompatTextView nonaryLabel,
      AppCompatTextView denaryLabel, AppCompatTextView undenaryLabel,
      AppCompatTextView duodenaryLabel, ConstraintLayout actionLayout, View dividerView) {
    super(_bindingComponent, _root, _localFieldCount);
    // @NonNull is not checked at runtime, so a null argument is stored as is and fails only when
    // the field is first used.
    this.animationView = animationView;
    this.rightIcon = rightIcon;
    this.footerLayout = footerLayout;
    this.leftIcon = leftIcon;
    this.iconView = iconView;
    this.closeIcon = closeIcon;
    this.centerIcon = centerIcon;
    this.headerLayout = headerLayout;
    this.enabledSwitch = enabledSwitch;
    this.primaryLabel = primaryLabel;
    this.secondaryLabel = secondaryLabel;
    this.tertiaryLabel = tertiaryLabel;
    this.quaternaryLabel = quaternaryLabel;
    this.quinaryLabel = quinaryLabel;
    this.senaryLabel = senaryLabel;
    this.septenaryLabel = septenaryLabel;
    this.octonaryLabel = octonaryLabel;
    this.nonaryLabel = nonaryLabel;
    this.denaryLabel = denaryLabel;
    this.undenaryLabel = undenaryLabel;
    this.duodenaryLabel = duodenaryLabel;
    this.actionLayout = actionLayout;
    this.dividerView = dividerView;
  }
}
