/*
 * Exposes the views of a detail layout as final fields: title and subtitle texts, an icon, two
 * frames, a list, a pager, a footer, a divider and the binding of an included banner skeleton. A
 * subclass locates the views and hands them all to the constructor in one call. Nothing in this
 * class binds data.
 */
package app.binding2;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

public abstract class DetailLayoutBinding extends androidx.databinding.ViewDataBinding {

  @NonNull
  public final AppCompatTextView titleText;

  @NonNull
  public final FrameLayout leftFrame;

  @NonNull
  public final FrameLayout rightFrame;

  /**
   * A nested binding rather than a view; the subclass links it to this binding so that its pending
   * work runs together with this one.
   */
  @NonNull
  public final DividerBaseBinding bannerSkeleton;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final AppCompatImageView iconView;

  @NonNull
  public final RecyclerView itemList;

  @NonNull
  public final LinearLayout footer;

  @NonNull
  public final AppCompatTextView subtitleText;

  @NonNull
  public final ViewPager2 pager;

  @NonNull
  public final View divider;

  /**
   * Argument order must match the order the subclass casts its slots in. Views of the same type,
   * such as the two text views or the two frames, would swap without any error if that order
   * changed.
   */
  protected DetailLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatTextView titleText, FrameLayout leftFrame, FrameLayout rightFrame,
      DividerBaseBinding bannerSkeleton, ConstraintLayout rootLayout, AppCompatImageView iconView,
      RecyclerView itemList, LinearLayout footer, AppCompatTextView subtitleText, ViewPager2 pager,
      View divider) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleText = titleText;
    this.leftFrame = leftFrame;
    this.rightFrame = rightFrame;
    this.bannerSkeleton = bannerSkeleton;
    this.rootLayout = rootLayout;
    this.iconView = iconView;
    this.itemList = itemList;
    this.footer = footer;
    this.subtitleText = subtitleText;
    this.pager = pager;
    this.divider = divider;
  }
}
