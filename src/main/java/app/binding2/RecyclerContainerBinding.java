/*
 * Holds ten views of the recycler container layout as final public fields that the constructor
 * sets once: a RecyclerView, a frame, two constraint layouts, two icons, three texts and a plain
 * View. There is no static inflate method here, so instances are produced by a subclass that
 * passes the views in.
 */
package app.binding2;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class RecyclerContainerBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatTextView emptyText;

  @NonNull
  public final ConstraintLayout toolbarLayout;

  @NonNull
  public final FrameLayout contentFrame;

  @NonNull
  public final AppCompatImageView refreshIcon;

  @NonNull
  public final AppCompatImageView closeIcon;

  @NonNull
  public final RecyclerView itemList;

  @NonNull
  public final ConstraintLayout bottomLayout;

  @NonNull
  public final AppCompatTextView countText;

  @NonNull
  public final AppCompatTextView hintText;

  /**
   * Typed as View, so any view class placed in that slot is accepted.
   */
  @NonNull
  public final View divider;

  /**
   * The two AppCompatImageViews and three AppCompatTextViews are interchangeable to the compiler,
   * so parameter order is the only thing tying each view to its field.
   */
  protected RecyclerContainerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatTextView emptyText, ConstraintLayout toolbarLayout, FrameLayout contentFrame,
      AppCompatImageView refreshIcon, AppCompatImageView closeIcon, RecyclerView itemList,
      ConstraintLayout bottomLayout, AppCompatTextView countText, AppCompatTextView hintText,
      View divider) {
    super(_bindingComponent, _root, _localFieldCount);
    this.emptyText = emptyText;
    this.toolbarLayout = toolbarLayout;
    this.contentFrame = contentFrame;
    this.refreshIcon = refreshIcon;
    this.closeIcon = closeIcon;
    this.itemList = itemList;
    this.bottomLayout = bottomLayout;
    this.countText = countText;
    this.hintText = hintText;
    this.divider = divider;
  }
}
