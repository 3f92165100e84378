/*
 * Order data; orderStatus starts at -1, a value MainPresenter counts as no order in service.
 */
package com.torsavio.module.basecommon.response.order

class OrderEntity {
    var orderNo: String? = null
    var driverNo: String? = null
    var orderStatus: Int = -1
}
