package com.raltavo.entertainment.freeringtone;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.http.GET;
import retrofit2.http.Query;

/** The ringtone server's calls of the first app version, at the server the settings name. */
public class ApiClient {
    public interface Api {
        /** Counts one download of the ringtone, of the kind given ("down", "ring", ...). */
        @GET("countdownload")
        Call<ResponseBody> countDownload(@Query("id") String id, @Query("type") String type);
    }

    private static ApiClient instance;
    private final String server;
    private final Api api;

    private ApiClient(String server) {
        this.server = server;
        // Retrofit requires the base url to end with '/'; a server value without it throws here.
        this.api = new Retrofit.Builder().baseUrl(server).build().create(Api.class);
    }

    /** The client of the server the settings name now (a new one when that changed). */
    public static synchronized ApiClient getInstance() {
        String server = AppPrefs.getInstance().getServer();
        // Compared by value, so a server changed in the settings takes effect on the next call,
        // with a new Retrofit client.
        if (instance == null || !instance.server.equals(server)) instance = new ApiClient(server);
        return instance;
    }

    public Api getApi() {
        return api;
    }
}
