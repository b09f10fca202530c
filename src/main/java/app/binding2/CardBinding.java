/*
 * Holds final references to a card's container, icon, subtitle, duration, count and action button
 * for subclasses to fill. The constructor takes views by position in an order unlike the field
 * order, so callers must pass them in parameter order.
 */
package app.binding2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class CardBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatButton actionButton;

  @NonNull
  public final AppCompatTextView countText;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final AppCompatTextView durationView;

  @NonNull
  public final AppCompatImageView iconView;

  @NonNull
  public final AppCompatTextView subtitleView;

  /**
   * The ViewDataBinding call comes first, as Java requires, and each of the six fields is assigned
   * exactly once.
   */
  protected CardBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatTextView countText, AppCompatButton actionButton, ConstraintLayout container,
      AppCompatTextView durationView, AppCompatImageView iconView, AppCompatTextView subtitleView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.countText = countText;
    this.actionButton = actionButton;
    this.container = container;
    this.durationView = durationView;
    this.iconView = iconView;
    this.subtitleView = subtitleView;
  }
}
