/*
 * Holds typed references to the views of an animated card layout and inflates that layout into a
 * binding. inflate supplies the default binding component and passes through to bind, which has
 * the shared inflater produce the concrete instance. Subclasses fill the final view fields once,
 * through the protected constructor.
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
import com.raltavo.entertainment.freeringtone.ui.custom.AnimCardView;

import app.res.LayoutIds;

public abstract class AnimCardBinding extends ViewDataBinding {
  @NonNull
  public final AnimCardView animCard;

  @NonNull
  public final AppCompatTextView captionText;

  @NonNull
  public final AppCompatImageView badgeIcon;

  @NonNull
  public final AppCompatImageView iconView;

  @NonNull
  public final ShapeableImageView photoView;

  @NonNull
  public final AppCompatTextView titleText;

  /**
   * Parameter order differs from field declaration order, and subclasses pass views by position,
   * so reordering these parameters reassigns views.
   */
  protected AnimCardBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatTextView titleText, AnimCardView animCard, AppCompatImageView badgeIcon,
      AppCompatImageView iconView, ShapeableImageView photoView, AppCompatTextView captionText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.animCard = animCard;
    this.captionText = captionText;
    this.badgeIcon = badgeIcon;
    this.iconView = iconView;
    this.photoView = photoView;
    this.titleText = titleText;
  }

  @NonNull
  public static AnimCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return bind(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static AnimCardBinding bind(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // The result is cast to this type, so the layout id must be one that yields an
    // AnimCardBinding, or a ClassCastException follows.
    return ViewDataBinding.<AnimCardBinding>inflateInternal(inflater, LayoutIds.animCardLayout, root, attachToRoot, component);
  }
}
