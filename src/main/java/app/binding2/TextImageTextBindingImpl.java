/*
 * Binds the icon layout with its two text views. The public constructor maps the root and three
 * id-mapped children into a four-slot array. The private constructor passes the children to the
 * parent, keeps the root privately, tags it and schedules a binding pass. That pass only clears
 * the dirty flag, since nothing is observed.
 */
package app.binding2;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.res.ResourceIds;

public class TextImageTextBindingImpl extends TextImageTextBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // The icon maps to slot 1, the subtitle to 2 and the title to 3. The constructor therefore
        // passes bindings[3], [1] and [2] in the parent's title, icon, subtitle order.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ResourceIds.iconImage, 1);
        sViewsWithIds.put(ResourceIds.iconSubtitleText, 2);
        sViewsWithIds.put(ResourceIds.iconTitleText, 3);
    }

    @NonNull
    private final ConstraintLayout rootLayout;
    private long dirtyFlags = -1L;

    public TextImageTextBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: root in 0 plus the three mapped children.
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
            dirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) { dirtyFlags = 0L; }
    }

    private TextImageTextBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The two text slots share a type, so pairing 3 and 2 the other way round would swap title
        // and subtitle without any error.
        super(bindingComponent, root, 0
                , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[2]);
        // The parent declares no root field, so slot 0 is kept here; its layout tag is cleared
        // before setRootTag stores this binding on it.
        rootLayout = (ConstraintLayout) bindings[0];
        rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }
}
