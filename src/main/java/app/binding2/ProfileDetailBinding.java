/*
 * Holds thirteen views of the profile detail layout as final public fields: four icons, five texts
 * and four constraint layouts. The constructor stores each one once, after the base constructor
 * runs. This class offers no static inflate method, so an instance is created through a subclass
 * such as ProfileDetailBindingImpl that passes the views in.
 */
package app.binding2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class ProfileDetailBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView backIcon;

  @NonNull
  public final AppCompatImageView shareIcon;

  @NonNull
  public final AppCompatTextView nameText;

  @NonNull
  public final AppCompatTextView subtitleText;

  @NonNull
  public final ConstraintLayout headerLayout;

  @NonNull
  public final AppCompatImageView avatarIcon;

  @NonNull
  public final AppCompatImageView badgeIcon;

  @NonNull
  public final ConstraintLayout infoLayout;

  @NonNull
  public final ConstraintLayout actionsLayout;

  @NonNull
  public final ConstraintLayout footerLayout;

  @NonNull
  public final AppCompatTextView likesText;

  @NonNull
  public final AppCompatTextView commentsText;

  @NonNull
  public final AppCompatTextView sharesText;

  /**
   * Several parameters share a type, for example the five AppCompatTextViews, so an ordering
   * mistake still compiles but stores the wrong view; the order must match what the subclass
   * passes.
   */
  protected ProfileDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView backIcon, AppCompatImageView shareIcon, AppCompatTextView nameText,
      AppCompatTextView subtitleText, ConstraintLayout headerLayout, AppCompatImageView avatarIcon,
      AppCompatImageView badgeIcon, ConstraintLayout infoLayout, ConstraintLayout actionsLayout,
      ConstraintLayout footerLayout, AppCompatTextView likesText, AppCompatTextView commentsText,
      AppCompatTextView sharesText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backIcon = backIcon;
    this.shareIcon = shareIcon;
    this.nameText = nameText;
    this.subtitleText = subtitleText;
    this.headerLayout = headerLayout;
    this.avatarIcon = avatarIcon;
    this.badgeIcon = badgeIcon;
    this.infoLayout = infoLayout;
    this.actionsLayout = actionsLayout;
    this.footerLayout = footerLayout;
    this.likesText = likesText;
    this.commentsText = commentsText;
    this.sharesText = sharesText;
  }
}
