/*
 * Stops the status manager and app tasks, dismisses the presenter's order dialog, then routes to
 * /order/operation with the order number and clears the dialog reference.
 */
package com.torsavio.module.business.presenters

import android.os.Bundle
import com.torsavio.module.basecommon.tasks.TaskManager
import com.bralevex.library.StatusManager
import com.bralevex.library.baselibrary.base.BaseApplication
import com.bralevex.library.baselibrary.utils.JumpUtil

/**
 * 订单操作打开器：
 * 权限检查通过后的动作：停止相关状态与任务、关闭订单弹窗，随后跳转至订单操作页。
 */
class OrderOperationOpener(
    private val listener: OrderInServiceClickListener,
) : () -> Unit {
    /**
     * 关闭弹窗并跳转订单操作页面。
     */
    override fun invoke() {
        StatusManager.getInstance().stop()
        TaskManager.stopTasks(BaseApplication.getAppContext())

        // The safe call skips the dismiss when no dialog is set.
        listener.presenter.orderDialog?.dismiss()

        val bundle = Bundle()
        bundle.putString("ORDER_NO_EXTRA",
            listener.order.orderNo)
        JumpUtil.gotoPath("/order/operation",
            bundle = bundle)
        // The field is cleared only after the jump has been requested, so the presenter no longer
        // holds the dismissed dialog.
        listener.presenter.orderDialog = null
    }
}
