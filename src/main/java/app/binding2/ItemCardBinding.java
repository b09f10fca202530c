/*
 * Resolves the nine views of an item card layout, the root ConstraintLayout plus eight ids, into a
 * slot array and hands eight of them to CardGridBinding. The casts happen only in the private
 * constructor, so a layout whose view types differ fails there with ClassCastException. Binding
 * state is a single dirty flag: nonzero while a rebind is pending and zero after executeBindings.
 */
package app.binding2;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import app.res.ResourceIds;

public class ItemCardBinding extends CardGridBinding {
  private static final IncludedLayouts sIncludes = null;

  /**
   * Slot numbers are not in field order: cardFour sits at 3 and cardThree at 4, so the constructor
   * passes slots 5, 6, 4 and 3 for cardOne to cardFour.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(ResourceIds.cardContainer, 1);
    sViewsWithIds.put(ResourceIds.cardTitle, 2);
    sViewsWithIds.put(ResourceIds.cardFour, 3);
    sViewsWithIds.put(ResourceIds.cardThree, 4);
    sViewsWithIds.put(ResourceIds.cardOne, 5);
    sViewsWithIds.put(ResourceIds.cardTwo, 6);
    sViewsWithIds.put(ResourceIds.leftIcon, 7);
    sViewsWithIds.put(ResourceIds.rightIcon, 8);
  }

  private @NonNull final ConstraintLayout mRootLayout;

  private long mDirtyFlags = -1L;

  /**
   * 9 is the slot count: index 0 for the root and 1 to 8 for the ids above.
   */
  public ItemCardBinding(@Nullable final DataBindingComponent bindingComponent, @NonNull final View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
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

  private ItemCardBinding(@Nullable final DataBindingComponent bindingComponent, @NonNull final View root,
      final Object[] bindings) {
    super(bindingComponent, root, 0, (android.widget.ImageView) bindings[7], (android.widget.ImageView) bindings[8], (android.widget.LinearLayout) bindings[1], (androidx.cardview.widget.CardView) bindings[5], (androidx.cardview.widget.CardView) bindings[6], (androidx.cardview.widget.CardView) bindings[4], (androidx.cardview.widget.CardView) bindings[3], (androidx.appcompat.widget.AppCompatTextView) bindings[2]);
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
