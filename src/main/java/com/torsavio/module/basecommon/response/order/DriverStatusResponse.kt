/*
 * Payload of the driver status call; MainPresenter maps it to an OrderEntity to decide whether an
 * order is in service.
 */
package com.torsavio.module.basecommon.response.order

class DriverStatusResponse(
    var orderNo: String? = null,
    var driverNo: String? = null,
    var orderStatus: Int? = null
)
