/*
 * Keeps final references to the views of a checkbox item row: an icon, a checkbox and four text
 * views. A subclass locates these views and calls the protected constructor, which forwards the
 * binding component, root and observed-field count to ViewDataBinding and then assigns each view
 * to its field, so holders of the binding reach the views directly.
 */
package app.binding2;

import android.view.View;

import androidx.annotation.NonNull;

//チェックボックス付きの項目表示用レイアウト
public abstract class CheckItemBaseBinding extends androidx.databinding.ViewDataBinding {

    // views
    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView iconImage;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView titleText;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView subtitleText;
    @NonNull
    public final androidx.appcompat.widget.AppCompatCheckBox selectBox;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView captionText;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView footerText;

    /**
     * Parameter order is the contract a subclass must follow. Swapping two of the same-typed text
     * views here would compile and silently mislabel them.
     */
    protected CheckItemBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.appcompat.widget.AppCompatImageView iconImage
        , androidx.appcompat.widget.AppCompatTextView titleText
        , androidx.appcompat.widget.AppCompatTextView subtitleText
        , androidx.appcompat.widget.AppCompatCheckBox selectBox
        , androidx.appcompat.widget.AppCompatTextView captionText
        , androidx.appcompat.widget.AppCompatTextView footerText
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.iconImage = iconImage;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.selectBox = selectBox;
        this.captionText = captionText;
        this.footerText = footerText;
    }

}
