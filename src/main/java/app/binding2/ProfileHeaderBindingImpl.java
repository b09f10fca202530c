/*
 * Binds a profile header layout's ten views to ProfileHeaderBinding and keeps the root
 * ConstraintLayout privately. The public constructor has mapBindings fill an eleven-slot array.
 * The private constructor casts and forwards slots 1 to 10 by position, then clears the root's
 * tag, attaches the binding and requests a rebind. There are no variables or observed fields, so a
 * rebind only clears the dirty flag.
 */
package app.binding2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import app.res.ResourceIds;

public class ProfileHeaderBindingImpl extends ProfileHeaderBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final android.util.SparseIntArray viewsWithIds;
    static {
        // Ten ids use slots 1 to 10 and slot 0 holds the root, hence 11 in mapBindings. The
        // subtitleText id in slot 10 becomes titleText, and profileCount in slot 9 becomes
        // countText.
        viewsWithIds = new android.util.SparseIntArray();
        viewsWithIds.put(ResourceIds.profileIcon, 1);
        viewsWithIds.put(ResourceIds.profileBadge, 2);
        viewsWithIds.put(ResourceIds.nameText, 3);
        viewsWithIds.put(ResourceIds.dateText, 4);
        viewsWithIds.put(ResourceIds.actionRow, 5);
        viewsWithIds.put(ResourceIds.starIcon, 6);
        viewsWithIds.put(ResourceIds.heartIcon, 7);
        viewsWithIds.put(ResourceIds.shareIcon, 8);
        viewsWithIds.put(ResourceIds.profileCount, 9);
        viewsWithIds.put(ResourceIds.subtitleText, 10);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public ProfileHeaderBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, includes, viewsWithIds));
    }
    private ProfileHeaderBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Order follows the superclass parameters: for example slot 10 is passed second as
        // titleText and slot 9 last as countText. The casts on slots 6, 7 and 8 require those
        // three icons to be ImageView instances.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[10]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[2]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[9]
            );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        // Overwrites the initial all-ones value with 1, so hasPendingBindings stays true until
        // executeBindings resets it to 0.
        synchronized(this) {
                dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            dirtyFlags = 0;
        }
    }
    // dirty flag
    private  long dirtyFlags = 0xffffffffffffffffL;
}
