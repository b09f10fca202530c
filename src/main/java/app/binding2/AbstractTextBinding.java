/*
 * Abstract binding for a layout with a single TextView, stored by the constructor in a public
 * final field for callers.
 */
package app.binding2;

import android.view.View;

import androidx.annotation.NonNull;

public abstract class AbstractTextBinding extends androidx.databinding.ViewDataBinding {

    @NonNull
    public final android.widget.TextView textView;

    protected AbstractTextBinding(Object _bindingComponent, View _root, int _localFieldCount
            , android.widget.TextView textView
            ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.textView = textView;
    }

}
