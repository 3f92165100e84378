/*
 * Copies the order number, driver number and status of a driver status response into a new
 * OrderEntity.
 */
package com.bralevex.library

import com.torsavio.module.basecommon.response.order.DriverStatusResponse
import com.torsavio.module.basecommon.response.order.OrderEntity

object DriverStatusMapper {

    fun toOrderEntity(status: DriverStatusResponse) = OrderEntity().apply {
        orderNo = status.orderNo
        driverNo = status.driverNo
        // A missing status is stored as -1, so this field is never null after mapping.
        orderStatus = status.orderStatus ?: -1
    }
}
