/*
 * Keeps the presenter and order public so that OrderOperationOpener, which is given this listener,
 * can reach the order dialog and the order number.
 */
package com.torsavio.module.business.presenters

import android.view.View
import com.torsavio.module.basecommon.response.order.OrderEntity
import com.torsavio.module.business.ui.activity.MainActivity
import com.bralevex.library.PermissionHelper

/**
 * 服务中订单点击监听：
 * 处理“进入订单操作”的点击事件；经权限检查后由 [OrderOperationOpener] 关闭弹窗并跳转到订单操作页面。
 */
class OrderInServiceClickListener(
    val presenter: MainPresenter,
    private val activity: MainActivity,
    val order: OrderEntity,
) : View.OnClickListener {
    /**
     * 点击回调入口。
     * 参数：
     * - View：被点击视图
     * 返回：无
     * 注意事项：ViewClickAspect 的 checkDelay 检查在编译期织入此方法。
     */
    override fun onClick(view: View?) {
        // A new opener is built on every click, so it always reads the order currently held by
        // this listener.
        PermissionHelper.checkPermissions(activity, false, OrderOperationOpener(this))
    }
}
