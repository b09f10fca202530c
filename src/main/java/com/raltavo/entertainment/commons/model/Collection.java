package com.raltavo.entertainment.commons.model;

/** A collection of ringtones that share a hashtag (e.g. "#rock"), as the search offers it. */
public class Collection {
    /**
     * Getters return "" rather than null for a field never set, but newInstance stores null if
     * given null.
     */
    private String id = "";
    private String name = "";
    private String hashtag = "";

    public static Collection newInstance(String id, String name, String hashtag) {
        Collection collection = new Collection();
        collection.id = id;
        collection.name = name;
        collection.hashtag = hashtag;
        return collection;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getHashtag() {
        return hashtag;
    }
}
