/*
 * Abstract binding that exposes three text views as public final fields. The protected constructor
 * passes the binding component, root and local field count to ViewDataBinding, then stores the
 * views a subclass supplies.
 */
package app.binding2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

public abstract class TripleTextBinding extends androidx.databinding.ViewDataBinding {
    @NonNull
    public final AppCompatTextView firstText;

    @NonNull
    public final AppCompatTextView secondText;

    @NonNull
    public final AppCompatTextView thirdText;

    /**
     * Arguments go in first, second, third order; ConstraintTextBinding passes its slots 3, 2 and
     * 1 here.
     */
    protected TripleTextBinding(Object _bindingComponent, View _root,
                                         int _localFieldCount,
                                         AppCompatTextView firstText
        , AppCompatTextView secondText
        , AppCompatTextView thirdText
    ) {
                super(_bindingComponent, _root, _localFieldCount);
                    this.firstText = firstText;
            this.secondText = secondText;
            this.thirdText = thirdText;
    }

}
