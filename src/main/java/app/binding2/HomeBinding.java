/*
 * Declares the home screen binding: twelve final view references plus two nested bindings for the
 * skeleton layouts, all filled once by the protected constructor and never reassigned. The
 * constructor takes them in one fixed order, so a subclass must pass each argument in the position
 * of the field it fills. Views of the same type, such as the four text views or the two lists,
 * would silently swap if reordered. Nothing here reads or updates the views; HomeBindingImpl
 * supplies the rebind logic.
 */
package app.binding2;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public abstract class HomeBinding extends androidx.databinding.ViewDataBinding {

    @NonNull
    public final LinearLayout rootLayout;
    @NonNull
    public final FloatingActionButton fab;
    @NonNull
    public final SwipeRefreshLayout swipeRefresh;
    /**
     * This is the binding of an included layout, not a view; its views are reached through this
     * object.
     */
    @NonNull
    public final PlaceholderBinding collectionSkeleton;
    @NonNull
    public final AbstractFourViewBinding gridSkeleton;
    @NonNull
    public final RecyclerView collectionList;
    @NonNull
    public final RecyclerView gridList;
    @NonNull
    public final AppBarLayout appBar;
    @NonNull
    public final CoordinatorLayout coordinator;
    @NonNull
    public final LinearLayout emptyLayout;
    @NonNull
    public final AppCompatTextView emptyTitle;
    @NonNull
    public final AppCompatTextView emptyMessage;
    @NonNull
    public final AppCompatTextView errorText;
    @NonNull
    public final AppCompatTextView retryText;

    /**
     * _localFieldCount tells the base class how many observable fields the subclass tracks;
     * HomeBindingImpl passes 2, one per skeleton binding.
     */
    protected HomeBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout rootLayout, FloatingActionButton fab, SwipeRefreshLayout swipeRefresh, PlaceholderBinding collectionSkeleton, AbstractFourViewBinding gridSkeleton, RecyclerView collectionList, RecyclerView gridList, AppBarLayout appBar, CoordinatorLayout coordinator, LinearLayout emptyLayout, AppCompatTextView emptyTitle, AppCompatTextView emptyMessage, AppCompatTextView errorText, AppCompatTextView retryText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.fab = fab;
        this.swipeRefresh = swipeRefresh;
        this.collectionSkeleton = collectionSkeleton;
        this.gridSkeleton = gridSkeleton;
        this.collectionList = collectionList;
        this.gridList = gridList;
        this.appBar = appBar;
        this.coordinator = coordinator;
        this.emptyLayout = emptyLayout;
        this.emptyTitle = emptyTitle;
        this.emptyMessage = emptyMessage;
        this.errorText = errorText;
        this.retryText = retryText;
    }

}
