package com.raltavo.entertainment.freeringtone;

/** The sizes of a wallpaper's picture that are kept on the device. */
public enum ImageSize {
    /**
     * ordinal() gives THUM 0 and FULL 1; reordering the constants changes those values.
     */
    THUM, FULL
}
