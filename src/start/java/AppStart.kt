// The start: runs the stand-in server from stubs/, signs its driver in as the (absent) login
// screen would, launches MainActivity under Robolectric and prints what the screen shows.
// Run: mvn -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false

import android.Manifest
import android.app.AlertDialog
import android.content.Intent
import android.location.LocationManager
import android.os.Looper
import android.widget.ListView
import com.bralevex.library.UserManager
import com.bralevex.library.baselibrary.config.EnvConfigManager
import com.bralevex.library.baselibrary.entity.UserEntity
import com.bralevex.library.permission.PermissionActivity
import com.bralevex.library.util.storage.SPUtil
import com.torsavio.module.basecommon.LxApi
import com.torsavio.module.basecommon.R
import com.torsavio.module.basecommon.constant.Constant
import com.torsavio.module.business.ui.activity.MainActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubs.StubServer

/** Starts the stand-in server and points the app's settings at it. */
fun startStub(): StubServer {
    val stub = StubServer().start()
    // HTTP and TCP both go to the loopback address on the ports the server picked; the HTTP URL
    // ends in a slash, as Retrofit requires of a base URL.
    SPUtil.saveObject(
        Constant.PreferenceKeys.ENV_KEY,
        EnvConfigManager.Env("http://127.0.0.1:${stub.httpPort}/", "127.0.0.1", stub.tcpPort)
    )
    return stub
}

/** Signs the stub's driver in: keeps its token, then the user info the server gives for it. */
fun signIn(stub: StubServer) {
    // Saving a bare uid and token first lets LxApi's interceptor send the token with the info
    // request below.
    UserManager.getInstance().saveUser(UserEntity().apply {
        uid = stub.driver.uid
        token = stub.driver.token
    })
    // A null body or data leaves the bare user saved above in place.
    LxApi.create().getUserInfo().execute().body()?.data?.let { UserManager.getInstance().saveUser(it) }
}

/** Runs the main looper until cond holds or the time is up. */
fun idleUntil(timeoutMs: Long = 5000, cond: () -> Boolean): Boolean {
    val end = System.currentTimeMillis() + timeoutMs
    while (System.currentTimeMillis() < end) {
        // Idling runs work queued on the main looper by other threads, while the short sleep gives
        // network threads time to answer.
        shadowOf(Looper.getMainLooper()).idle()
        if (cond()) return true
        Thread.sleep(20)
    }
    // One final check after the deadline counts a condition met during the last sleep.
    return cond()
}

/** The system answers the request: PermissionActivity reports each asked permission, [denied] refused. */
fun answerPermissionRequest(request: Intent, vararg denied: String) {
    val app = RuntimeEnvironment.getApplication()
    // The !! requires the intent to carry the permission array PermissionActivity reads.
    val perms = request.getStringArrayExtra(PermissionActivity.EXTRA_PERMISSIONS)!!
    // Example: asked fine and coarse location with fine denied, coarse is granted and fine denied.
    shadowOf(app).grantPermissions(*(perms.toList() - denied.toSet()).toTypedArray())
    shadowOf(app).denyPermissions(*denied)
    // Results are read back from the app's permission state, so each entry matches what was just
    // granted or denied; 1001 is passed as the request code.
    Robolectric.buildActivity(PermissionActivity::class.java, request).setup().get()
        .onRequestPermissionsResult(1001, perms, IntArray(perms.size) { app.checkSelfPermission(perms[it]) })
    shadowOf(Looper.getMainLooper()).idle()
}

@RunWith(RobolectricTestRunner::class)
class AppStart {

    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        val stub = startStub()
        try {
            signIn(stub)
            // Granting these up front lets the permission check made on activity creation pass
            // without opening PermissionActivity.
            shadowOf(app).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO
            )
            // GPS on avoids the GPS dialog PermissionHelperTest shows when it is off.
            shadowOf(app.getSystemService(LocationManager::class.java)).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
            val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            val list = activity.findViewById<ListView>(R.id.lv_message)!!
            // Waits for both messages and a dialog; the result isn't checked, so a timeout still
            // prints whatever arrived.
            idleUntil { list.count > 0 && ShadowDialog.getLatestDialog() != null }
            println("== MainActivity: ${activity.title}")
            println("== Messages (${list.count}):")
            // Newlines become colons so each title and content print on one line.
            for (i in 0 until list.count) println("- " + list.getItemAtPosition(i).toString().replace("\n", ": "))
            (ShadowDialog.getLatestDialog() as? AlertDialog)?.let {
                println("== Dialog: " + shadowOf(it).message + " [" + it.getButton(AlertDialog.BUTTON_POSITIVE).text + "]")
            }
            ShadowToast.getTextOfLatestToast()?.let { println("== Toast: $it") }
            println("== Driver: uid ${UserManager.getUser().getUid()}, ${UserManager.getInstance().getWorkStatus()}")
        } finally {
            // Stopped in finally so a failure above doesn't leave the server running.
            stub.stop()
        }
    }
}
