/*
 * Binds a list-style screen layout to typed view references. The static table gives each view id a
 * slot, mapBindings fills a 14-slot array from the root's view tree, and the private constructor
 * casts each slot into a ListScreenBindingBase field. Construction then tags the root and sets the
 * dirty flag to 0x1. executeBindings only clears that flag, so this class never writes a value
 * into any view.
 */
package app.binding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;

import app.res.ResourceIds;

public class ArticleScreenBinding extends ListScreenBindingBase  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Id-to-slot table read by mapBindings. Slot 0 is kept for the root, so the 13 ids fill slots
     * 1 to 13 with no gaps and no duplicates.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(ResourceIds.bodyScroll, 1);
        sViewsWithIds.put(ResourceIds.contentPanel, 2);
        sViewsWithIds.put(ResourceIds.animationView, 3);
        sViewsWithIds.put(ResourceIds.valueOneText, 4);
        sViewsWithIds.put(ResourceIds.valueThreeText, 5);
        sViewsWithIds.put(ResourceIds.captionText, 6);
        sViewsWithIds.put(ResourceIds.headerContainer, 7);
        sViewsWithIds.put(ResourceIds.valueFourText, 8);
        sViewsWithIds.put(ResourceIds.valueTwoText, 9);
        sViewsWithIds.put(ResourceIds.rightPanel, 10);
        sViewsWithIds.put(ResourceIds.plainText, 11);
        sViewsWithIds.put(ResourceIds.entryList, 12);
        sViewsWithIds.put(ResourceIds.mediaFrame, 13);
    }

    public ArticleScreenBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 14 is the slot count: 13 id entries plus the root in slot 0. A view under root whose id
        // is in the table is stored at that slot index.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private ArticleScreenBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow ListScreenBindingBase's parameter order, not slot order. Slot 7, the
        // headerContainer id, goes first, and slot 0, the root, becomes footerContainer. A view
        // whose class differs from its cast throws ClassCastException here. localFieldCount is 0.
        super(bindingComponent, root, 0
            , (ConstraintLayout) bindings[7]
            , (LinearLayout) bindings[2]
            , (LinearLayout) bindings[10]
            , (AppCompatTextView) bindings[6]
            , (FrameLayout) bindings[13]
            , (LottieAnimationView) bindings[3]
            , (ConstraintLayout) bindings[0]
            , (RecyclerView) bindings[12]
            , (NestedScrollView) bindings[1]
            , (TextView) bindings[11]
            , (AppCompatTextView) bindings[4]
            , (AppCompatTextView) bindings[9]
            , (AppCompatTextView) bindings[5]
            , (AppCompatTextView) bindings[8]
            );
        // footerContainer is the root from slot 0. Clearing its tag removes the layout marker
        // before setRootTag stores this binding on root.
        this.footerContainer.setTag(null);
        setRootTag(root);
        // Field initializers run once super(...) has returned, so at this point mDirtyFlags
        // already holds all ones. invalidateAll lowers it to 0x1 and asks for a rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // One dirty bit is enough because executeBindings never reads which bits are set.
            // requestRebind schedules the pending bindings to run.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // A nonzero value means an invalidation that executeBindings has not yet consumed. The
            // lock pairs with the writes in invalidateAll and executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(
        int localFieldId
        , Object object
        , int fieldId
    ) {
        // No observable fields are registered, because super got a count of 0. There is therefore
        // never a field change to report.
        return false;
    }


    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Resetting to 0 is the whole of the work. After this, hasPendingBindings returns
            // false until the next invalidateAll.
            mDirtyFlags = 0;
        }
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns true for any variableId and keeps nothing.
        return true;
    }
}
