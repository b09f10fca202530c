/*
 * Builds ProfileItemBinding from an inflated profile item. mapBindings fills a 22-slot array using
 * VIEWS_WITH_IDS; slots 1 to 21 go to the superclass constructor, and slot 0, the root
 * ConstraintLayout, is kept in rootLayout. setViewModel only stores the reference in the inherited
 * field, and executeBindings reads no variable. dirtyFlags starts with all bits set, invalidateAll
 * sets it to 2 and schedules a pass, and executeBindings resets it to 0, so hasPendingBindings is
 * true until that pass runs.
 */
package app.binding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.imageview.ShapeableImageView;

import app.infoaccount.InfoAccountViewModel;
import app.res.ResourceIds;

public class ProfileItemBindingImpl extends ProfileItemBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;
    @Nullable
    private static final SparseIntArray VIEWS_WITH_IDS = new SparseIntArray();

    static {
        VIEWS_WITH_IDS.put(ResourceIds.dividerEnd, 1);
        VIEWS_WITH_IDS.put(ResourceIds.arrowIcon, 2);
        VIEWS_WITH_IDS.put(ResourceIds.avatarImage, 3);
        VIEWS_WITH_IDS.put(ResourceIds.labelFour, 4);
        VIEWS_WITH_IDS.put(ResourceIds.labelOne, 5);
        VIEWS_WITH_IDS.put(ResourceIds.badgeText, 6);
        VIEWS_WITH_IDS.put(ResourceIds.contentRow, 7);       // contentRow
        VIEWS_WITH_IDS.put(ResourceIds.footerRow, 8);       // footerRow
        VIEWS_WITH_IDS.put(ResourceIds.labelTwo, 9);
        VIEWS_WITH_IDS.put(ResourceIds.labelThree, 10);
        VIEWS_WITH_IDS.put(ResourceIds.dividerTop, 11);
        VIEWS_WITH_IDS.put(ResourceIds.labelFive, 12);
        VIEWS_WITH_IDS.put(ResourceIds.labelSix, 13);
        VIEWS_WITH_IDS.put(ResourceIds.dividerBottom, 14);
        VIEWS_WITH_IDS.put(ResourceIds.labelSeven, 15);
        VIEWS_WITH_IDS.put(ResourceIds.labelEight, 16);
        VIEWS_WITH_IDS.put(ResourceIds.dividerMiddle, 17);
        VIEWS_WITH_IDS.put(ResourceIds.labelNine, 18);
        VIEWS_WITH_IDS.put(ResourceIds.labelTen, 19);
        VIEWS_WITH_IDS.put(ResourceIds.profileTitleText, 20);
        VIEWS_WITH_IDS.put(ResourceIds.profileSubtitleText, 21);
    }

    /**
     * All 64 bits set, so a newly built binding reports pending work.
     */
    private long dirtyFlags = -1L;
    @NonNull
    private final ConstraintLayout rootLayout;

    public ProfileItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 22 holds the root in slot 0 plus the 21 ids in slots 1 to 21.
        this(bindingComponent, root,
                mapBindings(bindingComponent, root, 22, INCLUDES, VIEWS_WITH_IDS)
        );
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // executeBindings clears the whole field without testing bits, so 2 matters here only
            // as a nonzero value.
            dirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /** The layout declares no variable ids besides _all (BR), so no variable is set by id. */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    public void setViewModel(@Nullable InfoAccountViewModel viewModel) {
        // Sets no dirty bit and calls no requestRebind, so this call by itself changes no view.
        this.viewModel = viewModel;

    }

    @Override
    protected void executeBindings() {
        // The pass consists only of clearing the flags; no view is updated.
        synchronized (this) {
            dirtyFlags = 0;
        }

    }

    private ProfileItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast must match the layout's view class. badgeText is cast to plain TextView and
        // the dividers to View, so those slots accept any subclass of those types.
        super(bindingComponent, root,
                0,
                (AppCompatTextView) bindings[20],   // titleText
                (AppCompatTextView) bindings[21],   // subtitleText
                (TextView) bindings[6],        // badgeText
                (ShapeableImageView) bindings[3],  // avatarImage
                (ConstraintLayout) bindings[7],     // contentRow
                (ConstraintLayout) bindings[8],     // footerRow
                (View) bindings[11],                // dividerTop
                (View) bindings[17],               // dividerMiddle
                (View) bindings[14],                // dividerBottom
                (AppCompatImageView) bindings[2],  // arrowIcon
                (AppCompatTextView) bindings[5],    // labelOne
                (AppCompatTextView) bindings[9],    // labelTwo
                (AppCompatTextView) bindings[10],   // labelThree
                (AppCompatTextView) bindings[4],    // labelFour
                (AppCompatTextView) bindings[12],   // labelFive
                (AppCompatTextView) bindings[13],   // labelSix
                (AppCompatTextView) bindings[15],   // labelSeven
                (AppCompatTextView) bindings[16],   // labelEight
                (AppCompatTextView) bindings[18],   // labelNine
                (AppCompatTextView) bindings[19],   // labelTen
                (View) bindings[1]                  // dividerEnd
        );

        // Slot 0 has no matching superclass parameter, so the root is held in this private field.
        rootLayout = (ConstraintLayout) bindings[0];
        // Clears the root's layout tag that mapBindings relied on.
        rootLayout.setTag(null);
        // Tags the root with this binding so it can be looked up from the view.
        setRootTag(root);
        // Runs last so the first scheduled pass sees every field set.
        invalidateAll();
    }
}
