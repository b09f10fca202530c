/*
 * ObjectJson extended with a pageId. getType fixes T to Ringtone so Gson can parse a home-page
 * response.
 */
package com.raltavo.entertainment.commons.model;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class ObjectJsonHome<T> extends ObjectJson<T> {

    public static Type getType() {
        return new TypeToken<ObjectJsonHome<Ringtone>>() {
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
