/*
 * Holds typed references to the ten views of a profile row. These are three images, three text
 * views, a FrameLayout, a plain View used as a divider and two ConstraintLayouts. A subclass
 * resolves the views and passes them to the protected constructor, which stores each in a final
 * field. The field names need not match the views' place in the hierarchy; which view lands in
 * rootLayout or contentLayout depends only on what the subclass passes.
 */
package app.binding2;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class ProfileItemBinding2 extends ViewDataBinding {

  @NonNull
  public final AppCompatImageView imageStart;

  @NonNull
  public final AppCompatImageView imageEnd;

  @NonNull
  public final AppCompatTextView titleText;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final FrameLayout frame;

  @NonNull
  public final AppCompatImageView imageAction;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final AppCompatTextView textPrimary;

  @NonNull
  public final AppCompatTextView textSecondary;

  /**
   * Typed only as View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View divider;

  /**
   * The order must be imageStart, imageEnd, titleText, rootLayout, frame, imageAction,
   * contentLayout, textPrimary, textSecondary, divider. A subclass that swaps two arguments of the
   * same type compiles but binds the wrong views. _localFieldCount goes to ViewDataBinding
   * unchanged.
   */
  protected ProfileItemBinding2(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView imageStart, AppCompatImageView imageEnd, AppCompatTextView titleText,
      ConstraintLayout rootLayout, FrameLayout frame, AppCompatImageView imageAction,
      ConstraintLayout contentLayout, AppCompatTextView textPrimary,
      AppCompatTextView textSecondary, View divider) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageStart = imageStart;
    this.imageEnd = imageEnd;
    this.titleText = titleText;
    this.rootLayout = rootLayout;
    this.frame = frame;
    this.imageAction = imageAction;
    this.contentLayout = contentLayout;
    this.textPrimary = textPrimary;
    this.textSecondary = textSecondary;
    this.divider = divider;
  }
}
