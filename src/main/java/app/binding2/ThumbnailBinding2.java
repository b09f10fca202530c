/*
 * Holds typed references to a thumbnail image, badge icon and label, and inflates the thumbnail
 * layout into a binding. inflate fills in the default binding component and delegates to bind. The
 * instance the inflater creates is a subclass that sets the three final fields.
 */
package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.imageview.ShapeableImageView;

import app.res.LayoutIds;

public abstract class ThumbnailBinding2 extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView badgeIcon;

  @NonNull
  public final AppCompatTextView labelText;

  @NonNull
  public final ShapeableImageView thumbnail;

  /**
   * Subclasses pass image, badge and label in this order; the assignments below are by name, so
   * only the parameter order matters.
   */
  protected ThumbnailBinding2(Object _bindingComponent, View _root, int _localFieldCount,
      ShapeableImageView thumbnail, AppCompatImageView badgeIcon, AppCompatTextView labelText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.badgeIcon = badgeIcon;
    this.labelText = labelText;
    this.thumbnail = thumbnail;
  }

  @NonNull
  public static ThumbnailBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return bind(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ThumbnailBinding2 bind(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The result is cast to ThumbnailBinding2, so the layout id must produce a binding of this
    // type.
    return ViewDataBinding.<ThumbnailBinding2>inflateInternal(inflater, LayoutIds.thumbnailLayout, root, attachToRoot, component);
  }
}
