/*
 * Sends start-work and stop-work requests and passes each outcome to LiveData streams. The request
 * helper delivers results on the main thread, so setting value directly is allowed. A returned
 * order goes only to orderLiveData. Otherwise, a returned work status is saved on the user and its
 * integer state is posted, and then the whole result is posted. A business rejection posts the
 * server's message. A network or HTTP failure posts only a refresh signal.
 */
package com.bralevex.library

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.bralevex.library.http.request
import com.torsavio.module.basecommon.LxApi
import com.torsavio.module.basecommon.response.driver.WorkResponse
import com.torsavio.module.basecommon.response.order.OrderEntity

/**
 * 出车、收车：请求服务端并把结果交给悬浮窗或首页
 */
class SuspendViewModel(private val api: LxApi) {
    private val orderLiveData = MutableLiveData<OrderEntity?>()
    private val refreshLiveData = MutableLiveData<Unit>()
    private val resultLiveData = MutableLiveData<WorkResponse?>()
    private val statusLiveData = MutableLiveData<Int>()
    private val messageLiveData = MutableLiveData<String?>()

    fun orderLiveData() = orderLiveData

    fun refreshLiveData() = refreshLiveData

    fun resultLiveData() = resultLiveData

    fun statusLiveData() = statusLiveData

    fun messageLiveData() = messageLiveData

    fun start(context: Context, normalOrder: Boolean, relayOrder: Boolean, voice: Boolean) {
        // The three switches go into the request body under these names.
        val body = mapOf("normalOrder" to normalOrder, "relayOrder" to relayOrder, "voice" to voice)
        api.startWork(body).request(::onWorkResult, { messageLiveData.value = it.msg }, { refreshLiveData.value = Unit })
    }

    fun stop(context: Context) {
        api.stopWork().request(::onWorkResult, { messageLiveData.value = it.msg }, { refreshLiveData.value = Unit })
    }

    private fun onWorkResult(result: WorkResponse?) {
        val order = result?.order
        if (order != null) {
            orderLiveData.value = order
            return
        }
        // A null result or a null workStatus leaves the stored status unchanged, but the result,
        // even null, is still posted below.
        result?.workStatus?.let {
            UserManager.getInstance().setWorkStatus(it)
            statusLiveData.value = it.state
        }
        resultLiveData.value = result
    }
}
