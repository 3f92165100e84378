/*
 * Builds the floating window's view in code as a vertical stack: a full-width title line above a
 * 120 by 48 dp status label. Setting status changes the label's text and color. Known work states
 * get their own string and any other value the unknown string. Only OFFLINE uses the offline
 * color, so ON_SERVICE shares the online one.
 */
package com.torsavio.module.business.ui.window

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.bralevex.library.baselibrary.entity.UserEntity
import com.torsavio.module.basecommon.R
import com.torsavio.module.basecommon.extens.dpToPx

/**
 * 悬浮窗视图：顶部 36dp 为“打开应用”，其下为出车/收车按钮，显示当前出车状态
 */
class SuspendWindowLayout(context: Context) : LinearLayout(context) {
    val statusView = TextView(context)

    var status: Int = UserEntity.WorkStatus.OFFLINE.state
        set(value) {
            field = value
            statusView.setText(
                when (value) {
                    UserEntity.WorkStatus.ONLINE.state -> R.string.str_status_online
                    UserEntity.WorkStatus.OFFLINE.state -> R.string.str_status_offline
                    UserEntity.WorkStatus.ON_SERVICE.state -> R.string.str_status_on_service
                    else -> R.string.str_status_unknown
                }
            )
            statusView.setBackgroundColor(
                context.getColor(if (value == UserEntity.WorkStatus.OFFLINE.state) R.color.window_offline else R.color.window_online)
            )
        }

    init {
        orientation = VERTICAL
        val title = TextView(context).apply {
            setText(R.string.str_open_app)
            gravity = Gravity.CENTER
            setTextColor(Color.BLACK)
            setBackgroundColor(Color.WHITE)
        }
        addView(title, LayoutParams(LayoutParams.MATCH_PARENT, 36f.dpToPx()))
        statusView.gravity = Gravity.CENTER
        statusView.setTextColor(Color.WHITE)
        addView(statusView, LayoutParams(120f.dpToPx(), 48f.dpToPx()))
        // Assigning through the setter is what first fills the label, since the property
        // initializer above stores the value without running the setter; statusView must already
        // exist, which its earlier declaration ensures.
        status = UserEntity.WorkStatus.OFFLINE.state
    }
}
