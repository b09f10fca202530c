/*
 * Holds final references to an image card's icon, frame, title, body, arrow, caption and footer
 * views for a subclass to supply. Several fields are plain framework TextView and ImageView rather
 * than AppCompat types, so a subclass's casts must match those types.
 */
package app.binding2;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

public abstract class ImageCardBinding extends ViewDataBinding {
  @NonNull
  public final ImageView arrowIcon;

  @NonNull
  public final AppCompatTextView captionText;

  @NonNull
  public final TextView bodyText;

  @NonNull
  public final AppCompatImageView iconView;

  @NonNull
  public final FrameLayout frame;

  @NonNull
  public final AppCompatTextView footerText;

  @NonNull
  public final AppCompatTextView titleText;

  /**
   * Subclasses pass views by position in this order (icon, frame, title, body, arrow, caption,
   * footer), which is not the field order.
   */
  protected ImageCardBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView iconView, FrameLayout frame, AppCompatTextView titleText,
      TextView bodyText, ImageView arrowIcon, AppCompatTextView captionText,
      AppCompatTextView footerText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.arrowIcon = arrowIcon;
    this.captionText = captionText;
    this.bodyText = bodyText;
    this.iconView = iconView;
    this.frame = frame;
    this.footerText = footerText;
    this.titleText = titleText;
  }
}
