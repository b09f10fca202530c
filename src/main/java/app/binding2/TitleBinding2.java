/*
 * Holds final references to a detail text, count text, title text and root ConstraintLayout, set
 * once by a subclass.
 */
package app.binding2;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class TitleBinding2 extends ViewDataBinding {
  @NonNull
  public final TextView detailText;

  @NonNull
  public final AppCompatTextView countText;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final TextView titleText;

  /**
   * Parameters run detail, root, title, count. SubtitleBindingImpl passes slots 3, 0, 2 and 1 to
   * match this order; any other order swaps the views.
   */
  protected TitleBinding2(Object _bindingComponent, View _root, int _localFieldCount,
      TextView detailText, ConstraintLayout rootLayout, TextView titleText,
      AppCompatTextView countText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.detailText = detailText;
    this.countText = countText;
    this.rootLayout = rootLayout;
    this.titleText = titleText;
  }
}
