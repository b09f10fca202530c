package com.raltavo.entertainment.freeringtone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

/**
 * A section title row of the collection list.
 */
public abstract class ItemCollectionTextviewBinding extends ViewDataBinding {
  public final android.widget.TextView title;

  protected ItemCollectionTextviewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.title = title;
  }

  @NonNull
  public static ItemCollectionTextviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return ViewDataBinding.<ItemCollectionTextviewBinding>inflateInternal(inflater, com.raltavo.entertainment.freeringtone.R.layout.item_collection_textview, root, attachToRoot,
        DataBindingUtil.getDefaultComponent());
  }
}
