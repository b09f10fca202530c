/*
 * Holds the button bar's four text labels and its divider as public final fields, set once from
 * views that a subclass has already resolved.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

public abstract class ButtonBarBindingBase extends androidx.databinding.ViewDataBinding {
    @NonNull
    public final AppCompatTextView labelOne;
    @NonNull
    public final AppCompatTextView labelTwo;

    @NonNull
    public final AppCompatTextView labelThree;

    @NonNull
    public final AppCompatTextView labelFour;

    @NonNull
    public final View divider;

    /**
     * Arguments are matched by position, so a subclass must pass views in this order. The local
     * field count goes to ViewDataBinding unchanged.
     */
    protected ButtonBarBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
            AppCompatTextView labelOne, AppCompatTextView labelTwo, AppCompatTextView labelThree,
            AppCompatTextView labelFour, View divider) {
        super(_bindingComponent, _root, _localFieldCount);
        this.labelOne = labelOne;
        this.labelTwo = labelTwo;
        this.labelThree = labelThree;
        this.labelFour = labelFour;
        this.divider = divider;
    }
}
