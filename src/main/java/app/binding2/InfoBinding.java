/*
 * Holds final references to an info panel's title, subtitle, detail text and action row, set once
 * by a subclass through the constructor.
 */
package app.binding2;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

public abstract class InfoBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout actionRow;

  @NonNull
  public final AppCompatTextView detailText;

  @NonNull
  public final AppCompatTextView subtitleText;

  @NonNull
  public final AppCompatTextView titleText;

  /**
   * Parameters run title, subtitle, action row, detail; positional callers such as InfoBindingImpl
   * must keep that order or views get swapped.
   */
  protected InfoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatTextView titleText, AppCompatTextView subtitleText, LinearLayout actionRow,
      AppCompatTextView detailText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.actionRow = actionRow;
    this.detailText = detailText;
    this.subtitleText = subtitleText;
    this.titleText = titleText;
  }
}
