/*
 * Holds typed references to the 84 views of the main screen layout and evaluates no binding
 * expressions. The public constructor has mapBindings collect views by id into an 84-slot array,
 * and the private constructor casts every slot into the matching ScreenLayoutBinding field. After
 * construction the binding only tracks whether a rebind pass is pending. That state is kept in
 * dirtyFlags under the instance lock and cleared when executeBindings runs.
 */
package app.binding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import app.res.ResourceIds;

/**
 * Only construction does real work; the overrides below manage a single pending bit. Adding a view
 * means a new viewIdMap entry, a larger array size and a new cast placed at the right superclass
 * parameter.
 */
public class MainLayoutBinding extends ScreenLayoutBinding  {

    /**
     * No include tags are bound, so mapBindings gets null and collects views only through
     * viewIdMap.
     */
    @Nullable
    private static final IncludedLayouts includedLayouts = null;
    @Nullable
    private static final SparseIntArray viewIdMap = new SparseIntArray();
    // view id -> index in the bindings array
    static {
        // Indices 1 to 83 are each used once and form an unbroken run. Index 0 is left unclaimed,
        // which is why the array passed to mapBindings must hold 84 slots.
        viewIdMap.put(ResourceIds.mainConstraintLayout1, 1);
        viewIdMap.put(ResourceIds.mainLinearLayout2, 2);
        viewIdMap.put(ResourceIds.mainView3, 3);
        viewIdMap.put(ResourceIds.mainView4, 4);
        viewIdMap.put(ResourceIds.mainView5, 5);
        viewIdMap.put(ResourceIds.mainImage6, 6);
        viewIdMap.put(ResourceIds.mainFlipper7, 7);
        viewIdMap.put(ResourceIds.mainText8, 8);
        viewIdMap.put(ResourceIds.mainEditText9, 9);
        viewIdMap.put(ResourceIds.mainText10, 10);
        viewIdMap.put(ResourceIds.mainEditText11, 11);
        viewIdMap.put(ResourceIds.mainText12, 12);
        viewIdMap.put(ResourceIds.mainLinearLayout13, 13);
        viewIdMap.put(ResourceIds.mainText14, 14);
        viewIdMap.put(ResourceIds.mainConstraintLayout15, 15);
        viewIdMap.put(ResourceIds.mainText16, 16);
        viewIdMap.put(ResourceIds.mainText17, 17);
        viewIdMap.put(ResourceIds.mainLinearLayout18, 18);
        viewIdMap.put(ResourceIds.mainConstraintLayout19, 19);
        viewIdMap.put(ResourceIds.mainImage20, 20);
        viewIdMap.put(ResourceIds.mainText21, 21);
        viewIdMap.put(ResourceIds.mainText22, 22);
        viewIdMap.put(ResourceIds.mainView23, 23);
        viewIdMap.put(ResourceIds.mainImage24, 24);
        viewIdMap.put(ResourceIds.mainText25, 25);
        viewIdMap.put(ResourceIds.mainText26, 26);
        viewIdMap.put(ResourceIds.mainView27, 27);
        viewIdMap.put(ResourceIds.mainImage28, 28);
        viewIdMap.put(ResourceIds.mainText29, 29);
        viewIdMap.put(ResourceIds.mainText30, 30);
        viewIdMap.put(ResourceIds.mainLinearLayout31, 31);
        viewIdMap.put(ResourceIds.mainText32, 32);
        viewIdMap.put(ResourceIds.mainText33, 33);
        viewIdMap.put(ResourceIds.mainConstraintLayout34, 34);
        viewIdMap.put(ResourceIds.mainText35, 35);
        viewIdMap.put(ResourceIds.mainConstraintLayout36, 36);
        viewIdMap.put(ResourceIds.mainImage37, 37);
        viewIdMap.put(ResourceIds.mainText38, 38);
        viewIdMap.put(ResourceIds.mainText39, 39);
        viewIdMap.put(ResourceIds.mainConstraintLayout40, 40);
        viewIdMap.put(ResourceIds.mainImage41, 41);
        viewIdMap.put(ResourceIds.mainText42, 42);
        viewIdMap.put(ResourceIds.mainText43, 43);
        viewIdMap.put(ResourceIds.mainConstraintLayout44, 44);
        viewIdMap.put(ResourceIds.mainImage45, 45);
        viewIdMap.put(ResourceIds.mainText46, 46);
        viewIdMap.put(ResourceIds.mainText47, 47);
        viewIdMap.put(ResourceIds.mainLinearLayout48, 48);
        viewIdMap.put(ResourceIds.mainText49, 49);
        viewIdMap.put(ResourceIds.mainText50, 50);
        viewIdMap.put(ResourceIds.mainLinearLayout51, 51);
        viewIdMap.put(ResourceIds.mainText52, 52);
        viewIdMap.put(ResourceIds.mainConstraintLayout53, 53);
        viewIdMap.put(ResourceIds.mainText54, 54);
        viewIdMap.put(ResourceIds.mainConstraintLayout55, 55);
        viewIdMap.put(ResourceIds.mainImage56, 56);
        viewIdMap.put(ResourceIds.mainText57, 57);
        viewIdMap.put(ResourceIds.mainText58, 58);
        viewIdMap.put(ResourceIds.mainConstraintLayout59, 59);
        viewIdMap.put(ResourceIds.mainImage60, 60);
        viewIdMap.put(ResourceIds.mainText61, 61);
        viewIdMap.put(ResourceIds.mainText62, 62);
        viewIdMap.put(ResourceIds.mainLinearLayout63, 63);
        viewIdMap.put(ResourceIds.mainConstraintLayout64, 64);
        viewIdMap.put(ResourceIds.mainText65, 65);
        viewIdMap.put(ResourceIds.mainText66, 66);
        viewIdMap.put(ResourceIds.mainConstraintLayout67, 67);
        viewIdMap.put(ResourceIds.mainImage68, 68);
        viewIdMap.put(ResourceIds.mainText69, 69);
        viewIdMap.put(ResourceIds.mainText70, 70);
        viewIdMap.put(ResourceIds.mainLinearLayout71, 71);
        viewIdMap.put(ResourceIds.mainView72, 72);
        viewIdMap.put(ResourceIds.mainText73, 73);
        viewIdMap.put(ResourceIds.mainText74, 74);
        viewIdMap.put(ResourceIds.mainText75, 75);
        viewIdMap.put(ResourceIds.mainLinearLayout76, 76);
        viewIdMap.put(ResourceIds.mainText77, 77);
        viewIdMap.put(ResourceIds.mainText78, 78);
        viewIdMap.put(ResourceIds.mainText79, 79);
        viewIdMap.put(ResourceIds.mainText80, 80);
        viewIdMap.put(ResourceIds.mainEditText81, 81);
        viewIdMap.put(ResourceIds.mainText82, 82);
        viewIdMap.put(ResourceIds.mainLinearLayout83, 83);
    }

    /**
     * The field initializer runs only after the superclass constructor returns, so dirtyFlags is
     * all ones during the casts below. invalidateAll then sets it to 1 before construction ends.
     */
    private long dirtyFlags = -1L;
    public MainLayoutBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The size must be at least one more than the largest mapped index. Here the largest is 83
        // (mainLinearLayout83), which gives 84; a smaller size would leave those views out of the
        // array.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 84, includedLayouts, viewIdMap));
    }
    private MainLayoutBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Casts are listed in superclass parameter order, not slot order. Each must match the
        // class of the view mapped to that slot. For example, slot 7 (mainFlipper7) is cast to
        // ViewFlipper and passed last, slots 9, 11 and 81 are cast to AppCompatEditText, and slot
        // 0, which no id claims, goes in as a ConstraintLayout. A mismatch throws
        // ClassCastException before the object is usable.
        super(bindingComponent, root, 0
            , (LinearLayout) bindings[76]
            , (AppCompatImageView) bindings[6]
            , (LinearLayout) bindings[13]
            , (LinearLayout) bindings[63]
            , (LinearLayout) bindings[83]
            , (LinearLayout) bindings[51]
            , (LinearLayout) bindings[31]
            , (ConstraintLayout) bindings[67]
            , (ConstraintLayout) bindings[44]
            , (ConstraintLayout) bindings[1]
            , (ConstraintLayout) bindings[34]
            , (ConstraintLayout) bindings[64]
            , (ConstraintLayout) bindings[15]
            , (ConstraintLayout) bindings[53]
            , (View) bindings[72]
            , (AppCompatEditText) bindings[81]
            , (AppCompatEditText) bindings[11]
            , (AppCompatEditText) bindings[9]
            , (View) bindings[3]
            , (View) bindings[4]
            , (View) bindings[5]
            , (AppCompatImageView) bindings[37]
            , (AppCompatImageView) bindings[41]
            , (AppCompatImageView) bindings[45]
            , (AppCompatImageView) bindings[68]
            , (AppCompatImageView) bindings[20]
            , (AppCompatImageView) bindings[24]
            , (AppCompatImageView) bindings[28]
            , (AppCompatImageView) bindings[56]
            , (AppCompatImageView) bindings[60]
            , (LinearLayout) bindings[48]
            , (ConstraintLayout) bindings[40]
            , (ConstraintLayout) bindings[36]
            , (LinearLayout) bindings[2]
            , (LinearLayout) bindings[18]
            , (ConstraintLayout) bindings[19]
            , (ConstraintLayout) bindings[59]
            , (ConstraintLayout) bindings[55]
            , (View) bindings[23]
            , (View) bindings[27]
            , (ConstraintLayout) bindings[0]
            , (LinearLayout) bindings[71]
            , (AppCompatTextView) bindings[50]
            , (AppCompatTextView) bindings[52]
            , (AppCompatTextView) bindings[49]
            , (AppCompatTextView) bindings[42]
            , (AppCompatTextView) bindings[43]
            , (AppCompatTextView) bindings[38]
            , (AppCompatTextView) bindings[39]
            , (AppCompatTextView) bindings[35]
            , (AppCompatTextView) bindings[77]
            , (AppCompatTextView) bindings[47]
            , (AppCompatTextView) bindings[46]
            , (AppCompatTextView) bindings[14]
            , (AppCompatTextView) bindings[78]
            , (AppCompatTextView) bindings[74]
            , (AppCompatTextView) bindings[73]
            , (AppCompatTextView) bindings[75]
            , (AppCompatTextView) bindings[70]
            , (AppCompatTextView) bindings[69]
            , (AppCompatTextView) bindings[66]
            , (AppCompatTextView) bindings[65]
            , (AppCompatTextView) bindings[82]
            , (AppCompatTextView) bindings[12]
            , (AppCompatTextView) bindings[10]
            , (AppCompatTextView) bindings[8]
            , (AppCompatTextView) bindings[80]
            , (AppCompatTextView) bindings[79]
            , (AppCompatTextView) bindings[30]
            , (AppCompatTextView) bindings[29]
            , (AppCompatTextView) bindings[26]
            , (AppCompatTextView) bindings[25]
            , (AppCompatTextView) bindings[22]
            , (AppCompatTextView) bindings[21]
            , (AppCompatTextView) bindings[33]
            , (AppCompatTextView) bindings[32]
            , (AppCompatTextView) bindings[17]
            , (AppCompatTextView) bindings[16]
            , (AppCompatTextView) bindings[54]
            , (AppCompatTextView) bindings[61]
            , (AppCompatTextView) bindings[62]
            , (AppCompatTextView) bindings[57]
            , (AppCompatTextView) bindings[58]
            , (ViewFlipper) bindings[7]
            );
        // The inherited footer view has its tag cleared, then setRootTag links this binding to
        // root. invalidateAll runs last, so the first rebind is requested only after every field
        // has been assigned.
        this.footer.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override public boolean hasPendingBindings() {
        // The flag is read under the same lock that invalidateAll and executeBindings use, so a
        // write made on another thread is seen here.
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override public void invalidateAll() {
        // Only bit 0 is ever set, because there are no variables or observed fields to track on
        // separate bits. requestRebind runs after the lock is released.
        synchronized(this) {
                dirtyFlags = 0x1L;
        }
        requestRebind();
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field count passed up is 0, so no observable is tracked and no change
        // notification ever marks the binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Resetting to 0 makes hasPendingBindings return false until the next invalidateAll.
            // No view is updated, because nothing is bound.
            this.dirtyFlags = 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Every variable id is reported as handled; the value is neither stored nor used to
        // trigger a rebind.
        return true;
    }
}
