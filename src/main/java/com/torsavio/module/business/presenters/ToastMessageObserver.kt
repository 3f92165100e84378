/*
 * Shows each value delivered to this lifecycle Observer as a toast through ToastUtil.
 */
package com.torsavio.module.business.presenters

import androidx.lifecycle.Observer
import com.dorrenor.widget.toast.ToastUtil

/**
 * 文本提示观察者：将提示文案以 Toast 形式展示。
 */
class ToastMessageObserver : Observer<String?> {
    /**
     * 接收到提示文本后弹出轻量提示框。
     * 参数：
     * - result：提示文本
     * 返回：无
     */
    override fun onChanged(value: String?) {
        // Null values are passed to ToastUtil.show unchanged.
        ToastUtil
            .show(
                value,
                3
            )
    }
}
