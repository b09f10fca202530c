/*
 * Turns a layout resource id plus its inflated root view into the generated binding object for
 * that layout, and turns a root tag back into a layout id. Three static tables share one local id
 * that starts at 1: INTERNAL_LAYOUT_ID_LOOKUP maps each R layout id to it, TAGS[id - 1] holds the
 * tag that layout's root must carry, and the switch in create() builds the binding. getDataBinder
 * reads the lookup, checks the tag, then calls create; getLayoutId answers from LayoutIdLookup,
 * which is derived from the lookup and TAGS. A new layout needs the same local id in all three.
 */
package com.tp.ads;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Mapper for the app's binding layouts: a layout id picks the binding class, after the root view's
 * tag confirms that the view was inflated from that layout.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Example: layoutId R.layout.dialog_language gives local id 39. The root's tag must then equal
   * TAGS[38], "layout/dialog_language_0", and create(39, ...) returns a DialogLanguageBindingImpl
   * for the view. A layout known to the lookup therefore yields either a binding or an exception;
   * an unknown layout yields null.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    // Layout ids of no binding layout get 0 and return null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // SparseIntArray.get returns 0 for an absent key, and every stored local id is at least 1, so
    // 0 means the layout is not one of these. The null at the end leaves such a layout to other
    // mappers, such as the one returned by collectDependencies().
    if(localizedLayoutId > 0) {
      // Data binding stamps each binding layout's root with a tag such as
      // "layout/fragment_home_0". Comparing it here keeps a view inflated from some other layout
      // from being handed to the wrong binding class.
      final Object tag = view.getTag();
      if(tag == null) {
        // A root with no tag cannot be matched against TAGS, so it fails here with a
        // RuntimeException instead of reaching a binding constructor.
        throw new RuntimeException("view must have a tag");
      }
      // The minus one turns the 1-based local id into the 0-based TAGS index: local id 54 is
      // checked against TAGS[53], "layout/fragment_home_0". equals is called on the expected
      // string, so a tag of any other type simply fails the test and leads to the
      // IllegalArgumentException.
      if (!TAGS[localizedLayoutId - 1].equals(tag)) {
        throw new IllegalArgumentException("The tag for " + TAGS[localizedLayoutId - 1]
            + " is invalid. Received: " + tag);
      }
      // Reached only after the tag matched, so create receives a local id taken from the lookup
      // together with a view inflated from that layout.
      return create(localizedLayoutId, bindingComponent, view);
    }
    return null;
  }

  /**
   * Variant for a layout inflated into several root views. It looks only at views[0], and every
   * path through it returns null.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    // Checked first, so the views[0] read below cannot fail on an empty array; null and empty
    // input both give null without consulting the lookup.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // For a layout known to the lookup, an untagged first view still throws, the same rule as in
      // the single-view method; for an unknown layout the tag is never read.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    // No binding layout has a <merge> root, so none binds to several views.
    return null;
  }

  /**
   * Inverse of the lookup used by getDataBinder: the tag "layout/dialog_loading_ads_0" gives
   * R.layout.dialog_loading_ads, and 0 stands for no layout.
   */
  @Override
  public int getLayoutId(String tag) {
    // Handled before the map lookup, so a null tag answers 0, the same value an unknown tag gets.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = LayoutIdLookup.layoutIds.get(tag);
    // The map holds Integer values, and returning a missing entry directly would unbox null and
    // throw NullPointerException, so null becomes 0 here.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * brIds holds a single entry, 0 -> "_all". Id 0 gives that name; every other id gives null,
   * which SparseArray.get returns for an absent key.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = BrIdLookup.brIds.get(localId);
    return tmpVal;
  }

  /**
   * The data-binding runtime also consults each mapper returned here, so a layout this mapper
   * answers with null or 0 can still be resolved by the base-adapters mapper.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // A new list is built on every call, so a caller that changes it affects no later result; the
    // capacity of 1 fits the single entry added.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // Fully qualified, because the simple name DataBinderMapperImpl would refer to this class
    // itself.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Builds the binding for one local id. Case n belongs to the layout whose root tag is TAGS[n -
   * 1] and whose put in the static block has value n. Each constructor receives the root view that
   * getDataBinder has already checked.
   */
  private static ViewDataBinding create(int localizedLayoutId, DataBindingComponent bindingComponent,
      View view) {
    // A layout added to the tables needs its case here as well; without one, getDataBinder would
    // pass the tag check and still return null.
    switch (localizedLayoutId) {
      // Local id 1, the first TAGS slot: the root must carry "layout/activity_iap_content_vip_0",
      // and R.layout.activity_iap_content_vip is put with value 1.
      case 1: return new com.tp.inappbilling.databinding.ActivityIapContentVipBindingImpl(bindingComponent, view);
      // Id 2 pairs with TAGS[1], "layout/activity_iap_info_0", and with the put for
      // R.layout.activity_iap_info.
      case 2: return new com.tp.inappbilling.databinding.ActivityIapInfoBindingImpl(bindingComponent, view);
      case 3: return new app.binding2.ContainerBindingImpl(bindingComponent, view);
      case 4: return new app.binding2.AnimationMessageBindingImpl(bindingComponent, view);
      case 5: return new app.databinding.AnimationPanelBindingImpl(bindingComponent, view);
      case 6: return new app.binding2.ListScreenBinding(bindingComponent, view);
      case 7: return new app.binding2.ShapeImageTextBindingImpl(bindingComponent, view);
      case 8: return new app.binding2.RecyclerListBindingImpl(bindingComponent, view);
      case 9: return new app.binding2.ShapeImageBinding2(bindingComponent, view);
      case 10: return new app.binding2.ShapeImageTwoTextBindingImpl(bindingComponent, view);
      case 11: return new app.databinding.ButtonBarBinding(bindingComponent, view);
      case 12: return new app.binding2.ButtonRowBindingImpl(bindingComponent, view);
      case 13: return new app.binding2.CardContainerBindingImpl(bindingComponent, view);
      case 14: return new app.binding2.CardFrameBindingImpl(bindingComponent, view);
      case 15: return new app.binding2.CardBindingImpl(bindingComponent, view);
      case 16: return new app.binding2.CardRowBinding(bindingComponent, view);
      case 17: return new app.binding2.CardTransformBindingImpl(bindingComponent, view);
      case 18: return new app.binding2.CheckItemBinding(bindingComponent, view);
      case 19: return new app.binding2.CollapsingListBinding(bindingComponent, view);
      case 20: return new app.binding2.FrameCardBinding(bindingComponent, view);
      case 21: return new app.binding2.ConstraintTextBinding(bindingComponent, view);
      case 22: return new app.binding2.ContainerBindingImpl(bindingComponent, view);
      case 23: return new app.binding2.DetailPanelBinding(bindingComponent, view);
      case 24: return new app.binding2.DetailScreenBinding(bindingComponent, view);
      case 25: return new app.binding2.DetailBinding(bindingComponent, view);
      case 26: return new app.binding2.ItemCardBinding(bindingComponent, view);
      case 27: return new app.binding2.CardHeaderBindingImpl(bindingComponent, view);
      case 28: return new app.binding2.InfoBindingImpl(bindingComponent, view);
      // Id 29 matches TAGS[28], "layout/dialog_confirm_cancel_iap_0"; like cases 1, 2 and 139, its
      // binding class comes from the com.tp.inappbilling.databinding package rather than the app's
      // own.
      case 29: return new com.tp.inappbilling.databinding.DialogConfirmCancelIapBindingImpl(bindingComponent, view);
      case 30: return new app.binding2.SettingsScreenBinding(bindingComponent, view);
      case 31: return new app.binding2.ContentCardBinding(bindingComponent, view);
      case 32: return new app.binding2.LoadingBindingImpl(bindingComponent, view);
      case 33: return new app.binding2.ListScreenBindingImpl(bindingComponent, view);
      case 34: return new app.binding2.HeaderBindingImpl(bindingComponent, view);
      case 35: return new app.databinding.CardBinding(bindingComponent, view);
      case 36: return new app.binding2.BannerBinding(bindingComponent, view);
      // Id 37 is reached only for a root tagged "layout/dialog_iap_24h_0", which is TAGS[36].
      case 37: return new com.raltavo.entertainment.freeringtone.databinding.DialogIap24hBindingImpl(bindingComponent, view);
      case 38: return new app.binding2.CardContentBindingImpl(bindingComponent, view);
      case 39: return new com.raltavo.entertainment.freeringtone.databinding.DialogLanguageBindingImpl(bindingComponent, view);
      // Id 40: TAGS[39] is "layout/dialog_loading_ads_0", and R.layout.dialog_loading_ads is put
      // with value 40.
      case 40: return new com.raltavo.entertainment.freeringtone.databinding.DialogLoadingAdsBindingImpl(bindingComponent, view);
      case 41: return new app.binding2.ProfileHeaderBindingImpl(bindingComponent, view);
      case 42: return new app.binding2.ArticleBindingImpl(bindingComponent, view);
      case 43: return new app.binding2.TextImageTextBindingImpl(bindingComponent, view);
      // Id 44 pairs with TAGS[43], "layout/dialog_permission_notify_v2_0", and with the put for
      // R.layout.dialog_permission_notify_v2.
      case 44: return new com.raltavo.entertainment.freeringtone.databinding.DialogPermissionNotifyV2BindingImpl(bindingComponent, view);
      case 45: return new com.tp.inappbilling.databinding.DialogPurchaseVipBindingImpl(bindingComponent, view);
      // Id 46: the tag check used TAGS[45], "layout/dialog_request_age_user_0".
      case 46: return new com.raltavo.entertainment.freeringtone.databinding.DialogRequestAgeUserBindingImpl(bindingComponent, view);
      case 47: return new app.binding2.ToolbarBinding(bindingComponent, view);
      // Id 48: TAGS[47] is "layout/dialog_require_switch_app_new_0".
      case 48: return new com.raltavo.entertainment.freeringtone.databinding.DialogRequireSwitchAppNewBindingImpl(bindingComponent, view);
      // Id 49 is the dialog_sale_off layout; its tag is TAGS[48], "layout/dialog_sale_off_0".
      case 49: return new com.raltavo.entertainment.freeringtone.databinding.DialogSaleOffBindingImpl(bindingComponent, view);
      case 50: return new app.binding2.ArticleScreenBinding(bindingComponent, view);
      case 51: return new app.binding2.LottieCardBindingImpl(bindingComponent, view);
      case 52: return new app.binding2.RecyclerBinding(bindingComponent, view);
      case 53: return new app.binding2.DetailLayoutBindingImpl(bindingComponent, view);
      // Id 54, for R.layout.fragment_home; getDataBinder compared the root tag with TAGS[53],
      // "layout/fragment_home_0".
      case 54: return new com.raltavo.entertainment.freeringtone.databinding.FragmentHomeBindingImpl(bindingComponent, view);
      case 55: return new app.binding2.SettingsListBindingImpl(bindingComponent, view);
      case 56: return new app.binding2.ProfileItemBindingImpl2(bindingComponent, view);
      case 57: return new app.binding2.RecyclerContainerBindingImpl(bindingComponent, view);
      // Id 58: the put uses R.layout.fragment_list_ringtone_v_2, and the tag is
      // "layout/fragment_list_ringtone_v_2_0", TAGS[57].
      case 58: return new com.raltavo.entertainment.freeringtone.databinding.FragmentListRingtoneV2BindingImpl(bindingComponent, view);
      case 59: return new app.binding2.TitleProgressBindingImpl(bindingComponent, view);
      // Id 60 pairs with TAGS[59], "layout/fragment_personalization_0".
      case 60: return new com.raltavo.entertainment.freeringtone.databinding.FragmentPersonalizationBindingImpl(bindingComponent, view);
      // Id 61: TAGS[60] is "layout/fragment_policy_0".
      case 61: return new com.raltavo.entertainment.freeringtone.databinding.FragmentPolicyBindingImpl(bindingComponent, view);
      case 62: return new app.binding2.ScrollContentBinding2(bindingComponent, view);
      // Id 63 pairs with TAGS[62], "layout/fragment_settings_0", and with the put for
      // R.layout.fragment_settings.
      case 63: return new com.raltavo.entertainment.freeringtone.databinding.FragmentSettingsBindingImpl(bindingComponent, view);
      case 64: return new app.binding2.ListSectionBinding(bindingComponent, view);
      case 65: return new app.binding2.HomeMenuBindingImpl(bindingComponent, view);
      case 66: return new app.binding2.FrameBindingImpl(bindingComponent, view);
      case 67: return new app.binding2.FrameTextBinding(bindingComponent, view);
      case 68: return new app.binding2.ToolbarBinding(bindingComponent, view);
      case 69: return new app.binding2.HeaderListBindingImpl(bindingComponent, view);
      case 70: return new app.binding2.HomeBindingImpl(bindingComponent, view);
      case 71: return new app.databinding.IconTextBindingImpl(bindingComponent, view);
      case 72: return new app.binding2.ShapeImageBinding(bindingComponent, view);
      case 73: return new app.binding2.ImageRowBinding(bindingComponent, view);
      case 74: return new app.binding2.ImageTextItemBinding(bindingComponent, view);
      case 75: return new app.binding2.ListLottieBindingImpl(bindingComponent, view);
      // Id 76: TAGS[75], "layout/item_collection_textview_0", must equal the root tag.
      case 76: return new com.raltavo.entertainment.freeringtone.databinding.ItemCollectionTextviewBindingImpl(bindingComponent, view);
      // Id 77 pairs with TAGS[76], "layout/item_collection_view_0".
      case 77: return new com.raltavo.entertainment.freeringtone.databinding.ItemCollectionViewBindingImpl(bindingComponent, view);
      // Id 78: TAGS[77] is "layout/item_home_collection_local_0".
      case 78: return new com.raltavo.entertainment.freeringtone.databinding.ItemHomeCollectionLocalBindingImpl(bindingComponent, view);
      // Id 79 pairs with TAGS[78], "layout/item_home_collections_0".
      case 79: return new com.raltavo.entertainment.freeringtone.databinding.ItemHomeCollectionsBindingImpl(bindingComponent, view);
      // Id 80 is item_home_ringtone; the root tag must be TAGS[79], "layout/item_home_ringtone_0".
      case 80: return new com.raltavo.entertainment.freeringtone.databinding.ItemHomeRingtoneBindingImpl(bindingComponent, view);
      // Id 81: TAGS[80] is "layout/item_suggest_search_0".
      case 81: return new com.raltavo.entertainment.freeringtone.databinding.ItemSuggestSearchBindingImpl(bindingComponent, view);
      // Id 82 pairs with TAGS[81], "layout/item_title_confirm_dialog_0".
      case 82: return new com.raltavo.entertainment.freeringtone.databinding.ItemTitleConfirmDialogBindingImpl(bindingComponent, view);
      case 83: return new app.binding2.ShapedImageBinding(bindingComponent, view);
      // Id 84 pairs with TAGS[83], "layout/item_view_ringtone_player_0".
      case 84: return new com.raltavo.entertainment.freeringtone.databinding.ItemViewRingtonePlayerBindingImpl(bindingComponent, view);
      case 85: return new app.binding2.TitleBinding(bindingComponent, view);
      // Id 86: TAGS[85] is "layout/layout_ads_0".
      case 86: return new com.raltavo.entertainment.freeringtone.databinding.LayoutAdsBindingImpl(bindingComponent, view);
      case 87: return new app.binding2.FabRecyclerItemBinding(bindingComponent, view);
      // Id 88: tag "layout/layout_first_intro_0", TAGS[87]; id 91 below holds layout_second_intro
      // at TAGS[90].
      case 88: return new com.raltavo.entertainment.freeringtone.databinding.LayoutFirstIntroBindingImpl(bindingComponent, view);
      case 89: return new app.binding2.DividerBindingImpl(bindingComponent, view);
      // Id 90: TAGS[89] is "layout/layout_no_ads_0".
      case 90: return new com.raltavo.entertainment.freeringtone.databinding.LayoutNoAdsBindingImpl(bindingComponent, view);
      case 91: return new com.raltavo.entertainment.freeringtone.databinding.LayoutSecondIntroBindingImpl(bindingComponent, view);
      case 92: return new app.binding2.LinearContainerBinding(bindingComponent, view);
      case 93: return new app.binding2.FourViewBinding(bindingComponent, view);
      case 94: return new app.binding2.EmptyBinding(bindingComponent, view);
      case 95: return new app.databinding.ListItemBinding(bindingComponent, view);
      case 96: return new app.binding2.ListItemBindingImpl(bindingComponent, view);
      case 97: return new app.binding2.LoadingBindingImpl2(bindingComponent, view);
      case 98: return new app.binding2.LottieCardBinding2(bindingComponent, view);
      case 99: return new app.binding2.LottieItemBindingImpl(bindingComponent, view);
      case 100: return new app.binding2.MainLayoutBinding(bindingComponent, view);
      case 101: return new app.binding2.MainScreenBindingImpl(bindingComponent, view);
      case 102: return new app.binding2.PlayerItemBindingImpl(bindingComponent, view);
      case 103: return new app.binding2.MediaPlayerBindingImpl(bindingComponent, view);
      // Id 104 pairs with TAGS[103], "layout/more_app_row_exit_0"; id 105 is more_app_row_menu at
      // TAGS[104].
      case 104: return new com.raltavo.entertainment.freeringtone.databinding.MoreAppRowExitBindingImpl(bindingComponent, view);
      case 105: return new com.raltavo.entertainment.freeringtone.databinding.MoreAppRowMenuBindingImpl(bindingComponent, view);
      case 106: return new app.binding2.RecyclerPageBinding(bindingComponent, view);
      // Id 107: TAGS[106], "layout/native_ad_unified_0"; native_ad_unified_ringtone_detail has its
      // own id, 168.
      case 107: return new com.raltavo.entertainment.freeringtone.databinding.NativeAdUnifiedBindingImpl(bindingComponent, view);
      case 108: return new app.binding2.TitleProgressBindingImpl(bindingComponent, view);
      // Id 109 pairs with TAGS[108], "layout/next_audio_item_view_pager_0".
      case 109: return new com.raltavo.entertainment.freeringtone.databinding.NextAudioItemViewPagerBindingImpl(bindingComponent, view);
      case 110: return new app.binding2.OnboardingBindingImpl(bindingComponent, view);
      case 111: return new app.databinding.PageDetailBinding(bindingComponent, view);
      case 112: return new app.binding2.PagerLayoutBindingImpl(bindingComponent, view);
      case 113: return new app.binding2.PlayerCardItemBinding(bindingComponent, view);
      case 114: return new app.binding2.ProfileDetailBindingImpl(bindingComponent, view);
      case 115: return new app.databinding.PurchaseLayoutBindingImpl(bindingComponent, view);
      case 116: return new app.binding2.LinearIconsBinding(bindingComponent, view);
      case 117: return new app.binding2.RecyclerListBindingImpl(bindingComponent, view);
      // Id 118: TAGS[117] is "layout/recycler_view_layout_0".
      case 118: return new com.raltavo.entertainment.freeringtone.databinding.RecyclerViewLayoutBindingImpl(bindingComponent, view);
      case 119: return new app.binding2.SubtitleBindingImpl(bindingComponent, view);
      case 120: return new app.databinding.ReportLayoutBindingImpl(bindingComponent, view);
      case 121: return new app.binding2.PlayerControlsBinding(bindingComponent, view);
      case 122: return new app.binding2.RefreshListBinding(bindingComponent, view);
      case 123: return new app.databinding.SettingsBindingImpl(bindingComponent, view);
      case 124: return new app.databinding.SettingsItemBinding(bindingComponent, view);
      case 125: return new app.binding2.SettingsScreenBindingImpl(bindingComponent, view);
      case 126: return new app.binding2.ProfileCardBinding(bindingComponent, view);
      case 127: return new app.binding2.ShapeHeaderBindingImpl(bindingComponent, view);
      case 128: return new app.binding2.ShapeItemBindingImpl(bindingComponent, view);
      case 129: return new app.binding2.SimpleCardBindingImpl(bindingComponent, view);
      case 130: return new app.binding2.CardItemBindingImpl(bindingComponent, view);
      case 131: return new app.binding2.ImageTextBinding(bindingComponent, view);
      case 132: return new app.databinding.SummaryBindingImpl(bindingComponent, view);
      case 133: return new app.binding2.TextBinding(bindingComponent, view);
      case 134: return new app.binding2.TextOnlyBindingImpl(bindingComponent, view);
      case 135: return new app.binding2.ThemeSectionSkeletonBinding(bindingComponent, view);
      case 136: return new app.binding2.ThumbnailBindingImpl(bindingComponent, view);
      case 137: return new app.binding2.SingleTextBinding(bindingComponent, view);
      case 138: return new app.binding2.SingleTextBinding(bindingComponent, view);
      // Id 139: TAGS[138], "layout/view_iap_purchase_0"; another binding from the
      // com.tp.inappbilling.databinding package.
      case 139: return new com.tp.inappbilling.databinding.ViewIapPurchaseBindingImpl(bindingComponent, view);
      case 140: return new app.binding2.ConstraintCardBinding(bindingComponent, view);
      // Id 141 pairs with TAGS[140], "layout/activity_iap_0"; id 142 is activity_iap_sale_off at
      // TAGS[141].
      case 141: return new com.tp.inappbilling.databinding.ActivityIapBindingImpl(bindingComponent, view);
      case 142: return new com.tp.inappbilling.databinding.ActivityIapSaleOffBindingImpl(bindingComponent, view);
      case 143: return new app.binding2.MainBindingImpl(bindingComponent, view);
      case 144: return new app.binding2.TabsBindingImpl(bindingComponent, view);
      case 145: return new app.binding2.AbstractAnimCardBindingImpl(bindingComponent, view);
      case 146: return new app.binding2.AnimCardBindingImpl(bindingComponent, view);
      case 147: return new app.binding2.ItemDetailBindingImpl(bindingComponent, view);
      case 148: return new app.binding2.VideoSectionBinding(bindingComponent, view);
      case 149: return new app.binding2.LottieGradientLayoutBindingImpl(bindingComponent, view);
      // Id 150: TAGS[149] is "layout/fragment_detail_0", put from R.layout.fragment_detail.
      case 150: return new com.raltavo.entertainment.freeringtone.databinding.FragmentDetailBinding(bindingComponent, view);
      case 151: return new databinding.FragmentHomeMoodBindingImpl(bindingComponent, view);
      case 152: return new app.binding2.FabRecyclerBindingImpl(bindingComponent, view);
      case 153: return new app.binding2.FabRecyclerBindingImpl(bindingComponent, view);
      // Id 154: TAGS[153] is "layout/item_hashtag_0".
      case 154: return new com.raltavo.entertainment.freeringtone.databinding.ItemHashtagBindingImpl(bindingComponent, view);
      // Id 155 pairs with TAGS[154], "layout/item_home_category_0".
      case 155: return new com.raltavo.entertainment.freeringtone.databinding.ItemHomeCategoryBindingImpl(bindingComponent, view);
      // Id 156 pairs with TAGS[155], "layout/item_view_pager_ringtone_detail_0".
      case 156: return new com.raltavo.entertainment.freeringtone.databinding.ItemViewPagerRingtoneDetailBindingImpl(bindingComponent, view);
      // Id 157: TAGS[156], "layout/dialog_check_internet_0"; ids 157 through 164 are dialog
      // layouts in consecutive TAGS slots.
      case 157: return new com.raltavo.entertainment.freeringtone.databinding.DialogCheckInternetBinding(bindingComponent, view);
      // Id 158: TAGS[157] is "layout/dialog_confirm_delete_data_0".
      case 158: return new com.raltavo.entertainment.freeringtone.databinding.DialogConfirmDeleteDataBinding(bindingComponent, view);
      case 159: return new com.raltavo.entertainment.freeringtone.databinding.DialogConfirmSurveyBinding(bindingComponent, view);
      case 160: return new com.raltavo.entertainment.freeringtone.databinding.DialogExplainSkipRewardedBinding(bindingComponent, view);
      case 161: return new com.raltavo.entertainment.freeringtone.databinding.DialogDynamicNotifyBinding(bindingComponent, view);
      // Id 162 pairs with TAGS[161], "layout/dialog_thank_you_for_feedback_0".
      case 162: return new com.raltavo.entertainment.freeringtone.databinding.DialogThankYouForFeedbackBinding(bindingComponent, view);
      case 163: return new com.raltavo.entertainment.freeringtone.databinding.DialogInviteRateAppBinding(bindingComponent, view);
      // Id 164, the last of that dialog run: TAGS[163] is "layout/dialog_rating_on_store_0".
      case 164: return new com.raltavo.entertainment.freeringtone.databinding.DialogRatingOnStoreBinding(bindingComponent, view);
      // Id 165: TAGS[164] is "layout/item_native_ad_exit_dialog_0".
      case 165: return new com.raltavo.entertainment.freeringtone.databinding.ItemNativeAdExitDialogBindingImpl(bindingComponent, view);
      // Id 166 pairs with TAGS[165], "layout/layout_native_ads_0".
      case 166: return new com.raltavo.entertainment.freeringtone.databinding.LayoutNativeAdsBindingImpl(bindingComponent, view);
      case 167: return new com.raltavo.entertainment.freeringtone.databinding.NativeAdRequestAgeBindingImpl(bindingComponent, view);
      // Id 168: TAGS[167] is "layout/native_ad_unified_ringtone_detail_0".
      case 168: return new com.raltavo.entertainment.freeringtone.databinding.NativeAdUnifiedRingtoneDetailBindingImpl(bindingComponent, view);
      case 169: return new com.raltavo.entertainment.freeringtone.databinding.DialogMoreAppBindingImpl(bindingComponent, view);
      // Id 170: TAGS[169] is "layout/fragment_home_ring_0".
      case 170: return new com.raltavo.entertainment.freeringtone.databinding.FragmentHomeRingBindingImpl(bindingComponent, view);
      case 171: return new com.raltavo.entertainment.freeringtone.databinding.DialogFeedbackBinding(bindingComponent, view);
      // Id 172 pairs with TAGS[171], "layout/activity_congratulation_0".
      case 172: return new com.raltavo.entertainment.freeringtone.databinding.ActivityCongratulationBinding(bindingComponent, view);
      // Id 173: TAGS[172] is "layout/fragment_search_ringtone_0".
      case 173: return new com.raltavo.entertainment.freeringtone.databinding.FragmentSearchRingtoneBindingImpl(bindingComponent, view);
      case 174: return new com.raltavo.entertainment.freeringtone.databinding.ItemMoreAppDialogBindingImpl(bindingComponent, view);
      // Id 175: TAGS[174], "layout/activity_iap_ab_free_trial_0", the last case here whose binding
      // comes from com.tp.inappbilling.databinding.
      case 175: return new com.tp.inappbilling.databinding.ActivityIapAbFreeTrialBindingImpl(bindingComponent, view);
      // G2
      case 176: return new com.raltavo.entertainment.freeringtone.databinding.ItemCollectionLocalViewBindingImpl(bindingComponent, view);
      // Id 177 pairs with TAGS[176], "layout/item_collection_local_moreapp_view_0".
      case 177: return new com.raltavo.entertainment.freeringtone.databinding.ItemCollectionLocalMoreappViewBindingImpl(bindingComponent, view);
      // Id 178: TAGS[177] is "layout/item_collection_moreapp_view_0".
      case 178: return new com.raltavo.entertainment.freeringtone.databinding.ItemCollectionMoreappViewBindingImpl(bindingComponent, view);
      // Id 179: TAGS[178] is "layout/dialog_confirm_0"; the longer names
      // dialog_confirm_delete_ringtone and dialog_confirm_delete_data have their own ids, 180 and
      // 158.
      case 179: return new com.raltavo.entertainment.freeringtone.databinding.DialogConfirmBindingImpl(bindingComponent, view);
      case 180: return new com.raltavo.entertainment.freeringtone.databinding.DialogConfirmDeleteRingtoneBindingImpl(bindingComponent, view);
      // Id 181 pairs with TAGS[180], "layout/dialog_down_successsful_ringtone_0", spelled exactly
      // as the layout name.
      case 181: return new com.raltavo.entertainment.freeringtone.databinding.DialogDownSuccesssfulRingtoneBindingImpl(bindingComponent, view);
      // Id 182: TAGS[181] is "layout/dialog_explain_permission_0".
      case 182: return new com.raltavo.entertainment.freeringtone.databinding.DialogExplainPermissionBindingImpl(bindingComponent, view);
      case 183: return new com.raltavo.entertainment.freeringtone.databinding.DialogFeedbackSurveyBindingImpl(bindingComponent, view);
      case 184: return new com.raltavo.entertainment.freeringtone.databinding.DialogPurchaseVipBindingImpl(bindingComponent, view);
      // Id 185 pairs with TAGS[184], "layout/dialog_report_ring_0".
      case 185: return new com.raltavo.entertainment.freeringtone.databinding.DialogReportRingBindingImpl(bindingComponent, view);
      case 186: return new com.raltavo.entertainment.freeringtone.databinding.DialogSurveyDoneBindingImpl(bindingComponent, view);
      // Id 187: TAGS[186] is "layout/dialog_welcome_back_0".
      case 187: return new com.raltavo.entertainment.freeringtone.databinding.DialogWelcomeBackBindingImpl(bindingComponent, view);
      // Id 188: TAGS[187], "layout/fragment_ringtone_detail_0".
      case 188: return new com.raltavo.entertainment.freeringtone.databinding.FragmentRingtoneDetailBindingImpl(bindingComponent, view);
      // Id 189 pairs with TAGS[188], "layout/activity_detail_0", put from
      // R.layout.activity_detail.
      case 189: return new com.raltavo.entertainment.freeringtone.databinding.ActivityDetailBindingImpl(bindingComponent, view);
      // Id 190: TAGS[189] is "layout/gradient_item_0".
      case 190: return new app.binding2.GradientItemBindingImpl(bindingComponent, view);
      // Id 191 pairs with TAGS[190], "layout/sale_offer_layout_0".
      case 191: return new app.databinding.SaleOfferLayoutBindingImpl(bindingComponent, view);
      // Id 192, the highest value put in the static block, pairs with the last TAGS entry,
      // "layout/fragment_collection_ring_0".
      case 192: return new com.raltavo.entertainment.freeringtone.databinding.FragmentCollectionRingBindingImpl(bindingComponent, view);
      // Ids without a case, such as 0 or 193, end here with null; each value put in the static
      // block, 1 through 192, has a case above.
      default: return null;
    }
  }

  /**
   * Holds BR id names for convertBrIdToString; as a nested class, its static block runs on first
   * use of brIds, not when the mapper loads.
   */
  public static final class BrIdLookup {
    public static final SparseArray<String> brIds = new SparseArray<String>(1);
    static {
      // The only entry, hence the capacity of 1 above.
      brIds.put(0, "_all");
    }
  }

  /**
   * Tag-to-layout-id table read by getLayoutId. It is computed from INTERNAL_LAYOUT_ID_LOOKUP and
   * TAGS instead of being listed out, so it follows them, and its static block runs on first use
   * of layoutIds.
   */
  public static final class LayoutIdLookup {
    /**
     * 140 sets only the starting capacity; HashMap resizes as more entries are added.
     */
    public static final HashMap<String, Integer> layoutIds = new HashMap<String, Integer>(140);
    static {
      // SparseIntArray keeps its keys sorted, so i walks the entries in R layout id order rather
      // than in local id order.
      for (int i = 0; i < INTERNAL_LAYOUT_ID_LOOKUP.size(); i++) {
        // valueAt(i) is the local id and keyAt(i) the layout id: for the entry
        // R.layout.dialog_sale_off -> 49 this stores "layout/dialog_sale_off_0" (TAGS[48]) ->
        // R.layout.dialog_sale_off.
        layoutIds.put(TAGS[INTERNAL_LAYOUT_ID_LOOKUP.valueAt(i) - 1], INTERNAL_LAYOUT_ID_LOOKUP.keyAt(i));
      }
    }
  }

  /** The root tag of each binding layout, by its local id less one. */
  private static final String[] TAGS = {
      "layout/activity_iap_content_vip_0",
      "layout/activity_iap_info_0",
      "layout/ad_container_layout_0",
      "layout/animation_message_0",
      "layout/animation_panel_0",
      "layout/artist_detail_0",
      "layout/artist_item_layout_0",
      "layout/artist_list_layout_0",
      "layout/artist_row_layout_0",
      "layout/avatar_0",
      "layout/button_bar_0",
      "layout/button_row_0",
      "layout/card_container_0",
      "layout/card_frame_0",
      "layout/card_layout_0",
      "layout/card_row_0",
      "layout/category_item_layout_0",
      "layout/check_item_0",
      "layout/collapsing_list_0",
      "layout/confirm_dialog_0",
      "layout/constraint_text_0",
      "layout/container_0",
      "layout/detail_panel_0",
      "layout/detail_screen_0",
      "layout/dialog_age_0",
      "layout/dialog_bottom_ringtone_setting_0",
      "layout/dialog_choice_0",
      "layout/dialog_confirm_alt_0",
      "layout/dialog_confirm_cancel_iap_0",
      "layout/dialog_confirm_delete_account_0",
      "layout/dialog_countdown_0",
      "layout/dialog_downloading_theme_0",
      "layout/dialog_exit_recommend_0",
      "layout/dialog_explain_permission_alt_0",
      "layout/dialog_feedback_alt_0",
      "layout/dialog_go_home_0",
      "layout/dialog_iap_24h_0",
      "layout/dialog_invite_watch_ad_0",
      "layout/dialog_language_0",
      "layout/dialog_loading_ads_0",
      "layout/dialog_message_0",
      "layout/dialog_mood_ringtone_0",
      "layout/dialog_notice_0",
      "layout/dialog_permission_notify_v2_0",
      "layout/dialog_purchase_vip_0",
      "layout/dialog_request_age_user_0",
      "layout/dialog_request_xiaomi_background_permission_0",
      "layout/dialog_require_switch_app_new_0",
      "layout/dialog_sale_off_0",
      "layout/dialog_theme_list_0",
      "layout/dialog_vip_prompt_0",
      "layout/fragment_choose_language_0",
      "layout/fragment_detail_theme_0",
      "layout/fragment_home_0",
      "layout/fragment_intro2_0",
      "layout/fragment_intro3_0",
      "layout/fragment_intro_mood_0",
      "layout/fragment_list_ringtone_v_2_0",
      "layout/fragment_native_full_screen_0",
      "layout/fragment_personalization_0",
      "layout/fragment_policy_0",
      "layout/fragment_policy_alt_0",
      "layout/fragment_settings_0",
      "layout/fragment_theme_collection_detail_0",
      "layout/fragment_welcome_0",
      "layout/frame_0",
      "layout/frame_text_0",
      "layout/header_0",
      "layout/header_list_0",
      "layout/home_0",
      "layout/icon_text_0",
      "layout/image_item_0",
      "layout/image_row_0",
      "layout/image_text_item_0",
      "layout/intro_fragment_0",
      "layout/item_collection_textview_0",
      "layout/item_collection_view_0",
      "layout/item_home_collection_local_0",
      "layout/item_home_collections_0",
      "layout/item_home_ringtone_0",
      "layout/item_suggest_search_0",
      "layout/item_title_confirm_dialog_0",
      "layout/item_view_0",
      "layout/item_view_ringtone_player_0",
      "layout/keyword_item_0",
      "layout/layout_ads_0",
      "layout/layout_collection_0",
      "layout/layout_first_intro_0",
      "layout/layout_native_detail_banner_skeleton_0",
      "layout/layout_no_ads_0",
      "layout/layout_second_intro_0",
      "layout/layout_theme_collection_skeleton_0",
      "layout/layout_theme_grid_skeleton_0",
      "layout/layout_theme_section_skeleton_0",
      "layout/list_item_0",
      "layout/list_item_binding2_0",
      "layout/loading_0",
      "layout/lottie_card_0",
      "layout/lottie_item_0",
      "layout/main_layout_0",
      "layout/main_screen_0",
      "layout/media_item_res_id_0",
      "layout/media_player_0",
      "layout/more_app_row_exit_0",
      "layout/more_app_row_menu_0",
      "layout/my_list_screen_0",
      "layout/native_ad_unified_0",
      "layout/native_full_screen2_0",
      "layout/next_audio_item_view_pager_0",
      "layout/onboarding_0",
      "layout/page_detail_0",
      "layout/pager_layout_0",
      "layout/player_card_item_0",
      "layout/profile_detail_0",
      "layout/purchase_layout_0",
      "layout/quad_icon_0",
      "layout/recycler_list_0",
      "layout/recycler_view_layout_0",
      "layout/report_dialog_0",
      "layout/report_layout_0",
      "layout/screen_lottie_0",
      "layout/search_result_0",
      "layout/settings_0",
      "layout/settings_item_0",
      "layout/settings_screen_0",
      "layout/shape_grid_item_0",
      "layout/shape_header_0",
      "layout/share_dialog_0",
      "layout/simple_card_0",
      "layout/single_button_dialog_0",
      "layout/suggestion_item_layout_0",
      "layout/summary_0",
      "layout/text_0",
      "layout/text_only_0",
      "layout/theme_collection_0",
      "layout/thumbnail_layout_0",
      "layout/title_layout_0",
      "layout/title_text_0",
      "layout/view_iap_purchase_0",
      "layout/vip_prompt_dialog_0",
      "layout/activity_iap_0",
      "layout/activity_iap_sale_off_0",
      "layout/home_main_0",
      "layout/home_tabs_0",
      "layout/collection_card_0",
      "layout/anim_card_layout_0",
      "layout/item_detail_0",
      "layout/video_card_0",
      "layout/watch_ad_dialog_0",
      "layout/fragment_detail_0",
      "layout/fragment_home_mood_0",
      "layout/fragment_home_mood_data_0",
      "layout/fragment_home_page_data_0",
      "layout/item_hashtag_0",
      "layout/item_home_category_0",
      "layout/item_view_pager_ringtone_detail_0",
      "layout/dialog_check_internet_0",
      "layout/dialog_confirm_delete_data_0",
      "layout/dialog_confirm_survey_0",
      "layout/dialog_explain_skip_rewarded_0",
      "layout/dialog_dynamic_notify_0",
      "layout/dialog_thank_you_for_feedback_0",
      "layout/dialog_invite_rate_app_0",
      "layout/dialog_rating_on_store_0",
      "layout/item_native_ad_exit_dialog_0",
      "layout/layout_native_ads_0",
      "layout/native_ad_request_age_0",
      "layout/native_ad_unified_ringtone_detail_0",
      "layout/dialog_more_app_0",
      "layout/fragment_home_ring_0",
      "layout/dialog_feedback_0",
      "layout/activity_congratulation_0",
      "layout/fragment_search_ringtone_0",
      "layout/item_more_app_dialog_0",
      "layout/activity_iap_ab_free_trial_0",
      "layout/item_collection_local_view_0",
      "layout/item_collection_local_moreapp_view_0",
      "layout/item_collection_moreapp_view_0",
      "layout/dialog_confirm_0",
      "layout/dialog_confirm_delete_ringtone_0",
      "layout/dialog_down_successsful_ringtone_0",
      "layout/dialog_explain_permission_0",
      "layout/dialog_feedback_survey_0",
      "layout/dialog_purchase_vip_0",
      "layout/dialog_report_ring_0",
      "layout/dialog_survey_done_0",
      "layout/dialog_welcome_back_0",
      "layout/fragment_ringtone_detail_0",
      "layout/activity_detail_0",
      "layout/gradient_item_0",
      "layout/sale_offer_layout_0",
      "layout/fragment_collection_ring_0",
  };

  /**
   * Maps each R layout id to its local id. 140 only sets the starting capacity, and the array
   * grows as the puts below add more. It is filled in the static block during class
   * initialization, before any method of the mapper can run.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(140);
  static {
    // Local ids start at 1 so that 0, which SparseIntArray.get returns for a missing key, can
    // stand for an unknown layout in getDataBinder.
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.raltavo.entertainment.freeringtone.R.layout.activity_iap_content_vip, 1);
    // activity_iap_info -> 2; TAGS[1] and case 2 belong to the same layout.
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.raltavo.entertainment.freeringtone.R.layout.activity_iap_info, 2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.raltavo.entertainment.freeringtone.R.layout.ad_container_layout, 3);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.raltavo.entertainment.freeringtone.R.layout.animation_message, 4);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.raltavo.entertainment.freeringtone.R.layout.animation_panel, 5);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.raltavo.entertainment.freeringtone.R.layout.artist_detail, 6);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.raltavo.entertainment.freeringtone.R.layout.artist_item_layout, 7);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.raltavo.entertainment.freeringtone.R.layout.artist_list_layout, 8);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.raltavo.entertainment.freeringtone.R.layout.artist_row_layout, 9);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.raltavo.entertainment.freeringtone.R.layout.avatar, 10);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.raltavo.entertainment.freeringtone.R.layout.button_bar, 11);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.raltavo.entertainment.freeringtone.R.layout.button_row, 12);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.raltavo.entertainment.freeringtone.R.layout.card_container, 13);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.raltavo.entertainment.freeringtone.R.layout.card_frame, 14);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.raltavo.entertainment.freeringtone.R.layout.card_layout, 15);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.raltavo.entertainment.freeringtone.R.layout.card_row, 16);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.raltavo.entertainment.freeringtone.R.layout.category_item_layout, 17);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.raltavo.entertainment.freeringtone.R.layout.check_item, 18);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.raltavo.entertainment.freeringtone.R.layout.collapsing_list, 19);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.raltavo.entertainment.freeringtone.R.layout.confirm_dialog, 20);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.raltavo.entertainment.freeringtone.R.layout.constraint_text, 21);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.raltavo.entertainment.freeringtone.R.layout.container, 22);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.raltavo.entertainment.freeringtone.R.layout.detail_panel, 23);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.raltavo.entertainment.freeringtone.R.layout.detail_screen, 24);
    // dialog_age -> 25, so a root tagged "layout/dialog_age_0", TAGS[24], is accepted for it.
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.raltavo.entertainment.freeringtone.R.layout.dialog_age, 25);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.raltavo.entertainment.freeringtone.R.layout.dialog_bottom_ringtone_setting, 26);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.raltavo.entertainment.freeringtone.R.layout.dialog_choice, 27);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.raltavo.entertainment.freeringtone.R.layout.dialog_confirm_alt, 28);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.raltavo.entertainment.freeringtone.R.layout.dialog_confirm_cancel_iap, 29);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.raltavo.entertainment.freeringtone.R.layout.dialog_confirm_delete_account, 30);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.raltavo.entertainment.freeringtone.R.layout.dialog_countdown, 31);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.raltavo.entertainment.freeringtone.R.layout.dialog_downloading_theme, 32);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.raltavo.entertainment.freeringtone.R.layout.dialog_exit_recommend, 33);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.raltavo.entertainment.freeringtone.R.layout.dialog_explain_permission_alt, 34);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.raltavo.entertainment.freeringtone.R.layout.dialog_feedback_alt, 35);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.raltavo.entertainment.freeringtone.R.layout.dialog_go_home, 36);
    // R.layout.dialog_iap_24h -> 37; getDataBinder then checks TAGS[36], and create builds case
    // 37.
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.raltavo.entertainment.freeringtone.R.layout.dialog_iap_24h, 37);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.raltavo.entertainment.freeringtone.R.layout.dialog_invite_watch_ad, 38);
    // dialog_language -> 39, the pair traced in getDataBinder's example.
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.raltavo.entertainment.freeringtone.R.layout.dialog_language, 39);
    // dialog_loading_ads -> 40; getLayoutId maps "layout/dialog_loading_ads_0" back to this
    // resource id.
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.raltavo.entertainment.freeringtone.R.layout.dialog_loading_ads, 40);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.raltavo.entertainment.freeringtone.R.layout.dialog_message, 41);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.raltavo.entertainment.freeringtone.R.layout.dialog_mood_ringtone, 42);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.raltavo.entertainment.freeringtone.R.layout.dialog_notice, 43);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.raltavo.entertainment.freeringtone.R.layout.dialog_permission_notify_v2, 44);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.raltavo.entertainment.freeringtone.R.layout.dialog_purchase_vip, 45);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.raltavo.entertainment.freeringtone.R.layout.dialog_request_age_user, 46);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.raltavo.entertainment.freeringtone.R.layout.dialog_request_xiaomi_background_permission, 47);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.raltavo.entertainment.freeringtone.R.layout.dialog_require_switch_app_new, 48);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.raltavo.entertainment.freeringtone.R.layout.dialog_sale_off, 49);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.raltavo.entertainment.freeringtone.R.layout.dialog_theme_list, 50);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.raltavo.entertainment.freeringtone.R.layout.dialog_vip_prompt, 51);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.raltavo.entertainment.freeringtone.R.layout.fragment_choose_language, 52);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.raltavo.entertainment.freeringtone.R.layout.fragment_detail_theme, 53);
    // fragment_home -> 54; getLayoutId reverses it, turning "layout/fragment_home_0" back into
    // R.layout.fragment_home.
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.raltavo.entertainment.freeringtone.R.layout.fragment_home, 54);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.raltavo.entertainment.freeringtone.R.layout.fragment_intro2, 55);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.raltavo.entertainment.freeringtone.R.layout.fragment_intro3, 56);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.raltavo.entertainment.freeringtone.R.layout.fragment_intro_mood, 57);
    // fragment_list_ringtone_v_2 -> 58, matching TAGS[57] and case 58.
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.raltavo.entertainment.freeringtone.R.layout.fragment_list_ringtone_v_2, 58);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.raltavo.entertainment.freeringtone.R.layout.fragment_native_full_screen, 59);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.raltavo.entertainment.freeringtone.R.layout.fragment_personalization, 60);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.raltavo.entertainment.freeringtone.R.layout.fragment_policy, 61);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.raltavo.entertainment.freeringtone.R.layout.fragment_policy_alt, 62);
    // fragment_settings -> 63; TAGS[62] holds its tag.
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.raltavo.entertainment.freeringtone.R.layout.fragment_settings, 63);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.raltavo.entertainment.freeringtone.R.layout.fragment_theme_collection_detail, 64);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.raltavo.entertainment.freeringtone.R.layout.fragment_welcome, 65);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.raltavo.entertainment.freeringtone.R.layout.frame, 66);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.raltavo.entertainment.freeringtone.R.layout.frame_text, 67);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.raltavo.entertainment.freeringtone.R.layout.header, 68);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.raltavo.entertainment.freeringtone.R.layout.header_list, 69);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.raltavo.entertainment.freeringtone.R.layout.home, 70);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.raltavo.entertainment.freeringtone.R.layout.icon_text, 71);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.raltavo.entertainment.freeringtone.R.layout.image_item, 72);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.raltavo.entertainment.freeringtone.R.layout.image_row, 73);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.raltavo.entertainment.freeringtone.R.layout.image_text_item, 74);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.raltavo.entertainment.freeringtone.R.layout.intro_fragment, 75);
    // item_collection_textview -> 76; the following item_ layouts take ids 77 to 84 in the same
    // order as TAGS.
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.raltavo.entertainment.freeringtone.R.layout.item_collection_textview, 76);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.raltavo.entertainment.freeringtone.R.layout.item_collection_view, 77);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.raltavo.entertainment.freeringtone.R.layout.item_home_collection_local, 78);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.raltavo.entertainment.freeringtone.R.layout.item_home_collections, 79);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.raltavo.entertainment.freeringtone.R.layout.item_home_ringtone, 80);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.raltavo.entertainment.freeringtone.R.layout.item_suggest_search, 81);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.raltavo.entertainment.freeringtone.R.layout.item_title_confirm_dialog, 82);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.raltavo.entertainment.freeringtone.R.layout.item_view, 83);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.raltavo.entertainment.freeringtone.R.layout.item_view_ringtone_player, 84);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.raltavo.entertainment.freeringtone.R.layout.keyword_item, 85);
    // layout_ads -> 86; TAGS[85] and case 86 belong to the same layout.
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.raltavo.entertainment.freeringtone.R.layout.layout_ads, 86);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.raltavo.entertainment.freeringtone.R.layout.layout_collection, 87);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.raltavo.entertainment.freeringtone.R.layout.layout_first_intro, 88);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.raltavo.entertainment.freeringtone.R.layout.layout_native_detail_banner_skeleton, 89);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.raltavo.entertainment.freeringtone.R.layout.layout_no_ads, 90);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.raltavo.entertainment.freeringtone.R.layout.layout_second_intro, 91);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.raltavo.entertainment.freeringtone.R.layout.layout_theme_collection_skeleton, 92);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.raltavo.entertainment.freeringtone.R.layout.layout_theme_grid_skeleton, 93);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.raltavo.entertainment.freeringtone.R.layout.layout_theme_section_skeleton, 94);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.raltavo.entertainment.freeringtone.R.layout.list_item, 95);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.raltavo.entertainment.freeringtone.R.layout.list_item_binding2, 96);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.raltavo.entertainment.freeringtone.R.layout.loading, 97);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.raltavo.entertainment.freeringtone.R.layout.lottie_card, 98);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.raltavo.entertainment.freeringtone.R.layout.lottie_item, 99);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.raltavo.entertainment.freeringtone.R.layout.main_layout, 100);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.raltavo.entertainment.freeringtone.R.layout.main_screen, 101);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.raltavo.entertainment.freeringtone.R.layout.media_item_res_id, 102);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.raltavo.entertainment.freeringtone.R.layout.media_player, 103);
    // more_app_row_exit -> 104 and, on the next line, more_app_row_menu -> 105, each matching its
    // TAGS slot.
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.raltavo.entertainment.freeringtone.R.layout.more_app_row_exit, 104);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.raltavo.entertainment.freeringtone.R.layout.more_app_row_menu, 105);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.raltavo.entertainment.freeringtone.R.layout.my_list_screen, 106);
    // native_ad_unified -> 107; create's case 107 builds NativeAdUnifiedBindingImpl.
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.raltavo.entertainment.freeringtone.R.layout.native_ad_unified, 107);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.raltavo.entertainment.freeringtone.R.layout.native_full_screen2, 108);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.raltavo.entertainment.freeringtone.R.layout.next_audio_item_view_pager, 109);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.raltavo.entertainment.freeringtone.R.layout.onboarding, 110);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.raltavo.entertainment.freeringtone.R.layout.page_detail, 111);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.raltavo.entertainment.freeringtone.R.layout.pager_layout, 112);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.raltavo.entertainment.freeringtone.R.layout.player_card_item, 113);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.raltavo.entertainment.freeringtone.R.layout.profile_detail, 114);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.raltavo.entertainment.freeringtone.R.layout.purchase_layout, 115);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.raltavo.entertainment.freeringtone.R.layout.quad_icon, 116);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.raltavo.entertainment.freeringtone.R.layout.recycler_list, 117);
    // recycler_view_layout -> 118, checked against TAGS[117].
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.raltavo.entertainment.freeringtone.R.layout.recycler_view_layout, 118);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.raltavo.entertainment.freeringtone.R.layout.report_dialog, 119);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.raltavo.entertainment.freeringtone.R.layout.report_layout, 120);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.raltavo.entertainment.freeringtone.R.layout.screen_lottie, 121);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.raltavo.entertainment.freeringtone.R.xml.search_result, 122);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.raltavo.entertainment.freeringtone.R.layout.settings, 123);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.raltavo.entertainment.freeringtone.R.layout.settings_item, 124);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.raltavo.entertainment.freeringtone.R.layout.settings_screen, 125);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.raltavo.entertainment.freeringtone.R.layout.shape_grid_item, 126);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.raltavo.entertainment.freeringtone.R.layout.shape_header, 127);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.raltavo.entertainment.freeringtone.R.layout.share_dialog, 128);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.raltavo.entertainment.freeringtone.R.layout.simple_card, 129);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.raltavo.entertainment.freeringtone.R.layout.single_button_dialog, 130);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.raltavo.entertainment.freeringtone.R.layout.suggestion_item_layout, 131);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.raltavo.entertainment.freeringtone.R.layout.summary, 132);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.raltavo.entertainment.freeringtone.R.layout.text, 133);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.raltavo.entertainment.freeringtone.R.layout.text_only, 134);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.raltavo.entertainment.freeringtone.R.xml.theme_collection, 135);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.raltavo.entertainment.freeringtone.R.layout.thumbnail_layout, 136);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.raltavo.entertainment.freeringtone.R.layout.title_layout, 137);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.raltavo.entertainment.freeringtone.R.layout.title_text, 138);
    // view_iap_purchase -> 139, one of the layouts whose binding class lives in
    // com.tp.inappbilling.databinding.
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.raltavo.entertainment.freeringtone.R.layout.view_iap_purchase, 139);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.raltavo.entertainment.freeringtone.R.layout.vip_prompt_dialog, 140);
    // activity_iap -> 141; activity_iap_sale_off follows at 142.
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.raltavo.entertainment.freeringtone.R.layout.activity_iap, 141);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.raltavo.entertainment.freeringtone.R.layout.activity_iap_sale_off, 142);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.raltavo.entertainment.freeringtone.R.layout.home_main, 143);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.raltavo.entertainment.freeringtone.R.layout.home_tabs, 144);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.raltavo.entertainment.freeringtone.R.layout.collection_card, 145);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.raltavo.entertainment.freeringtone.R.layout.anim_card_layout, 146);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.raltavo.entertainment.freeringtone.R.layout.item_detail, 147);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.raltavo.entertainment.freeringtone.R.layout.video_card, 148);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.raltavo.entertainment.freeringtone.R.layout.watch_ad_dialog, 149);
    // fragment_detail -> 150, paired with TAGS[149].
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.raltavo.entertainment.freeringtone.R.layout.fragment_detail, 150);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.raltavo.entertainment.freeringtone.R.layout.fragment_home_mood, 151);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.raltavo.entertainment.freeringtone.R.layout.fragment_home_mood_data, 152);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.raltavo.entertainment.freeringtone.R.layout.fragment_home_page_data, 153);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.raltavo.entertainment.freeringtone.R.layout.item_hashtag, 154);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.raltavo.entertainment.freeringtone.R.layout.item_home_category, 155);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.raltavo.entertainment.freeringtone.R.layout.item_view_pager_ringtone_detail, 156);
    // dialog_check_internet -> 157, the first of eight consecutive dialog ids up to 164.
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.raltavo.entertainment.freeringtone.R.layout.dialog_check_internet, 157);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.raltavo.entertainment.freeringtone.R.layout.dialog_confirm_delete_data, 158);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.raltavo.entertainment.freeringtone.R.layout.dialog_confirm_survey, 159);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.raltavo.entertainment.freeringtone.R.layout.dialog_explain_skip_rewarded, 160);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.raltavo.entertainment.freeringtone.R.layout.dialog_dynamic_notify, 161);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.raltavo.entertainment.freeringtone.R.layout.dialog_thank_you_for_feedback, 162);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.raltavo.entertainment.freeringtone.R.layout.dialog_invite_rate_app, 163);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.raltavo.entertainment.freeringtone.R.layout.dialog_rating_on_store, 164);
    // item_native_ad_exit_dialog -> 165; TAGS[164] holds "layout/item_native_ad_exit_dialog_0".
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.raltavo.entertainment.freeringtone.R.layout.item_native_ad_exit_dialog, 165);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.raltavo.entertainment.freeringtone.R.layout.layout_native_ads, 166);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.raltavo.entertainment.freeringtone.R.layout.native_ad_request_age, 167);
    // native_ad_unified_ringtone_detail -> 168, separate from native_ad_unified at 107.
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.raltavo.entertainment.freeringtone.R.layout.native_ad_unified_ringtone_detail, 168);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.raltavo.entertainment.freeringtone.R.layout.dialog_more_app, 169);
    // fragment_home_ring -> 170; create's case 170 builds FragmentHomeRingBindingImpl.
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.raltavo.entertainment.freeringtone.R.layout.fragment_home_ring, 170);
    // dialog_feedback -> 171, a different id from dialog_feedback_alt at 35 and
    // dialog_feedback_survey at 183.
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.raltavo.entertainment.freeringtone.R.layout.dialog_feedback, 171);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.raltavo.entertainment.freeringtone.R.layout.activity_congratulation, 172);
    // fragment_search_ringtone -> 173, paired with TAGS[172].
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.raltavo.entertainment.freeringtone.R.layout.fragment_search_ringtone, 173);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.raltavo.entertainment.freeringtone.R.layout.item_more_app_dialog, 174);
    // activity_iap_ab_free_trial -> 175; the puts after it, 176 to 192, match cases 176 to 192 in
    // create.
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.raltavo.entertainment.freeringtone.R.layout.activity_iap_ab_free_trial, 175);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.raltavo.entertainment.freeringtone.R.layout.item_collection_local_view, 176);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.raltavo.entertainment.freeringtone.R.layout.item_collection_local_moreapp_view, 177);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.raltavo.entertainment.freeringtone.R.layout.item_collection_moreapp_view, 178);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.raltavo.entertainment.freeringtone.R.layout.dialog_confirm, 179);
    // dialog_confirm_delete_ringtone -> 180; TAGS[179] holds its tag.
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.raltavo.entertainment.freeringtone.R.layout.dialog_confirm_delete_ringtone, 180);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.raltavo.entertainment.freeringtone.R.layout.dialog_down_successsful_ringtone, 181);
    // dialog_explain_permission -> 182, a different id from dialog_explain_permission_alt at 34.
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.raltavo.entertainment.freeringtone.R.layout.dialog_explain_permission, 182);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.raltavo.entertainment.freeringtone.R.layout.dialog_feedback_survey, 183);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.raltavo.entertainment.freeringtone.R.layout.dialog_purchase_vip, 184);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.raltavo.entertainment.freeringtone.R.layout.dialog_report_ring, 185);
    // dialog_survey_done -> 186, checked against TAGS[185].
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.raltavo.entertainment.freeringtone.R.layout.dialog_survey_done, 186);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.raltavo.entertainment.freeringtone.R.layout.dialog_welcome_back, 187);
    // fragment_ringtone_detail -> 188; create's case 188 builds FragmentRingtoneDetailBindingImpl.
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.raltavo.entertainment.freeringtone.R.layout.fragment_ringtone_detail, 188);
    // activity_detail -> 189, paired with TAGS[188], "layout/activity_detail_0".
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.raltavo.entertainment.freeringtone.R.layout.activity_detail, 189);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.raltavo.entertainment.freeringtone.R.layout.gradient_item, 190);
    // sale_offer_layout -> 191; create's case 191 builds SaleOfferLayoutBindingImpl.
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.raltavo.entertainment.freeringtone.R.layout.sale_offer_layout, 191);
    // fragment_collection_ring -> 192, the highest local id; a new layout would take 193, with a
    // matching TAGS entry and case.
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.raltavo.entertainment.freeringtone.R.layout.fragment_collection_ring, 192);
  }
}
