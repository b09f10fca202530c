/*
 * Holds final references to seven views of a list screen: title, subtitle, empty, error and footer
 * texts, a header layout and the item list. The protected constructor sets them once. Five
 * arguments share the AppCompatTextView type, so their order must match the fields, or the
 * references swap without any error.
 */
package app.binding2;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

public abstract class ListBinding extends androidx.databinding.ViewDataBinding {

    @NonNull
    public final AppCompatTextView titleText;
    @NonNull
    public final AppCompatTextView subtitleText;
    @NonNull
    public final LinearLayout headerLayout;
    @NonNull
    public final AppCompatTextView emptyText;
    @NonNull
    public final AppCompatTextView errorText;
    @NonNull
    public final RecyclerView itemList;
    @NonNull
    public final AppCompatTextView footerText;

    protected ListBinding(Object _bindingComponent, View _root, int _localFieldCount, AppCompatTextView titleText, AppCompatTextView subtitleText, LinearLayout headerLayout, AppCompatTextView emptyText, AppCompatTextView errorText, RecyclerView itemList, AppCompatTextView footerText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.headerLayout = headerLayout;
        this.emptyText = emptyText;
        this.errorText = errorText;
        this.itemList = itemList;
        this.footerText = footerText;
    }

}
