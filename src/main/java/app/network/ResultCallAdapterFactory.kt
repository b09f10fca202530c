package app.network

import java.io.IOException
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import okhttp3.Request
import okio.Timeout
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit

/**
 * Lets Retrofit service methods return Result<T> (suspend functions) or Call<Result<T>>: the
 * answer is wrapped as Success, ServerError or NetworkError instead of throwing.
 */
class ResultCallAdapterFactory : CallAdapter.Factory() {
    override fun get(returnType: Type, annotations: Array<out Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
        // Only Call<Result<X>> is handled. Returning null lets Retrofit try the next factory, and
        // suspend methods returning Result<X> arrive here as Call<Result<X>>.
        if (getRawType(returnType) != Call::class.java || returnType !is ParameterizedType) return null
        val resultType = getParameterUpperBound(0, returnType)
        if (getRawType(resultType) != Result::class.java || resultType !is ParameterizedType) return null
        // The converter parses X, not Result<X>. For example, Call<Result<List<String>>> has
        // List<String> parsed from the body.
        val bodyType = getParameterUpperBound(0, resultType)
        return object : CallAdapter<Any?, Call<Result<Any?>>> {
            override fun responseType(): Type = bodyType

            override fun adapt(call: Call<Any?>): Call<Result<Any?>> = ResultCall(call)
        }
    }

    private class ResultCall<T>(private val delegate: Call<T>) : Call<Result<T>> {
        override fun enqueue(callback: Callback<Result<T>>) {
            delegate.enqueue(object : Callback<T> {
                override fun onResponse(call: Call<T>, response: Response<T>) {
                    // Every outcome is delivered as a successful Response, so Retrofit's suspend
                    // support never throws HttpException here.
                    callback.onResponse(this@ResultCall, Response.success(toResult(response)))
                }

                override fun onFailure(call: Call<T>, t: Throwable) {
                    // Connection and conversion failures become a NetworkError value instead of
                    // reaching onFailure.
                    callback.onResponse(this@ResultCall, Response.success(Result.Failure.NetworkError(t)))
                }
            })
        }

        override fun execute(): Response<Result<T>> = Response.success(
            try {
                toResult(delegate.execute())
            } catch (e: IOException) {
                Result.Failure.NetworkError(e)
            }
        )

        private fun toResult(response: Response<T>): Result<T> =
            if (response.isSuccessful) {
                @Suppress("UNCHECKED_CAST")
                Result.Success(response.body() as T)
            } else {
                // Uses the error body text, or the status text when the body is missing or empty.
                // For example, a 404 with an empty body and status text "Not Found" gives
                // ServerError(404, "Not Found").
                Result.Failure.ServerError(response.code(), response.errorBody()?.string()?.ifEmpty { null } ?: response.message())
            }

        /**
         * Wraps a clone of the delegate, so the copy converts its answer the same way and can be
         * run again.
         */
        override fun clone(): Call<Result<T>> = ResultCall(delegate.clone())
        override fun isExecuted(): Boolean = delegate.isExecuted
        override fun cancel() = delegate.cancel()
        override fun isCanceled(): Boolean = delegate.isCanceled
        override fun request(): Request = delegate.request()
        override fun timeout(): Timeout = delegate.timeout()
    }
}
