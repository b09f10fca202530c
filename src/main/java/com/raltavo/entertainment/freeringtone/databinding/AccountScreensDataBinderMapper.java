package com.raltavo.entertainment.freeringtone.databinding;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.raltavo.entertainment.freeringtone.R;

/**
 * Binding mapper for the layouts of the settings, account, FAQ, edit-user and request screens,
 * added to androidx.databinding.DataBinderMapperImpl beside the app's mapper; it checks the root
 * view's tag as the app's mapper does.
 */
public class AccountScreensDataBinderMapper extends DataBinderMapper {
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    // A null tag means the layout is not one of this mapper's five. Returning null lets the other
    // mapper in DataBinderMapperImpl try it.
    final String expected = tagOf(layoutId);
    if (expected == null) {
      return null;
    }
    final Object tag = view.getTag();
    // A root with no tag was not inflated from a data-binding layout, so there is nothing to match
    // the layout id against.
    if (tag == null) {
      throw new RuntimeException("view must have a tag");
    }
    // The tag must be exactly the one for the requested layout. A view from any other layout fails
    // here rather than being cast into the wrong binding.
    if (!expected.equals(tag)) {
      throw new IllegalArgumentException("The tag for " + expected + " is invalid. Received: " + tag);
    }
    if (layoutId == R.layout.fragment_account_manager) {
      return new FragmentAccountManagerBindingImpl(bindingComponent, view);
    }
    if (layoutId == R.layout.fragment_delete_account) {
      return new FragmentDeleteAccountBindingImpl(bindingComponent, view);
    }
    if (layoutId == R.layout.fragment_edit_user) {
      return new FragmentEditUserBindingImpl(bindingComponent, view);
    }
    if (layoutId == R.layout.fragment_faq) {
      return new FragmentFaqBindingImpl(bindingComponent, view);
    }
    // Only fragment_request can reach this line, since tagOf returned non-null and the four checks
    // above failed. A sixth layout needs its own check above this line.
    return new FragmentRequestBindingImpl(bindingComponent, view);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    // Each layout has a single root, so none binds to several views.
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // This is the reverse of tagOf, and both tables must list the same layouts. 0 means the tag
    // belongs to none of them.
    if ("layout/fragment_account_manager_0".equals(tag)) return R.layout.fragment_account_manager;
    if ("layout/fragment_delete_account_0".equals(tag)) return R.layout.fragment_delete_account;
    if ("layout/fragment_edit_user_0".equals(tag)) return R.layout.fragment_edit_user;
    if ("layout/fragment_faq_0".equals(tag)) return R.layout.fragment_faq;
    if ("layout/fragment_request_0".equals(tag)) return R.layout.fragment_request;
    return 0;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Id 0 ("_all") is the only one known, because none of these layouts declares a variable.
    return localId == 0 ? "_all" : null;
  }

  private static String tagOf(int layoutId) {
    if (layoutId == R.layout.fragment_account_manager) return "layout/fragment_account_manager_0";
    if (layoutId == R.layout.fragment_delete_account) return "layout/fragment_delete_account_0";
    if (layoutId == R.layout.fragment_edit_user) return "layout/fragment_edit_user_0";
    if (layoutId == R.layout.fragment_faq) return "layout/fragment_faq_0";
    if (layoutId == R.layout.fragment_request) return "layout/fragment_request_0";
    return null;
  }
}
