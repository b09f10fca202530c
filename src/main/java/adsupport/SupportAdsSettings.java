package adsupport;

/** Which ad placements the remote config turns on (all on until the config says otherwise). */
public final class SupportAdsSettings {
    /**
     * No instances; all state lives in static fields shared by the whole process.
     */
    private SupportAdsSettings() {}

    /**
     * Every flag starts true and returns to true when the process restarts, until the remote
     * config sets it again.
     */
    private static boolean supportBannerSplash = true;
    public static boolean isSupportBannerSplash() { return supportBannerSplash; }
    /**
     * A setter only stores the value; nothing reads it back here or checks it against the other
     * flags.
     */
    public static void setSupportBannerSplash(boolean value) { supportBannerSplash = value; }
    private static boolean supportBannerHome = true;
    public static boolean isSupportBannerHome() { return supportBannerHome; }
    public static void setSupportBannerHome(boolean value) { supportBannerHome = value; }
    private static boolean supportBannerDetail = true;
    public static boolean isSupportBannerDetail() { return supportBannerDetail; }
    public static void setSupportBannerDetail(boolean value) { supportBannerDetail = value; }
    private static boolean supportBannerMyList = true;
    public static boolean isSupportBannerMyList() { return supportBannerMyList; }
    public static void setSupportBannerMyList(boolean value) { supportBannerMyList = value; }
    private static boolean supportBannerDialogAds = true;
    public static boolean isSupportBannerDialogAds() { return supportBannerDialogAds; }
    public static void setSupportBannerDialogAds(boolean value) { supportBannerDialogAds = value; }
    /**
     * The two age-screen natives are switched separately; either can be off while the other stays
     * on.
     */
    private static boolean supportNativeAge1 = true;
    public static boolean isSupportNativeAge1() { return supportNativeAge1; }
    public static void setSupportNativeAge1(boolean value) { supportNativeAge1 = value; }
    private static boolean supportNativeAge2 = true;
    public static boolean isSupportNativeAge2() { return supportNativeAge2; }
    public static void setSupportNativeAge2(boolean value) { supportNativeAge2 = value; }
    private static boolean supportNativeIntro = true;
    public static boolean isSupportNativeIntro() { return supportNativeIntro; }
    public static void setSupportNativeIntro(boolean value) { supportNativeIntro = value; }
    private static boolean supportNativeWelcome = true;
    public static boolean isSupportNativeWelcome() { return supportNativeWelcome; }
    public static void setSupportNativeWelcome(boolean value) { supportNativeWelcome = value; }
    /**
     * The list native's flag is independent of the intro, welcome and set-success natives.
     */
    private static boolean supportNativeList = true;
    public static boolean isSupportNativeList() { return supportNativeList; }
    public static void setSupportNativeList(boolean value) { supportNativeList = value; }
    /**
     * Full-screen intro has its own flag, separate from supportNativeIntro; turning one off leaves
     * the other on.
     */
    private static boolean supportNativeIntroFullScreen = true;
    public static boolean isSupportNativeIntroFullScreen() { return supportNativeIntroFullScreen; }
    public static void setSupportNativeIntroFullScreen(boolean value) { supportNativeIntroFullScreen = value; }
    private static boolean supportNativeSetSuccess = true;
    public static boolean isSupportNativeSetSuccess() { return supportNativeSetSuccess; }
    public static void setSupportNativeSetSuccess(boolean value) { supportNativeSetSuccess = value; }
    private static boolean supportReward = true;
    public static boolean isSupportReward() { return supportReward; }
    public static void setSupportReward(boolean value) { supportReward = value; }
    /**
     * The rewarded and rewarded-interstitial flags are independent; clearing supportReward does
     * not clear this one.
     */
    private static boolean supportRewardInter = true;
    public static boolean isSupportRewardInter() { return supportRewardInter; }
    public static void setSupportRewardInter(boolean value) { supportRewardInter = value; }
    /**
     * supportInterAll does not gate supportInterSplash here; callers must check both if a splash
     * interstitial depends on both.
     */
    private static boolean supportInterAll = true;
    public static boolean isSupportInterAll() { return supportInterAll; }
    public static void setSupportInterAll(boolean value) { supportInterAll = value; }
    private static boolean supportInterSplash = true;
    public static boolean isSupportInterSplash() { return supportInterSplash; }
    public static void setSupportInterSplash(boolean value) { supportInterSplash = value; }
    /**
     * The app-open flag is not tied to any banner or interstitial flag.
     */
    private static boolean supportOpenAd = true;
    public static boolean isSupportOpenAd() { return supportOpenAd; }
    public static void setSupportOpenAd(boolean value) { supportOpenAd = value; }
}
