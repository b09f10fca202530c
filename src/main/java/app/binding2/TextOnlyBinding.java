/*
 * Binds a layout whose only referenced view is one AppCompatTextView, and offers static factories
 * that inflate that layout and return its binding.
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

public abstract class TextOnlyBinding extends ViewDataBinding {

    @NonNull
    public final AppCompatTextView titleText;

    /**
     * Uses the default DataBindingComponent from DataBindingUtil; root and attachToRoot behave as
     * in LayoutInflater.inflate.
     */
    @NonNull
    public static TextOnlyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflateWithComponent(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates LayoutIds.textOnly through ViewDataBinding.inflateInternal. The cast throws
     * ClassCastException if the binding produced for that layout is not a TextOnlyBinding.
     */
    @Deprecated
    @NonNull
    public static TextOnlyBinding inflateWithComponent(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object obj) {
        return (TextOnlyBinding) ViewDataBinding.inflateInternal(inflater, LayoutIds.textOnly, root, attachToRoot, obj);
    }

    protected TextOnlyBinding(Object bindingComponent, View root, int localFieldCount, AppCompatTextView titleText) {
        super(bindingComponent, root, localFieldCount);
        this.titleText = titleText;
    }
}
