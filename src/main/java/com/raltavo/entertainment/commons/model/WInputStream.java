/*
 * Pairs an InputStream with the OkHttp Response it came from, so that a single close call releases
 * both.
 */
package com.raltavo.entertainment.commons.model;

import com.raltavo.entertainment.commons.AppUtils;

import java.io.InputStream;

import okhttp3.Response;

public class WInputStream {
    private InputStream inputStream;
    private Response response;

    public WInputStream(InputStream inputStream, Response response) {
        this.inputStream = inputStream;
        this.response = response;
    }

    /**
     * Closes the response first when it is present, then the stream. Any exception is logged
     * through AppUtils.logException and swallowed. If response.close throws, the stream close is
     * skipped.
     */
    public void close() {
        try {
            if (null != response) {
                response.close();
            }
            inputStream.close();
        } catch (Exception e) {
            AppUtils.logException(e);
        }
    }

    public InputStream getInputStream() {
        return inputStream;
    }
}
