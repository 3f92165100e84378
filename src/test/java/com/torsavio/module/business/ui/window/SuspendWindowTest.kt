/*
 * Covers the floating status window that WindowSuspendService shows through SuspendWindowManager:
 * when it appears, what its label says, how taps start or stop work against a StubServer, and how
 * drags move it and save its position. win() and moved() read results from Robolectric's shadows
 * of the window manager and the app task. Touches go straight to the window view, and the main
 * looper is idled afterwards so posted work finishes.
 */
package com.torsavio.module.business.ui.window

import android.app.ActivityManager
import android.location.LocationManager
import android.os.Looper
import android.view.MotionEvent
import android.view.WindowManager
import com.bralevex.library.PermissionHelper
import com.bralevex.library.UserManager
import com.bralevex.library.baselibrary.entity.UserEntity.WorkStatus
import com.bralevex.library.permission.PermissionActivity
import com.bralevex.library.util.storage.SPUtil
import com.torsavio.module.basecommon.R
import com.torsavio.module.basecommon.event.MainAction
import com.torsavio.module.business.ui.activity.MainActivity
import answerPermissionRequest
import idleUntil
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowAppTask
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowWindowManagerImpl
import signIn
import startStub
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SuspendWindowTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * A new StubServer starts with each test instance, before setUp signs in against it; tearDown
     * stops it.
     */
    private val stub = startStub()
    private val task = ShadowAppTask.newInstance()

    @Before
    fun setUp() {
        signIn(stub)
        stub.order = null
        ShadowSettings.setCanDrawOverlays(true)
        shadowOf(app).grantPermissions(*PermissionHelper.PERMISSIONS)
        shadowOf(app.getSystemService(LocationManager::class.java)).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        // task becomes the app's only task, so moved() shows whether the code brought the app to
        // the front.
        shadowOf(app.getSystemService(ActivityManager::class.java)).setAppTasks(listOf(task))
    }

    @After
    fun tearDown() {
        SuspendWindowManager.hide()
        stub.stop()
    }

    private fun win() = Shadow.extract<ShadowWindowManagerImpl>(app.getSystemService(WindowManager::class.java))
        .views.filterIsInstance<SuspendWindowLayout>().singleOrNull()

    /**
     * idle(0) runs what is already queued on the main looper without moving its clock.
     */
    private fun show() = Robolectric.buildService(WindowSuspendService::class.java).create().startCommand(0, 1).also { idle(0) }

    private fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    private fun lp() = win()!!.layoutParams as WindowManager.LayoutParams

    // x/y inside the window; raw coordinates on the screen
    private fun touch(action: Int, x: Float, y: Float, rawX: Float = x, rawY: Float = y) =
        win()!!.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, rawX, rawY, 0).apply { offsetLocation(x - rawX, y - rawY) })

    private fun tap(y: Float) {
        touch(MotionEvent.ACTION_DOWN, 20f, y)
        touch(MotionEvent.ACTION_UP, 20f, y)
        idle(600)
    }

    /**
     * Without a window this yields the string null, not a null reference.
     */
    private fun label() = win()?.statusView?.text.toString()

    private fun moved() = Shadow.extract<ShadowAppTask>(task).hasMovedToFront()

    @Test
    fun mainActivityInBackgroundShowsWindowWithWorkStatus() {
        stub.driver.workStatus = "ONLINE"
        signIn(stub)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().pause().stop()
        val intent = shadowOf(app).nextStartedService
        assertEquals(WindowSuspendService::class.java.name, intent.component?.className)
        // Pausing and stopping MainActivity starts WindowSuspendService, which is run by hand here
        // since Robolectric only records the start.
        val service = Robolectric.buildService(WindowSuspendService::class.java, intent).create().startCommand(0, 1)
        assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, lp().type)
        assertEquals(app.getString(R.string.str_status_online), label())
        // Restarting MainActivity stops the service, and destroying the service removes the
        // window.
        main.restart()
        assertEquals(intent.component, shadowOf(app).nextStoppedService.component)
        service.destroy()
        assertNull(win())
        main.destroy()
    }

    @Test
    fun withoutOverlayPermissionNoWindowAndServiceStops() {
        ShadowSettings.setCanDrawOverlays(false)
        assertTrue(shadowOf(show().get()).isStoppedBySelf)
        assertNull(win())
    }

    @Test
    fun tapBelowStripStartsThenStopsWork() {
        show()
        // y = 60 is below the top strip, where a tap toggles work; the auths check shows that
        // going online also opens the TCP connection.
        tap(60f)
        assertTrue(idleUntil { stub.driver.workStatus == "ONLINE" && label() == app.getString(R.string.str_status_online) })
        assertEquals(WorkStatus.ONLINE, UserManager.getInstance().getWorkStatus())
        assertTrue(idleUntil { stub.auths.isNotEmpty() })
        tap(60f)
        assertTrue(idleUntil { stub.driver.workStatus == "OFFLINE" && label() == app.getString(R.string.str_status_offline) })
    }

    @Test
    fun serverRefusalShowsItsMessage() {
        stub.driver.driverStatus = 1
        show()
        tap(60f)
        assertTrue(idleUntil { ShadowToast.getTextOfLatestToast() == "账号已被冻结，无法出车" })
        // StubServer refuses work start while driverStatus is not 0, so its driver stays OFFLINE
        // and the refusal text is toasted.
        assertEquals("OFFLINE", stub.driver.workStatus)
    }

    @Test
    fun onServiceTapBringsAppToFront() {
        UserManager.getInstance().setWorkStatus(WorkStatus.ON_SERVICE)
        show()
        tap(60f)
        assertTrue(moved())
    }

    @Test
    fun withoutPermissionsAppComesFrontAndGoesOnlineOnlyAfterTheGrant() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().pause().stop()
        shadowOf(app).denyPermissions(*PermissionHelper.PERMISSIONS)
        // Drops activities started during MainActivity's setup so nextStartedActivity below
        // returns the permission request.
        shadowOf(app).clearNextStartedActivities()
        show()
        tap(60f)
        assertTrue(moved())
        val request = shadowOf(app).nextStartedActivity
        assertEquals(PermissionActivity::class.java.name, request.component?.className)
        // Nothing reaches StubServer's work start before the grant; answering the request then
        // lets going online finish.
        assertFalse(idleUntil(300) { stub.workStart != null })
        answerPermissionRequest(request)
        assertTrue(idleUntil { stub.driver.workStatus == "ONLINE" && label() == app.getString(R.string.str_status_online) })
        main.destroy()
    }

    @Test
    fun dragSnapsToNearerEdgeAndHideSavesPosition() {
        show()
        touch(MotionEvent.ACTION_DOWN, 20f, 10f, 30f, 300f)
        touch(MotionEvent.ACTION_MOVE, 20f, 10f, 230f, 400f)
        // y is read before the up; the saved and restored values show the snap on up leaves y
        // where the move put it.
        val y = lp().y
        touch(MotionEvent.ACTION_UP, 20f, 10f, 230f, 400f)
        idle(1000)
        // A drag is not a tap, so moveToFront is never called on the task.
        assertFalse(moved())
        assertEquals(190, lp().x) // right edge: 320 px screen - 120 px window - 10 px margin
        SuspendWindowManager.hide()
        assertEquals(190, SPUtil.getInt("WINDOW_X", 0))
        assertEquals(y, SPUtil.getInt("WINDOW_Y", 0))
        show()
        assertEquals(190 to y, lp().x to lp().y)
    }

    @Test
    fun tapWithinSlopOnTopStripBringsAppToFrontAndSavesNoPosition() {
        show()
        touch(MotionEvent.ACTION_DOWN, 20f, 10f, 30f, 300f)
        // A shift of 3 and 2 px stays within the touch slop, so the gesture counts as a tap on the
        // top strip at y = 10, not a drag.
        touch(MotionEvent.ACTION_MOVE, 23f, 12f, 33f, 302f)
        touch(MotionEvent.ACTION_UP, 23f, 12f, 33f, 302f)
        assertTrue(moved())
        SuspendWindowManager.hide()
        // The -1 default comes back, so hiding after a tap saved no WINDOW_X.
        assertEquals(-1, SPUtil.getInt("WINDOW_X", -1))
    }

    @Test
    fun mainActionStartsAndStopsWork() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        // MainAction events on EventBus drive the same work start and stop requests, seen as
        // StubServer's driver workStatus changing.
        EventBus.getDefault().post(MainAction(MainAction.Action.ACTION_START))
        assertTrue(idleUntil { stub.driver.workStatus == "ONLINE" })
        EventBus.getDefault().post(MainAction(MainAction.Action.ACTION_STOP))
        assertTrue(idleUntil { stub.driver.workStatus == "OFFLINE" })
        main.destroy()
    }
}
