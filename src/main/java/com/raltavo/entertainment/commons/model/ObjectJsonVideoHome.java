/*
 * ObjectJson extended with a pageId. getType fixes T to Wallpaper so Gson can parse a video
 * home-page response.
 */
package com.raltavo.entertainment.commons.model;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class ObjectJsonVideoHome<T> extends ObjectJson<T> {
    public static Type getType() {
        return new TypeToken<ObjectJsonVideoHome<Wallpaper>>() {
        }.getType();
    }

    /**
     * Has no setter here, so only a field-writing deserializer fills it.
     */
    private String pageId;

    public String getPageId() {
        return pageId;
    }
}
