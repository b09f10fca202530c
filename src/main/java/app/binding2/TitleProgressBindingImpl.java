/*
 * Concrete binding for a title-and-progress layout: the constructor maps the root and five id'd
 * views into a six-slot array, hands five of them to the parent's fields, keeps the root in its
 * own field, registers this binding on the root and schedules a rebind. There is no data to bind,
 * so executeBindings only clears the pending flag that hasPendingBindings reports.
 */
package app.binding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.res.ResourceIds;

public class TitleProgressBindingImpl extends TitleProgressBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // The leading view id fills slot 2, which becomes the title text, and the inner layout id
        // fills slot 3, which becomes the parent's rootLayout field.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ResourceIds.container, 1);
        sViewsWithIds.put(ResourceIds.leadingView, 2);
        sViewsWithIds.put(ResourceIds.innerLayout, 3);
        sViewsWithIds.put(ResourceIds.progressIndicator, 4);
        sViewsWithIds.put(ResourceIds.subtitleText, 5);
    }

    /**
     * Holds slot 0, the layout's actual root; it is distinct from the parent's rootLayout, which
     * refers to the inner layout at slot 3.
     */
    @NonNull
    private final ConstraintLayout rootLayout5;

    private long mDirtyFlags = -1L;

    public TitleProgressBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private TitleProgressBindingImpl(DataBindingComponent bindingComponent, View root
                                     , Object[] bindings) {
        super(bindingComponent, root, 0
                , (AppCompatTextView) bindings[2], (FrameLayout) bindings[1], (ProgressBar) bindings[4]
                , (ConstraintLayout) bindings[3], (TextView) bindings[5]
        );
        this.rootLayout5 = (ConstraintLayout) bindings[0];
        // Clears the tag mapBindings used to find this root before setRootTag stores this binding
        // on it.
        this.rootLayout5.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }
}
