/*
 * Declares the detail screen binding: forty-one final view references filled once by a single
 * protected constructor. It also holds two mutable values that subclasses read when binding, the
 * detail view model and a click callback. setDetail is the one abstract operation, so a subclass
 * decides how a new model is stored and which views refresh. Many neighbouring constructor
 * parameters share a type, such as the AppCompatImageView buttons and the AppCompatTextView
 * labels. A subclass that passes one in the wrong position swaps references with no compile or
 * runtime error.
 */
package app.binding2;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.raltavo.entertainment.freeringtone.ui.detail.RingtoneDetailViewModel;
import com.tp.inappbilling.utils.MyGradientTextView;

import app.listener.ClickCallback;

public abstract class DetailBinding2 extends androidx.databinding.ViewDataBinding {

    @NonNull
    public final LottieAnimationView loadingAnimation;
    @NonNull
    public final AppCompatImageView backButton;
    @NonNull
    public final ConstraintLayout toolbar;
    @NonNull
    public final AppCompatImageView playButton;
    @NonNull
    public final AppCompatImageView downloadButton;
    @NonNull
    public final AppCompatImageView favoriteButton;
    /**
     * MyGradientTextView is not an AppCompat type, so the view at this slot in the layout must be
     * that class, or the subclass's cast fails.
     */
    @NonNull
    public final MyGradientTextView titleText;
    @NonNull
    public final ConstraintLayout contentLayout;
    @NonNull
    public final FrameLayout adContainer;
    /**
     * DetailBindingImpl fills this from bindings slot 0, the root view of the layout.
     */
    @NonNull
    public final ConstraintLayout bottomBar;
    @NonNull
    public final AppCompatTextView priceText;
    @NonNull
    public final AppCompatImageView shareButton;
    @NonNull
    public final AppCompatImageView previewButton;
    @NonNull
    public final AppCompatImageView closeButton;
    @NonNull
    public final AppCompatImageView nextButton;
    @NonNull
    public final AppCompatImageView previousButton;
    @NonNull
    public final AppCompatImageView shortcutButton;
    @NonNull
    public final AppCompatImageView moreButton;
    @NonNull
    public final ConstraintLayout infoLayout;
    @NonNull
    public final LinearLayout tagsLayout;
    @NonNull
    public final ConstraintLayout artistLayout;
    @NonNull
    public final ConstraintLayout ringtoneLayout;
    @NonNull
    public final ConstraintLayout actionLayout;
    @NonNull
    public final CircularProgressIndicator progressIndicator;
    @NonNull
    public final AppCompatImageView artworkView;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final View shadowView;
    @NonNull
    public final AppCompatTextView nameText;
    @NonNull
    public final AppCompatTextView artistText;
    @NonNull
    public final AppCompatTextView durationText;
    @NonNull
    public final AppCompatTextView genreText;
    @NonNull
    public final AppCompatTextView ratingText;
    @NonNull
    public final AppCompatTextView downloadCountText;
    @NonNull
    public final AppCompatTextView sizeText;
    @NonNull
    public final AppCompatTextView dateText;
    @NonNull
    public final AppCompatTextView languageText;
    @NonNull
    public final AppCompatTextView tagText;
    @NonNull
    public final AppCompatTextView descriptionText;
    @NonNull
    public final View dividerTop;
    @NonNull
    public final View dividerBottom;
    @NonNull
    public final ViewPager2 imagePager;
    /**
     * Current view model, written by setDetail and read in executeBindings; it may be null, and
     * DetailBindingImpl then passes null text to the description view.
     */
    protected RingtoneDetailViewModel detail;

    /**
     * Called when the play button is clicked; DetailBindingImpl sets it in setVariable and calls
     * it only when it is non-null.
     */
    protected ClickCallback clickCallback;

    /**
     * DetailBindingImpl passes 0 as _localFieldCount, since it tracks no observable field.
     */
    protected DetailBinding2(Object _bindingComponent, View _root, int _localFieldCount, LottieAnimationView loadingAnimation, AppCompatImageView backButton, ConstraintLayout toolbar, AppCompatImageView playButton, AppCompatImageView downloadButton, AppCompatImageView favoriteButton, MyGradientTextView titleText, ConstraintLayout contentLayout, FrameLayout adContainer, ConstraintLayout bottomBar, AppCompatTextView priceText, AppCompatImageView shareButton, AppCompatImageView previewButton, AppCompatImageView closeButton, AppCompatImageView nextButton, AppCompatImageView previousButton, AppCompatImageView shortcutButton, AppCompatImageView moreButton, ConstraintLayout infoLayout, LinearLayout tagsLayout, ConstraintLayout artistLayout, ConstraintLayout ringtoneLayout, ConstraintLayout actionLayout, CircularProgressIndicator progressIndicator, AppCompatImageView artworkView, ProgressBar progressBar, View shadowView, AppCompatTextView nameText, AppCompatTextView artistText, AppCompatTextView durationText, AppCompatTextView genreText, AppCompatTextView ratingText, AppCompatTextView downloadCountText, AppCompatTextView sizeText, AppCompatTextView dateText, AppCompatTextView languageText, AppCompatTextView tagText, AppCompatTextView descriptionText, View dividerTop, View dividerBottom, ViewPager2 imagePager) {
        super(_bindingComponent, _root, _localFieldCount);
        this.loadingAnimation = loadingAnimation;
        this.backButton = backButton;
        this.toolbar = toolbar;
        this.playButton = playButton;
        this.downloadButton = downloadButton;
        this.favoriteButton = favoriteButton;
        this.titleText = titleText;
        this.contentLayout = contentLayout;
        this.adContainer = adContainer;
        this.bottomBar = bottomBar;
        this.priceText = priceText;
        this.shareButton = shareButton;
        this.previewButton = previewButton;
        this.closeButton = closeButton;
        this.nextButton = nextButton;
        this.previousButton = previousButton;
        this.shortcutButton = shortcutButton;
        this.moreButton = moreButton;
        this.infoLayout = infoLayout;
        this.tagsLayout = tagsLayout;
        this.artistLayout = artistLayout;
        this.ringtoneLayout = ringtoneLayout;
        this.actionLayout = actionLayout;
        this.progressIndicator = progressIndicator;
        this.artworkView = artworkView;
        this.progressBar = progressBar;
        this.shadowView = shadowView;
        this.nameText = nameText;
        this.artistText = artistText;
        this.durationText = durationText;
        this.genreText = genreText;
        this.ratingText = ratingText;
        this.downloadCountText = downloadCountText;
        this.sizeText = sizeText;
        this.dateText = dateText;
        this.languageText = languageText;
        this.tagText = tagText;
        this.descriptionText = descriptionText;
        this.dividerTop = dividerTop;
        this.dividerBottom = dividerBottom;
        this.imagePager = imagePager;
    }

    /**
     * DetailBindingImpl stores the model, marks the binding dirty, notifies observers of property
     * 3 and schedules a rebind.
     */
    public abstract void setDetail(@Nullable RingtoneDetailViewModel detail);
}
