/*
 * Shows a draggable floating overlay above other apps that displays the user's work status and
 * lets a tap change it. show checks overlay permission before createWindow binds a view model and
 * adds a SuspendWindowLayout through WindowManager at a position saved in preferences. A touch
 * listener moves the window and snaps it to the nearest side edge on release. A tap changes the
 * work status or brings the app's task forward. hide saves a moved position and removes the view.
 * All state lives in this singleton's fields, and a window exists only while windowManager and
 * windowLayout are both non-null.
 */
package com.torsavio.module.business.ui.window

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.graphics.PixelFormat
import android.graphics.Point
import android.os.Build
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.WindowManager

import androidx.lifecycle.LifecycleOwner

import com.torsavio.module.basecommon.LxApi
import com.torsavio.module.basecommon.constant.Constant
import com.torsavio.module.basecommon.event.MainAction
import com.torsavio.module.basecommon.extens.dpToPx
import com.bralevex.library.OverlayPermission
import com.bralevex.library.PermissionHelper
import com.bralevex.library.ServiceManager
import com.bralevex.library.SuspendViewModel
import com.bralevex.library.StatusBarUtil
import com.bralevex.library.UserManager
import com.bralevex.library.baselibrary.entity.UserEntity
import com.bralevex.library.log.LogUtil
import com.bralevex.library.permission.PermissionManager
import com.bralevex.library.util.app.ActivityLifecycleManager
import com.bralevex.library.util.storage.SPUtil
import com.dorrenor.widget.toast.ToastUtil

import org.greenrobot.eventbus.EventBus

import kotlin.math.abs

/**
 * 悬浮窗管理器
 *
 * 用于管理悬浮窗的显示与隐藏
 */
object SuspendWindowManager {
    /**
     * createWindow builds a window only when these two are null, and hide or a failed addView sets
     * them back to null.
     */
    private var windowManager: WindowManager? = null
    private var windowLayout: SuspendWindowLayout? = null
    private var layoutParams: WindowManager.LayoutParams? = null
    private var statusBarHeight = 0
    /**
     * This is the gap in pixels between the window and the screen's left or right edge after
     * snapping.
     */
    private val edgeMargin = 10f.dpToPx().toInt()
    /**
     * The last saved position is read once when the object initializes, defaulting to edgeMargin
     * and 200 pixels, and is rewritten only by hide.
     */
    private var windowX = SPUtil.getInt(Constant.PreferenceKeys.WINDOW_X_KEY, edgeMargin)
    private var windowY = SPUtil.getInt(Constant.PreferenceKeys.WINDOW_Y_KEY, 200)
    private var viewModel: SuspendViewModel? = null
    private val screenSize: Point = Point()
    /**
     * This is set when a move reaches the touch slop and cleared when a window is created, so hide
     * persists the position only after a real drag.
     */
    private var positionDirty = false

    /**
     * show calls this instead of creating the window when overlay permission is missing.
     */
    interface PermissionCallback {
        fun onPermissionDenied()
    }

    @SuppressLint("CheckResult")
    private fun createWindow(context: Context, apiService: LxApi) {
        // This runs on every call, before the existence check, so viewModel is replaced even if
        // the window is already showing.
        bindViewModel(context, apiService)
        if (windowManager == null && windowLayout == null) {
            windowManager =
                context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            windowLayout =
                SuspendWindowLayout(context)
            // The status is applied here because updateStatus does nothing while windowLayout is
            // null.
            updateStatus()
            windowManager?.defaultDisplay?.getSize(screenSize)
            setupDragListener(context)
            layoutParams =
                WindowManager.LayoutParams().apply {
                    // Android O and later require TYPE_APPLICATION_OVERLAY, and older versions use
                    // TYPE_SYSTEM_ALERT.
                    type =
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY else WindowManager.LayoutParams.TYPE_SYSTEM_ALERT
                    format = PixelFormat.RGBA_8888
                    // Top-left gravity makes x and y offsets from the screen's top-left corner,
                    // which the drag and snap math assume.
                    gravity = Gravity.LEFT or Gravity.TOP
                    // NOT_TOUCH_MODAL lets touches outside the view reach the windows below, and
                    // NOT_FOCUSABLE keeps key input away from the overlay.
                    flags =
                        WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL or WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                    width = WindowManager.LayoutParams.WRAP_CONTENT
                    height = WindowManager.LayoutParams.WRAP_CONTENT
                    x = windowX
                    y = windowY
                }
            try {
                // If addView fails, the fields are cleared, so the next call builds the window again.
                windowManager?.addView(windowLayout, layoutParams)
            } catch (e: Exception) {
                LogUtil.e(e)
                windowManager = null
                windowLayout = null
            }
            positionDirty = false
        }
    }

    private fun bindViewModel(
        context: Context,
        apiService: LxApi
    ) {
        // Every observer casts context to LifecycleOwner, so the context passed to show must be
        // one or a ClassCastException is thrown. Order, result and message events bring the task
        // forward, while refresh and status events redraw the status.
        viewModel = SuspendViewModel(apiService).apply {
            orderLiveData()?.observe(context as LifecycleOwner) {
                it?.let {
                    bringToFront(context)
                }
            }
            refreshLiveData()?.observe(context as LifecycleOwner) {
                updateStatus()
            }
            resultLiveData()?.observe(context as LifecycleOwner) {
                bringToFront(context)
                it?.let {
                    it.msg?.let { msg -> ToastUtil.show(msg, 3) }
                }
            }
            statusLiveData()?.observe(context as LifecycleOwner) {
                updateStatus()
            }
            messageLiveData()?.observe(context as LifecycleOwner) {
                bringToFront(context)
                ToastUtil.show(it, 3)
            }
        }
    }

    private fun updateWindowLayout() {
        layoutParams?.let {
            windowManager?.updateViewLayout(windowLayout, it)
        }
    }

    /**
     * The gesture state below lives in local variables captured by the listener and snapToEdge, so
     * each created window has its own copy.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun setupDragListener(context: Context) {
        var targetX = edgeMargin
        val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
        var dragging = false
        var downX = 0
        var downY = 0
        var downRawX = 0
        var downRawY = 0
        statusBarHeight = StatusBarUtil.getStatusBarHeight(context)


        // Animates x from its current value to targetX over half the distance in milliseconds,
        // pushing each frame to WindowManager. For example, going from 300 to 30 takes 135 ms.
        fun snapToEdge() {
            val animator = ValueAnimator.ofInt(layoutParams?.x!!, targetX)
            animator.duration = abs(layoutParams?.x?.minus(targetX)!!) / 2L
            animator.addUpdateListener {
                layoutParams?.x = it.animatedValue as Int
                updateWindowLayout()
            }
            animator.start()
        }
        windowLayout?.setOnTouchListener(object : View.OnTouchListener {
            @SuppressLint("ClickableViewAccessibility")
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                when (event?.action) {
                    // The offset inside the view and the raw screen point are recorded here.
                    // dragging stays true until the finger moves a full touch slop, so a true
                    // value at ACTION_UP marks a tap.
                    MotionEvent.ACTION_DOWN -> {
                        downX = event.x.toInt()
                        downY = event.y.toInt()
                        downRawX = event.rawX.toInt()
                        downRawY = event.rawY.toInt()
                        dragging = true
                        return true
                    }

                    MotionEvent.ACTION_MOVE -> {
                        if (abs(downRawX - event.rawX) >= touchSlop || abs(downRawY - event.rawY) >= touchSlop) {
                            dragging = false
                            positionDirty = true
                        }
                        // Subtracting the offset inside the view keeps the grabbed point under the
                        // finger, and y also subtracts the status bar height. With rawY 500, downY
                        // 20 and a 60-pixel status bar, y becomes 420. The window follows even
                        // moves smaller than the slop.
                        layoutParams?.x = (event.rawX - downX).toInt()
                        layoutParams?.y = (event.rawY - downY - statusBarHeight).toInt()
                        updateWindowLayout()
                        return true
                    }

                    MotionEvent.ACTION_UP -> {
                        if (windowLayout != null && windowManager != null) {
                            // The window snaps right if its horizontal center is at or past the
                            // display's midpoint. On a 1080-pixel display with a 120-pixel view at
                            // x 500, the center of 560 is at least 540, so targetX becomes 1080 −
                            // 120 − edgeMargin.
                            targetX = if (layoutParams?.x!! + windowLayout?.measuredWidth!! / 2 >= windowManager?.defaultDisplay!!.width / 2) {
                                windowManager?.defaultDisplay!!.width - windowLayout?.measuredWidth!! - edgeMargin
                            } else {
                                edgeMargin
                            }
                            snapToEdge()
                        }
                        if (dragging) {
                            // A tap lower than 36dp from the view's top changes the work status,
                            // and a tap above that brings the app forward. The view is disabled
                            // for 600 ms so quick repeated taps cannot trigger another change.
                            if (event.y > 36f.dpToPx()) {
                                windowLayout?.isEnabled = false
                                windowLayout?.postDelayed({ windowLayout?.isEnabled = true }, 600)
                                checkPermissionAndShow(context)
                            } else {
                                bringToFront(context)
                            }
                        }
                        // A tap returns false and a drag returns true.
                        return !dragging
                    }

                }
                return false
            }
        })
    }


    private fun checkPermissionAndShow(context: Context) {
        // The status is read before any permission prompt, so the action taken matches the status
        // at the moment of the tap.
        val workStatus = UserManager.getUser().workStatus
        val hasPermission =
            PermissionManager.getInstance().hasPermission(context, PermissionHelper.PERMISSIONS)
        if (!hasPermission) {
            bringToFront(context)
            val activity = ActivityLifecycleManager.currentActivity()
            // With no current activity there is nothing to show the prompt, so the status is
            // applied without asking.
            if (activity != null) {
                PermissionHelper.checkPermissions(activity, false) {
                    applyWorkStatus(workStatus, context)
                }
            } else {
                applyWorkStatus(workStatus, context)
            }
        } else {
            applyWorkStatus(workStatus, context)
        }
    }

    private fun applyWorkStatus(workStatus: UserEntity.WorkStatus, context: Context) {
        // An offline user is started, an online user is stopped, and an in-service user only
        // brings the app forward. When no view model exists, the start or stop request is posted
        // as a MainAction on EventBus instead. Other states do nothing.
        when (workStatus.state) {
            UserEntity.WorkStatus.OFFLINE.state -> {
                ServiceManager.getInstance().update()
                if (viewModel != null) {
                    viewModel?.start(context, true, false, true)
                } else {
                    EventBus.getDefault().post(MainAction(MainAction.Action.ACTION_START))
                }
            }

            UserEntity.WorkStatus.ONLINE.state -> {
                if (viewModel != null) {
                    viewModel?.stop(context)
                } else {
                    EventBus.getDefault().post(MainAction(MainAction.Action.ACTION_STOP))
                }
            }

            UserEntity.WorkStatus.ON_SERVICE.state -> {
                bringToFront(context)
            }
        }
    }

    /**
     * This does nothing while no window exists.
     */
    fun updateStatus() {
        windowLayout?.status = UserManager.getUser().workStatus.state
    }

    fun hide() {
        try {
            if (windowManager == null || windowLayout == null) {
                return
            }
            if (positionDirty) {

                // The position is read from the attached view's layout params, which the drag and
                // snap code update.
                windowX = (windowLayout?.layoutParams as WindowManager.LayoutParams).x
                windowY = (windowLayout?.layoutParams as WindowManager.LayoutParams).y
                SPUtil.putInt(Constant.PreferenceKeys.WINDOW_X_KEY, windowX)
                SPUtil.putInt(Constant.PreferenceKeys.WINDOW_Y_KEY, windowY)
            }
            windowManager?.removeViewImmediate(windowLayout)
            windowManager = null
            windowLayout = null
            // With viewModel cleared, later applyWorkStatus calls fall back to EventBus.
            viewModel = null
        } catch (e: Exception) {
            LogUtil.e(e)
        }
    }

    fun bringToFront(context: Context) {
        val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // appTasks lists only this app's tasks. When there are none, the overlay is removed
        // instead.
        val taskList = am.appTasks
        if (taskList.size > 0) {
            try {
                taskList[0].moveToFront()
            } catch (e: Exception) {
                LogUtil.e(e)
            }
        } else {
            hide()
        }
    }


    fun startSuspendService(context: Context) {
        context.startService(Intent(context, WindowSuspendService::class.java))
    }

    fun stopSuspendService(context: Context) {
        context.stopService(Intent(context, WindowSuspendService::class.java))
    }


    /**
     * This is the only entry point that creates the window, and it requires overlay permission
     * first.
     */
    fun show(
        context: Context,
        apiService: LxApi,
        onPermissionListener: PermissionCallback
    ) {
        if (OverlayPermission.hasPermission(context)) {
            createWindow(context, apiService)
        } else {
            onPermissionListener.onPermissionDenied()
        }
    }
}
