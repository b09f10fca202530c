/*
 * Holds typed references to the six views of a card content layout, so callers can reach them
 * without looking them up by id. A concrete subclass finds the views and passes them to the
 * protected constructor, which stores each one once.
 */
package app.binding2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class CardContentBinding extends ViewDataBinding {

  @NonNull
  public final AppCompatTextView title;

  @NonNull
  public final AppCompatImageView icon;

  @NonNull
  public final AppCompatTextView subtitle;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final AppCompatTextView text;

  @NonNull
  public final AppCompatTextView caption;

  /**
   * Each view argument must already be resolved, because the fields are final and are assigned
   * only here. _localFieldCount goes unchanged to ViewDataBinding as the number of observed
   * fields.
   */
  protected CardContentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatTextView title, AppCompatImageView icon, AppCompatTextView subtitle,
      ConstraintLayout rootLayout, AppCompatTextView text, AppCompatTextView caption) {
    super(_bindingComponent, _root, _localFieldCount);
    this.title = title;
    this.icon = icon;
    this.subtitle = subtitle;
    this.rootLayout = rootLayout;
    this.text = text;
    this.caption = caption;
  }
}
