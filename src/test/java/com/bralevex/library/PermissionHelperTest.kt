/*
 * Checks PermissionHelper's location and general permission flows under Robolectric, signing in
 * the StubServer driver for screens that make requests. Helpers toggle GPS, take the next started
 * activity, read the permissions a PermissionActivity request asks for, and press dialog buttons.
 * granted is the shared location flag some tests reset first and then assert on.
 */
package com.bralevex.library

import android.Manifest.permission.*
import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.location.LocationManager
import android.os.Looper
import android.provider.Settings
import android.speech.tts.TextToSpeech
import com.bralevex.library.permission.PermissionActivity
import com.bralevex.library.takephoto.TakePhotoActivity
import com.torsavio.module.basecommon.R
import com.torsavio.module.business.ui.activity.MainActivity
import com.torsavio.module.business.ui.activity.SplashActivity
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowTextToSpeech
import answerPermissionRequest
import signIn
import startStub

@RunWith(RobolectricTestRunner::class)
class PermissionHelperTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Tests needing a known start value set it themselves rather than rely on earlier state.
     */
    private val granted = AppConfigHolder.config.locationPermissionGranted

    private fun gps(on: Boolean) = shadowOf(app.getSystemService(LocationManager::class.java))
        .setProviderEnabled(LocationManager.GPS_PROVIDER, on)

    /**
     * nextStartedActivity removes the intent it returns, so each call sees the next one, or null.
     */
    private fun started(): Intent? = shadowOf(app).nextStartedActivity

    private fun asked(request: Intent) = request.getStringArrayExtra(PermissionActivity.EXTRA_PERMISSIONS)!!.toList()

    /**
     * Idling after the click runs posted work before the started intent is read.
     */
    private fun click(dialog: AlertDialog): Intent? {
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        return started()
    }

    /** Presses the button of the shown dialog with this text; returns the screen it opened. */
    private fun press(text: Int) = click(ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>()
        .last { shadowOf(it).message == app.getString(text) })

    /**
     * Expects the app details screen for this package, with data of package: followed by its name.
     */
    private fun assertAppDetails(intent: Intent?) {
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, intent!!.action)
        assertEquals("package:" + app.packageName, intent.dataString)
    }

    /**
     * Signs in before building so MainActivity's requests carry a token; setup runs create, start
     * and resume. The server stops even if block fails.
     */
    private fun onMainActivity(block: (ActivityController<MainActivity>) -> Unit) {
        val stub = startStub()
        try {
            signIn(stub)
            block(Robolectric.buildActivity(MainActivity::class.java).setup())
        } finally {
            stub.stop()
        }
    }

    @Test
    fun openingWithGpsOffShowsGpsDialogOpeningLocationSettingsAndAsksNothing() {
        gps(false)
        onMainActivity {
            // With GPS off nothing is started on opening; only the GPS dialog appears, and its
            // button opens location source settings.
            assertNull(started())
            assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, press(R.string.str_gps_per_hint)!!.action)
        }
    }

    @Test
    fun openingWithLocationDeniedForGoodShowsLocationSettingsDialog() {
        gps(true)
        onMainActivity {
            val request = started()!!
            assertEquals(listOf(ACCESS_FINE_LOCATION), asked(request))
            // Denying fine location without a rationale must leave the location dialog, whose
            // button opens app details.
            answerPermissionRequest(request, ACCESS_FINE_LOCATION)
            assertAppDetails(press(R.string.str_location_per_hint))
        }
    }

    @Test
    fun openingWithLocationHeldAsksNothingAndSetsTheFlag() {
        gps(true)
        // Cleared first so the assertion proves the check itself set the flag.
        granted.set(false)
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION)
        onMainActivity {
            assertNull(started())
            assertTrue(granted.get())
        }
    }

    @Test
    fun comingBackFromPermissionActivityAfterDenialForGoodAsksNothingAgain() {
        gps(true)
        onMainActivity { main ->
            answerPermissionRequest(started()!!, ACCESS_FINE_LOCATION)
            shadowOf(app).clearNextStartedActivities()
            // After the denial, pausing and resuming MainActivity must start no new request.
            main.pause().resume()
            assertNull(started())
        }
    }

    @Test
    fun rationaleDueExplainsFirstThenGrantSetsFlagAndRunsSuccess() {
        gps(true)
        granted.set(false)
        // A due rationale makes the helper explain in a dialog before asking, and that dialog's
        // button starts the request.
        shadowOf(app.packageManager).setShouldShowRequestPermissionRationale(ACCESS_FINE_LOCATION, true)
        val activity = Robolectric.buildActivity(Activity::class.java).create().get()
        var ran = false
        PermissionHelper.checkLocationPermission(activity) { ran = true }
        assertNull(started())
        val request = click(ShadowAlertDialog.getLatestAlertDialog())!!
        assertEquals(listOf(ACCESS_FINE_LOCATION), asked(request))
        // Granting everything asked must run the success action and set the flag.
        answerPermissionRequest(request)
        assertTrue(ran && granted.get())
    }

    @Test
    fun whitelistComesFromRoutesAndWhitelistedOrNullScreensAreLeftAlone() {
        gps(false)
        assertEquals(
            listOf("LoginMobileActivity", "LoginCodeActivity", "RegisterActivity", "SplashActivity",
                "WebViewActivity", "PermissionActivity", "TakePhotoActivity"),
            PermissionHelper.getWhitelistActivityNames().toList())
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // Built without setup, so never created; it must still count as a permission activity.
        val photo = Robolectric.buildActivity(TakePhotoActivity::class.java).get()
        assertTrue(PermissionHelper.isWhitelistActivity(splash) && PermissionHelper.isPermissionActivity(photo))
        assertFalse(PermissionHelper.isPermissionActivity(splash))
        var ran = false
        // Null and whitelisted activities must run no success action, show no dialog and start
        // nothing, even with GPS off.
        PermissionHelper.checkLocationPermission(null) { ran = true }
        PermissionHelper.checkLocationPermission(splash) { ran = true }
        assertFalse(ran)
        assertNull(ShadowDialog.getLatestDialog())
        assertNull(started())
    }

    @Test
    fun checkPermissionsStorageAndRecordingDeniedGetDialogsAndSpeechWhileFineLocationRunsSuccess() {
        gps(true)
        val activity = Robolectric.buildActivity(Activity::class.java).create().get()
        var ran = false
        PermissionHelper.checkPermissions(activity, true) { ran = true }
        val request = started()!!
        // All four permissions are asked in one request, in this order.
        assertEquals(listOf(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION, WRITE_EXTERNAL_STORAGE, RECORD_AUDIO), asked(request))
        answerPermissionRequest(request, WRITE_EXTERNAL_STORAGE, RECORD_AUDIO)
        // Fine location granted suffices for success although storage and recording are denied.
        assertTrue(ran)
        val tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance())
        // The spoken text is checked only after init reports success, matching SpeechManager's
        // wait for a ready engine.
        tts.onInitListener.onInit(TextToSpeech.SUCCESS)
        assertEquals(app.getString(R.string.str_desc_of_recorder_permission), tts.lastSpokenText)
        // Each denied permission leaves its own dialog, and both buttons open app details.
        assertAppDetails(press(R.string.str_storage_per_hint))
        assertAppDetails(press(R.string.str_desc_of_recorder_permission))
    }
}
