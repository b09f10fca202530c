/*
 * Exposes the title text view of a single-text layout and static factories that inflate that
 * layout through the data binding library. The three-argument inflate fills in the default binding
 * component and calls the four-argument form, which inflates into the given parent and casts the
 * result to this type.
 */
package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.res.LayoutIds;

public abstract class TitleTextBinding extends ViewDataBinding {

    @NonNull
    public final AppCompatTextView titleText;
    protected TitleTextBinding(Object bindingComponent, View root, int localFieldCount
        , AppCompatTextView titleText) {
        super(bindingComponent, root, localFieldCount);
        this.titleText = titleText;
    }
    @NonNull
    public static TitleTextBinding inflate(@NonNull LayoutInflater inflater
                                                  , @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static TitleTextBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root
        , boolean attachToRoot, @Nullable Object bindingComponent) {
        // When attachToRoot is false, root may be null or only supply layout params; when true,
        // the view is added to root before the binding is returned.
        return ((TitleTextBinding)ViewDataBinding.inflateInternal(inflater, LayoutIds.titleText, root, attachToRoot, bindingComponent));
    }
}
