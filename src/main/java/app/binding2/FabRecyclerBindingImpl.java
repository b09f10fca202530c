/*
 * Binds the list layout with its floating button. The public constructor maps the root and three
 * id-mapped children into a four-slot array. The private constructor passes them to the parent and
 * schedules a binding pass. The content variable is only stored: executeBindings reads nothing
 * from it and only clears the dirty flag.
 */
package app.binding2;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import ui.home.ContentViewModel;
import app.res.ResourceIds;

public class FabRecyclerBindingImpl extends FabRecyclerBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Slots 1 to 3 must match the indexes the private constructor reads, for example the fab
        // id maps to 3 and bindings[3] is passed as the fab.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ResourceIds.recyclerView, 1);
        sViewsWithIds.put(ResourceIds.progressBar, 2);
        sViewsWithIds.put(ResourceIds.fab, 3);
    }

    @NonNull
    private final ConstraintLayout rootLayout;
    private long dirtyFlags = -1L;

    public FabRecyclerBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags == 0L) return false;
        }
        return true;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Any nonzero value, here 2, makes hasPendingBindings report true until
            // executeBindings runs.
            dirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void setContent(@Nullable ContentViewModel content) {
        // The model is stored without touching dirtyFlags or requesting a rebind.
        this.content = content;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // The model is accepted for any variableId and reported as handled when it is null or a
        // ContentViewModel; any other type returns false.
        if (variable == null || variable instanceof ContentViewModel) { setContent((ContentViewModel) variable); return true; }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) { dirtyFlags = 0L; }
    }

    private FabRecyclerBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (com.google.android.material.floatingactionbutton.FloatingActionButton) bindings[3]
                , (android.widget.ProgressBar) bindings[2]
                , (androidx.recyclerview.widget.RecyclerView) bindings[1]);
        // Slot 0 is the root, kept in a private field because the parent declares no root view
        // field.
        rootLayout = (ConstraintLayout) bindings[0];
        rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
}
