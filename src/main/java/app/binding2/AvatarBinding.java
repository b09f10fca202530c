/*
 * Holds typed references to four views of the avatar layout: a name text, a shapeable image, the
 * root constraint layout and an initials text. The fields are final and set only in the
 * constructor, so a subclass must supply every view up front. Instances come from inflate, which
 * forwards to inflateWithComponent with the default binding component; that method has
 * ViewDataBinding.inflateInternal inflate LayoutIds.avatar and casts the binding it returns.
 */
package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.imageview.ShapeableImageView;

import app.res.LayoutIds;

public abstract class AvatarBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatTextView nameText;

  @NonNull
  public final ShapeableImageView avatarImage;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final AppCompatTextView initialsText;

  protected AvatarBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatTextView nameText, ShapeableImageView avatarImage, ConstraintLayout rootLayout,
      AppCompatTextView initialsText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.nameText = nameText;
    this.avatarImage = avatarImage;
    this.rootLayout = rootLayout;
    this.initialsText = initialsText;
  }

  @NonNull
  public static AvatarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflateWithComponent(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static AvatarBinding inflateWithComponent(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The cast succeeds only when the binding built for LayoutIds.avatar extends AvatarBinding;
    // attachToRoot has an effect only when root is not null.
    return (AvatarBinding) ViewDataBinding.inflateInternal(inflater, LayoutIds.avatar, root, attachToRoot, component);
  }
}
