/*
 * Fills the SearchScreenBinding view fields for a detail layout by mapping thirteen view slots:
 * the root at slot 0 and twelve ids at slots 1 to 12. The public constructor builds the slot
 * array, and the private one casts each slot to its field, tags the root and asks for a first
 * rebind. No variables or observed fields are bound, so the dirty flag only tracks whether that
 * empty rebind has run.
 */
package app.binding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SearchView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import app.res.ResourceIds;

public class DetailScreenBinding extends SearchScreenBinding {
  private static final IncludedLayouts sIncludes = null;

  /**
   * Maps each view id to its slot in the bindings array. mapBindings puts the view with that id at
   * the given index, for example the search view at 3 and the progress bar at 12.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(ResourceIds.bottomPanel, 1);
    sViewsWithIds.put(ResourceIds.backButton, 2);
    sViewsWithIds.put(ResourceIds.searchView, 3);
    sViewsWithIds.put(ResourceIds.closeButton, 4);
    sViewsWithIds.put(ResourceIds.subtitleText, 5);
    sViewsWithIds.put(ResourceIds.secondList, 6);
    sViewsWithIds.put(ResourceIds.titleText, 7);
    sViewsWithIds.put(ResourceIds.firstList, 8);
    sViewsWithIds.put(ResourceIds.thirdList, 9);
    sViewsWithIds.put(ResourceIds.rightFrame, 10);
    sViewsWithIds.put(ResourceIds.leftFrame, 11);
    sViewsWithIds.put(ResourceIds.progressBar, 12);
  }

  private long mDirtyFlags = -1L;

  public DetailScreenBinding(@Nullable final DataBindingComponent bindingComponent,
      @NonNull final View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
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
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0L;
    }
  }

  private DetailScreenBinding(final DataBindingComponent bindingComponent, final View root,
      final Object[] bindings) {
    // topPanel takes slot 0, the layout root, while bottomPanel takes slot 1. The three lists come
    // from slots 8, 6 and 9, matching firstList, secondList and thirdList.
    super(bindingComponent, root, 0, (AppCompatImageView) bindings[2], (ConstraintLayout) bindings[0], (ConstraintLayout) bindings[1], (RecyclerView) bindings[8], (RecyclerView) bindings[6], (RecyclerView) bindings[9], (ProgressBar) bindings[12], (FrameLayout) bindings[11], (FrameLayout) bindings[10], (SearchView) bindings[3], (AppCompatTextView) bindings[7], (AppCompatTextView) bindings[5], (AppCompatImageView) bindings[4]);
    this.topPanel.setTag(null);
    setRootTag(root);
    // Comes last, so the first rebind is requested only after every field and the root tag are in
    // place.
    invalidateAll();
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    return true;
  }
}
