/*
 * Declares typed references to the views of a list screen with a header: two images, a header
 * layout, a progress bar, the outer content layout, a list and a title. Subclasses pass these
 * views to the protected constructor, which forwards the binding component, root and
 * observed-field count to ViewDataBinding.
 */
package app.binding2;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class HeaderListBinding extends ViewDataBinding {

    @NonNull
    public final AppCompatImageView primaryImage;
    @NonNull
    public final AppCompatImageView secondaryImage;
    @NonNull
    public final ConstraintLayout headerLayout;
    @NonNull
    public final ProgressBar loadingBar;
    @NonNull
    public final ConstraintLayout contentLayout;
    @NonNull
    public final RecyclerView recyclerList;
    @NonNull
    public final AppCompatTextView titleText;
    /**
     * Arguments are matched by position; two parameters share the image type and two the layout
     * type, so swapping either pair would still compile but store the views in each other's
     * fields.
     */
    protected HeaderListBinding(Object bindingComponent, View root, int localFieldCount
        , AppCompatImageView primaryImage, AppCompatImageView secondaryImage, ConstraintLayout headerLayout
        , ProgressBar loadingBar, ConstraintLayout contentLayout, RecyclerView recyclerList
        , AppCompatTextView titleText) {
        super(bindingComponent, root, localFieldCount);
        this.primaryImage = primaryImage;
        this.secondaryImage = secondaryImage;
        this.headerLayout = headerLayout;
        this.loadingBar = loadingBar;
        this.contentLayout = contentLayout;
        this.recyclerList = recyclerList;
        this.titleText = titleText;
    }
}
