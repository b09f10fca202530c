/*
 * Binds the three HeaderBinding views of a toolbar layout whose root is a FrameLayout, using a
 * four-slot array: the root at 0, then icon, title and subtitle at 1 to 3. The public constructor
 * maps the views, and the private one casts and stores them, tags the root and requests a rebind.
 * With no variables, executeBindings only clears the dirty flag.
 */
package app.binding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;

import app.res.ResourceIds;

public class ToolbarBinding extends HeaderBinding {
  private static final IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(ResourceIds.headerIcon, 1);
    sViewsWithIds.put(ResourceIds.headerTitle, 2);
    sViewsWithIds.put(ResourceIds.headerSubtitle, 3);
  }

  /**
   * Slot 0, the layout root. It is used here only so its tag can be cleared.
   */
  private @NonNull final FrameLayout mRootView;

  /**
   * -1 marks every bit as pending before the first bind. It becomes 1 after invalidateAll and 0
   * once executeBindings has run, and hasPendingBindings tests this value.
   */
  private long mDirtyFlags = -1L;

  public ToolbarBinding(@Nullable final DataBindingComponent bindingComponent, @NonNull final View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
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

  private ToolbarBinding(@Nullable final DataBindingComponent bindingComponent, @NonNull final View root,
      final Object[] bindings) {
    super(bindingComponent, root, 0, (AppCompatImageView) bindings[1], (AppCompatTextView) bindings[2], (AppCompatTextView) bindings[3]);
    this.mRootView = (FrameLayout) bindings[0];
    this.mRootView.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    return true;
  }
}
