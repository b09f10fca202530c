/*
 * Stores the single text view of a one-view layout, assigned once by the protected constructor
 * after ViewDataBinding is set up.
 */
package app.binding2;

import android.view.View;

import androidx.annotation.NonNull;

//テキスト表示用ラベル
public abstract class TitleBaseBinding extends androidx.databinding.ViewDataBinding {

    // views
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView titleText;

    protected TitleBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.appcompat.widget.AppCompatTextView titleText
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleText = titleText;
    }

}
