/*
 * Base binding for a layout that exposes no child views; its constructor only forwards arguments
 * to ViewDataBinding.
 */
package app.binding2;

import android.view.View;

public abstract class AbstractEmptyBinding extends androidx.databinding.ViewDataBinding {

    protected AbstractEmptyBinding(Object _bindingComponent, View _root, int _localFieldCount
            ) {
        super(_bindingComponent, _root, _localFieldCount);
    }

}
