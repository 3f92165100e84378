/*
 * Holds presenter so the dispatcher given this loader can reach it; errors go to
 * AdsApiExceptionIgnorer and AdsHttpErrorIgnorer.
 */
package com.torsavio.module.business.presenters

import com.bralevex.library.http.request
import com.torsavio.module.basecommon.LxApi

/**
 * 广告加载：结果经 AdsResponseDispatcher 交给首页的广告控制器
 */
class AdsLoader(val presenter: MainPresenter) {

    fun load(api: LxApi) {
        api.getAds().request(AdsResponseDispatcher(this), AdsApiExceptionIgnorer(), AdsHttpErrorIgnorer())
    }
}
