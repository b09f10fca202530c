/*
 * Binds a detail page layout. Twenty-three resource ids fill slots 1 to 23 of a twenty-four-entry
 * array; the private constructor casts each slot and passes it by position to
 * PageDetailBindingBase, and slot 0 is kept as the private root. dirtyFlags, guarded by the
 * instance lock, records whether a rebind is pending: invalidateAll sets it to 0x1 and requests
 * the rebind, and executeBindings clears it without writing to any view. No observable field or
 * variable is kept, so setVariable stores nothing.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

public class PageDetailBinding extends PageDetailBindingBase {
  @Nullable
  private static final androidx.databinding.ViewDataBinding.IncludedLayouts includedLayouts = null;

  @Nullable
  private static final SparseIntArray viewIdMap = new SparseIntArray();

  // view id -> slot in the bindings array
  static {
    viewIdMap.put(app.res.ResourceIds.contentScroll, 1);
    viewIdMap.put(app.res.ResourceIds.headerImage, 2);
    viewIdMap.put(app.res.ResourceIds.detailDivider, 3);
    viewIdMap.put(app.res.ResourceIds.detailRow, 4);
    viewIdMap.put(app.res.ResourceIds.detailValueSix, 5);
    viewIdMap.put(app.res.ResourceIds.detailValueTwo, 6);
    viewIdMap.put(app.res.ResourceIds.detailValueThree, 7);
    viewIdMap.put(app.res.ResourceIds.detailValueEight, 8);
    viewIdMap.put(app.res.ResourceIds.valueText, 9);
    viewIdMap.put(app.res.ResourceIds.rowOne, 10);
    viewIdMap.put(app.res.ResourceIds.rowTwo, 11);
    viewIdMap.put(app.res.ResourceIds.rowThree, 12);
    viewIdMap.put(app.res.ResourceIds.detailRoot, 13);
    viewIdMap.put(app.res.ResourceIds.detailFooterRow, 14);
    viewIdMap.put(app.res.ResourceIds.detailValueEleven, 15);
    viewIdMap.put(app.res.ResourceIds.detailTitle, 16);
    viewIdMap.put(app.res.ResourceIds.detailValueSeven, 17);
    viewIdMap.put(app.res.ResourceIds.detailValueFive, 18);
    viewIdMap.put(app.res.ResourceIds.detailValueFour, 19);
    viewIdMap.put(app.res.ResourceIds.subtitle, 20);
    viewIdMap.put(app.res.ResourceIds.firstValue, 21);
    viewIdMap.put(app.res.ResourceIds.secondaryValue, 22);
    viewIdMap.put(app.res.ResourceIds.icon, 23);
  }

  @NonNull
  private final ConstraintLayout rootView;

  private long dirtyFlags = -1L;

  public PageDetailBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent,
      @NonNull View root) {
    // 24 is one more than the highest slot, 23, so every mapped id has a place in the array.
    this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 24, includedLayouts, viewIdMap));
  }

  private PageDetailBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Examples of the positional mapping: titleView is slot 16, iconView slot 23, avatarView slot
    // 2 (headerImage), rowFive slot 14 (detailFooterRow), valueOne slot 21 (firstValue), valueNine
    // slot 22 (secondaryValue), valueTen slot 9 (valueText) and divider slot 3. A slot whose view
    // has a different type throws a ClassCastException here.
    super(bindingComponent, root, 0 
, (androidx.appcompat.widget.AppCompatTextView) bindings[16], (androidx.appcompat.widget.AppCompatImageView) bindings[23], (androidx.appcompat.widget.AppCompatTextView) bindings[20], (ConstraintLayout) bindings[13], (androidx.appcompat.widget.AppCompatImageView) bindings[2], (LinearLayout) bindings[4], (LinearLayout) bindings[10], (LinearLayout) bindings[11], (LinearLayout) bindings[12], (LinearLayout) bindings[14], (NestedScrollView) bindings[1], (androidx.appcompat.widget.AppCompatTextView) bindings[21], (androidx.appcompat.widget.AppCompatTextView) bindings[6], (androidx.appcompat.widget.AppCompatTextView) bindings[7], (androidx.appcompat.widget.AppCompatTextView) bindings[19], (androidx.appcompat.widget.AppCompatTextView) bindings[18], (androidx.appcompat.widget.AppCompatTextView) bindings[5], (androidx.appcompat.widget.AppCompatTextView) bindings[17], (androidx.appcompat.widget.AppCompatTextView) bindings[8], (androidx.appcompat.widget.AppCompatTextView) bindings[22], (androidx.appcompat.widget.AppCompatTextView) bindings[9], (androidx.appcompat.widget.AppCompatTextView) bindings[15], (View) bindings[3]);
    // bindings[0] is kept here; the base's rootLayout is a separate reference to slot 13
    // (detailRoot).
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
    // Any nonzero value counts as pending, including the initial -1L that is set before the
    // constructor calls invalidateAll.
    synchronized(this) {
      if (dirtyFlags != 0) {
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
      this.dirtyFlags = 0;
    }
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    return true;
  }
}
