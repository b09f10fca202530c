/*
 * Binds a header layout's count, title and detail texts plus its root ConstraintLayout to
 * TitleBinding2's fields. mapBindings fills four slots, and the private constructor forwards them
 * in TitleBinding2's parameter order. It then clears the root's tag, attaches the binding to root
 * and calls invalidateAll.
 */
package app.binding2;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import app.res.ResourceIds;

public class SubtitleBindingImpl extends TitleBinding2  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final android.util.SparseIntArray viewsWithIds;
    static {
        // countText, titleText and detailText take slots 1, 2 and 3; slot 0 is the root, so the
        // array has 4 entries.
        viewsWithIds = new android.util.SparseIntArray();
        viewsWithIds.put(ResourceIds.countText, 1);
        viewsWithIds.put(ResourceIds.titleText, 2);
        viewsWithIds.put(ResourceIds.detailText, 3);
    }

    public SubtitleBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, includes, viewsWithIds));
    }
    private SubtitleBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passed as detail 3, root 0, title 2, count 1, so each TitleBinding2 field ends up with
        // the view whose id has the same name.
        super(bindingComponent, root, 0
            , (TextView) bindings[3]
            , (ConstraintLayout) bindings[0]
            , (TextView) bindings[2]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
            );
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
        synchronized(this) {
                dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Accepts any id and stores nothing; this class has no variable fields.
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
