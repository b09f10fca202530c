/*
 * Holds the view references shared by a frame layout with a list, an icon, a bottom bar and a
 * divider, plus one included-layout object, as public final fields. A subclass resolves them and
 * passes them in parameter order to the protected constructor. That constructor hands the binding
 * component, root and field count to ViewDataBinding and stores each reference once.
 */
package app.binding2;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class ToolbarFrameBindingBase extends ViewDataBinding {

    // views
    @NonNull
    public final FrameLayout frameContainer;
	@NonNull
	public final AbstractEmptyBinding includedLayout;

    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final AppCompatImageView emptyIcon;

    @NonNull
    public final RecyclerView itemList;

    @NonNull
    public final LinearLayout bottomBar;

    @NonNull
    public final View statusDivider;

    /**
     * Parameter order matches the field order, so a subclass passes the seven references in the
     * sequence declared above.
     */
    protected ToolbarFrameBindingBase(
            Object bindingComponent
            , View root
            , int localFieldCount
            , FrameLayout frameContainer
            , AbstractEmptyBinding includedLayout
            , ConstraintLayout rootLayout
            , AppCompatImageView emptyIcon
            , RecyclerView itemList
            , LinearLayout bottomBar
            , View statusDivider
) {
            // Runs first because final fields can only be assigned after the superclass exists.
            super(bindingComponent, root, localFieldCount);
        this.frameContainer = frameContainer;
		this.includedLayout = includedLayout;
        this.rootLayout = rootLayout;
        this.emptyIcon = emptyIcon;
        this.itemList = itemList;
        this.bottomBar = bottomBar;
        this.statusDivider = statusDivider;
    }
}
