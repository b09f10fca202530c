/*
 * Holds final references to a profile header's icon, badge, title, name, date and count views, its
 * action row, and its star, heart and share icons. A subclass supplies all ten views once through
 * the protected constructor.
 */
package app.binding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

public abstract class ProfileHeaderBinding extends ViewDataBinding {
  @NonNull
  public final ImageView heartIcon;

  @NonNull
  public final AppCompatImageView iconView;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final ImageView shareIcon;

  @NonNull
  public final LinearLayout actionRow;

  @NonNull
  public final AppCompatImageView badgeIcon;

  @NonNull
  public final TextView countText;

  @NonNull
  public final TextView dateText;

  @NonNull
  public final ImageView starIcon;

  @NonNull
  public final AppCompatTextView titleText;

  /**
   * Ten views arrive by position: icon, title, badge, star, heart, share, action row, name, date,
   * count. The assignment order below does not matter, but the parameter order must match the
   * caller.
   */
  protected ProfileHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView iconView, AppCompatTextView titleText, AppCompatImageView badgeIcon,
      ImageView starIcon, ImageView heartIcon, ImageView shareIcon, LinearLayout actionRow,
      TextView nameText, TextView dateText, TextView countText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.heartIcon = heartIcon;
    this.iconView = iconView;
    this.nameText = nameText;
    this.shareIcon = shareIcon;
    this.actionRow = actionRow;
    this.badgeIcon = badgeIcon;
    this.countText = countText;
    this.dateText = dateText;
    this.starIcon = starIcon;
    this.titleText = titleText;
  }
}
