package com.raltavo.entertainment.freeringtone;

import retrofit2.Call;
import retrofit2.Response;

/** Runs a server call on the calling thread; its body when the server answered 2xx, else null. */
public class ApiCaller {
    public static <T> T execute(Call<T> call, boolean retry) {
        try {
            Response<T> response = call.execute();
            if (response.isSuccessful()) return response.body();
        } catch (Exception e) {
            AppHelper.logException(e, "ApiCaller");
        }
        // One retry at most, since the clone runs with retry false; a non-2xx answer is retried
        // like an exception. A Retrofit call runs only once, hence the clone.
        return retry ? execute(call.clone(), false) : null;
    }
}
