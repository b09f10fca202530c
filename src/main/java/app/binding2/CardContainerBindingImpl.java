/*
 * Binds the card container layout, which has no variables or expressions, so its work is limited
 * to locating views and tracking a dirty flag. mapBindings walks the inflated tree into a
 * three-slot array with the root at slot 0 and the id-table views at slots 1 and 2. The private
 * constructor casts the slots into the base fields, records this binding on the root and marks
 * everything dirty so that a rebind is requested; executeBindings then only clears the flag.
 */
package app.binding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.res.ResourceIds;

public class CardContainerBindingImpl extends CardContainerBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(ResourceIds.cardView, 1);
    sViewsWithIds.put(ResourceIds.frameContainer, 2);
  }

  public CardContainerBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }
  private CardContainerBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (FrameLayout) bindings[2]
        , (ConstraintLayout) bindings[0]
        , (CardView) bindings[1]
        );
    this.contentLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object variable, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;

  @Override
  public boolean setVariable(int variableId, Object variable) {
    return true;
  }
}
