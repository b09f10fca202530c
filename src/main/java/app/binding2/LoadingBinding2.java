/*
 * Holds final references to the root ConstraintLayout and the ProgressBar of a loading layout,
 * supplied by a subclass through the constructor.
 */
package app.binding2;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

public abstract class LoadingBinding2 extends androidx.databinding.ViewDataBinding {

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Unlike the header binding, the root is a public field here, so the subclass passes slot 0
   * straight in.
   */
  protected LoadingBinding2(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout rootLayout, ProgressBar progressBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.progressBar = progressBar;
  }
}
