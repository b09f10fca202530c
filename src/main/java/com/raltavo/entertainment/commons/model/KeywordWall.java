/*
 * One keyword entry with id, name, hashtag and url. Its setters return this so calls chain.
 * getType supplies the generic List<KeywordWall> type that Gson needs to parse a JSON array of
 * these entries.
 */
package com.raltavo.entertainment.commons.model;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class KeywordWall {
    private String id;
    private String name;
    private String hashtag;
    private String url;

    /**
     * The anonymous TypeToken subclass keeps the List element type that erasure would otherwise
     * drop. A new token is built on each call.
     */
    public static Type getType() {
        return new TypeToken<List<KeywordWall>>() {
        }.getType();
    }

    public String getHashtag() {
        return hashtag;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public KeywordWall setHashtag(String hashtag) {
        this.hashtag = hashtag;
        return this;
    }

    public KeywordWall setId(String id) {
        this.id = id;
        return this;
    }

    public KeywordWall setName(String name) {
        this.name = name;
        return this;
    }

    public KeywordWall setUrl(String url) {
        this.url = url;
        return this;
    }
}
