/*
 * One ringtone entry that can be cut: id, name, a remote url and a local file path. Either the url
 * or the file identifies the sound. getUrl falls back to the file, and isRingtone accepts either
 * one. getListType and getType give Gson the types needed to parse lists or single entries, and
 * toString writes the entry back out as JSON.
 */
package com.raltavo.entertainment.commons.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class RingtoneToCut {

    /**
     * Gives the List<RingtoneToCut> type for Gson. The anonymous subclass keeps the generic
     * argument.
     */
    public static Type getListType() {
        return new TypeToken<List<RingtoneToCut>>() {
        }.getType();
    }

    public static Type getType() {
        return new TypeToken<RingtoneToCut>() {
        }.getType();
    }

    /**
     * Builds an entry and sets its file in one call, e.g. newRingtone("7", "Bell", "", "/a.mp3")
     * gives an entry whose url is empty and whose file is "/a.mp3".
     */
    public static RingtoneToCut newRingtone(String id, String name, String url, String file) {
        return new RingtoneToCut(id, name, url).file(file);
    }

    /**
     * These start as "", but the constructor assigns its arguments directly, so a null passed in
     * is stored as null.
     */
    private String name = "";
    private String id = "";
    private String url = "";
    private String file = "";

    public RingtoneToCut(String id, String name, String url) {
        this.id = id;
        this.name = name;
        this.url = url;
    }

    @Override
    public boolean equals(Object obj) {
        // Two entries are equal when their urls match or, failing that, their ids match. hashCode
        // returns a constant to agree with this.
        if (super.equals(obj)) return true;
        if (obj instanceof RingtoneToCut) {
            if (url.equals(((RingtoneToCut) obj).url)) return true;
            else return getId().equals(((RingtoneToCut) obj).getId());
        }
        return false;
    }

    @Override
    public int hashCode() {
        // equals matches on url or on id, so only a constant hash is consistent with it.
        return 0;
    }

    public RingtoneToCut file(String value) {
        file = value;
        return this;
    }

    public String getFile() {
        return file;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * When url is null or empty, this copies file into url and keeps it. For url "" and file
     * "/a.mp3", the url becomes "/a.mp3" from then on. equals reads the field directly, so it sees
     * the file path only after getUrl has run once.
     */
    public String getUrl() {
        if (null == url || url.isEmpty()) url = file;
        return url;
    }

    /**
     * True when either url or file is non-null and non-empty. An entry with both empty gives
     * false.
     */
    public boolean isRingtone() {
        if (null != url && !url.isEmpty()) {
            return true;
        }
        return null != file && !file.isEmpty();
    }

    public RingtoneToCut name(String value) {
        name = value;
        return this;
    }

    public RingtoneToCut setFile(String file) {
        this.file = file;
        return this;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Serializes every field, including a url that getUrl may already have filled from file.
     */
    @Override
    public String toString() {
        return new Gson().toJson(this, RingtoneToCut.getType());
    }
}
