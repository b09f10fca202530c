/*
 * Declares typed references to a title text, a frame container, a progress bar, a constraint
 * layout and a subtitle text. Subclasses pass them through the protected constructor, which
 * forwards the binding component, root and observed-field count to ViewDataBinding.
 */
package app.binding2;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class TitleProgressBinding extends ViewDataBinding {

    @NonNull
    public final AppCompatTextView titleText;
    @NonNull
    public final FrameLayout container;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final TextView subtitleText;
    /**
     * Stores each argument in its final field; no view is checked or changed here.
     */
    protected TitleProgressBinding(Object bindingComponent, View root, int localFieldCount
        , AppCompatTextView titleText, FrameLayout container, ProgressBar progressBar
        , ConstraintLayout rootLayout, TextView subtitleText) {
        super(bindingComponent, root, localFieldCount);
        this.titleText = titleText;
        this.container = container;
        this.progressBar = progressBar;
        this.rootLayout = rootLayout;
        this.subtitleText = subtitleText;
    }
}
