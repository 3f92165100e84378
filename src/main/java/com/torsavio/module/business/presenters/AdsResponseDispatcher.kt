/*
 * Forwards a non-null ads response to the ads controller, reached through the loader's presenter.
 */
package com.torsavio.module.business.presenters

import com.torsavio.module.basecommon.response.driver.AdsResponse

/**
 * 广告响应分发器：
 * 将广告接口响应分发给广告控制器处理。
 */
class AdsResponseDispatcher(private val loader: AdsLoader) : (AdsResponse?) -> Unit {
    /**
     * 分发广告响应给广告控制器。
     * 参数：
     * - result：广告响应
     * 返回：无
     * 注意事项：响应为空时不做处理。
     */
    override fun invoke(result: AdsResponse?) {
        result?.let {
            // The presenter and controller are looked up on each call rather than captured at
            // construction.
            loader.presenter.adsController.handleAds(it)
        }
    }
}
