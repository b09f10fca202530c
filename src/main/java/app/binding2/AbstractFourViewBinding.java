/*
 * Abstract binding that exposes four plain View references from one layout. A concrete subclass
 * finds the views in the inflated tree and passes them to the constructor, which stores each in a
 * public final field for callers.
 */
package app.binding2;

import android.view.View;

import androidx.annotation.NonNull;

public abstract class AbstractFourViewBinding extends androidx.databinding.ViewDataBinding {

    @NonNull
    public final android.view.View topView;
    @NonNull
    public final android.view.View middleView;
    @NonNull
    public final android.view.View bottomView;
    @NonNull
    public final android.view.View footerView;

    /**
     * Views are matched by position, so a subclass that swaps two arguments silently swaps the
     * fields they land in.
     */
    protected AbstractFourViewBinding(Object _bindingComponent, View _root, int _localFieldCount
            , android.view.View topView
            , android.view.View middleView
            , android.view.View bottomView
            , android.view.View footerView
            ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.topView = topView;
        this.middleView = middleView;
        this.bottomView = bottomView;
        this.footerView = footerView;
    }

}
