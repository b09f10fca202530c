package com.raltavo.entertainment.freeringtone;

/**
 * The wallpaper side of the server: its built-in storage address.
 */
public class ApiClient2 {
    public static final String DEFAULT_WALL_STORAGE = "https://storage.example/wallpaper/";
}
