/*
 * Binds a menu section layout of an icon, three texts, a button, a guideline, an inner container
 * and two frames to the fields of its superclass. mapBindings gathers ten slots from the root. The
 * private constructor casts and forwards them by position, then clears the contentLayout tag,
 * attaches the binding to the root and requests a first rebind. executeBindings has no view
 * updates to apply, so it only resets the dirty flag.
 */
package app.binding2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import app.res.ResourceIds;

public class HomeMenuBindingImpl extends GridSectionBaseBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final android.util.SparseIntArray viewsWithIds;
    static {
        // Nine ids take slots 1 to 9 and the root takes slot 0, matching the array size of 10
        // passed to mapBindings; adding an id means raising that count.
        viewsWithIds = new android.util.SparseIntArray();
        viewsWithIds.put(ResourceIds.menuIcon, 1);
        viewsWithIds.put(ResourceIds.menuTitle, 2);
        viewsWithIds.put(ResourceIds.menuSubtitle, 3);
        viewsWithIds.put(ResourceIds.menuDescription, 4);
        viewsWithIds.put(ResourceIds.menuButton, 5);
        viewsWithIds.put(ResourceIds.menuGuideline, 6);
        viewsWithIds.put(ResourceIds.menuContainer, 7);
        viewsWithIds.put(ResourceIds.extraFrame, 8);
        viewsWithIds.put(ResourceIds.menuFrame, 9);
    }

    public HomeMenuBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, includes, viewsWithIds));
    }
    private HomeMenuBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots reach the superclass in its parameter order, which is neither slot order nor id
        // order: button 5, container 7, guideline 6, icon 1, menuFrame 9, root 0, then the texts
        // 4, 3, 2 and extraFrame 8.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatButton) bindings[5]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[7]
            , (androidx.constraintlayout.widget.Guideline) bindings[6]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            , (android.widget.FrameLayout) bindings[9]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            , (android.widget.FrameLayout) bindings[8]
            );
        this.contentLayout.setTag(null);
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
