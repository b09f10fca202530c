/*
 * Holds final references to a row layout's shaped image, icon image, root constraint layout and
 * title text. A subclass finds these views in the inflated tree and passes them to the
 * constructor.
 */
package app.binding2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.imageview.ShapeableImageView;

public abstract class ShapeImageRowBinding extends ViewDataBinding {

    @NonNull
    public final ShapeableImageView shapeImage;
    @NonNull
    public final AppCompatImageView iconImage;
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final AppCompatTextView titleText;

    protected ShapeImageRowBinding(Object bindingComponent, View root, int localFieldCount
            , ShapeableImageView shapeImage
            , AppCompatImageView iconImage
            , ConstraintLayout rootLayout
            , AppCompatTextView titleText) {
        // ViewDataBinding's constructor runs first with the root and the observable-field count,
        // and the views are then assigned as passed.
        super(bindingComponent, root, localFieldCount);
        this.shapeImage = shapeImage;
        this.iconImage = iconImage;
        this.rootLayout = rootLayout;
        this.titleText = titleText;
    }
}
