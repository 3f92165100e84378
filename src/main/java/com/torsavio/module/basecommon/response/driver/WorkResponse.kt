package com.torsavio.module.basecommon.response.driver

import com.bralevex.library.baselibrary.entity.UserEntity
import com.torsavio.module.basecommon.response.order.OrderEntity

/**
 * 出车、收车结果；有服务中订单时出车不成功，返回该订单
 */
class WorkResponse(
    var msg: String? = null,
    var workStatus: UserEntity.WorkStatus? = null,
    var order: OrderEntity? = null
)
