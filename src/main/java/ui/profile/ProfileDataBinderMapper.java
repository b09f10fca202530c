package ui.profile;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.raltavo.entertainment.freeringtone.R;

/**
 * Binding mapper for the account screen's layout (profile_item -> app.binding2.ProfileItemBindingImpl),
 * added to androidx.databinding.DataBinderMapperImpl beside the app's mapper; it checks the root
 * view's tag as the app's mapper does.
 */
public class ProfileDataBinderMapper extends DataBinderMapper {
  private static final String TAG_PROFILE_ITEM = "layout/profile_item_0";

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    // Any other layout id returns null, leaving it to the other mappers beside this one.
    if (layoutId != R.layout.profile_item) {
      return null;
    }
    final Object tag = view.getTag();
    // A missing tag and a wrong tag fail with different exceptions. A view from another layout
    // fails the second check.
    if (tag == null) {
      throw new RuntimeException("view must have a tag");
    }
    if (!TAG_PROFILE_ITEM.equals(tag)) {
      throw new IllegalArgumentException("The tag for " + TAG_PROFILE_ITEM + " is invalid. Received: " + tag);
    }
    return new app.binding2.ProfileItemBindingImpl(bindingComponent, view);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    // The layout has a single root, so it never binds to several views.
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // Tags other than this layout's map to 0, meaning this mapper has no layout for them.
    return TAG_PROFILE_ITEM.equals(tag) ? R.layout.profile_item : 0;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Only id 0 has a name. Every other id returns null.
    return localId == 0 ? "_all" : null;
  }
}
