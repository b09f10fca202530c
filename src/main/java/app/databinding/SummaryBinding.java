/*
 * Holds typed references to 18 views of one layout: text views, images, three ConstraintLayouts
 * and a LinearLayout. A subclass finds the views and passes them to the protected constructor,
 * which stores each in a public final field. No other state is kept.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class SummaryBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatTextView captionText;

  @NonNull
  public final AppCompatImageView avatarImage;

  @NonNull
  public final AppCompatTextView hintText;

  @NonNull
  public final AppCompatTextView priceText;

  @NonNull
  public final AppCompatTextView titleText;

  /**
   * This is a plain TextView, as is footnoteText, unlike the AppCompatTextView fields. A cast is
   * needed to use methods that only AppCompatTextView has.
   */
  @NonNull
  public final TextView statusText;

  @NonNull
  public final AppCompatTextView subtitleText;

  @NonNull
  public final AppCompatTextView valueText;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final AppCompatImageView iconImage;

  /**
   * Typed as LinearLayout, so children can be added or reordered through it without a cast.
   */
  @NonNull
  public final LinearLayout buttonRow;

  @NonNull
  public final AppCompatImageView badgeImage;

  @NonNull
  public final AppCompatImageView closeImage;

  @NonNull
  public final ConstraintLayout footerLayout;

  @NonNull
  public final AppCompatImageView arrowImage;

  @NonNull
  public final AppCompatTextView labelText;

  @NonNull
  public final ConstraintLayout headerLayout;

  @NonNull
  public final TextView footnoteText;

  /**
   * Arguments match by position in this order, not in declaration order. Several share a type, so
   * a swapped pair compiles but stores the wrong view.
   */
  protected SummaryBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatTextView captionText, AppCompatImageView avatarImage, AppCompatTextView hintText,
      ConstraintLayout contentLayout, ConstraintLayout footerLayout, ConstraintLayout headerLayout,
      AppCompatImageView closeImage, LinearLayout buttonRow, AppCompatImageView iconImage,
      AppCompatImageView badgeImage, AppCompatImageView arrowImage, AppCompatTextView priceText,
      AppCompatTextView labelText, TextView statusText, AppCompatTextView titleText,
      TextView footnoteText, AppCompatTextView subtitleText, AppCompatTextView valueText) {
    super(_bindingComponent, _root, _localFieldCount);
    // @NonNull is not checked at runtime, so a null argument is stored and fails only when the
    // field is first used.
    this.captionText = captionText;
    this.avatarImage = avatarImage;
    this.hintText = hintText;
    this.contentLayout = contentLayout;
    this.footerLayout = footerLayout;
    this.headerLayout = headerLayout;
    this.closeImage = closeImage;
    this.buttonRow = buttonRow;
    this.iconImage = iconImage;
    this.badgeImage = badgeImage;
    this.arrowImage = arrowImage;
    this.priceText = priceText;
    this.labelText = labelText;
    this.statusText = statusText;
    this.titleText = titleText;
    this.footnoteText = footnoteText;
    this.subtitleText = subtitleText;
    this.valueText = valueText;
  }
}
