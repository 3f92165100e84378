/*
 * Persists the whole ads response as JSON under the ad preference key, overwriting whatever was
 * saved before.
 */
package com.torsavio.module.business.presenters

import com.bralevex.library.util.storage.SPUtil
import com.torsavio.module.basecommon.constant.Constant
import com.torsavio.module.basecommon.response.driver.AdsResponse

/**
 * 广告控制器：保存广告供广告页展示
 */
class AdsController {

    fun handleAds(ads: AdsResponse) {
        SPUtil.saveObject(Constant.PreferenceKeys.OBJECT_AD_KEY, ads)
    }
}
