/*
 * Concrete binding for the native ad layout. The public constructor has the base class scan the
 * root view into a seven-slot array, using sViewsWithIds to place each id-marked child. The
 * private constructor casts those slots into the parent's typed fields and keeps the root
 * NativeAdView from slot 0 privately. Binding state is one dirty flag: construction sets it,
 * requestRebind schedules a pass, and executeBindings clears it without touching any view, since
 * this layout has no variables.
 */
package com.raltavo.entertainment.freeringtone.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.libraries.ads.mobile.sdk.nativead.MediaView;
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdView;

public class LayoutNativeAdsBindingImpl extends LayoutNativeAdsBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Keys are view ids and values are slot indexes into the array that mapBindings fills.
        // Slots 1 to 6 are used here, leaving slot 0 for the root.
        sViewsWithIds.put(2131361876, 1);
        sViewsWithIds.put(2131361881, 2);
        sViewsWithIds.put(2131361875, 3);
        sViewsWithIds.put(2131361874, 4);
        sViewsWithIds.put(2131361873, 5);
        sViewsWithIds.put(2131361877, 6);
    }
    @NonNull
    private final NativeAdView mboundView0;

    public LayoutNativeAdsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private LayoutNativeAdsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observable fields are tracked. The slot order in these casts must match the parent
        // constructor's parameter order: for example, slot 3 becomes the first TextView and slot 5
        // the MediaView.
        super(bindingComponent, root, 0
            , (TextView) bindings[3]
            , (ImageView) bindings[1]
            , (AppCompatButton) bindings[6]
            , (TextView) bindings[2]
            , (MediaView) bindings[5]
            , (RatingBar) bindings[4]
            );
        this.mboundView0 = (NativeAdView) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
