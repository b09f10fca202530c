/*
 * Declares typed references to the views of a category detail screen and one bindable variable,
 * the category detail view model held in item. Subclasses supply the views through the protected
 * constructor and implement setItem, the only way the view model reaches the binding; the
 * implementation then hands it to the item list on each rebind.
 */
package app.binding2;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import ui.category.detail.CategoryDetailViewModel;

public abstract class ItemDetailBinding extends ViewDataBinding {

    /**
     * Not final: setItem in a subclass writes it and the subclass reads it while rebinding; it may
     * be null.
     */
    protected CategoryDetailViewModel item;
    @NonNull
    public final AppCompatImageView backgroundImage;
    @NonNull
    public final FrameLayout contentFrame;
    @NonNull
    public final FrameLayout overlayFrame;
    @NonNull
    public final FloatingActionButton actionButton;
    @NonNull
    public final AppCompatImageView leadingIcon;
    @NonNull
    public final AppCompatImageView trailingIcon;
    @NonNull
    public final ProgressBar loadingIndicator;
    @NonNull
    public final RecyclerView itemList;
    @NonNull
    public final AppCompatTextView titleText;
    @NonNull
    public final View divider;
    protected ItemDetailBinding(Object bindingComponent, View root, int localFieldCount
        , AppCompatImageView backgroundImage, FrameLayout contentFrame, FrameLayout overlayFrame
        , FloatingActionButton actionButton, AppCompatImageView leadingIcon, AppCompatImageView trailingIcon
        , ProgressBar loadingIndicator, RecyclerView itemList, AppCompatTextView titleText
        , View divider) {
        super(bindingComponent, root, localFieldCount);
        this.backgroundImage = backgroundImage;
        this.contentFrame = contentFrame;
        this.overlayFrame = overlayFrame;
        this.actionButton = actionButton;
        this.leadingIcon = leadingIcon;
        this.trailingIcon = trailingIcon;
        this.loadingIndicator = loadingIndicator;
        this.itemList = itemList;
        this.titleText = titleText;
        this.divider = divider;
    }
    /**
     * The implementation stores the model, marks it dirty, notifies listeners and schedules a
     * rebind; null is accepted.
     */
    public abstract void setItem(@Nullable CategoryDetailViewModel item);

}
