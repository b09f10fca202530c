/*
 * Builds a SettingsScreenBinding2 from the inflated settings screen. mapBindings fills a 39-slot
 * array: slot 0 holds the root RelativeLayout, slot 1 a tagged view with no id entry, and slots 2
 * to 38 the views listed in the static table. The private constructor casts every slot into the
 * base constructor's argument order and creates the nested binding for the included layout. It
 * then clears layout tags, registers itself on the root and marks all bindings dirty. Pending work
 * is one flag that executeBindings only resets.
 */
package app.binding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.imageview.ShapeableImageView;

import app.res.ResourceIds;

public class SettingsScreenBindingImpl extends SettingsScreenBinding2 {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    @NonNull
    private final RelativeLayout mRootLayout;
    private long mDirtyFlags;

    static {
        // sIncludes is null, so the included layout is not expanded as an include; its root view
        // is found by id like any other view and bound separately in the constructor.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The table starts at slot 2 because slot 0 is the root and slot 1 belongs to a view
        // picked up by its layout tag rather than by id.
        sViewsWithIds.put(ResourceIds.settingsInclude, 2);
        sViewsWithIds.put(ResourceIds.settingsHeader, 3);
        sViewsWithIds.put(ResourceIds.settingsAvatar, 4);
        sViewsWithIds.put(ResourceIds.settingsCaption3, 5);
        sViewsWithIds.put(ResourceIds.settingsSubtitle, 6);
        sViewsWithIds.put(ResourceIds.settingsTopRow0, 7);
        sViewsWithIds.put(ResourceIds.settingsCover, 8);
        sViewsWithIds.put(ResourceIds.settingsCaption7, 9);
        sViewsWithIds.put(ResourceIds.settingsCaption6, 10);
        sViewsWithIds.put(ResourceIds.settingsIcon, 11);
        sViewsWithIds.put(ResourceIds.settingsTopRow3, 12);
        sViewsWithIds.put(ResourceIds.settingsBadge, 13);
        sViewsWithIds.put(ResourceIds.settingsCaption8, 14);
        sViewsWithIds.put(ResourceIds.settingsValue, 15);
        sViewsWithIds.put(ResourceIds.settingsArrow, 16);
        sViewsWithIds.put(ResourceIds.settingsCheck, 17);
        sViewsWithIds.put(ResourceIds.settingsBottomRow3, 18);
        sViewsWithIds.put(ResourceIds.settingsBottomRow4, 19);
        sViewsWithIds.put(ResourceIds.settingsBottomRow0, 20);
        sViewsWithIds.put(ResourceIds.settingsTopRow5, 21);
        sViewsWithIds.put(ResourceIds.settingsDot, 22);
        sViewsWithIds.put(ResourceIds.settingsFirstSwitch, 23);
        sViewsWithIds.put(ResourceIds.settingsBottomRow5, 24);
        sViewsWithIds.put(ResourceIds.settingsSecondSwitch, 25);
        sViewsWithIds.put(ResourceIds.settingsBottomRow2, 26);
        sViewsWithIds.put(ResourceIds.settingsBottomRow1, 27);
        sViewsWithIds.put(ResourceIds.settingsTopRow1, 28);
        sViewsWithIds.put(ResourceIds.settingsClose, 29);
        sViewsWithIds.put(ResourceIds.settingsCaption2, 30);
        sViewsWithIds.put(ResourceIds.settingsCaption1, 31);
        sViewsWithIds.put(ResourceIds.settingsTopRow2, 32);
        sViewsWithIds.put(ResourceIds.settingsFrame, 33);
        sViewsWithIds.put(ResourceIds.settingsInfo, 34);
        sViewsWithIds.put(ResourceIds.settingsEdit, 35);
        sViewsWithIds.put(ResourceIds.settingsTitle, 36);
        sViewsWithIds.put(ResourceIds.settingsCaption5, 37);
        sViewsWithIds.put(ResourceIds.settingsCaption4, 38);
    }

    public SettingsScreenBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 39 is one more than the highest slot, 38 (settingsCaption4).
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 39, sIncludes, sViewsWithIds));
    }

    private SettingsScreenBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 2 is turned into a QuadTextBinding only when a view was found there; otherwise null
        // is passed. The other arguments follow the base constructor's parameter order: for
        // example, slot 36 (settingsTitle) comes first as titleText, slot 1 becomes topRowLayout4,
        // and slot 33 (settingsFrame) comes last as frameLayout.
        super(bindingComponent, root, 0, (AppCompatTextView) bindings[36], bindings[2] != null ? QuadTextBinding.bind((View) bindings[2]) : null, (TextView) bindings[6], (ImageView) bindings[11], (AppCompatTextView) bindings[15], (ImageView) bindings[16], (ImageView) bindings[17], (ShapeableImageView) bindings[4], (ShapeableImageView) bindings[8], (AppCompatImageView) bindings[29], (ImageView) bindings[22], (ImageView) bindings[13], (AppCompatImageView) bindings[34], (AppCompatImageView) bindings[35], (ConstraintLayout) bindings[3], (ConstraintLayout) bindings[7], (RelativeLayout) bindings[28], (ConstraintLayout) bindings[32], (ConstraintLayout) bindings[12], (ConstraintLayout) bindings[1], (ConstraintLayout) bindings[21], (LinearLayout) bindings[20], (LinearLayout) bindings[27], (LinearLayout) bindings[26], (LinearLayout) bindings[18], (LinearLayout) bindings[19], (LinearLayout) bindings[24], (SwitchCompat) bindings[23], (SwitchCompat) bindings[25], (AppCompatTextView) bindings[31], (AppCompatTextView) bindings[30], (AppCompatTextView) bindings[5], (AppCompatTextView) bindings[38], (AppCompatTextView) bindings[37], (AppCompatTextView) bindings[10], (AppCompatTextView) bindings[9], (AppCompatTextView) bindings[14], (FrameLayout) bindings[33]);
        // -1 sets every dirty bit, so the binding counts as pending from construction on;
        // invalidateAll then sets it to 1, which is still nonzero.
        this.mDirtyFlags = -1L;
        // The view in slot 1 was bound by tag rather than by id, so its layout tag is cleared
        // here, like the root's below.
        this.topRowLayout4.setTag(null);
        this.mRootLayout = (RelativeLayout) bindings[0];
        this.mRootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Clearing the flag is the only step, so a rebind leaves every view unchanged;
        // hasPendingBindings then returns false until invalidateAll runs again.
        synchronized (this) {
            this.mDirtyFlags = 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }
}
