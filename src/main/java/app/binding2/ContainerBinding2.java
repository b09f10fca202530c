/*
 * Gives typed access to a layout whose only bound view is a FrameLayout, and inflates that layout
 * through the data binding library. inflate supplies the default binding component and delegates
 * to inflateWithComponent. That method inflates LayoutIds.container and casts the resulting
 * binding.
 */
package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.res.LayoutIds;

public abstract class ContainerBinding2 extends ViewDataBinding {

  @NonNull
  public final FrameLayout frame;

  protected ContainerBinding2(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout frame) {
    super(_bindingComponent, _root, _localFieldCount);
    this.frame = frame;
  }

  @NonNull
  public static ContainerBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot and root follow the usual LayoutInflater rules: when attachToRoot is true, the
    // inflated view is added to root.
    return inflateWithComponent(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ContainerBinding2 inflateWithComponent(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // The cast holds only when the binding created for LayoutIds.container is a ContainerBinding2.
    // Any other binding throws ClassCastException.
    return (ContainerBinding2)ViewDataBinding.inflateInternal(inflater, LayoutIds.container, root, attachToRoot, bindingComponent);
  }
}
