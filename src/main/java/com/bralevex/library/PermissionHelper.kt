/*
 * Gates Android screens on runtime permissions, with location as the one that decides success.
 * checkLocationPermission skips whitelisted screens, sends the user to the GPS switch if it is
 * off, then requests the first location permission not yet granted. checkPermissions asks for
 * every entry of REQUIRED_PERMISSIONS in one batch. Both paths record success in
 * AppConfigHolder.config.locationPermissionGranted before running the caller's successFunction.
 * Denials lead to a settings dialog, or for audio to a spoken explanation and an optional recorder
 * dialog.
 */
package com.bralevex.library

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.os.Build
import com.torsavio.module.basecommon.R
import com.bralevex.library.baselibrary.utils.RouterUtil
import com.bralevex.library.location.common.util.LocationUtil
import com.bralevex.library.permission.PC
import com.bralevex.library.permission.PermissionActivity
import com.bralevex.library.permission.PermissionManager
import com.bralevex.library.permission.SinglePermissionExplainDialog
import com.bralevex.library.permission.utils.ManuallyPermission
import com.bralevex.library.recoder.ui.dialog.RecorderPermissionDialog
import com.bralevex.library.takephoto.TakePhotoActivity
import com.bralevex.library.tts.SpeechManager
import com.bralevex.library.tts.config.Scene

object PermissionHelper {

    /**
     * This is the batch that checkPermissions requests, but only fine location decides whether the
     * batch counts as a success.
     */
    private val REQUIRED_PERMISSIONS = arrayOf(
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.ACCESS_COARSE_LOCATION,
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.RECORD_AUDIO
    )


    /**
     * 本Activit屏蔽权限检测
     */
    fun getWhitelistActivityNames(): Array<String> {
        // The names are resolved through the router on every call, so the list follows whichever
        // classes those routes point to. The permission screens are appended so that
        // checkLocationPermission leaves them alone too.
        return arrayOf(
            RouterUtil.getPostcard("/login/mobile").destination.simpleName,
            RouterUtil.getPostcard("/login/code").destination.simpleName,
            RouterUtil.getPostcard("/login/register").destination.simpleName,
            RouterUtil.getPostcard("/app/splash").destination.simpleName,
            RouterUtil.getPostcard("/app/webview").destination.simpleName
        ) + getPermissionActivityNames()
    }

    /**
     * This returns the same array instance as REQUIRED_PERMISSIONS, so a caller writing into it
     * changes what checkPermissions requests.
     */
    val PERMISSIONS: Array<String>
        get() = REQUIRED_PERMISSIONS


    /**
     * Activity 忽略检测权限，不做任何弹窗权限设置弹窗弹窗提示
     */
    fun getPermissionActivityNames(): Array<String> {
        return arrayOf(
            PermissionActivity::class.java.simpleName,
            TakePhotoActivity::class.java.simpleName
        )
    }


    /**
     * GPS定位关闭弹窗提示并引导设置
     */
    private fun showGpsSettingDialogIfClosed(activity: Activity): Boolean {
        // Returns true when the dialog is shown so that callers stop there. Its cancel button does
        // nothing, so successFunction is not called on this path.
        if (!LocationUtil.gpsIsOpen(activity)) {
            SettingDialogHelper.showSettingDialog(
                activity,
                activity.getString(R.string.str_gps_per_hint),
                activity.getString(R.string.btn_go_setting),
                activity.getString(R.string.btn_cancel),
                {
                    ManuallyPermission.gotoLocationSetting(activity)
                },
                {})
            return true
        }
        return false
    }

    fun isPermissionActivity(activity: Activity): Boolean {
        // Matching is by simple class name only, so an activity with the same simple name in
        // another package matches too.
        return activity.javaClass.simpleName in getPermissionActivityNames()
    }

    fun isWhitelistActivity(activity: Activity): Boolean {
        // This rebuilds the whitelist, including the router lookups, on every call.
        return activity.javaClass.simpleName in getWhitelistActivityNames()
    }

    /**
     * 只检测是否具有定位功能权限，
     * 其余的存储、录音权限，仅在需要的时候去问询，单独处理权限问题
     */
   fun checkLocationPermission(activity: Activity?, successFunction: (() -> Unit)?) {
        //空页面、权限Activity 页面 就不检测去打扰用户
        if (activity == null || isWhitelistActivity(activity)) {
            return
        }

        //定位开关没打开
        if (showGpsSettingDialogIfClosed(activity)) {
            return
        }


        //Android 6.0以上要申请权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //先检测已经获取的权限
            val permissions = LocationUtil.setupPermissions(false)
            // Only the first missing permission is requested before the method returns. Success
            // then depends on that request's callback, not on the code below.
            for (permission in permissions) {
                if (activity.checkCallingOrSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    requestSinglePermission(activity, permission, successFunction)
                    return
                }
            }
        }

        // This line is reached when every location permission is already granted, or when the
        // device is below API 23, where permissions are granted at install time.
        AppConfigHolder.config.locationPermissionGranted.set(true)
        successFunction?.invoke()
    }

    /**
     * 只检测是否具有定位功能权限
     */
    private fun requestSinglePermission(
        activity: Activity,
        permission: String,
        successFunction: (() -> Unit)?
    ) {

        // The callbacks run after the user answers, so the calling check method has already
        // returned by then.
        PermissionManager.getInstance().requestPermission(activity,
            permission,
            true
        ) {
            onGranted {
                // Success is tied to fine location. If the requested permission was coarse
                // location and fine location is still missing, successFunction does not run.
                if (activity.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    AppConfigHolder.config.locationPermissionGranted.set(true)
                    successFunction?.invoke()
                }
            }

            onDenied { deniedInfos ->
                for (deniedInfo in deniedInfos) {
                    // Only the permission that was requested is handled; entries for any other
                    // permission in the denied list are ignored.
                    when (deniedInfo.first) {
                        permission -> {
                            // A false rationale after a denial means the system will not prompt
                            // again, so the app's settings page is the only way left to grant it.
                            if (!activity.shouldShowRequestPermissionRationale(permission)) {
                                SettingDialogHelper.showSettingDialog(
                                    activity,
                                    activity.getString(R.string.str_location_per_hint),
                                    activity.getString(R.string.btn_go_setting),
                                    activity.getString(R.string.btn_cancel),
                                    {
                                        ManuallyPermission.gotoAppDetailSettingIntent(activity)
                                    },
                                    {}
                                )
                            }
                        }
                    }
                }
            }
            // Shows an explanation first, then resumes the pending request through
            // permissionManager.doNext with the same denied entries once the dialog's action
            // fires.
            onExplain { permissionManager, deniedInfos ->
                SinglePermissionExplainDialog.show(
                    activity,
                    PC(
                        "",
                        "使用出车、热力图、导航等功能应用需知晓设备当前位置，请允许应用获取此设备的定位权限。"
                    )
                ) { permissionManager.doNext(deniedInfos) }
            }
        }
    }

    /**
     * Unlike checkLocationPermission, this does not consult the whitelist, and it passes the full
     * REQUIRED_PERMISSIONS list to PermissionManager.
     */
    fun checkPermissions(
        activity: Activity,
        showRecorderDialog: Boolean,
        successFunction: (() -> Unit)? = null
    ) {
        if (showGpsSettingDialogIfClosed(activity)) {
            return
        }
        //Android 6.0以上要申请权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(activity, REQUIRED_PERMISSIONS, showRecorderDialog, successFunction)
        } else {
            // Below API 23 no request is made and permissions count as granted.
            AppConfigHolder.config.locationPermissionGranted.set(true)
            successFunction?.invoke()
        }
    }

    private fun requestPermissions(
        activity: Activity,
        permissions: Array<String>,
        showRecorderDialog: Boolean,
        successFunction: (() -> Unit)?
    ) {

        PermissionManager.getInstance()
            .requestPermission(activity, permissions, true) {
                onGranted {
                    // Only fine location is checked here; storage and audio have no effect on
                    // whether successFunction runs.
                    if (activity.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                        AppConfigHolder.config.locationPermissionGranted.set(true)
                        successFunction?.invoke()
                    }
                }

                onDenied { deniedInfos ->
                    for (deniedInfo in deniedInfos) {
                        when (deniedInfo.first) {
                            // Coarse location has no branch, so denying it produces no dialog.
                            Manifest.permission.ACCESS_FINE_LOCATION -> {
                                if (!activity.shouldShowRequestPermissionRationale(deniedInfo.first)) {
                                    SettingDialogHelper.showSettingDialog(
                                        activity,
                                        activity.getString(R.string.str_location_per_hint),
                                        activity.getString(R.string.btn_go_setting),
                                        activity.getString(R.string.btn_cancel),
                                        {
                                            ManuallyPermission.gotoAppDetailSettingIntent(
                                                activity
                                            )
                                        },
                                        {}
                                    )
                                }
                            }
                            Manifest.permission.WRITE_EXTERNAL_STORAGE -> {
                                if (!activity.shouldShowRequestPermissionRationale(deniedInfo.first)) {
                                    SettingDialogHelper.showSettingDialog(
                                        activity,
                                        activity.getString(R.string.str_storage_per_hint),
                                        activity.getString(R.string.btn_go_setting),
                                        activity.getString(R.string.btn_cancel),
                                        {
                                            ManuallyPermission.gotoAppDetailSettingIntent(
                                                activity
                                            )
                                        },
                                        {}
                                    )
                                }
                            }
                            // The explanation is spoken on every audio denial. The other branches
                            // react only when the system will not prompt again.
                            Manifest.permission.RECORD_AUDIO -> {
                                // TTS播报录音权限描述
                                SpeechManager.speak(
                                    activity.getString(R.string.str_desc_of_recorder_permission),
                                    Scene.Application, 1
                                )
                                // showRecorderDialog lets a caller suppress the visual dialog
                                // while keeping the spoken one; the dialog's listener opens the
                                // app's settings page.
                                if (showRecorderDialog) {
                                    RecorderPermissionDialog.Builder(activity)
                                        .setCanCancel(true)
                                        .setListener {
                                            ManuallyPermission.gotoAppDetailSettingIntent(
                                                activity
                                            )
                                        }.build().show()
                                }
                            }
                        }
                    }
                }
            }

    }


}
