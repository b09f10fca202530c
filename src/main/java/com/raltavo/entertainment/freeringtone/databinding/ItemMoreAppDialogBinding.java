package com.raltavo.entertainment.freeringtone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.raltavo.entertainment.freeringtone.R;
import com.raltavo.entertainment.freeringtone.data.model.MoreAppModel;

/**
 * A row of the more-apps dialog: the app's icon and its name, bound from one MoreAppModel, item.
 */
public abstract class ItemMoreAppDialogBinding extends ViewDataBinding {
  @NonNull
  public final ImageView iconMoreApp;

  @NonNull
  public final TextView moreAppTitle;

  @Bindable
  protected MoreAppModel mItem;

  protected ItemMoreAppDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView iconMoreApp, TextView moreAppTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.iconMoreApp = iconMoreApp;
    this.moreAppTitle = moreAppTitle;
  }

  public abstract void setItem(@Nullable MoreAppModel item);

  @Nullable
  public MoreAppModel getItem() {
    return mItem;
  }

  @NonNull
  public static ItemMoreAppDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.<ItemMoreAppDialogBinding>inflateInternal(inflater, R.layout.item_more_app_dialog, root, attachToRoot,
        DataBindingUtil.getDefaultComponent());
  }
}
