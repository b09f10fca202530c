/*
 * Holds the fourteen view references shared by list-style screen bindings as public final fields.
 * A subclass finds the views, casts them and hands them to the protected constructor. The
 * constructor forwards the binding component, root and local field count to ViewDataBinding, then
 * stores each view once. Because every field is final and set only here, the references stay fixed
 * for the binding's life.
 */
package app.binding2;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;

public abstract class ListScreenBindingBase extends ViewDataBinding {

    // views
    @NonNull
    public final ConstraintLayout headerContainer;
    @NonNull
    public final LinearLayout leftPanel;
    @NonNull
    public final LinearLayout rightPanel;
    @NonNull
    public final AppCompatTextView captionText;
    @NonNull
    public final FrameLayout mediaFrame;
    @NonNull
    public final LottieAnimationView animationView;
    @NonNull
    public final ConstraintLayout footerContainer;
    @NonNull
    public final RecyclerView entryList;
    @NonNull
    public final NestedScrollView bodyScroll;
    @NonNull
    public final TextView plainText;
    @NonNull
    public final AppCompatTextView valueOneText;
    @NonNull
    public final AppCompatTextView valueTwoText;
    @NonNull
    public final AppCompatTextView valueThreeText;
    @NonNull
    public final AppCompatTextView valueFourText;

    /**
     * View parameters run in the same order as the fields, so a subclass must pass its casts in
     * this exact sequence. Swapping two views of the same type compiles but binds the wrong view.
     */
    protected ListScreenBindingBase(
            Object bindingComponent
            , View root
            , int localFieldCount
            , ConstraintLayout headerContainer
            , LinearLayout leftPanel
            , LinearLayout rightPanel
            , AppCompatTextView captionText
            , FrameLayout mediaFrame
            , LottieAnimationView animationView
            , ConstraintLayout footerContainer
            , RecyclerView entryList
            , NestedScrollView bodyScroll
            , TextView plainText
            , AppCompatTextView valueOneText
            , AppCompatTextView valueTwoText
            , AppCompatTextView valueThreeText
            , AppCompatTextView valueFourText) {
            // The superclass must be constructed before any final field can be assigned.
            // localFieldCount tells it how many observable fields to track, and subclasses pass 0.
            super(bindingComponent, root, localFieldCount);
        this.headerContainer = headerContainer;
        this.leftPanel = leftPanel;
        this.rightPanel = rightPanel;
        this.captionText = captionText;
        this.mediaFrame = mediaFrame;
        this.animationView = animationView;
        this.footerContainer = footerContainer;
        this.entryList = entryList;
        this.bodyScroll = bodyScroll;
        this.plainText = plainText;
        this.valueOneText = valueOneText;
        this.valueTwoText = valueTwoText;
        this.valueThreeText = valueThreeText;
        this.valueFourText = valueFourText;
    }
}
