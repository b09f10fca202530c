/*
 * Maps an eight-slot list screen layout (a toolbar panel with back button and title, an info text,
 * a list, a progress bar and a floating action button) and passes seven of them to
 * RecyclerFabBinding. The root ConstraintLayout stays in a private field. Construction ends with
 * invalidateAll, and executeBindings only resets the dirty flag because no variable or observed
 * field exists.
 */
package app.binding2;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import app.res.ResourceIds;

public class ListScreenBinding extends RecyclerFabBinding {
  private static final IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(ResourceIds.toolbarPanel, 1);
    sViewsWithIds.put(ResourceIds.backButton, 2);
    sViewsWithIds.put(ResourceIds.toolbarTitle, 3);
    sViewsWithIds.put(ResourceIds.infoText, 4);
    sViewsWithIds.put(ResourceIds.itemList, 5);
    sViewsWithIds.put(ResourceIds.progressBar, 6);
    sViewsWithIds.put(ResourceIds.fab, 7);
  }

  private @NonNull final ConstraintLayout mRootLayout;

  private long mDirtyFlags = -1L;

  public ListScreenBinding(@Nullable final DataBindingComponent bindingComponent,
      @NonNull final View root) {
    // mapBindings gets 8 slots: index 0 for the root and 1 to 7 for the ids in sViewsWithIds.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      return mDirtyFlags != 0;
    }
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      mDirtyFlags = 1L;
    }
    requestRebind();
  }

  @Override
  protected boolean onFieldChange(final int localFieldId, final Object object,
      final int fieldId) {
    // No observable fields are registered, since localFieldCount is 0, so this returns false and
    // no field change triggers a rebind.
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }

  private ListScreenBinding(final DataBindingComponent bindingComponent, final View root,
      final Object[] bindings) {
    // Arguments are cast by type in the order RecyclerFabBinding takes them: back button slot 2,
    // info text 4, toolbar panel 1, toolbar title 3, progress bar 6, list 5 and floating action
    // button 7.
    super(bindingComponent, root, 0, (androidx.appcompat.widget.AppCompatImageView) bindings[2], (androidx.appcompat.widget.AppCompatTextView) bindings[4], (androidx.constraintlayout.widget.ConstraintLayout) bindings[1], (androidx.appcompat.widget.AppCompatTextView) bindings[3], (android.widget.ProgressBar) bindings[6], (androidx.recyclerview.widget.RecyclerView) bindings[5], (com.google.android.material.floatingactionbutton.FloatingActionButton) bindings[7]);
    this.mRootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.mRootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    return true;
  }
}
