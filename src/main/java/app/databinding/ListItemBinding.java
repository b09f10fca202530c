/*
 * Binds a list item layout. A table of eighteen resource ids fills slots 1 to 18 of a
 * nineteen-entry array; the private constructor casts each slot to its widget type and passes it
 * to ListItemBindingBase, and slot 0 becomes the private root. invalidateAll sets dirtyFlags to
 * 0x1 and requests a rebind, hasPendingBindings reports whether that word is nonzero, and
 * executeBindings zeroes it without touching any view. No observable field or variable is tracked.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

public class ListItemBinding extends ListItemBindingBase {
  @Nullable
  private static final androidx.databinding.ViewDataBinding.IncludedLayouts includedLayouts = null;

  @Nullable
  private static final SparseIntArray viewIdMap = new SparseIntArray();

  // view id -> slot in the bindings array
  static {
    viewIdMap.put(app.res.ResourceIds.contentScroll, 1);
    viewIdMap.put(app.res.ResourceIds.headerImage, 2);
    viewIdMap.put(app.res.ResourceIds.listDivider, 3);
    viewIdMap.put(app.res.ResourceIds.valueText, 4);
    viewIdMap.put(app.res.ResourceIds.rowOne, 5);
    viewIdMap.put(app.res.ResourceIds.rowTwo, 6);
    viewIdMap.put(app.res.ResourceIds.rowThree, 7);
    viewIdMap.put(app.res.ResourceIds.listFrame, 8);
    viewIdMap.put(app.res.ResourceIds.listRoot, 9);
    viewIdMap.put(app.res.ResourceIds.listValueThree, 10);
    viewIdMap.put(app.res.ResourceIds.listValueTwo, 11);
    viewIdMap.put(app.res.ResourceIds.listValueFour, 12);
    viewIdMap.put(app.res.ResourceIds.listValueFive, 13);
    viewIdMap.put(app.res.ResourceIds.listTitle, 14);
    viewIdMap.put(app.res.ResourceIds.subtitle, 15);
    viewIdMap.put(app.res.ResourceIds.firstValue, 16);
    viewIdMap.put(app.res.ResourceIds.secondaryValue, 17);
    viewIdMap.put(app.res.ResourceIds.icon, 18);
  }

  @NonNull
  private final ConstraintLayout rootView;

  private long dirtyFlags = -1L;

  public ListItemBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent,
      @NonNull View root) {
    // A size of 19 leaves index 0 for the root and indices 1 to 18 for the table above.
    this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 19, includedLayouts, viewIdMap));
  }

  private ListItemBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Each cast must match the widget type in the layout, or a ClassCastException is thrown here.
    // Examples of the positional mapping: titleView takes slot 14 (listTitle), rootLayout slot 9
    // (listRoot), valueOne slot 16 (firstValue), valueSix slot 17 (secondaryValue) and valueSeven
    // slot 4 (valueText).
    super(bindingComponent, root, 0 
, (androidx.appcompat.widget.AppCompatTextView) bindings[14], (androidx.appcompat.widget.AppCompatImageView) bindings[18], (androidx.appcompat.widget.AppCompatTextView) bindings[15], (ConstraintLayout) bindings[9], (FrameLayout) bindings[8], (androidx.appcompat.widget.AppCompatImageView) bindings[2], (LinearLayout) bindings[5], (LinearLayout) bindings[6], (LinearLayout) bindings[7], (NestedScrollView) bindings[1], (androidx.appcompat.widget.AppCompatTextView) bindings[16], (androidx.appcompat.widget.AppCompatTextView) bindings[11], (androidx.appcompat.widget.AppCompatTextView) bindings[10], (androidx.appcompat.widget.AppCompatTextView) bindings[12], (androidx.appcompat.widget.AppCompatTextView) bindings[13], (androidx.appcompat.widget.AppCompatTextView) bindings[17], (androidx.appcompat.widget.AppCompatTextView) bindings[4], (View) bindings[3]);
    // Slot 0 is stored here, while the base's rootLayout holds slot 9 (listRoot).
    this.rootView = (ConstraintLayout) bindings[0];
    this.rootView.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        dirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (dirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  /**
   * The local field count passed to the base is 0, so nothing is observed and every change report
   * returns false.
   */
  @Override
  protected boolean onFieldChange(int localFieldId, Object variable, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      this.dirtyFlags = 0;
    }
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    return true;
  }
}
