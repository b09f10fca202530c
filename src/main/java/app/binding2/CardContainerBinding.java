/*
 * Exposes three views of the card container layout, a frame, the content constraint layout and a
 * card view, as final fields that the constructor fills once. inflate is the usual entry point: it
 * passes the default binding component to inflateWithComponent, which inflates
 * LayoutIds.cardContainer through ViewDataBinding.inflateInternal and casts the result to this
 * type.
 */
package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.res.LayoutIds;

public abstract class CardContainerBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout frameContainer;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final CardView cardView;

  protected CardContainerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout frameContainer, ConstraintLayout contentLayout, CardView cardView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.frameContainer = frameContainer;
    this.contentLayout = contentLayout;
    this.cardView = cardView;
  }

  @NonNull
  public static CardContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Same as calling the deprecated overload with DataBindingUtil.getDefaultComponent(), so
    // callers do not have to pick a component.
    return inflateWithComponent(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static CardContainerBinding inflateWithComponent(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (CardContainerBinding) ViewDataBinding.inflateInternal(inflater, LayoutIds.cardContainer, root, attachToRoot, component);
  }
}
