/*
 * Mutable loading state for the home page. It records whether the wall load and the main load
 * finished or failed, a page count, an init flag, a first-show flag and a last-update time. A
 * fresh object starts with isInit true, every other flag false, the count at 0 and lastUpdate at
 * 0L.
 */
package com.raltavo.entertainment.commons.model;

public class ObjectHomePage {
    private boolean isLoadWallDone = false;
    private boolean isLoadDone = false;
    private boolean isLoadFailed = false;
    private int pageHomeCount = 0;
    private boolean isInit = true;
    private boolean isFirstShowHomePage = false;
    /**
     * A boxed Long, so setLastUpdate(null) is accepted. Unboxing the result of getLastUpdate would
     * then throw.
     */
    private Long lastUpdate = 0L;

    public Long getLastUpdate() {
        return lastUpdate;
    }

    /**
     * The getter and setHomeCountPage use different names but read and write the same
     * pageHomeCount field.
     */
    public int getPageHomeCountPage() {
        return pageHomeCount;
    }

    public boolean isFirstShowHomePage() {
        return isFirstShowHomePage;
    }

    public boolean isInit() {
        return isInit;
    }

    public boolean isLoadDone() {
        return isLoadDone;
    }

    public boolean isLoadFailed() {
        return isLoadFailed;
    }

    public boolean isLoadWallDone() {
        return isLoadWallDone;
    }

    public ObjectHomePage setFirstShowHomePage(boolean isFirstShowHomePage) {
        this.isFirstShowHomePage = isFirstShowHomePage;
        return this;
    }

    public ObjectHomePage setHomeCountPage(int pageHomeCount) {
        this.pageHomeCount = pageHomeCount;
        return this;
    }

    public ObjectHomePage setInit(boolean isInit) {
        this.isInit = isInit;
        return this;
    }

    /**
     * Returns void rather than this, so unlike most setters here it cannot be chained.
     * setLoadWallDone behaves the same way.
     */
    public void setLastUpdate(Long lastUpdate) {
        this.lastUpdate = lastUpdate;
    }

    public ObjectHomePage setLoadDone(boolean isLoadDone) {
        this.isLoadDone = isLoadDone;
        return this;
    }

    public ObjectHomePage setLoadFailed(boolean isLoadFailed) {
        this.isLoadFailed = isLoadFailed;
        return this;
    }

    public void setLoadWallDone(boolean isLoadWallDone) {
        this.isLoadWallDone = isLoadWallDone;
    }
}
