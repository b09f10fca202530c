/*
 * One suggestion entry with id, name and hashtag. Its setters return this for chaining. getType
 * supplies the List<SuggestionWall> type for Gson.
 */
package com.raltavo.entertainment.commons.model;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class SuggestionWall {
    private String id;
    private String name;
    /**
     * The field is spelled hashTag, while its accessors are getHashtag and setHashtag.
     */
    private String hashTag;

    public static Type getType() {
        return new TypeToken<List<SuggestionWall>>() {
        }.getType();
    }

    public String getHashtag() {
        return hashTag;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public SuggestionWall setHashtag(String hashTag) {
        this.hashTag = hashTag;
        return this;
    }

    public SuggestionWall setId(String id) {
        this.id = id;
        return this;
    }

    public SuggestionWall setName(String name) {
        this.name = name;
        return this;
    }
}
