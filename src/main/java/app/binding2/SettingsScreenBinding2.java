/*
 * Declares typed references for the settings screen's views: images, buttons, two switches, eight
 * caption texts, header and row containers, a frame and one nested QuadTextBinding. The only
 * constructor takes thirty-seven views, one nested binding and the field-tracking count, and
 * stores each in a public final field, so callers read views directly without lookup. The fields
 * are assigned in one pass and never change afterwards.
 */
package app.binding2;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.imageview.ShapeableImageView;

public abstract class SettingsScreenBinding2 extends ViewDataBinding {

    @NonNull
    public final ShapeableImageView avatarImage;
    @NonNull
    public final ImageView badgeImage;
    /**
     * bottomRowLayout0 through bottomRowLayout5 are all LinearLayouts. The matching topRowLayout
     * fields are ConstraintLayouts, except topRowLayout1, which is a RelativeLayout.
     */
    @NonNull
    public final LinearLayout bottomRowLayout0;
    @NonNull
    public final LinearLayout bottomRowLayout1;
    @NonNull
    public final LinearLayout bottomRowLayout2;
    @NonNull
    public final LinearLayout bottomRowLayout3;
    @NonNull
    public final LinearLayout bottomRowLayout4;
    @NonNull
    public final LinearLayout bottomRowLayout5;
    /**
     * The eight caption fields share one type. SettingsScreenBindingImpl fills them from slots
     * whose numbers do not follow the caption numbering, for example captionText1 from slot 31 and
     * captionText3 from slot 5.
     */
    @NonNull
    public final AppCompatTextView captionText1;
    @NonNull
    public final AppCompatTextView captionText2;
    @NonNull
    public final AppCompatTextView captionText3;
    @NonNull
    public final AppCompatTextView captionText4;
    @NonNull
    public final AppCompatTextView captionText5;
    @NonNull
    public final AppCompatTextView captionText6;
    @NonNull
    public final AppCompatTextView captionText7;
    @NonNull
    public final AppCompatTextView captionText8;
    @NonNull
    public final ShapeableImageView coverImage;
    @NonNull
    public final ImageView dotImage;
    @NonNull
    public final AppCompatImageView editButton;
    @NonNull
    public final FrameLayout frameLayout;
    @NonNull
    public final ConstraintLayout headerLayout;
    @NonNull
    public final AppCompatImageView closeButton;
    @NonNull
    public final ConstraintLayout topRowLayout0;
    @NonNull
    public final RelativeLayout topRowLayout1;
    @NonNull
    public final ConstraintLayout topRowLayout2;
    @NonNull
    public final ConstraintLayout topRowLayout3;
    /**
     * In SettingsScreenBindingImpl, this field receives the one view in the layout that has no id
     * entry, found in slot 1, and its tag is cleared there.
     */
    @NonNull
    public final ConstraintLayout topRowLayout4;
    @NonNull
    public final ConstraintLayout topRowLayout5;
    @NonNull
    public final AppCompatImageView infoButton;
    @NonNull
    public final SwitchCompat firstSwitch;
    @NonNull
    public final SwitchCompat secondSwitch;
    /**
     * subtitleText is declared as a plain TextView, unlike the other text fields, which are
     * AppCompatTextView.
     */
    @NonNull
    public final TextView subtitleText;
    @NonNull
    public final ImageView iconImage;
    @NonNull
    public final AppCompatTextView titleText;
    @NonNull
    public final AppCompatTextView valueText;
    @NonNull
    public final ImageView arrowImage;
    @NonNull
    public final ImageView checkImage;
    /**
     * This is a binding object for an included layout, not a view. SettingsScreenBindingImpl
     * builds it from the included root view and passes null when that view is absent.
     */
    @NonNull
    public final QuadTextBinding includedLayout;

    /**
     * Parameters come in a different order from the field declarations, beginning with titleText
     * and includedLayout and ending with frameLayout. With ten AppCompatTextView and six
     * LinearLayout parameters, a reordering at the call site compiles but wires views to the wrong
     * fields.
     */
    protected SettingsScreenBinding2(Object bindingComponent, View root, int localFieldCount, AppCompatTextView titleText, QuadTextBinding includedLayout, TextView subtitleText, ImageView iconImage, AppCompatTextView valueText, ImageView arrowImage, ImageView checkImage, ShapeableImageView avatarImage, ShapeableImageView coverImage, AppCompatImageView closeButton, ImageView dotImage, ImageView badgeImage, AppCompatImageView infoButton, AppCompatImageView editButton, ConstraintLayout headerLayout, ConstraintLayout topRowLayout0, RelativeLayout topRowLayout1, ConstraintLayout topRowLayout2, ConstraintLayout topRowLayout3, ConstraintLayout topRowLayout4, ConstraintLayout topRowLayout5, LinearLayout bottomRowLayout0, LinearLayout bottomRowLayout1, LinearLayout bottomRowLayout2, LinearLayout bottomRowLayout3, LinearLayout bottomRowLayout4, LinearLayout bottomRowLayout5, SwitchCompat firstSwitch, SwitchCompat secondSwitch, AppCompatTextView captionText1, AppCompatTextView captionText2, AppCompatTextView captionText3, AppCompatTextView captionText4, AppCompatTextView captionText5, AppCompatTextView captionText6, AppCompatTextView captionText7, AppCompatTextView captionText8, FrameLayout frameLayout) {
        // localFieldCount tells ViewDataBinding how many observable fields to track;
        // SettingsScreenBindingImpl passes 0.
        super(bindingComponent, root, localFieldCount);
        this.avatarImage = avatarImage;
        this.badgeImage = badgeImage;
        this.bottomRowLayout0 = bottomRowLayout0;
        this.bottomRowLayout1 = bottomRowLayout1;
        this.bottomRowLayout2 = bottomRowLayout2;
        this.bottomRowLayout3 = bottomRowLayout3;
        this.bottomRowLayout4 = bottomRowLayout4;
        this.bottomRowLayout5 = bottomRowLayout5;
        this.captionText1 = captionText1;
        this.captionText2 = captionText2;
        this.captionText3 = captionText3;
        this.captionText4 = captionText4;
        this.captionText5 = captionText5;
        this.captionText6 = captionText6;
        this.captionText7 = captionText7;
        this.captionText8 = captionText8;
        this.coverImage = coverImage;
        this.dotImage = dotImage;
        this.editButton = editButton;
        this.frameLayout = frameLayout;
        this.headerLayout = headerLayout;
        this.closeButton = closeButton;
        this.topRowLayout0 = topRowLayout0;
        this.topRowLayout1 = topRowLayout1;
        this.topRowLayout2 = topRowLayout2;
        this.topRowLayout3 = topRowLayout3;
        this.topRowLayout4 = topRowLayout4;
        this.topRowLayout5 = topRowLayout5;
        this.infoButton = infoButton;
        this.firstSwitch = firstSwitch;
        this.secondSwitch = secondSwitch;
        this.subtitleText = subtitleText;
        this.iconImage = iconImage;
        this.titleText = titleText;
        this.valueText = valueText;
        this.arrowImage = arrowImage;
        this.checkImage = checkImage;
        this.includedLayout = includedLayout;
    }
}
