/*
 * Wraps Retrofit calls that return the server's code/msg/data envelope, so that each outcome
 * reaches exactly one handler on the main thread. A missing body becomes an HTTP error, a non-zero
 * code becomes an API error carrying code and msg, and code 0 delivers data, which may be null.
 */
package com.bralevex.library.http

import android.os.Handler
import android.os.Looper
import com.bralevex.library.http.entity.VenusApiException
import com.bralevex.library.http.entity.VenusHttpError
import retrofit2.Call
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Response

/**
 * 服务端统一返回结构
 */
class BaseResponse<T>(val code: Int, val msg: String?, val data: T?)

private val mainHandler = Handler(Looper.getMainLooper())

/**
 * 发起请求，结果在主线程交给对应处理器
 */
fun <T> Call<BaseResponse<T>>.request(
    success: (T?) -> Unit,
    apiError: (VenusApiException) -> Unit,
    httpError: (VenusHttpError) -> Unit
) {
    enqueue(object : Callback<BaseResponse<T>> {
        override fun onResponse(call: Call<BaseResponse<T>>, response: Response<BaseResponse<T>>) {
            // The body is read on Retrofit's callback thread, and only the dispatch is posted to
            // the main thread.
            val body = response.body()
            mainHandler.post {
                when {
                    // Retrofit gives a null body for non-2xx responses, so those responses arrive
                    // here wrapped as an HttpException.
                    body == null -> httpError(VenusHttpError(HttpException(response)))
                    body.code != 0 -> apiError(VenusApiException(body.code, body.msg))
                    else -> success(body.data)
                }
            }
        }

        override fun onFailure(call: Call<BaseResponse<T>>, t: Throwable) {
            // Transport failures, including a cancelled call, go to httpError.
            mainHandler.post { httpError(VenusHttpError(t)) }
        }
    })
}
