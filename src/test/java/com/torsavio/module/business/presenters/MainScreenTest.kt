/*
 * Launches MainActivity against a StubServer and checks what its startup requests leave behind:
 * the message list, objects saved through SPUtil, UserManager's current order, and any dialog or
 * toast. Each test first adjusts StubServer's data or the saved preferences, then launches and
 * polls with idleUntil, because the results arrive asynchronously. setUp clears the current order
 * and grants location, storage and audio permissions with GPS enabled.
 */
package com.torsavio.module.business.presenters

import android.Manifest
import android.app.AlertDialog
import android.location.LocationManager
import android.widget.ListView
import com.bralevex.library.ConfigManager
import com.bralevex.library.UserManager
import com.bralevex.library.baselibrary.entity.UserEntity
import com.bralevex.library.util.storage.SPUtil
import com.torsavio.module.basecommon.R
import com.torsavio.module.basecommon.config.NavSettingConfig
import com.torsavio.module.basecommon.config.NavType
import com.torsavio.module.basecommon.constant.Constant.PreferenceKeys
import com.torsavio.module.basecommon.response.driver.AdsResponse
import com.torsavio.module.basecommon.response.driver.TTsConfigResponse
import com.torsavio.module.business.ui.activity.MainActivity
import com.torsavio.module.business.ui.activity.OrderOperationActivity
import idleUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import signIn
import startStub
import stubs.StubServer

@RunWith(RobolectricTestRunner::class)
class MainScreenTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var stub: StubServer

    @Before
    fun setUp() {
        stub = startStub()
        UserManager.getInstance().setCurrentOrder(null)
        shadowOf(app).grantPermissions(
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO
        )
        shadowOf(app.getSystemService(LocationManager::class.java)).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
    }

    @After
    fun tearDown() = stub.stop()

    private fun launch(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    private fun MainActivity.messages() = findViewById<ListView>(R.id.lv_message)!!

    /**
     * Gives null when nothing is stored under key; the checks for what was not saved depend on
     * that.
     */
    private fun <T> saved(key: String, type: Class<T>) = SPUtil.getObject(key, type)

    @Test
    fun serverDataReachesEveryHandler() {
        stub.order = null
        signIn(stub)
        SPUtil.saveObject(PreferenceKeys.NAV_SETTING_CONFIG_KEY, NavSettingConfig(NavType.AUTONAVI))
        val activity = launch()

        // StubServer's data is expected to hold three messages; each row shows a message's title
        // and content joined by a newline.
        assertTrue(idleUntil { activity.messages().count == 3 && saved(ConfigManager.TTS_CONFIG_KEY, TTsConfigResponse::class.java) != null })
        assertEquals(stub.messages[0].title + "\n" + stub.messages[0].content, activity.messages().getItemAtPosition(0))
        assertTrue(idleUntil { saved(PreferenceKeys.OBJECT_AD_KEY, AdsResponse::class.java) != null })
        assertEquals(stub.ads[1].title, saved(PreferenceKeys.OBJECT_AD_KEY, AdsResponse::class.java)!!.ads!![1].title)
        assertTrue(idleUntil { saved(PreferenceKeys.PROMPT_HEALTH_REPORT_KEY, Boolean::class.java) == true })
        // The navigation type saved before launch is replaced by the server's setting and ends as
        // INSIDE, unlike the test with a null switch, where the saved type stays.
        assertTrue(idleUntil { saved(PreferenceKeys.NAV_SETTING_CONFIG_KEY, NavSettingConfig::class.java)!!.navType == NavType.INSIDE })
        assertEquals(1.0f, saved(ConfigManager.TTS_CONFIG_KEY, TTsConfigResponse::class.java)!!.speechRate)
        // With order null StubServer answers /driver/status with null fields, and the current
        // order still ends with status -1.
        assertTrue(idleUntil { UserManager.getInstance().getCurrentOrder()?.orderStatus == -1 })
        assertNull(ShadowDialog.getLatestDialog())
    }

    @Test
    fun wrongTokenIsRefusedAndNothingIsStored() {
        // StubServer answers every route with a 401 envelope while the token header differs from
        // its driver's token.
        UserManager.getInstance().saveUser(UserEntity().apply { uid = stub.driver.uid; token = "wrong" })
        stub.healthRule["enable"] = null
        val activity = launch()
        // A fixed wait, because everything checked afterwards is something that must not have
        // happened.
        idleUntil(1500) { false }
        assertEquals(0, activity.messages().count)
        for (key in listOf(PreferenceKeys.OBJECT_AD_KEY, PreferenceKeys.PROMPT_HEALTH_REPORT_KEY, PreferenceKeys.NAV_SETTING_CONFIG_KEY, ConfigManager.TTS_CONFIG_KEY)) {
            // The key is the assertion message, so a failure names the preference that was stored.
            assertNull(key, saved(key, Any::class.java))
        }
        assertNull(ShadowDialog.getLatestDialog())
    }

    @Test
    fun nullNavigationSwitchKeepsTheSavedTypeAndHealthRuleOff() {
        stub.naviSetting["otherNevigationSwitchEnable"] = null
        stub.healthRule["enable"] = null
        signIn(stub)
        SPUtil.saveObject(PreferenceKeys.NAV_SETTING_CONFIG_KEY, NavSettingConfig(NavType.BAIDU))
        launch()
        // A null health enable leads to the prompt flag being saved as false, and a null
        // navigation switch leaves the saved type alone.
        assertTrue(idleUntil { saved(PreferenceKeys.PROMPT_HEALTH_REPORT_KEY, Boolean::class.java) == false })
        idleUntil(500) { false }
        assertEquals(NavType.BAIDU, saved(PreferenceKeys.NAV_SETTING_CONFIG_KEY, NavSettingConfig::class.java)!!.navType)
    }

    @Test
    fun orderInServiceOpensTheOrderPage() {
        signIn(stub)
        val activity = launch()
        // stub.order is left as read from the data file, so StubServer reports an order and the
        // presenter opens orderDialog.
        assertTrue(idleUntil { activity.presenter.orderDialog != null })
        assertEquals(UserEntity.WorkStatus.ON_SERVICE, UserManager.getInstance().getWorkStatus())
        val dialog = activity.presenter.orderDialog as AlertDialog
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()

        val started = shadowOf(app).nextStartedActivity
        // The positive button passes the order number under ORDER_NO_EXTRA, dismisses the dialog
        // and clears the presenter's reference to it.
        assertEquals(OrderOperationActivity::class.java.name, started.component!!.className)
        assertEquals(stub.order!!.orderNo, started.getStringExtra("ORDER_NO_EXTRA"))
        assertFalse(dialog.isShowing)
        assertNull(activity.presenter.orderDialog)
    }

    @Test
    fun refusalMessageShowsAsToast() {
        stub.order = null
        // With no order and driverStatus not 0, StubServer's work start answers code 403 with its
        // refusal text, which the app shows as a toast.
        stub.driver.driverStatus = 1
        signIn(stub)
        val activity = launch()
        activity.viewModel.start(activity, true, false, true)
        assertTrue(idleUntil { ShadowToast.getTextOfLatestToast() != null })
        assertEquals("账号已被冻结，无法出车", ShadowToast.getTextOfLatestToast())
    }
}
