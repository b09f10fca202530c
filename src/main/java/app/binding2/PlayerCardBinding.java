/*
 * Abstract binding for a media card layout that exposes its views as public final fields. These
 * include a PlayerView, thumbnail and avatar images, three text views, a progress bar, a play
 * image and two Lottie animation views. The protected constructor forwards the binding component,
 * root and local field count to ViewDataBinding, then stores each view a subclass passes in. The
 * fields never change after construction.
 */
package app.binding2;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.material.imageview.ShapeableImageView;

public abstract class PlayerCardBinding extends androidx.databinding.ViewDataBinding {
    @NonNull
    public final LottieAnimationView loadingAnimation;

    @NonNull
    public final LottieAnimationView successAnimation;

    @NonNull
    public final CardView cardContainer;

    @NonNull
    public final AppCompatImageView thumbnail;

    @NonNull
    public final ShapeableImageView avatarImage;

    @NonNull
    public final LinearLayout contentLayout;

    /**
     * PlayerCardItemBinding fills this from the view with id extraImage (slot 5), so the field
     * name differs from the layout id.
     */
    @NonNull
    public final AppCompatImageView playButton;

    @NonNull
    public final ProgressBar progressBar;

    /**
     * Filled from the view with id cardTitleText in PlayerCardItemBinding.
     */
    @NonNull
    public final AppCompatTextView titleText;

    /**
     * Filled from the view with id cardSubtitleText in PlayerCardItemBinding.
     */
    @NonNull
    public final AppCompatTextView subtitleText;

    @NonNull
    public final AppCompatTextView durationText;

    /**
     * Only stored here; no player is attached to it by this class.
     */
    @NonNull
    public final PlayerView playerView;

    /**
     * Arguments arrive in this declaration order, not in layout slot order: loadingAnimation comes
     * from slot 12 and successAnimation from slot 11. Swapping two parameters of the same type
     * compiles but fills the wrong field.
     */
    protected PlayerCardBinding(Object _bindingComponent, View _root,
                                         int _localFieldCount,
                                         LottieAnimationView loadingAnimation
        , LottieAnimationView successAnimation
        , CardView cardContainer
        , AppCompatImageView thumbnail
        , ShapeableImageView avatarImage
        , LinearLayout contentLayout
        , AppCompatImageView playButton
        , ProgressBar progressBar
        , AppCompatTextView titleText
        , AppCompatTextView subtitleText
        , AppCompatTextView durationText
        , PlayerView playerView
    ) {
                super(_bindingComponent, _root, _localFieldCount);
                    this.loadingAnimation = loadingAnimation;
            this.successAnimation = successAnimation;
            this.cardContainer = cardContainer;
            this.thumbnail = thumbnail;
            this.avatarImage = avatarImage;
            this.contentLayout = contentLayout;
            this.playButton = playButton;
            this.progressBar = progressBar;
            this.titleText = titleText;
            this.subtitleText = subtitleText;
            this.durationText = durationText;
            this.playerView = playerView;
    }

}
