package app.res;

/**
 * Attribute resource ids stored as plain ints; they must match the generated resource table.
 */
public final class AttrIds {
    public static int attrId1 = 2130771985;
    public static int attrId2 = 2130772006;
    public static int attrId3 = 2130772007;
    public static int attrId4 = 2130772013;
    public static int attrId5 = 2130772031;
    public static int attrId6 = 2130772033;

  // Named resources, as the screens and bindings read them.
  public static int notifyEnter = com.raltavo.entertainment.freeringtone.R.anim.notify_enter;
  public static int showNextAnimation = com.raltavo.entertainment.freeringtone.R.anim.show_next_animation;
  // attrId6's number is an anim of the first table (0x7f01); aapt v1 keeps type 0x7f01 for attr, so it can't be pinned.
  public static int showView = com.raltavo.entertainment.freeringtone.R.anim.show_view;
}
