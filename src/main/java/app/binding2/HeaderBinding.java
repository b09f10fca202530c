/*
 * Holds an icon, title and subtitle view for the header layout and offers a static bind that
 * attaches a binding to an already inflated view. bind uses the default binding component, and
 * both paths go through ViewDataBinding.bind with LayoutIds.header.
 */
package app.binding2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.res.LayoutIds;

public abstract class HeaderBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView icon;
  @NonNull
  public final AppCompatTextView titleText;
  @NonNull
  public final AppCompatTextView subtitleText;

  protected HeaderBinding(Object bindingComponent, View root, int localFieldCount,
      AppCompatImageView icon, AppCompatTextView titleText, AppCompatTextView subtitleText) {
    super(bindingComponent, root, localFieldCount);
    this.icon = icon;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
  }

  @NonNull
  public static HeaderBinding bind(@NonNull View view) {
    return bindWithComponent(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static HeaderBinding bindWithComponent(@NonNull View view,
      @Nullable Object bindingComponent) {
    // The library looks up the binding for LayoutIds.header. The cast throws ClassCastException if
    // that lookup yields a binding of another type.
    return (HeaderBinding) ViewDataBinding.bind(bindingComponent, view, LayoutIds.header);
  }
}
