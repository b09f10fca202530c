/*
 * Holds int values for layouts in two groups. The first is a block of one- and two-character
 * fields set from hex literals. The second is a block of named fields that copy entries of the R
 * class's layout table, plus one getter that reads that table on each call. Nothing is computed:
 * each field gets its value once during static initialization, which runs top to bottom the first
 * time a field is read or the getter is called. The fields are public static but not final, so any
 * code may reassign them and all later readers see the change.
 */
package app.res;

/**
 * Declared final, so it cannot be subclassed. With no constructor written, Java still supplies a
 * public no-argument one, so instances can be made even though they hold no state of their own.
 */
public final class LayoutIds {
  /**
   * The literal names follow one fixed sequence: a to z, A to Z, the same letters suffixed 0, then
   * suffixed 1, ending at w1. Every literal shares the upper half 0x7f0e, and the lower half rises
   * strictly along that sequence, from 0x001c here to 0x0233 at w1, so name order and value order
   * agree. Because the fields are not final, none of them can serve as a switch case label.
   */
  public static int a = 0x7f0e001c;
  public static int b = 0x7f0e001d;
  /**
   * c opens a gap after b: b is 0x7f0e001d and c is 0x7f0e0027, so 0x001e through 0x0026 have no
   * name here. From c through k the values run without a gap, nine fields for the nine values
   * 0x0027 to 0x002f.
   */
  public static int c = 0x7f0e0027;
  public static int d = 0x7f0e0028;
  public static int e = 0x7f0e0029;
  public static int f = 0x7f0e002a;
  public static int g = 0x7f0e002b;
  public static int h = 0x7f0e002c;
  public static int i = 0x7f0e002d;
  public static int j = 0x7f0e002e;
  public static int k = 0x7f0e002f;
  /**
   * l jumps from k's 0x7f0e002f to 0x7f0e00ea, so an id cannot be reached by adding an offset to a
   * neighbour: k plus one gives 0x7f0e0030, which no field holds.
   */
  public static int l = 0x7f0e00ea;
  public static int m = 0x7f0e00eb;
  public static int n = 0x7f0e00ec;
  public static int o = 0x7f0e00ed;
  public static int p = 0x7f0e00ee;
  public static int q = 0x7f0e00ef;
  /**
   * r skips three values after q: q is 0x7f0e00ef and r is 0x7f0e00f3, so 0x00f0 to 0x00f2 are
   * unnamed.
   */
  public static int r = 0x7f0e00f3;
  public static int s = 0x7f0e00f4;
  public static int t = 0x7f0e00f5;
  /**
   * u restarts at 0x7f0e010c after t's 0x7f0e00f5, and u through x are again consecutive.
   */
  public static int u = 0x7f0e010c;
  public static int v = 0x7f0e010d;
  public static int w = 0x7f0e010e;
  public static int x = 0x7f0e010f;
  /**
   * y and z each skip one value: x is 0x7f0e010f, y is 0x7f0e0111 and z is 0x7f0e0113, so 0x0110
   * and 0x0112 are unnamed. From z to R the run is then unbroken.
   */
  public static int y = 0x7f0e0111;
  public static int z = 0x7f0e0113;
  public static int A = 0x7f0e0114;
  public static int B = 0x7f0e0115;
  public static int C = 0x7f0e0116;
  public static int D = 0x7f0e0117;
  public static int E = 0x7f0e0118;
  public static int F = 0x7f0e0119;
  public static int G = 0x7f0e011a;
  public static int H = 0x7f0e011b;
  public static int I = 0x7f0e011c;
  public static int J = 0x7f0e011d;
  public static int K = 0x7f0e011e;
  public static int L = 0x7f0e011f;
  public static int M = 0x7f0e0120;
  public static int N = 0x7f0e0121;
  public static int O = 0x7f0e0122;
  public static int P = 0x7f0e0123;
  public static int Q = 0x7f0e0124;
  public static int R = 0x7f0e0125;
  /**
   * S skips 0x7f0e0126, the value after R's 0x7f0e0125, and the run continues without a gap
   * through c0.
   */
  public static int S = 0x7f0e0127;
  public static int T = 0x7f0e0128;
  public static int U = 0x7f0e0129;
  public static int V = 0x7f0e012a;
  public static int W = 0x7f0e012b;
  public static int X = 0x7f0e012c;
  public static int Y = 0x7f0e012d;
  public static int Z = 0x7f0e012e;
  /**
   * a0 starts the suffix-0 names, but its value simply follows Z, from 0x7f0e012e to 0x7f0e012f.
   * The suffix changes only the naming sequence and marks no new range.
   */
  public static int a0 = 0x7f0e012f;
  public static int b0 = 0x7f0e0130;
  public static int c0 = 0x7f0e0131;
  public static int d0 = 0x7f0e0133;
  /**
   * e0 resumes at 0x7f0e0140 after d0's 0x7f0e0133. From e0 to A0 the values are consecutive:
   * twenty-three fields from 0x0140 to 0x0156.
   */
  public static int e0 = 0x7f0e0140;
  public static int f0 = 0x7f0e0141;
  public static int g0 = 0x7f0e0142;
  public static int h0 = 0x7f0e0143;
  public static int i0 = 0x7f0e0144;
  public static int j0 = 0x7f0e0145;
  public static int k0 = 0x7f0e0146;
  public static int l0 = 0x7f0e0147;
  public static int m0 = 0x7f0e0148;
  public static int n0 = 0x7f0e0149;
  public static int o0 = 0x7f0e014a;
  public static int p0 = 0x7f0e014b;
  public static int q0 = 0x7f0e014c;
  public static int r0 = 0x7f0e014d;
  public static int s0 = 0x7f0e014e;
  public static int t0 = 0x7f0e014f;
  public static int u0 = 0x7f0e0150;
  public static int v0 = 0x7f0e0151;
  public static int w0 = 0x7f0e0152;
  public static int x0 = 0x7f0e0153;
  public static int y0 = 0x7f0e0154;
  public static int z0 = 0x7f0e0155;
  public static int A0 = 0x7f0e0156;
  /**
   * B0 skips four values after A0, going from 0x7f0e0156 to 0x7f0e015b. B0 through Z0 then run
   * consecutively up to 0x7f0e0173.
   */
  public static int B0 = 0x7f0e015b;
  public static int C0 = 0x7f0e015c;
  public static int D0 = 0x7f0e015d;
  public static int E0 = 0x7f0e015e;
  public static int F0 = 0x7f0e015f;
  public static int G0 = 0x7f0e0160;
  public static int H0 = 0x7f0e0161;
  public static int I0 = 0x7f0e0162;
  public static int J0 = 0x7f0e0163;
  public static int K0 = 0x7f0e0164;
  public static int L0 = 0x7f0e0165;
  public static int M0 = 0x7f0e0166;
  public static int N0 = 0x7f0e0167;
  public static int O0 = 0x7f0e0168;
  public static int P0 = 0x7f0e0169;
  public static int Q0 = 0x7f0e016a;
  public static int R0 = 0x7f0e016b;
  public static int S0 = 0x7f0e016c;
  public static int T0 = 0x7f0e016d;
  public static int U0 = 0x7f0e016e;
  public static int V0 = 0x7f0e016f;
  public static int W0 = 0x7f0e0170;
  public static int X0 = 0x7f0e0171;
  public static int Y0 = 0x7f0e0172;
  public static int Z0 = 0x7f0e0173;
  /**
   * a1 opens the suffix-1 names at 0x7f0e0175, skipping 0x0174, and a1 through g1 are consecutive.
   */
  public static int a1 = 0x7f0e0175;
  public static int b1 = 0x7f0e0176;
  public static int c1 = 0x7f0e0177;
  public static int d1 = 0x7f0e0178;
  public static int e1 = 0x7f0e0179;
  public static int f1 = 0x7f0e017a;
  public static int g1 = 0x7f0e017b;
  /**
   * h1 jumps from g1's 0x7f0e017b to 0x7f0e01f7. From here to the end the literals are sparse,
   * with runs of five at most, such as j1 to n1 and o1 to s1.
   */
  public static int h1 = 0x7f0e01f7;
  public static int i1 = 0x7f0e01f8;
  public static int j1 = 0x7f0e01fb;
  public static int k1 = 0x7f0e01fc;
  public static int l1 = 0x7f0e01fd;
  public static int m1 = 0x7f0e01fe;
  public static int n1 = 0x7f0e01ff;
  public static int o1 = 0x7f0e0201;
  public static int p1 = 0x7f0e0202;
  public static int q1 = 0x7f0e0203;
  public static int r1 = 0x7f0e0204;
  public static int s1 = 0x7f0e0205;
  public static int t1 = 0x7f0e020a;
  public static int u1 = 0x7f0e020c;
  /**
   * v1 and w1 lie well above the rest at 0x7f0e022d and 0x7f0e0233; w1 holds the largest value in
   * the block.
   */
  public static int v1 = 0x7f0e022d;
  public static int w1 = 0x7f0e0233;

  // Named resources, as the screens and bindings read them.
  public static int ITEM_DETAIL = com.raltavo.entertainment.freeringtone.R.layout.item_detail;
  /**
   * Each field from here on copies one entry of the R class's layout table when static
   * initialization reaches it, so its value has no relation to the literal block above. A renamed
   * or removed entry makes its line fail to compile. NATIVE_BANNER_AD reads native_banner_ad,
   * which is a different entry from native_banner_ad_view, read by nativeBannerAdView further
   * down.
   */
  public static int NATIVE_BANNER_AD = com.raltavo.entertainment.freeringtone.R.layout.native_banner_ad;
  /**
   * NATIVE_COLLAPSIBLE_AD and nativeCollapsibleAdView likewise point at two separate entries,
   * native_collapsible_ad and native_collapsible_ad_view, so swapping one for the other selects a
   * different layout.
   */
  public static int NATIVE_COLLAPSIBLE_AD = com.raltavo.entertainment.freeringtone.R.layout.native_collapsible_ad;
  public static int adContainerLayout = com.raltavo.entertainment.freeringtone.R.layout.ad_container_layout;
  public static int animCardLayout = com.raltavo.entertainment.freeringtone.R.layout.anim_card_layout;
  public static int animationMessage = com.raltavo.entertainment.freeringtone.R.layout.animation_message;
  public static int artistDetail = com.raltavo.entertainment.freeringtone.R.layout.artist_detail;
  public static int artistItemLayout = com.raltavo.entertainment.freeringtone.R.layout.artist_item_layout;
  public static int artistListLayout = com.raltavo.entertainment.freeringtone.R.layout.artist_list_layout;
  public static int artistRowLayout = com.raltavo.entertainment.freeringtone.R.layout.artist_row_layout;
  public static int avatar = com.raltavo.entertainment.freeringtone.R.layout.avatar;
  public static int cardContainer = com.raltavo.entertainment.freeringtone.R.layout.card_container;
  public static int cardFrame = com.raltavo.entertainment.freeringtone.R.layout.card_frame;
  public static int card_layout = com.raltavo.entertainment.freeringtone.R.layout.card_layout;
  public static int categoryItemLayout = com.raltavo.entertainment.freeringtone.R.layout.category_item_layout;
  /**
   * confirm_dialog and dialogConfirm are separate fields reading separate entries, confirm_dialog
   * and dialog_confirm_alt.
   */
  public static int confirm_dialog = com.raltavo.entertainment.freeringtone.R.layout.confirm_dialog;
  public static int container = com.raltavo.entertainment.freeringtone.R.layout.container;
  public static int dialogBottomRingtoneSetting = com.raltavo.entertainment.freeringtone.R.layout.dialog_bottom_ringtone_setting;
  /**
   * The field name drops the _alt suffix of the entry it reads: dialogConfirm holds
   * dialog_confirm_alt, and no field here reads an entry named dialog_confirm.
   */
  public static int dialogConfirm = com.raltavo.entertainment.freeringtone.R.layout.dialog_confirm_alt;
  public static int dialogConfirmDeleteAccount = com.raltavo.entertainment.freeringtone.R.layout.dialog_confirm_delete_account;
  public static int dialogDownloadingTheme = com.raltavo.entertainment.freeringtone.R.layout.dialog_downloading_theme;
  public static int dialogEmail = com.raltavo.entertainment.freeringtone.R.layout.dialog_email;
  public static int dialogExitRecommend = com.raltavo.entertainment.freeringtone.R.layout.dialog_exit_recommend;
  /**
   * Same pattern as dialogConfirm: dialogExplainPermission holds the _alt entry, as do
   * dialogFeedback on the next line and fragmentPolicy further down.
   */
  public static int dialogExplainPermission = com.raltavo.entertainment.freeringtone.R.layout.dialog_explain_permission_alt;
  public static int dialogFeedback = com.raltavo.entertainment.freeringtone.R.layout.dialog_feedback_alt;
  public static int dialogGoHome = com.raltavo.entertainment.freeringtone.R.layout.dialog_go_home;
  public static int dialogInviteWatchAd = com.raltavo.entertainment.freeringtone.R.layout.dialog_invite_watch_ad;
  public static int dialogMessage = com.raltavo.entertainment.freeringtone.R.layout.dialog_message;
  public static int dialogMoodRingtone = com.raltavo.entertainment.freeringtone.R.layout.dialog_mood_ringtone;
  public static int dialogNotice = com.raltavo.entertainment.freeringtone.R.layout.dialog_notice;
  public static int dialogRequestXiaomiBackgroundPermission = com.raltavo.entertainment.freeringtone.R.layout.dialog_request_xiaomi_background_permission;
  public static int dialogThemeList = com.raltavo.entertainment.freeringtone.R.layout.dialog_theme_list;
  /**
   * dialogVipPrompt reads dialog_vip_prompt, which is a different entry from vip_prompt_dialog,
   * read near the end of the class.
   */
  public static int dialogVipPrompt = com.raltavo.entertainment.freeringtone.R.layout.dialog_vip_prompt;
  public static int dialog_choice = com.raltavo.entertainment.freeringtone.R.layout.dialog_choice;
  public static int dialog_countdown = com.raltavo.entertainment.freeringtone.R.layout.dialog_countdown;
  public static int fragmentChooseLanguage = com.raltavo.entertainment.freeringtone.R.layout.fragment_choose_language;
  public static int fragmentHomeMoodData = com.raltavo.entertainment.freeringtone.R.layout.fragment_home_mood_data;
  public static int fragmentHomePageData = com.raltavo.entertainment.freeringtone.R.layout.fragment_home_page_data;
  public static int fragmentIntroMood = com.raltavo.entertainment.freeringtone.R.layout.fragment_intro_mood;
  public static int fragmentPolicy = com.raltavo.entertainment.freeringtone.R.layout.fragment_policy_alt;
  public static int fragmentThemeCollectionDetail = com.raltavo.entertainment.freeringtone.R.layout.fragment_theme_collection_detail;
  public static int fragmentWelcome = com.raltavo.entertainment.freeringtone.R.layout.fragment_welcome;
  public static int fragment_intro2 = com.raltavo.entertainment.freeringtone.R.layout.fragment_intro2;
  public static int fragment_intro3 = com.raltavo.entertainment.freeringtone.R.layout.fragment_intro3;
  public static int fragment_native_full_screen = com.raltavo.entertainment.freeringtone.R.layout.fragment_native_full_screen;
  public static int frame = com.raltavo.entertainment.freeringtone.R.layout.frame;
  /**
   * Unlike its neighbours, the age dialog layout comes from a method that reads the R table on
   * every call. Callers therefore cannot reassign it, and it does not depend on a copy stored
   * during static initialization. It sits in name order between frame and header.
   */
  public static int getDialogAge() {
    return com.raltavo.entertainment.freeringtone.R.layout.dialog_age;
  }
  public static int header = com.raltavo.entertainment.freeringtone.R.layout.header;
  public static int header_list = com.raltavo.entertainment.freeringtone.R.layout.header_list;
  public static int imageItem = com.raltavo.entertainment.freeringtone.R.layout.image_item;
  public static int imageTextItem = com.raltavo.entertainment.freeringtone.R.layout.image_text_item;
  public static int introFragment = com.raltavo.entertainment.freeringtone.R.layout.intro_fragment;
  /**
   * introNativeAd and introNativeAdSmall read two entries, intro_native_ad and
   * intro_native_ad_small. Both are distinct from nativeAdIntro further down, which reads
   * native_ad_intro.
   */
  public static int introNativeAd = com.raltavo.entertainment.freeringtone.R.layout.intro_native_ad;
  public static int introNativeAdSmall = com.raltavo.entertainment.freeringtone.R.layout.intro_native_ad_small;
  public static int itemNativeSuccess = com.raltavo.entertainment.freeringtone.R.layout.item_native_success;
  public static int itemView = com.raltavo.entertainment.freeringtone.R.layout.item_view;
  public static int keywordItem = com.raltavo.entertainment.freeringtone.R.layout.keyword_item;
  public static int layoutCollection = com.raltavo.entertainment.freeringtone.R.layout.layout_collection;
  public static int layout_native_ad = com.raltavo.entertainment.freeringtone.R.layout.layout_native_ad;
  /**
   * The four skeleton fields keep the snake-case entry names unchanged: one for the native detail
   * banner and three for theme collection, grid and section.
   */
  public static int layout_native_detail_banner_skeleton = com.raltavo.entertainment.freeringtone.R.layout.layout_native_detail_banner_skeleton;
  public static int layout_theme_collection_skeleton = com.raltavo.entertainment.freeringtone.R.layout.layout_theme_collection_skeleton;
  public static int layout_theme_grid_skeleton = com.raltavo.entertainment.freeringtone.R.layout.layout_theme_grid_skeleton;
  public static int layout_theme_section_skeleton = com.raltavo.entertainment.freeringtone.R.layout.layout_theme_section_skeleton;
  public static int mediaItemResId = com.raltavo.entertainment.freeringtone.R.layout.media_item_res_id;
  public static int mediaPlayer = com.raltavo.entertainment.freeringtone.R.layout.media_player;
  public static int myListScreen = com.raltavo.entertainment.freeringtone.R.layout.my_list_screen;
  /**
   * Nine fields, from nativeAdDetail to nativeThemeAdLayout, read separate native-ad entries.
   * layout_native_ad, native_ad_full_screen and native_medium_preload elsewhere in the list are
   * further distinct entries.
   */
  public static int nativeAdDetail = com.raltavo.entertainment.freeringtone.R.layout.native_ad_detail;
  public static int nativeAdIntro = com.raltavo.entertainment.freeringtone.R.layout.native_ad_intro;
  public static int nativeAdLanguage = com.raltavo.entertainment.freeringtone.R.layout.native_ad_language;
  public static int nativeAdLayout = com.raltavo.entertainment.freeringtone.R.layout.native_ad_layout;
  public static int nativeAdView = com.raltavo.entertainment.freeringtone.R.layout.native_ad_view;
  public static int nativeBannerAdView = com.raltavo.entertainment.freeringtone.R.layout.native_banner_ad_view;
  public static int nativeCollapsibleAdView = com.raltavo.entertainment.freeringtone.R.layout.native_collapsible_ad_view;
  public static int nativeFullScreen2 = com.raltavo.entertainment.freeringtone.R.layout.native_full_screen2;
  public static int nativeThemeAdLayout = com.raltavo.entertainment.freeringtone.R.layout.native_theme_ad_layout;
  /**
   * Three full-screen entries coexist: native_ad_full_screen here, fragment_native_full_screen and
   * native_full_screen2. Each field reads only its own.
   */
  public static int native_ad_full_screen = com.raltavo.entertainment.freeringtone.R.layout.native_ad_full_screen;
  public static int native_medium_preload = com.raltavo.entertainment.freeringtone.R.layout.native_medium_preload;
  public static int quadIcon = com.raltavo.entertainment.freeringtone.R.layout.quad_icon;
  public static int recyclerList = com.raltavo.entertainment.freeringtone.R.layout.recycler_list;
  public static int report_dialog = com.raltavo.entertainment.freeringtone.R.layout.report_dialog;
  public static int screenLottie = com.raltavo.entertainment.freeringtone.R.layout.screen_lottie;
  public static int shapeGridItem = com.raltavo.entertainment.freeringtone.R.layout.shape_grid_item;
  public static int shareDialog = com.raltavo.entertainment.freeringtone.R.layout.share_dialog;
  public static int simpleCard = com.raltavo.entertainment.freeringtone.R.layout.simple_card;
  public static int single_button_dialog = com.raltavo.entertainment.freeringtone.R.layout.single_button_dialog;
  public static int suggestionItemLayout = com.raltavo.entertainment.freeringtone.R.layout.suggestion_item_layout;
  public static int textOnly = com.raltavo.entertainment.freeringtone.R.layout.text_only;
  public static int thumbnailLayout = com.raltavo.entertainment.freeringtone.R.layout.thumbnail_layout;
  public static int titleLayout = com.raltavo.entertainment.freeringtone.R.layout.title_layout;
  public static int titleText = com.raltavo.entertainment.freeringtone.R.layout.title_text;
  public static int videoCard = com.raltavo.entertainment.freeringtone.R.layout.video_card;
  public static int vip_prompt_dialog = com.raltavo.entertainment.freeringtone.R.layout.vip_prompt_dialog;
  /**
   * watch_ad_dialog, the last field, reads watch_ad_dialog, which is separate from
   * dialog_invite_watch_ad held by dialogInviteWatchAd. Like every field here, its value holds
   * only until some code reassigns it.
   */
  public static int watch_ad_dialog = com.raltavo.entertainment.freeringtone.R.layout.watch_ad_dialog;
}
