/*
 * Abstract binding for a scrolling form layout that exposes its views as public final fields.
 * These include text views, seven icon images, header, content and overlay containers, a
 * ScrollView, an action row, an inner ConstraintLayout and a separator. The protected constructor
 * passes the binding component, root and local field count to ViewDataBinding, then stores the
 * views a subclass supplies, in parameter order. No field changes afterwards, and the class adds
 * no behaviour of its own.
 */
package app.binding2;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

public abstract class ScrollFormBinding extends androidx.databinding.ViewDataBinding {
    @NonNull
    public final AppCompatTextView titleText;

    @NonNull
    public final AppCompatTextView subtitleText;

    @NonNull
    public final AppCompatTextView priceText;

    @NonNull
    public final AppCompatTextView ratingText;

    @NonNull
    public final AppCompatTextView dateText;

    @NonNull
    public final AppCompatTextView authorText;

    @NonNull
    public final AppCompatTextView categoryText;

    @NonNull
    public final RelativeLayout headerLayout;

    @NonNull
    public final AppCompatTextView badgeText;

    /**
     * First of seven icon fields, iconFirst through iconSeventh. Each is stored from its own
     * constructor argument in the same order.
     */
    @NonNull
    public final AppCompatImageView iconFirst;

    @NonNull
    public final AppCompatImageView iconSecond;

    @NonNull
    public final AppCompatImageView iconThird;

    @NonNull
    public final AppCompatImageView iconFourth;

    @NonNull
    public final AppCompatImageView iconFifth;

    @NonNull
    public final AppCompatImageView iconSixth;

    @NonNull
    public final AppCompatImageView iconSeventh;

    @NonNull
    public final FrameLayout contentFrame;

    @NonNull
    public final ScrollView scrollView;

    @NonNull
    public final LinearLayout actionsLayout;

    /**
     * Stored like any other child view. The root view given to the constructor goes to
     * ViewDataBinding, not to this field.
     */
    @NonNull
    public final ConstraintLayout rootLayoutBody;

    @NonNull
    public final AppCompatTextView footerText;

    @NonNull
    public final AppCompatTextView footerSubText;

    @NonNull
    public final FrameLayout overlayFrame;

    /**
     * Typed as plain View, so any widget type can fill it.
     */
    @NonNull
    public final View separator;

    /**
     * The 24 view arguments must be given in exactly this order. Eleven are AppCompatTextView and
     * seven are AppCompatImageView, so swapping two of the same type compiles but fills the wrong
     * field.
     */
    protected ScrollFormBinding(Object _bindingComponent, View _root,
                                         int _localFieldCount,
                                         AppCompatTextView titleText
        , AppCompatTextView subtitleText
        , AppCompatTextView priceText
        , AppCompatTextView ratingText
        , AppCompatTextView dateText
        , AppCompatTextView authorText
        , AppCompatTextView categoryText
        , RelativeLayout headerLayout
        , AppCompatTextView badgeText
        , AppCompatImageView iconFirst
        , AppCompatImageView iconSecond
        , AppCompatImageView iconThird
        , AppCompatImageView iconFourth
        , AppCompatImageView iconFifth
        , AppCompatImageView iconSixth
        , AppCompatImageView iconSeventh
        , FrameLayout contentFrame
        , ScrollView scrollView
        , LinearLayout actionsLayout
        , ConstraintLayout rootLayoutBody
        , AppCompatTextView footerText
        , AppCompatTextView footerSubText
        , FrameLayout overlayFrame
        , View separator
    ) {
                // Runs before any field is set, so ViewDataBinding holds the root and component
                // first.
                super(_bindingComponent, _root, _localFieldCount);
                    this.titleText = titleText;
            this.subtitleText = subtitleText;
            this.priceText = priceText;
            this.ratingText = ratingText;
            this.dateText = dateText;
            this.authorText = authorText;
            this.categoryText = categoryText;
            this.headerLayout = headerLayout;
            this.badgeText = badgeText;
            this.iconFirst = iconFirst;
            this.iconSecond = iconSecond;
            this.iconThird = iconThird;
            this.iconFourth = iconFourth;
            this.iconFifth = iconFifth;
            this.iconSixth = iconSixth;
            this.iconSeventh = iconSeventh;
            this.contentFrame = contentFrame;
            this.scrollView = scrollView;
            this.actionsLayout = actionsLayout;
            this.rootLayoutBody = rootLayoutBody;
            this.footerText = footerText;
            this.footerSubText = footerSubText;
            this.overlayFrame = overlayFrame;
            this.separator = separator;
    }

}
