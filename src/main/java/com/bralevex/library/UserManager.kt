/*
 * Keeps the logged-in user in preferences and reads the user back on every call, so each getter
 * reflects the latest saved copy. Status updates read the user, change it and save it again. The
 * current order is held only in memory, so it is lost when the process ends.
 */
package com.bralevex.library

import com.bralevex.library.baselibrary.entity.UserEntity
import com.bralevex.library.util.storage.SPUtil
import com.torsavio.module.basecommon.constant.Constant
import com.torsavio.module.basecommon.response.order.OrderEntity

/**
 * 登录用户：保存在 USER_KEY 下，有 token 即为已登录
 */
class UserManager private constructor() {

    private var currentOrder: OrderEntity? = null

    /**
     * When no user is stored, the fallback is an empty UserEntity with a null token, so this
     * returns false.
     */
    fun isLogin() = !getUserEntity().getToken().isNullOrEmpty()

    fun getUserEntity(): UserEntity =
        SPUtil.getObject(Constant.PreferenceKeys.USER_KEY, UserEntity::class.java) ?: UserEntity()

    fun saveUser(user: UserEntity) {
        SPUtil.saveObject(Constant.PreferenceKeys.USER_KEY, user)
    }

    fun isReportLocationEnabled() = getUserEntity().isReportLocation()

    fun getWorkStatus(): UserEntity.WorkStatus = getUserEntity().workStatus

    fun setWorkStatus(status: UserEntity.WorkStatus) {
        // The whole entity read just before is saved again, so all of its other fields are written
        // back together with the new status.
        saveUser(getUserEntity().apply { workStatus = status })
    }

    fun getCurrentOrder() = currentOrder

    fun setCurrentOrder(order: OrderEntity?) {
        currentOrder = order
    }

    companion object {
        private val instance = UserManager()

        fun getInstance() = instance

        fun getUser() = instance.getUserEntity()
    }
}
