/*
 * Holds typed references to the six views of a list item: two images, three text views and the
 * enclosing ConstraintLayout. A subclass resolves these views and hands them to the protected
 * constructor, where each final field gets its only assignment.
 */
package app.binding2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class ListItemBinding extends ViewDataBinding {

  @NonNull
  public final AppCompatImageView icon;

  @NonNull
  public final AppCompatTextView title;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final AppCompatImageView badge;

  @NonNull
  public final AppCompatTextView subtitle;

  @NonNull
  public final AppCompatTextView caption;

  /**
   * The views arrive in the order icon, title, rootLayout, badge, subtitle, caption. A subclass
   * must pass them in this order, or the fields point at the wrong views. _localFieldCount goes
   * unchanged to ViewDataBinding.
   */
  protected ListItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView icon, AppCompatTextView title, ConstraintLayout rootLayout,
      AppCompatImageView badge, AppCompatTextView subtitle, AppCompatTextView caption) {
    super(_bindingComponent, _root, _localFieldCount);
    this.icon = icon;
    this.title = title;
    this.rootLayout = rootLayout;
    this.badge = badge;
    this.subtitle = subtitle;
    this.caption = caption;
  }
}
