/*
 * Connects an inflated free-trial purchase screen to typed view references and runs the data
 * binding rebind cycle for it, although the layout declares no binding variables or expressions.
 * The static table maps view ids to slots in a 98-entry array. The public constructor has
 * mapBindings fill that array from the root view, and the private constructor casts each slot into
 * the superclass's fields. Construction then tags the root and calls invalidateAll, which marks
 * the binding dirty and schedules a rebind; executeBindings only clears the dirty flag. The dirty
 * flag is the only mutable state, and it is read and written under the instance lock.
 */
package com.tp.inappbilling.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Concrete binding for this layout; it adds only the root FrameLayout reference and the dirty-flag
 * bookkeeping, while the superclass holds every other view field.
 */
public class ActivityIapAbFreeTrialBindingImpl extends ActivityIapAbFreeTrialBinding  {

    /**
     * Null because the layout has no include tags to resolve, so mapBindings gets no
     * included-layout table.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Lookup from a view's id to its slot in the bindings array; mapBindings uses it to decide
     * which slot each found view is stored in.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // The slots run from 1 to 97 with no gaps or repeats, leaving slot 0 for the root, so the
        // array size passed to mapBindings has to stay at 98; a slot of 98 or more would fall
        // outside the array.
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
        sViewsWithIds.put(2131362363, 16);
        sViewsWithIds.put(2131362344, 17);
        sViewsWithIds.put(2131363182, 18);
        sViewsWithIds.put(2131362163, 19);
        sViewsWithIds.put(2131363056, 20);
        sViewsWithIds.put(2131363076, 21);
        sViewsWithIds.put(2131362424, 22);
        sViewsWithIds.put(2131362319, 23);
        sViewsWithIds.put(2131363174, 24);
        sViewsWithIds.put(2131362366, 25);
        sViewsWithIds.put(2131361995, 26);
        sViewsWithIds.put(2131363180, 27);
        sViewsWithIds.put(2131363105, 28);
        sViewsWithIds.put(2131362433, 29);
        sViewsWithIds.put(2131363041, 30);
        sViewsWithIds.put(2131362440, 31);
        sViewsWithIds.put(2131363043, 32);
        sViewsWithIds.put(2131362446, 33);
        sViewsWithIds.put(2131363042, 34);
        sViewsWithIds.put(2131362437, 35);
        sViewsWithIds.put(2131362401, 36);
        sViewsWithIds.put(2131363086, 37);
        sViewsWithIds.put(2131363088, 38);
        sViewsWithIds.put(2131363038, 39);
        sViewsWithIds.put(2131363063, 40);
        sViewsWithIds.put(2131363054, 41);
        sViewsWithIds.put(2131363109, 42);
        sViewsWithIds.put(2131363072, 43);
        sViewsWithIds.put(2131363070, 44);
        sViewsWithIds.put(2131362287, 45);
        sViewsWithIds.put(2131363172, 46);
        sViewsWithIds.put(2131363186, 47);
        sViewsWithIds.put(2131363087, 48);
        sViewsWithIds.put(2131363084, 49);
        sViewsWithIds.put(2131362441, 50);
        sViewsWithIds.put(2131362941, 51);
        sViewsWithIds.put(2131363096, 52);
        sViewsWithIds.put(2131363093, 53);
        sViewsWithIds.put(2131363069, 54);
        sViewsWithIds.put(2131362946, 55);
        sViewsWithIds.put(2131363091, 56);
        sViewsWithIds.put(2131363098, 57);
        sViewsWithIds.put(2131363075, 58);
        sViewsWithIds.put(2131362944, 59);
        sViewsWithIds.put(2131362982, 60);
        sViewsWithIds.put(2131363094, 61);
        sViewsWithIds.put(2131363073, 62);
        sViewsWithIds.put(2131362945, 63);
        sViewsWithIds.put(2131363089, 64);
        sViewsWithIds.put(2131363097, 65);
        sViewsWithIds.put(2131363095, 66);
        sViewsWithIds.put(2131363074, 67);
        sViewsWithIds.put(2131363188, 68);
        sViewsWithIds.put(2131363055, 69);
        sViewsWithIds.put(2131363052, 70);
        sViewsWithIds.put(2131363156, 71);
        sViewsWithIds.put(2131362442, 72);
        sViewsWithIds.put(2131362942, 73);
        sViewsWithIds.put(2131363009, 74);
        sViewsWithIds.put(2131363165, 75);
        sViewsWithIds.put(2131363164, 76);
        sViewsWithIds.put(2131363212, 77);
        sViewsWithIds.put(2131362943, 78);
        sViewsWithIds.put(2131363012, 79);
        sViewsWithIds.put(2131363163, 80);
        sViewsWithIds.put(2131363198, 81);
        sViewsWithIds.put(2131363178, 82);
        sViewsWithIds.put(2131362403, 83);
        sViewsWithIds.put(2131362404, 84);
        sViewsWithIds.put(2131362464, 85);
        sViewsWithIds.put(2131362400, 86);
        sViewsWithIds.put(2131363044, 87);
        sViewsWithIds.put(2131362443, 88);
        sViewsWithIds.put(2131363079, 89);
        sViewsWithIds.put(2131362955, 90);
        sViewsWithIds.put(2131362021, 91);
        sViewsWithIds.put(2131363057, 92);
        sViewsWithIds.put(2131361942, 93);
        sViewsWithIds.put(2131363090, 94);
        sViewsWithIds.put(2131363034, 95);
        sViewsWithIds.put(2131363101, 96);
        sViewsWithIds.put(2131362390, 97);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout rootLayout;

    /**
     * Public entry used when the layout is inflated or bound; it walks the view tree once and
     * hands the filled array to the private constructor.
     */
    public ActivityIapAbFreeTrialBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 98 is the array length: slot 0 plus the 97 id entries. For example, the view whose id is
        // keyed to 93 ends up in bindings[93], which the private constructor passes as the first
        // view argument.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 98, sIncludes, sViewsWithIds));
    }
    /**
     * Receives the filled array, where slot i holds the view that mapBindings found for the id
     * mapped to i, or null if it found none.
     */
    private ActivityIapAbFreeTrialBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the count of observable local fields, matching onFieldChange having nothing to
        // handle. The views follow the superclass's parameter order, not slot order, so each cast
        // has to match the type of the view actually in that slot or construction fails with a
        // ClassCastException.
        super(bindingComponent, root, 0
            , (com.airbnb.lottie.LottieAnimationView) bindings[93]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[26]
            , (android.widget.FrameLayout) bindings[91]
            , (com.tbuonomo.viewpagerdotsindicator.DotsIndicator) bindings[19]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[8]
            , (android.widget.FrameLayout) bindings[45]
            , (android.widget.FrameLayout) bindings[3]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[5]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[23]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[17]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[16]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[25]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[97]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[86]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[36]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[83]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[84]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[7]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[22]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[4]
            , (android.widget.LinearLayout) bindings[12]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[29]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[35]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[31]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[50]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[72]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[88]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[33]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[10]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[85]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[51]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[73]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[78]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[59]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[63]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[55]
            , (androidx.appcompat.widget.SwitchCompat) bindings[90]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[11]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[60]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[74]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[79]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[15]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[95]
            , (com.tp.inappbilling.utils.CountDownSaleOffTextView) bindings[39]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[30]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[34]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[32]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[87]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[70]
            , (com.tp.inappbilling.utils.CountDownSaleOffTextView) bindings[41]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[69]
            , (android.widget.TextView) bindings[20]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[92]
            , (com.tp.inappbilling.utils.CountDownSaleOffTextView) bindings[40]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[54]
            , (com.tp.inappbilling.utils.CountDownSaleOffTextView) bindings[44]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[43]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[62]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[67]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[58]
            , (android.widget.TextView) bindings[21]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[13]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[89]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[49]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[37]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[48]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[38]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[64]
            , (android.widget.TextView) bindings[94]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[56]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[53]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[61]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[66]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[52]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[65]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[57]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[96]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[6]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[28]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[9]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[14]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[42]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[71]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[80]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[76]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[75]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[46]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[24]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[82]
            , (android.view.View) bindings[27]
            , (androidx.viewpager2.widget.ViewPager2) bindings[18]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[47]
            , (android.view.View) bindings[68]
            , (android.widget.ImageView) bindings[81]
            , (android.widget.ImageView) bindings[77]
            );
        // Slot 0 holds the root view itself, which this layout declares as a FrameLayout.
        this.rootLayout = (android.widget.FrameLayout) bindings[0];
        // Clears the tag on the root that mapBindings used to recognise it as the layout root, so
        // later tag lookups on this view see null.
        this.rootLayout.setTag(null);
        // Stores this binding on the root view so the binding can later be fetched from the view.
        setRootTag(root);
        // Runs last, after every view field is assigned, so the rebind it schedules starts only
        // once construction has set all references.
        invalidateAll();
    }

    /**
     * Marks the whole binding dirty and asks for a rebind; setting the single bit 0x1 is enough
     * because there are no variables to track separately.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        // Called outside the lock, so this object's monitor is not held while the library
        // schedules or runs executeBindings.
        requestRebind();
    }

    /**
     * Reports true from construction, or from an invalidateAll call, until the next
     * executeBindings clears the flag; any nonzero value counts, including the all-ones initial
     * value.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * With no variables declared, the id and value are ignored, and the method returns true for
     * any input, including a null variable.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;

        return variableSet;
    }

    /**
     * Returns false because no observable fields were registered (the count is 0 in the
     * constructor), so a field change never triggers a rebind through this path.
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Only resets the dirty flag. There are no expressions, so running it changes no view, and
     * afterwards hasPendingBindings returns false until invalidateAll runs again.
     */
    @Override
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
