/*
 * Keeps typed references to a card grid's views: two side icons, a LinearLayout container, four
 * CardViews and a title. ItemCardBinding in this package supplies them from its mapped view array,
 * so this constructor's parameter order must match what that subclass passes, with cardOne to
 * cardFour in that order.
 */
package app.binding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

public abstract class CardGridBinding extends ViewDataBinding {
  @NonNull
  public final ImageView iconLeft;
  @NonNull
  public final ImageView iconRight;
  @NonNull
  public final LinearLayout container;
  @NonNull
  public final CardView cardOne;
  @NonNull
  public final CardView cardTwo;
  @NonNull
  public final CardView cardThree;
  @NonNull
  public final CardView cardFour;
  @NonNull
  public final AppCompatTextView title;

  /**
   * Passes root and component to ViewDataBinding first, as Java requires, then fills each final
   * field exactly once.
   */
  protected CardGridBinding(Object bindingComponent, View root, int localFieldCount,
      ImageView iconLeft, ImageView iconRight, LinearLayout container, CardView cardOne,
      CardView cardTwo, CardView cardThree, CardView cardFour, AppCompatTextView title) {
    super(bindingComponent, root, localFieldCount);
    this.iconLeft = iconLeft;
    this.iconRight = iconRight;
    this.container = container;
    this.cardOne = cardOne;
    this.cardTwo = cardTwo;
    this.cardThree = cardThree;
    this.cardFour = cardFour;
    this.title = title;
  }
}
