/*
 * Drives the main screen's data. start fires the ads, health rule, navigation, message and speech
 * config requests at once, each with its own handlers, then hands refreshDriverStatus to
 * StatusManager. Each status answer becomes UserManager's current order. A status outside
 * NO_SERVICE_STATUSES marks the driver on service and shows one non-cancelable dialog whose button
 * leads to the order.
 */
package com.torsavio.module.business.presenters

import android.app.AlertDialog
import android.app.Dialog
import com.bralevex.library.DriverStatusMapper
import com.bralevex.library.StatusManager
import com.bralevex.library.UserManager
import com.bralevex.library.baselibrary.entity.UserEntity
import com.bralevex.library.http.request
import com.torsavio.module.basecommon.LxApi
import com.torsavio.module.basecommon.R
import com.torsavio.module.basecommon.response.order.OrderEntity
import com.torsavio.module.business.ui.activity.MainActivity

/**
 * 首页：加载服务端数据并交给各处理器，定时刷新司机状态
 */
class MainPresenter(private val activity: MainActivity, private val api: LxApi) {
    /**
     * Kept so repeated status refreshes don't stack a second dialog while one is showing.
     */
    var orderDialog: Dialog? = null
    val adsController = AdsController()

    fun start() {
        AdsLoader(this).load(api)
        api.getHealthReportRule().request(HealthReportRuleHandler(), ApiExceptionLogger(), HttpErrorLogger())
        api.getNaviSetting().request(InsideNavigationApplier(), NaviApiExceptionIgnorer(), NaviHttpErrorIgnorer())
        api.getMessageList().request(MessageListConsumer(activity), ApiExceptionLogger(), HttpErrorLogger())
        api.getTtsConfig().request(TtsConfigSaver(), ApiExceptionLogger(), HttpErrorLogger())
        StatusManager.getInstance().start { refreshDriverStatus() }
    }

    private fun refreshDriverStatus() {
        // A null payload changes nothing, so the previous current order stays set.
        api.getDriverStatus().request({ status ->
            status?.let {
                val order = DriverStatusMapper.toOrderEntity(it)
                UserManager.getInstance().setCurrentOrder(order)
                // Example: status 3 is outside {0, 9, -1}, so the driver becomes ON_SERVICE and
                // the dialog shows; status 9 only updates the current order.
                if (order.orderStatus !in NO_SERVICE_STATUSES) {
                    UserManager.getInstance().setWorkStatus(UserEntity.WorkStatus.ON_SERVICE)
                    showOrderDialog(order)
                }
            }
        }, ApiExceptionLogger(), HttpErrorLogger())
    }

    private fun showOrderDialog(order: OrderEntity) {
        if (orderDialog?.isShowing == true || activity.isFinishing) return
        val dialog = AlertDialog.Builder(activity)
            .setMessage(R.string.str_order_in_service)
            .setCancelable(false)
            .setPositiveButton(R.string.btn_go_order, null)
            .create()
        dialog.show()
        // getButton gives the button only once the dialog is shown, so the listener goes on after
        // show. Set directly rather than through the builder, a click does not dismiss the dialog
        // by itself.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE)
            .setOnClickListener(OrderInServiceClickListener(this, activity, order))
        orderDialog = dialog
    }

    companion object {
        /** 0、9、-1：没有服务中的订单 */
        private val NO_SERVICE_STATUSES = setOf(0, 9, -1)
    }
}
