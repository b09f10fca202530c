/*
 * Holds five views of the item view layout and inflates that layout through the library's
 * inflateInternal with LayoutIds.itemView. The three-argument inflate forwards to the
 * four-argument one with the default binding component, and the result is cast to ItemViewBinding.
 */
package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.imageview.ShapeableImageView;

import app.res.LayoutIds;

/** Generated binding class for {@link app.res.LayoutIds#itemView}. */
public abstract class ItemViewBinding extends ViewDataBinding {
  public final @NonNull AppCompatImageView iconOne;
  public final @NonNull AppCompatImageView iconTwo;
  public final @NonNull ShapeableImageView avatar;
  public final @NonNull LinearLayout row;
  /**
   * Filled from the constructor's root1 parameter, because the name root is taken by the View
   * given to ViewDataBinding. This field and that View come from separate arguments.
   */
  public final @NonNull ConstraintLayout root;
  protected ItemViewBinding(final Object bindingComponent, final View root,
      final int localFieldCount, final AppCompatImageView iconOne,
      final AppCompatImageView iconTwo, final ShapeableImageView avatar, final LinearLayout row,
      final ConstraintLayout root1) {
    super(bindingComponent, root, localFieldCount);
    this.iconOne = iconOne;
    this.iconTwo = iconTwo;
    this.avatar = avatar;
    this.row = row;
    this.root = root1;
  }
  @NonNull
  public static ItemViewBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup root, final boolean attachToRoot) {
    // attachToRoot follows the LayoutInflater rule: when true, the inflated layout is added to
    // root. When false, root only supplies layout parameters and may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemViewBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup root, final boolean attachToRoot,
      @Nullable final Object bindingComponent) {
    return (ItemViewBinding)ViewDataBinding.inflateInternal(inflater, LayoutIds.itemView, root, attachToRoot, bindingComponent);
  }
}
