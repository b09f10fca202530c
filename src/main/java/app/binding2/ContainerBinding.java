/*
 * Holds final references to the three views of a layout that pairs a fragment container with a
 * root ConstraintLayout and a back icon, so callers reach them without lookups. A subclass finds
 * the views and passes them in through the constructor.
 */
package app.binding2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;

public abstract class ContainerBinding extends androidx.databinding.ViewDataBinding {

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final FragmentContainerView fragmentContainer;

  @NonNull
  public final AppCompatImageView backIcon;

  /**
   * Passes the binding component, the root and the count of observed local fields to the base
   * binding first, then stores the views; these fields are set only here.
   */
  protected ContainerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout rootLayout, FragmentContainerView fragmentContainer,
      AppCompatImageView backIcon) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.fragmentContainer = fragmentContainer;
    this.backIcon = backIcon;
  }
}
