/*
 * Binds the views of a layout whose root is a FrameLayout to typed references held by
 * ActivityIapBinding, with no layout variables. The static table maps each view id to a slot,
 * mapBindings fills a 93-slot array from the root view using that table, and the private
 * constructor casts every slot and passes it to the superclass in that constructor's parameter
 * order. A single dirty-flag word, read and written under the object's lock, records whether a
 * rebind is pending. invalidateAll raises the flag and requestRebind schedules a pass;
 * executeBindings has no expressions to evaluate, so it only clears the flag.
 */
package com.tp.inappbilling.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * Concrete binding for the layout; the view references themselves live in ActivityIapBinding, and
 * this class adds the root reference, the id-to-slot table and the rebind bookkeeping.
 */
public class ActivityIapBindingImpl extends ActivityIapBinding {

    /**
     * Null tells mapBindings there are no included layouts whose own bindings must be created
     * along with this one.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Keys are view ids and values are slot indexes 1 to 92; slot 0 is not in the table because
     * the root is read back from it in the constructor.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    // maps each view id to its slot in the bindings array
    static {
        // Every slot from 1 to 92 appears exactly once, so together with slot 0 the array length
        // of 93 passed to mapBindings covers each index. Adding a view means adding an entry here,
        // raising that length and adding its cast in the constructor, all three kept in step.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(2131362389, 1);
        sViewsWithIds.put(2131363173, 2);
        sViewsWithIds.put(2131362289, 3);
        sViewsWithIds.put(2131362425, 4);
        sViewsWithIds.put(2131362318, 5);
        sViewsWithIds.put(2131363104, 6);
        sViewsWithIds.put(2131362415, 7);
        sViewsWithIds.put(2131362256, 8);
        sViewsWithIds.put(2131363106, 9);
        sViewsWithIds.put(2131362447, 10);
        sViewsWithIds.put(2131362973, 11);
        sViewsWithIds.put(2131362426, 12);
        sViewsWithIds.put(2131363078, 13);
        sViewsWithIds.put(2131363107, 14);
        sViewsWithIds.put(2131363032, 15);
        sViewsWithIds.put(2131363080, 16);
        sViewsWithIds.put(2131362424, 17);
        sViewsWithIds.put(2131362319, 18);
        sViewsWithIds.put(2131363174, 19);
        sViewsWithIds.put(2131362366, 20);
        sViewsWithIds.put(2131361995, 21);
        sViewsWithIds.put(2131363180, 22);
        sViewsWithIds.put(2131363105, 23);
        sViewsWithIds.put(2131362433, 24);
        sViewsWithIds.put(2131363041, 25);
        sViewsWithIds.put(2131362440, 26);
        sViewsWithIds.put(2131363043, 27);
        sViewsWithIds.put(2131362446, 28);
        sViewsWithIds.put(2131363042, 29);
        sViewsWithIds.put(2131362437, 30);
        sViewsWithIds.put(2131362401, 31);
        sViewsWithIds.put(2131363086, 32);
        sViewsWithIds.put(2131363088, 33);
        sViewsWithIds.put(2131363038, 34);
        sViewsWithIds.put(2131363063, 35);
        sViewsWithIds.put(2131363054, 36);
        sViewsWithIds.put(2131363109, 37);
        sViewsWithIds.put(2131363072, 38);
        sViewsWithIds.put(2131363070, 39);
        sViewsWithIds.put(2131362287, 40);
        sViewsWithIds.put(2131363172, 41);
        sViewsWithIds.put(2131363186, 42);
        sViewsWithIds.put(2131363087, 43);
        sViewsWithIds.put(2131363084, 44);
        sViewsWithIds.put(2131363103, 45);
        sViewsWithIds.put(2131362441, 46);
        sViewsWithIds.put(2131362941, 47);
        sViewsWithIds.put(2131363096, 48);
        sViewsWithIds.put(2131363093, 49);
        sViewsWithIds.put(2131363069, 50);
        sViewsWithIds.put(2131362946, 51);
        sViewsWithIds.put(2131363091, 52);
        sViewsWithIds.put(2131363098, 53);
        sViewsWithIds.put(2131363075, 54);
        sViewsWithIds.put(2131362944, 55);
        sViewsWithIds.put(2131362982, 56);
        sViewsWithIds.put(2131363094, 57);
        sViewsWithIds.put(2131363073, 58);
        sViewsWithIds.put(2131362945, 59);
        sViewsWithIds.put(2131363089, 60);
        sViewsWithIds.put(2131363097, 61);
        sViewsWithIds.put(2131363095, 62);
        sViewsWithIds.put(2131363074, 63);
        sViewsWithIds.put(2131363188, 64);
        sViewsWithIds.put(2131363055, 65);
        sViewsWithIds.put(2131363052, 66);
        sViewsWithIds.put(2131363156, 67);
        sViewsWithIds.put(2131362442, 68);
        sViewsWithIds.put(2131362942, 69);
        sViewsWithIds.put(2131363009, 70);
        sViewsWithIds.put(2131363165, 71);
        sViewsWithIds.put(2131363164, 72);
        sViewsWithIds.put(2131363212, 73);
        sViewsWithIds.put(2131362943, 74);
        sViewsWithIds.put(2131363012, 75);
        sViewsWithIds.put(2131363163, 76);
        sViewsWithIds.put(2131363198, 77);
        sViewsWithIds.put(2131363178, 78);
        sViewsWithIds.put(2131362403, 79);
        sViewsWithIds.put(2131362404, 80);
        sViewsWithIds.put(2131362464, 81);
        sViewsWithIds.put(2131362400, 82);
        sViewsWithIds.put(2131363044, 83);
        sViewsWithIds.put(2131362021, 84);
        sViewsWithIds.put(2131363057, 85);
        sViewsWithIds.put(2131361942, 86);
        sViewsWithIds.put(2131362443, 87);
        sViewsWithIds.put(2131363079, 88);
        sViewsWithIds.put(2131362955, 89);
        sViewsWithIds.put(2131363034, 90);
        sViewsWithIds.put(2131363101, 91);
        sViewsWithIds.put(2131362390, 92);
    }
    /**
     * The layout's root, taken from slot 0 of the mapped array.
     */
    @NonNull
    private final android.widget.FrameLayout boundRootView;

    /**
     * mapBindings walks the view tree under root and stores each view whose id is in sViewsWithIds
     * at the listed slot. The resulting array is handed to the private constructor, which unpacks
     * it.
     */
    public ActivityIapBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 93, sIncludes, sViewsWithIds));
    }
    /**
     * The casts must stay in the exact order of the superclass constructor's parameters, and the
     * index inside each cast is what ties a parameter to a view id. For example, the first view
     * argument takes slot 86, which holds the view whose id maps to 86 in the table; a cast to the
     * wrong type throws ClassCastException during construction. The 0 is the count of observable
     * local fields, which matches onFieldChange always returning false.
     */
    private ActivityIapBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.airbnb.lottie.LottieAnimationView) bindings[86]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[21]
            , (android.widget.FrameLayout) bindings[84]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[8]
            , (android.widget.FrameLayout) bindings[40]
            , (android.widget.FrameLayout) bindings[3]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[5]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[18]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[20]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[92]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[82]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[31]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[79]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[80]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[7]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[17]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[4]
            , (android.widget.LinearLayout) bindings[12]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[24]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[30]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[26]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[46]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[68]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[87]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[28]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[10]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[81]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[47]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[69]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[74]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[55]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[59]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[51]
            , (androidx.appcompat.widget.SwitchCompat) bindings[89]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[11]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[56]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[70]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[75]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[15]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[90]
            , (com.tp.inappbilling.utils.CountDownSaleOffTextView) bindings[34]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[25]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[29]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[27]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[83]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[66]
            , (com.tp.inappbilling.utils.CountDownSaleOffTextView) bindings[36]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[65]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[85]
            , (com.tp.inappbilling.utils.CountDownSaleOffTextView) bindings[35]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[50]
            , (com.tp.inappbilling.utils.CountDownSaleOffTextView) bindings[39]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[38]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[58]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[63]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[54]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[13]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[88]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[16]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[44]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[32]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[43]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[33]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[60]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[52]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[49]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[57]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[62]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[48]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[61]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[53]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[91]
            , (android.widget.TextView) bindings[45]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[6]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[23]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[9]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[14]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[37]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[67]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[76]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[72]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[71]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[41]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[19]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[78]
            , (android.view.View) bindings[22]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[42]
            , (android.view.View) bindings[64]
            , (android.widget.ImageView) bindings[77]
            , (android.widget.ImageView) bindings[73]
            );
        // Slot 0 holds the root, so the layout's root must be a FrameLayout or this cast throws.
        this.boundRootView = (android.widget.FrameLayout) bindings[0];
        // Mapping has finished by this point, so the root's plain tag is cleared.
        this.boundRootView.setTag(null);
        // Records this binding on the root view, so a lookup from that view, such as
        // DataBindingUtil.getBinding, returns this object.
        setRootTag(root);
        // The field initializer has already set mDirtyFlags to all ones before this body runs;
        // this call narrows it to 1 and schedules the first rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Bit 1 is the only flag this binding uses. While it is set, hasPendingBindings reports
        // true until executeBindings clears it. requestRebind runs after the synchronized block
        // has been left.
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Any non-zero value counts as pending. The all-ones initial value and the 1 set by
        // invalidateAll both report true, and only executeBindings brings the answer back to
        // false.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // With no layout variables there is nothing to store. Every variableId is accepted and
        // true is returned for any value, null included.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields were registered (the count passed to super is 0), so no field
        // change can mark this binding dirty.
        return false;
    }

    @Override
    public void executeBindings() {
        // There are no binding expressions, so a rebind amounts to clearing the flags under the
        // lock. After this, hasPendingBindings returns false until invalidateAll runs again.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
