/*
 * Holds int values for strings in the same two-part layout: a literal block of one- and
 * two-character fields set from hex constants, then named fields that copy entries of the R
 * class's string table. Eight getters read that table on each call. Every value is set once, top
 * to bottom, during static initialization, which the first read of a field or the first call of a
 * getter triggers. The class holds only ints and no text. Since the fields are public static and
 * not final, any code can overwrite them.
 */
package app.res;

/**
 * Final and stateless. The implicit public constructor still allows instances, which add nothing
 * because every member is static.
 */
public final class StringIds {
  /**
   * Literal names run a to z, A to Z, then the same letters suffixed 0, 1 and 2, and finally a3 to
   * e3. All share the upper half 0x7f14, and the lower half rises strictly in that order, from
   * 0x001e here to 0x046e at e3, so sorting by this name order also sorts by value.
   */
  public static int a = 0x7f14001e;
  public static int b = 0x7f14001f;
  public static int c = 0x7f140020;
  public static int d = 0x7f140021;
  public static int e = 0x7f140022;
  public static int f = 0x7f140023;
  public static int g = 0x7f140024;
  public static int h = 0x7f140025;
  public static int i = 0x7f140026;
  public static int j = 0x7f140027;
  public static int k = 0x7f140028;
  /**
   * a through k occupy eleven consecutive values, 0x001e to 0x0028. l then skips six values to
   * land at 0x7f14002f.
   */
  public static int l = 0x7f14002f;
  public static int m = 0x7f140032;
  /**
   * n and o sit far from their neighbours: m is 0x7f140032, n is 0x7f140087 and o is 0x7f1400bc.
   * No fixed offset from one field reaches the next.
   */
  public static int n = 0x7f140087;
  public static int o = 0x7f1400bc;
  public static int p = 0x7f1400bf;
  public static int q = 0x7f1400c1;
  public static int r = 0x7f1400c3;
  public static int s = 0x7f1400c6;
  /**
   * t through z are seven consecutive values, 0x00c8 to 0x00ce, followed by A to C at 0x00d3 to
   * 0x00d5.
   */
  public static int t = 0x7f1400c8;
  public static int u = 0x7f1400c9;
  public static int v = 0x7f1400ca;
  public static int w = 0x7f1400cb;
  public static int x = 0x7f1400cc;
  public static int y = 0x7f1400cd;
  public static int z = 0x7f1400ce;
  public static int A = 0x7f1400d3;
  public static int B = 0x7f1400d4;
  public static int C = 0x7f1400d5;
  public static int D = 0x7f1400ee;
  public static int E = 0x7f1400f2;
  public static int F = 0x7f140133;
  public static int G = 0x7f140138;
  public static int H = 0x7f14013b;
  public static int I = 0x7f14013c;
  public static int J = 0x7f14013e;
  public static int K = 0x7f14015d;
  public static int L = 0x7f14017f;
  public static int M = 0x7f140180;
  public static int N = 0x7f1401a4;
  public static int O = 0x7f1401ee;
  public static int P = 0x7f1401ef;
  public static int Q = 0x7f1401f3;
  public static int R = 0x7f1401f5;
  /**
   * S through X are six consecutive values, 0x0201 to 0x0206; Y then lands at 0x020d.
   */
  public static int S = 0x7f140201;
  public static int T = 0x7f140202;
  public static int U = 0x7f140203;
  public static int V = 0x7f140204;
  public static int W = 0x7f140205;
  public static int X = 0x7f140206;
  public static int Y = 0x7f14020d;
  public static int Z = 0x7f140212;
  public static int a0 = 0x7f140214;
  public static int b0 = 0x7f14021c;
  public static int c0 = 0x7f14021d;
  public static int d0 = 0x7f14021e;
  public static int e0 = 0x7f140220;
  public static int f0 = 0x7f140224;
  public static int g0 = 0x7f14022b;
  public static int h0 = 0x7f14022f;
  public static int i0 = 0x7f140230;
  public static int j0 = 0x7f140236;
  public static int k0 = 0x7f140239;
  public static int l0 = 0x7f14023a;
  public static int m0 = 0x7f14023b;
  public static int n0 = 0x7f14023e;
  public static int o0 = 0x7f140240;
  public static int p0 = 0x7f140241;
  public static int q0 = 0x7f140242;
  public static int r0 = 0x7f140244;
  public static int s0 = 0x7f140247;
  public static int t0 = 0x7f14024b;
  public static int u0 = 0x7f14024d;
  public static int v0 = 0x7f14024e;
  public static int w0 = 0x7f140250;
  /**
   * From x0 through J0 the values are consecutive: thirteen fields for 0x7f140254 to 0x7f140260.
   * K0 then skips to 0x7f140265.
   */
  public static int x0 = 0x7f140254;
  public static int y0 = 0x7f140255;
  public static int z0 = 0x7f140256;
  public static int A0 = 0x7f140257;
  public static int B0 = 0x7f140258;
  public static int C0 = 0x7f140259;
  public static int D0 = 0x7f14025a;
  public static int E0 = 0x7f14025b;
  public static int F0 = 0x7f14025c;
  public static int G0 = 0x7f14025d;
  public static int H0 = 0x7f14025e;
  public static int I0 = 0x7f14025f;
  public static int J0 = 0x7f140260;
  public static int K0 = 0x7f140265;
  public static int L0 = 0x7f140267;
  public static int M0 = 0x7f140268;
  public static int N0 = 0x7f14026c;
  public static int O0 = 0x7f14026e;
  public static int P0 = 0x7f140275;
  public static int Q0 = 0x7f140276;
  /**
   * R0 through W0 are six consecutive values, 0x027d to 0x0282. After them, X0, Y0, Z0 and a1 step
   * by two each: 0x0284, 0x0286, 0x0288 and 0x028a.
   */
  public static int R0 = 0x7f14027d;
  public static int S0 = 0x7f14027e;
  public static int T0 = 0x7f14027f;
  public static int U0 = 0x7f140280;
  public static int V0 = 0x7f140281;
  public static int W0 = 0x7f140282;
  public static int X0 = 0x7f140284;
  public static int Y0 = 0x7f140286;
  public static int Z0 = 0x7f140288;
  /**
   * a1 opens the suffix-1 names without starting a new range; b1 then jumps from 0x7f14028a to
   * 0x7f1402d0.
   */
  public static int a1 = 0x7f14028a;
  public static int b1 = 0x7f1402d0;
  public static int c1 = 0x7f1402da;
  public static int d1 = 0x7f1402dc;
  public static int e1 = 0x7f1402dd;
  public static int f1 = 0x7f1402de;
  public static int g1 = 0x7f1402e0;
  /**
   * h1 through l1 are five consecutive values, 0x02ec to 0x02f0.
   */
  public static int h1 = 0x7f1402ec;
  public static int i1 = 0x7f1402ed;
  public static int j1 = 0x7f1402ee;
  public static int k1 = 0x7f1402ef;
  public static int l1 = 0x7f1402f0;
  public static int m1 = 0x7f1402fc;
  public static int n1 = 0x7f14030c;
  public static int o1 = 0x7f14030f;
  public static int p1 = 0x7f140312;
  public static int q1 = 0x7f140317;
  public static int r1 = 0x7f140319;
  public static int s1 = 0x7f140321;
  /**
   * s1 to v1 and w1 to A1 are two short runs, 0x0321 to 0x0324 and 0x032a to 0x032e, with five
   * unnamed values between them.
   */
  public static int t1 = 0x7f140322;
  public static int u1 = 0x7f140323;
  public static int v1 = 0x7f140324;
  public static int w1 = 0x7f14032a;
  public static int x1 = 0x7f14032b;
  public static int y1 = 0x7f14032c;
  public static int z1 = 0x7f14032d;
  public static int A1 = 0x7f14032e;
  public static int B1 = 0x7f140331;
  public static int C1 = 0x7f140333;
  public static int D1 = 0x7f140335;
  /**
   * E1 to I1 run from 0x034a to 0x034e. After J1 and K1 step by two, L1 through T1 are nine
   * consecutive values, 0x0354 to 0x035c.
   */
  public static int E1 = 0x7f14034a;
  public static int F1 = 0x7f14034b;
  public static int G1 = 0x7f14034c;
  public static int H1 = 0x7f14034d;
  public static int I1 = 0x7f14034e;
  public static int J1 = 0x7f140350;
  public static int K1 = 0x7f140352;
  public static int L1 = 0x7f140354;
  public static int M1 = 0x7f140355;
  public static int N1 = 0x7f140356;
  public static int O1 = 0x7f140357;
  public static int P1 = 0x7f140358;
  public static int Q1 = 0x7f140359;
  public static int R1 = 0x7f14035a;
  public static int S1 = 0x7f14035b;
  public static int T1 = 0x7f14035c;
  public static int U1 = 0x7f14035e;
  /**
   * V1 stands alone at 0x7f1403de, with U1 at 0x7f14035e before it and W1 at 0x7f1403f0 after.
   */
  public static int V1 = 0x7f1403de;
  /**
   * W1 starts the longest run in the block: W1 to Z1 and a2 to y2, twenty-nine fields covering
   * 0x7f1403f0 to 0x7f14040c with no gap. Within this run each field is the previous one plus one.
   */
  public static int W1 = 0x7f1403f0;
  public static int X1 = 0x7f1403f1;
  public static int Y1 = 0x7f1403f2;
  public static int Z1 = 0x7f1403f3;
  public static int a2 = 0x7f1403f4;
  public static int b2 = 0x7f1403f5;
  public static int c2 = 0x7f1403f6;
  public static int d2 = 0x7f1403f7;
  public static int e2 = 0x7f1403f8;
  public static int f2 = 0x7f1403f9;
  public static int g2 = 0x7f1403fa;
  public static int h2 = 0x7f1403fb;
  public static int i2 = 0x7f1403fc;
  public static int j2 = 0x7f1403fd;
  public static int k2 = 0x7f1403fe;
  public static int l2 = 0x7f1403ff;
  public static int m2 = 0x7f140400;
  public static int n2 = 0x7f140401;
  public static int o2 = 0x7f140402;
  public static int p2 = 0x7f140403;
  public static int q2 = 0x7f140404;
  public static int r2 = 0x7f140405;
  public static int s2 = 0x7f140406;
  public static int t2 = 0x7f140407;
  public static int u2 = 0x7f140408;
  public static int v2 = 0x7f140409;
  public static int w2 = 0x7f14040a;
  public static int x2 = 0x7f14040b;
  public static int y2 = 0x7f14040c;
  /**
   * z2 ends that run with a jump from 0x7f14040c to 0x7f140423.
   */
  public static int z2 = 0x7f140423;
  public static int A2 = 0x7f140427;
  public static int B2 = 0x7f140429;
  public static int C2 = 0x7f14042c;
  public static int D2 = 0x7f14042d;
  public static int E2 = 0x7f14042e;
  public static int F2 = 0x7f140432;
  public static int G2 = 0x7f140433;
  public static int H2 = 0x7f140435;
  public static int I2 = 0x7f140436;
  public static int J2 = 0x7f14043c;
  public static int K2 = 0x7f14043d;
  public static int L2 = 0x7f14043e;
  public static int M2 = 0x7f140442;
  public static int N2 = 0x7f140443;
  public static int O2 = 0x7f140446;
  /**
   * P2 through U2 are six consecutive values, 0x044c to 0x0451.
   */
  public static int P2 = 0x7f14044c;
  public static int Q2 = 0x7f14044d;
  public static int R2 = 0x7f14044e;
  public static int S2 = 0x7f14044f;
  public static int T2 = 0x7f140450;
  public static int U2 = 0x7f140451;
  public static int V2 = 0x7f140456;
  public static int W2 = 0x7f14045e;
  public static int X2 = 0x7f14045f;
  public static int Y2 = 0x7f140460;
  public static int Z2 = 0x7f140467;
  /**
   * a3 to e3 close the literal block. The suffix-3 names stop at e3, whose 0x7f14046e is the
   * largest value here.
   */
  public static int a3 = 0x7f140469;
  public static int b3 = 0x7f14046b;
  public static int c3 = 0x7f14046c;
  public static int d3 = 0x7f14046d;
  public static int e3 = 0x7f14046e;

  // Named resources, as the screens and bindings read them.
  public static int call_theme_highlight = com.raltavo.entertainment.freeringtone.R.string.call_theme_highlight;
  /**
   * From here each field copies one entry of the R class's string table during static
   * initialization, and a renamed or removed entry makes its line fail to compile. The call_theme
   * fields read four separate entries: a highlight, a message format and two title lines.
   */
  public static int call_theme_message_format = com.raltavo.entertainment.freeringtone.R.string.call_theme_message_format;
  public static int call_theme_title_line1 = com.raltavo.entertainment.freeringtone.R.string.call_theme_title_line1;
  public static int call_theme_title_line2 = com.raltavo.entertainment.freeringtone.R.string.call_theme_title_line2;
  public static int categoryLabel = com.raltavo.entertainment.freeringtone.R.string.categoryLabel;
  /**
   * choice_caption_arg and choice_caption_format are two separate entries, and each field reads
   * only its own.
   */
  public static int choice_caption_arg = com.raltavo.entertainment.freeringtone.R.string.choice_caption_arg;
  public static int choice_caption_format = com.raltavo.entertainment.freeringtone.R.string.choice_caption_format;
  public static int chooseLanguageHint = com.raltavo.entertainment.freeringtone.R.string.chooseLanguageHint;
  public static int chooseLanguageTitle = com.raltavo.entertainment.freeringtone.R.string.chooseLanguageTitle;
  public static int collectionLabel = com.raltavo.entertainment.freeringtone.R.string.collectionLabel;
  public static int confirm_default_message = com.raltavo.entertainment.freeringtone.R.string.confirm_default_message;
  /**
   * Seven countdown fields read separate entries for the category, detail and theme variants, plus
   * countdown_format. getNextCountdownFormat further down reads nextCountdownFormat, which is a
   * different entry.
   */
  public static int countdown_category_message = com.raltavo.entertainment.freeringtone.R.string.countdown_category_message;
  public static int countdown_category_title = com.raltavo.entertainment.freeringtone.R.string.countdown_category_title;
  public static int countdown_detail_message = com.raltavo.entertainment.freeringtone.R.string.countdown_detail_message;
  public static int countdown_format = com.raltavo.entertainment.freeringtone.R.string.countdown_format;
  public static int countdown_theme_button = com.raltavo.entertainment.freeringtone.R.string.countdown_theme_button;
  public static int countdown_theme_message = com.raltavo.entertainment.freeringtone.R.string.countdown_theme_message;
  public static int countdown_theme_title = com.raltavo.entertainment.freeringtone.R.string.countdown_theme_title;
  /**
   * Eight default ad-unit fields, one per kind named in the field, hold only string ids. The unit
   * text comes from resolving the id, so reading a field yields a number, not the unit.
   * rewardedInterAdsKey further down reads its own entry, distinct from defaultRewardInterAdUnit.
   */
  public static int defaultBannerAdUnit = com.raltavo.entertainment.freeringtone.R.string.defaultBannerAdUnit;
  public static int defaultBannerCollapsibleAdUnit = com.raltavo.entertainment.freeringtone.R.string.defaultBannerCollapsibleAdUnit;
  public static int defaultInterAdUnit = com.raltavo.entertainment.freeringtone.R.string.defaultInterAdUnit;
  public static int defaultInterSplashAdUnit = com.raltavo.entertainment.freeringtone.R.string.defaultInterSplashAdUnit;
  public static int defaultNativeAdUnit = com.raltavo.entertainment.freeringtone.R.string.defaultNativeAdUnit;
  public static int defaultOpenAdsAdUnit = com.raltavo.entertainment.freeringtone.R.string.defaultOpenAdsAdUnit;
  public static int defaultRewardAdUnit = com.raltavo.entertainment.freeringtone.R.string.defaultRewardAdUnit;
  public static int defaultRewardInterAdUnit = com.raltavo.entertainment.freeringtone.R.string.defaultRewardInterAdUnit;
  public static int defaultSectionTitle = com.raltavo.entertainment.freeringtone.R.string.defaultSectionTitle;
  /**
   * Account deletion and data deletion each have their own title and confirm entries. The deletion
   * notice is split into header, intro, two items and footer, read by five fields.
   */
  public static int deleteAccountConfirm = com.raltavo.entertainment.freeringtone.R.string.deleteAccountConfirm;
  public static int deleteAccountFailed = com.raltavo.entertainment.freeringtone.R.string.deleteAccountFailed;
  public static int deleteAccountSuccess = com.raltavo.entertainment.freeringtone.R.string.deleteAccountSuccess;
  public static int deleteAccountTitle = com.raltavo.entertainment.freeringtone.R.string.deleteAccountTitle;
  public static int deleteDataConfirm = com.raltavo.entertainment.freeringtone.R.string.deleteDataConfirm;
  public static int deleteDataTitle = com.raltavo.entertainment.freeringtone.R.string.deleteDataTitle;
  public static int deleteNoticeFirstItem = com.raltavo.entertainment.freeringtone.R.string.deleteNoticeFirstItem;
  public static int deleteNoticeFooter = com.raltavo.entertainment.freeringtone.R.string.deleteNoticeFooter;
  public static int deleteNoticeHeader = com.raltavo.entertainment.freeringtone.R.string.deleteNoticeHeader;
  public static int deleteNoticeIntro = com.raltavo.entertainment.freeringtone.R.string.deleteNoticeIntro;
  public static int deleteNoticeSecondItem = com.raltavo.entertainment.freeringtone.R.string.deleteNoticeSecondItem;
  public static int downloadFailed = com.raltavo.entertainment.freeringtone.R.string.downloadFailed;
  public static int downloadSuccess = com.raltavo.entertainment.freeringtone.R.string.downloadSuccess;
  public static int downloadTitle = com.raltavo.entertainment.freeringtone.R.string.downloadTitle;
  public static int favoriteTitle = com.raltavo.entertainment.freeringtone.R.string.favoriteTitle;
  /**
   * gcm_id and reference_gcm_id are separate entries, each read by its own field.
   */
  public static int gcm_id = com.raltavo.entertainment.freeringtone.R.string.gcm_id;
  /**
   * The age strings come from methods that read the R table on each call, so no caller can
   * reassign them. They are declared in name order (Five, Four, Header, One, Three, Two) rather
   * than numeric order, so declaration position says nothing about sequence.
   */
  public static int getAgeFiveText() {
    return com.raltavo.entertainment.freeringtone.R.string.ageFiveText;
  }
  public static int getAgeFourText() {
    return com.raltavo.entertainment.freeringtone.R.string.ageFourText;
  }
  public static int getAgeHeader() {
    return com.raltavo.entertainment.freeringtone.R.string.ageHeader;
  }
  public static int getAgeOneText() {
    return com.raltavo.entertainment.freeringtone.R.string.ageOneText;
  }
  public static int getAgeThreeText() {
    return com.raltavo.entertainment.freeringtone.R.string.ageThreeText;
  }
  public static int getAgeTwoText() {
    return com.raltavo.entertainment.freeringtone.R.string.ageTwoText;
  }
  /**
   * getNextCountdownFormat and getNextText follow the same per-call pattern. getNextText reads
   * nextText, an entry distinct from next and nextRingtone, which fields further down read.
   */
  public static int getNextCountdownFormat() {
    return com.raltavo.entertainment.freeringtone.R.string.nextCountdownFormat;
  }
  public static int getNextText() {
    return com.raltavo.entertainment.freeringtone.R.string.nextText;
  }
  /**
   * hashtagFormat reads its own entry. Nothing in this class fills in any format; it only supplies
   * the id.
   */
  public static int hashtagFormat = com.raltavo.entertainment.freeringtone.R.string.hashtagFormat;
  public static int installSnackbarAction = com.raltavo.entertainment.freeringtone.R.string.installSnackbarAction;
  public static int installSnackbarMessage = com.raltavo.entertainment.freeringtone.R.string.installSnackbarMessage;
  /**
   * The intro2 and intro3 fields read thirteen separate entries. intro2 has both a single title
   * and two title lines, and intro3 splits free and vip variants, each read by its own field.
   */
  public static int intro2_description = com.raltavo.entertainment.freeringtone.R.string.intro2_description;
  public static int intro2_highlight = com.raltavo.entertainment.freeringtone.R.string.intro2_highlight;
  public static int intro2_message_format = com.raltavo.entertainment.freeringtone.R.string.intro2_message_format;
  public static int intro2_title = com.raltavo.entertainment.freeringtone.R.string.intro2_title;
  public static int intro2_title_line1 = com.raltavo.entertainment.freeringtone.R.string.intro2_title_line1;
  public static int intro2_title_line2 = com.raltavo.entertainment.freeringtone.R.string.intro2_title_line2;
  public static int intro3_description = com.raltavo.entertainment.freeringtone.R.string.intro3_description;
  public static int intro3_free_message = com.raltavo.entertainment.freeringtone.R.string.intro3_free_message;
  public static int intro3_free_title = com.raltavo.entertainment.freeringtone.R.string.intro3_free_title;
  public static int intro3_free_title_second_line = com.raltavo.entertainment.freeringtone.R.string.intro3_free_title_second_line;
  public static int intro3_title = com.raltavo.entertainment.freeringtone.R.string.intro3_title;
  public static int intro3_vip_message = com.raltavo.entertainment.freeringtone.R.string.intro3_vip_message;
  public static int intro3_vip_title = com.raltavo.entertainment.freeringtone.R.string.intro3_vip_title;
  /**
   * The introAlt and intro fields form two parallel sets of four: message format, message
   * highlight and two title lines, all read from separate entries.
   */
  public static int introAltMessageFormat = com.raltavo.entertainment.freeringtone.R.string.introAltMessageFormat;
  public static int introAltMessageHighlight = com.raltavo.entertainment.freeringtone.R.string.introAltMessageHighlight;
  public static int introAltTitleLine1 = com.raltavo.entertainment.freeringtone.R.string.introAltTitleLine1;
  public static int introAltTitleLine2 = com.raltavo.entertainment.freeringtone.R.string.introAltTitleLine2;
  public static int introMessageFormat = com.raltavo.entertainment.freeringtone.R.string.introMessageFormat;
  public static int introMessageHighlight = com.raltavo.entertainment.freeringtone.R.string.introMessageHighlight;
  public static int introTitleLine1 = com.raltavo.entertainment.freeringtone.R.string.introTitleLine1;
  public static int introTitleLine2 = com.raltavo.entertainment.freeringtone.R.string.introTitleLine2;
  public static int invalidEmail = com.raltavo.entertainment.freeringtone.R.string.invalidEmail;
  public static int keywordSectionTitle = com.raltavo.entertainment.freeringtone.R.string.keywordSectionTitle;
  /**
   * Thirty-one language fields, ordered by name, each read one entry. languageEnglish and
   * languageEnglishAlt are two separate entries. The list order carries no meaning for the ids,
   * which come from the R table.
   */
  public static int languageArabic = com.raltavo.entertainment.freeringtone.R.string.languageArabic;
  public static int languageBelarusian = com.raltavo.entertainment.freeringtone.R.string.languageBelarusian;
  public static int languageBulgarian = com.raltavo.entertainment.freeringtone.R.string.languageBulgarian;
  public static int languageChinese = com.raltavo.entertainment.freeringtone.R.string.languageChinese;
  public static int languageCroatian = com.raltavo.entertainment.freeringtone.R.string.languageCroatian;
  public static int languageCzech = com.raltavo.entertainment.freeringtone.R.string.languageCzech;
  public static int languageDanish = com.raltavo.entertainment.freeringtone.R.string.languageDanish;
  public static int languageDutch = com.raltavo.entertainment.freeringtone.R.string.languageDutch;
  public static int languageEnglish = com.raltavo.entertainment.freeringtone.R.string.languageEnglish;
  public static int languageEnglishAlt = com.raltavo.entertainment.freeringtone.R.string.languageEnglishAlt;
  public static int languageFinnish = com.raltavo.entertainment.freeringtone.R.string.languageFinnish;
  public static int languageFrench = com.raltavo.entertainment.freeringtone.R.string.languageFrench;
  public static int languageGerman = com.raltavo.entertainment.freeringtone.R.string.languageGerman;
  public static int languageHebrew = com.raltavo.entertainment.freeringtone.R.string.languageHebrew;
  public static int languageHungarian = com.raltavo.entertainment.freeringtone.R.string.languageHungarian;
  public static int languageIndonesian = com.raltavo.entertainment.freeringtone.R.string.languageIndonesian;
  public static int languageItalian = com.raltavo.entertainment.freeringtone.R.string.languageItalian;
  public static int languageJapanese = com.raltavo.entertainment.freeringtone.R.string.languageJapanese;
  public static int languageKorean = com.raltavo.entertainment.freeringtone.R.string.languageKorean;
  public static int languageMalay = com.raltavo.entertainment.freeringtone.R.string.languageMalay;
  public static int languageNorwegian = com.raltavo.entertainment.freeringtone.R.string.languageNorwegian;
  public static int languagePolish = com.raltavo.entertainment.freeringtone.R.string.languagePolish;
  public static int languagePortuguese = com.raltavo.entertainment.freeringtone.R.string.languagePortuguese;
  public static int languageRomanian = com.raltavo.entertainment.freeringtone.R.string.languageRomanian;
  public static int languageRussian = com.raltavo.entertainment.freeringtone.R.string.languageRussian;
  public static int languageSpanish = com.raltavo.entertainment.freeringtone.R.string.languageSpanish;
  public static int languageSwedish = com.raltavo.entertainment.freeringtone.R.string.languageSwedish;
  public static int languageThai = com.raltavo.entertainment.freeringtone.R.string.languageThai;
  public static int languageTurkish = com.raltavo.entertainment.freeringtone.R.string.languageTurkish;
  public static int languageUkrainian = com.raltavo.entertainment.freeringtone.R.string.languageUkrainian;
  public static int languageVietnamese = com.raltavo.entertainment.freeringtone.R.string.languageVietnamese;
  /**
   * Six mood fields (energy, feel, happy, love, peace and relax) each read an entry.
   * moodTurnOnFormat, just after them, is separate from turnOnMood at the end of the class.
   */
  public static int moodEnergy = com.raltavo.entertainment.freeringtone.R.string.moodEnergy;
  public static int moodFeel = com.raltavo.entertainment.freeringtone.R.string.moodFeel;
  public static int moodHappy = com.raltavo.entertainment.freeringtone.R.string.moodHappy;
  public static int moodLove = com.raltavo.entertainment.freeringtone.R.string.moodLove;
  public static int moodPeace = com.raltavo.entertainment.freeringtone.R.string.moodPeace;
  public static int moodRelax = com.raltavo.entertainment.freeringtone.R.string.moodRelax;
  public static int moodTurnOnFormat = com.raltavo.entertainment.freeringtone.R.string.moodTurnOnFormat;
  /**
   * next, nextRingtone and the getter getNextText read three distinct entries, so they are not
   * interchangeable.
   */
  public static int next = com.raltavo.entertainment.freeringtone.R.string.next;
  public static int nextRingtone = com.raltavo.entertainment.freeringtone.R.string.nextRingtone;
  public static int noDownloadedRingtone = com.raltavo.entertainment.freeringtone.R.string.noDownloadedRingtone;
  public static int noFavoriteRingtone = com.raltavo.entertainment.freeringtone.R.string.noFavoriteRingtone;
  public static int noNetwork = com.raltavo.entertainment.freeringtone.R.string.noNetwork;
  public static int notification_channel_name = com.raltavo.entertainment.freeringtone.R.string.notification_channel_name;
  /**
   * Eight permission fields read separate entries: allow and cancel, contact title and text,
   * storage, and a general title, message and description.
   */
  public static int permission_allow = com.raltavo.entertainment.freeringtone.R.string.permission_allow;
  public static int permission_cancel = com.raltavo.entertainment.freeringtone.R.string.permission_cancel;
  public static int permission_contact_text = com.raltavo.entertainment.freeringtone.R.string.permission_contact_text;
  public static int permission_contact_title = com.raltavo.entertainment.freeringtone.R.string.permission_contact_title;
  public static int permission_description = com.raltavo.entertainment.freeringtone.R.string.permission_description;
  public static int permission_message = com.raltavo.entertainment.freeringtone.R.string.permission_message;
  public static int permission_storage = com.raltavo.entertainment.freeringtone.R.string.permission_storage;
  public static int permission_title = com.raltavo.entertainment.freeringtone.R.string.permission_title;
  public static int pro_label = com.raltavo.entertainment.freeringtone.R.string.pro_label;
  public static int reference_gcm_id = com.raltavo.entertainment.freeringtone.R.string.reference_gcm_id;
  public static int rewardedInterAdsKey = com.raltavo.entertainment.freeringtone.R.string.rewardedInterAdsKey;
  /**
   * ringtoneCountFormat, songCount and themesCount read three separate entries; the class itself
   * holds no count.
   */
  public static int ringtoneCountFormat = com.raltavo.entertainment.freeringtone.R.string.ringtoneCountFormat;
  public static int ringtone_choice_title = com.raltavo.entertainment.freeringtone.R.string.ringtone_choice_title;
  /**
   * Each failure has its own entry, for email, alarm, notification and ringtone, while setSuccess
   * and setSuccessTitle cover success with two entries.
   */
  public static int sendEmailFailed = com.raltavo.entertainment.freeringtone.R.string.sendEmailFailed;
  public static int setAlarmFailed = com.raltavo.entertainment.freeringtone.R.string.setAlarmFailed;
  public static int setNotificationFailed = com.raltavo.entertainment.freeringtone.R.string.setNotificationFailed;
  public static int setRingtoneFailed = com.raltavo.entertainment.freeringtone.R.string.setRingtoneFailed;
  public static int setSuccess = com.raltavo.entertainment.freeringtone.R.string.setSuccess;
  public static int setSuccessTitle = com.raltavo.entertainment.freeringtone.R.string.setSuccessTitle;
  public static int singerSectionTitle = com.raltavo.entertainment.freeringtone.R.string.singerSectionTitle;
  public static int songCount = com.raltavo.entertainment.freeringtone.R.string.songCount;
  public static int themesCount = com.raltavo.entertainment.freeringtone.R.string.themesCount;
  public static int tone_label = com.raltavo.entertainment.freeringtone.R.string.tone_label;
  /**
   * turnOnMood is the last field. Like the rest of the named block, its value is read from the R
   * table once, at static initialization, and stays until some code reassigns it.
   */
  public static int turnOnMood = com.raltavo.entertainment.freeringtone.R.string.turnOnMood;
}
