/*
 * Gives typed, public final access to the named views of the report screen: title, caption and
 * icon views, three ConstraintLayout containers, a FrameLayout, four numbered icons, three
 * LinearLayouts, a NestedScrollView and fifteen numbered info texts. ReportLayoutBindingImpl fills
 * it by running ViewDataBinding.mapBindings over the root with 32 slots, casting each slot and
 * passing the results to the protected constructor in declaration order. The layout has no
 * variables, so each binding pass only clears a dirty flag and sets no text or images.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;

/**
 * Data binding that holds the views of the report layout.
 */
public abstract class ReportLayoutBinding extends ViewDataBinding {

    /**
     * Slot 15 in ReportLayoutBindingImpl, mapped from ResourceIds.reportTitleText.
     */
    @NonNull public final AppCompatTextView titleText;

    @NonNull public final AppCompatImageView iconImage;

    @NonNull public final AppCompatTextView captionText;

    @NonNull public final ConstraintLayout headerContainer;

    @NonNull public final ConstraintLayout bodyContainer;

    @NonNull public final ConstraintLayout footerContainer;

    /**
     * Slot 8; the cast fails at construction if the view at ResourceIds.reportFrameHolder is not a
     * FrameLayout.
     */
    @NonNull public final FrameLayout frameHolder;

    /**
     * The four icons come from slots 2, 17, 23 and 10 in that order, so their numbering follows
     * the field names and not the slot order.
     */
    @NonNull public final AppCompatImageView firstIcon;
    @NonNull public final AppCompatImageView secondIcon;
    @NonNull public final AppCompatImageView thirdIcon;
    @NonNull public final AppCompatImageView fourthIcon;

    @NonNull public final LinearLayout linearA;
    @NonNull public final LinearLayout linearB;
    @NonNull public final LinearLayout linearC;

    /**
     * Slot 1, mapped from ResourceIds.reportScrollContainer.
     */
    @NonNull public final NestedScrollView scrollContainer;

    /**
     * The info texts are read from scattered slots (1 from 29, 2 from 20, 3 from 26 and so on).
     * Adding one needs a new id map entry, a matching constructor argument and a slot count that
     * still exceeds the highest slot; today the highest slot is 31, hence the count of 32.
     */
    @NonNull public final AppCompatTextView infoText1;
    @NonNull public final AppCompatTextView infoText2;
    @NonNull public final AppCompatTextView infoText3;
    @NonNull public final AppCompatTextView infoText4;
    @NonNull public final AppCompatTextView infoText5;
    @NonNull public final AppCompatTextView infoText6;
    @NonNull public final AppCompatTextView infoText7;
    @NonNull public final AppCompatTextView infoText8;
    @NonNull public final AppCompatTextView infoText9;
    @NonNull public final AppCompatTextView infoText10;
    @NonNull public final AppCompatTextView infoText11;
    @NonNull public final AppCompatTextView infoText12;
    @NonNull public final AppCompatTextView infoText13;
    @NonNull public final AppCompatTextView infoText14;
    @NonNull public final AppCompatTextView infoText15;

    /**
     * Read from slot 3, mapped from ResourceIds.reportDividerView, and cast only to View, so any
     * view class at that id passes.
     */
    @NonNull public final View dividerView;

    /**
     * Receives all view references of the layout.
     *
     * @param bindingComponent The data binding component.
     * @param rootView         The root view of the layout.
     * @param localFieldId     Number of local observable fields.
     */
    protected ReportLayoutBinding(
            Object bindingComponent, View rootView, int localFieldId,
            AppCompatTextView titleText,
            AppCompatImageView iconImage,
            AppCompatTextView captionText,
            ConstraintLayout headerContainer,
            ConstraintLayout bodyContainer,
            ConstraintLayout footerContainer,
            FrameLayout frameHolder,
            AppCompatImageView firstIcon,
            AppCompatImageView secondIcon,
            AppCompatImageView thirdIcon,
            AppCompatImageView fourthIcon,
            LinearLayout linearA,
            LinearLayout linearB,
            LinearLayout linearC,
            NestedScrollView scrollContainer,
            AppCompatTextView infoText1,
            AppCompatTextView infoText2,
            AppCompatTextView infoText3,
            AppCompatTextView infoText4,
            AppCompatTextView infoText5,
            AppCompatTextView infoText6,
            AppCompatTextView infoText7,
            AppCompatTextView infoText8,
            AppCompatTextView infoText9,
            AppCompatTextView infoText10,
            AppCompatTextView infoText11,
            AppCompatTextView infoText12,
            AppCompatTextView infoText13,
            AppCompatTextView infoText14,
            AppCompatTextView infoText15,
            View dividerView
    ) {
        // This call must run before the assignments; ReportLayoutBindingImpl passes 0 as
        // localFieldId because the layout observes no fields.
        super(bindingComponent, rootView, localFieldId);
        // The assignments mirror the parameter list one to one. Most neighbouring parameters share
        // a type, so an argument swapped in the subclass would still compile but would bind the
        // wrong view.
        this.titleText = titleText;
        this.iconImage = iconImage;
        this.captionText = captionText;
        this.headerContainer = headerContainer;
        this.bodyContainer = bodyContainer;
        this.footerContainer = footerContainer;
        this.frameHolder = frameHolder;
        this.firstIcon = firstIcon;
        this.secondIcon = secondIcon;
        this.thirdIcon = thirdIcon;
        this.fourthIcon = fourthIcon;
        this.linearA = linearA;
        this.linearB = linearB;
        this.linearC = linearC;
        this.scrollContainer = scrollContainer;
        this.infoText1 = infoText1;
        this.infoText2 = infoText2;
        this.infoText3 = infoText3;
        this.infoText4 = infoText4;
        this.infoText5 = infoText5;
        this.infoText6 = infoText6;
        this.infoText7 = infoText7;
        this.infoText8 = infoText8;
        this.infoText9 = infoText9;
        this.infoText10 = infoText10;
        this.infoText11 = infoText11;
        this.infoText12 = infoText12;
        this.infoText13 = infoText13;
        this.infoText14 = infoText14;
        this.infoText15 = infoText15;
        this.dividerView = dividerView;
    }
}
