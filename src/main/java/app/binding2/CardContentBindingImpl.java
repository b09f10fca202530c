/*
 * Binds the card content layout. mapBindings collects the root and six views with ids into an
 * array, and the private constructor casts each slot into a typed field. The dirty-flag methods
 * then track whether a rebind is still owed. Construction ends with invalidateAll, so a rebind is
 * requested at once. executeBindings only clears the flags, because the layout has no expressions
 * and accepts no variables.
 */
package app.binding2;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.res.ResourceIds;

public class CardContentBindingImpl extends CardContentBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(ResourceIds.cardContentLayout, 1);
    sViewsWithIds.put(ResourceIds.cardContentIcon, 2);
    sViewsWithIds.put(ResourceIds.cardContentText, 3);
    sViewsWithIds.put(ResourceIds.cardContentCaption, 4);
    sViewsWithIds.put(ResourceIds.cardContentSubtitle, 5);
    sViewsWithIds.put(ResourceIds.cardContentTitle, 6);
  }
  // views
  @NonNull
  private final ConstraintLayout rootLayout3;

  /**
   * Starts at -1, with every bit set, so the binding already counts as pending before
   * invalidateAll runs. invalidateAll sets it to 1, and executeBindings resets it to 0.
   */
  private long mDirtyFlags = -1L;

  public CardContentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
  }
  private CardContentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Zero observed fields are declared, which matches onFieldChange reporting nothing. The
    // argument order must follow the superclass parameters: title takes slot 6 (cardContentTitle),
    // icon slot 2, subtitle slot 5, rootLayout slot 1, text slot 3 and caption slot 4. A view of
    // another type in any slot fails the cast with ClassCastException.
    super(bindingComponent, root, 0
        , (AppCompatTextView) bindings[6]
        , (AppCompatImageView) bindings[2]
        , (AppCompatTextView) bindings[5]
        , (ConstraintLayout) bindings[1]
        , (AppCompatTextView) bindings[3]
        , (AppCompatTextView) bindings[4]
        );
    this.rootLayout3 = (ConstraintLayout) bindings[0];
    // Removes the tag the library used to recognise the root while mapping. setRootTag then ties
    // this binding to the root view.
    this.rootLayout3.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      // Any nonzero value, including the initial -1, means a rebind has not run yet.
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // The flags are overwritten rather than OR-ed, since 1 is the only bit this binding sets.
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      // There is nothing to evaluate, so running the bindings only marks the binding clean.
      mDirtyFlags = 0;
    }
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // Reports true for every variable id and ignores the value.
    return true;
  }
}
