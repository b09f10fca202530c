/*
 * Exposes the list view of a single-list layout and static factories that inflate that layout
 * through the data binding library. The three-argument inflate fills in the default binding
 * component and calls the four-argument form, which inflates into the given parent and casts the
 * result to this type.
 */
package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.res.LayoutIds;

public abstract class RecyclerListBinding extends ViewDataBinding {

    @NonNull
    public final RecyclerView recyclerList;
    protected RecyclerListBinding(Object bindingComponent, View root, int localFieldCount
        , RecyclerView recyclerList) {
        super(bindingComponent, root, localFieldCount);
        this.recyclerList = recyclerList;
    }
    @NonNull
    public static RecyclerListBinding inflate(@NonNull LayoutInflater inflater
                                                     , @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static RecyclerListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root
        , boolean attachToRoot, @Nullable Object bindingComponent) {
        // With attachToRoot true the inflated view is added to root at once; with false, root only
        // supplies layout params and may be null.
        return ((RecyclerListBinding)ViewDataBinding.inflateInternal(inflater, LayoutIds.recyclerList, root, attachToRoot, bindingComponent));
    }
}
