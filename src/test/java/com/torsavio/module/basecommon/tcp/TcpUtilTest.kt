/*
 * Runs the shared TcpUtil instance against a StubServer on loopback: a driver is signed in,
 * ServiceManager.update() prompts the connection, and the checks read StubServer's recorded auths,
 * acks, pings and received messages together with the events posted on EventBus. tearDown unbinds
 * TcpUtil and clears the current order because the singleton and UserManager outlive each test.
 * idleUntil(n) { false } can never succeed, so it just lets that much time pass before checking
 * that something did not happen.
 */
package com.torsavio.module.basecommon.tcp

import android.Manifest
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import com.bralevex.library.ServiceManager
import com.bralevex.library.UserManager
import com.bralevex.library.baselibrary.entity.UserEntity
import com.bralevex.library.baselibrary.entity.UserEntity.WorkStatus
import com.bralevex.library.location.common.entity.VenusLocation
import com.bralevex.library.netty.data.NettyMsgEntity
import com.torsavio.module.basecommon.entity.PushMsgEntity
import com.torsavio.module.basecommon.event.TcpConnectedEvent
import com.torsavio.module.basecommon.response.order.OrderEntity
import com.torsavio.module.basecommon.service.GetUserInfoIntentService
import idleUntil
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import signIn
import startStub
import stubs.StubDriver
import stubs.StubServer
import java.util.concurrent.CopyOnWriteArrayList

@RunWith(RobolectricTestRunner::class)
class TcpUtilTest {
    /**
     * CopyOnWriteArrayLists, because the test thread reads these lists while events may be added
     * from other threads.
     */
    class Events {
        val pushes = CopyOnWriteArrayList<PushMsgEntity>()
        val connected = CopyOnWriteArrayList<TcpConnectedEvent>()
        @Subscribe fun on(e: PushMsgEntity) { pushes.add(e) }
        @Subscribe fun on(e: TcpConnectedEvent) { connected.add(e) }
    }

    private val app = RuntimeEnvironment.getApplication()
    private val tcp = TcpUtil.getInstance()
    private val events = Events()
    private lateinit var stub: StubServer

    @Before
    fun setUp() {
        stub = startStub()
        EventBus.getDefault().register(events)
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        shadowOf(app.getSystemService(LocationManager::class.java)).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
    }

    @After
    fun tearDown() {
        tcp.unbind(app)
        EventBus.getDefault().unregister(events)
        UserManager.getInstance().setCurrentOrder(null)
        stub.stop()
    }

    private fun update() = ServiceManager.getInstance().update()

    private fun bound() {
        signIn(stub)
        update()
        assertTrue(idleUntil { tcp.isConnected() })
    }

    @Test
    fun bindDeliversPushesAcksConfirmedOnesAndUnbinds() {
        tcp.bind(app) // no driver signed in: no connection
        idleUntil(300) { false }
        assertTrue(stub.auths.isEmpty())

        bound()
        val d = stub.driver
        // StubServer accepts only the auth content brand@token@uid built from its own driver, and
        // it records every attempt.
        assertEquals(listOf("${d.brand}@${d.token}@${d.uid}"), stub.auths)
        assertTrue(idleUntil { events.connected.size == 1 && events.pushes.size == 2 })
        assertEquals(setOf(PushMsgEntity(1, "您有一个新的派单，请及时查看。", 1765857600000), PushMsgEntity(2, "今日天气晴，祝您出车顺利。", 1765857660000)), events.pushes.toSet())
        // StubServer drops a push without confirm from its queue as soon as it writes it and keeps
        // a confirm push until an ack arrives; one ack, P001, is expected for the two pushes.
        assertTrue(idleUntil { stub.acks.isNotEmpty() })
        assertEquals(listOf("P001"), stub.acks)
        // The longer wait gives the heartbeat time to send at least one ping.
        assertTrue(idleUntil(8000) { stub.pings.get() > 0 })

        tcp.unbind(app)
        assertFalse(tcp.isConnected())
        // After unbind a server push must not reach EventBus, so the count stays at two.
        stub.push(NettyMsgEntity("P3", 3, "late", 3))
        idleUntil(500) { false }
        assertEquals(2, events.pushes.size)
    }

    @Test
    fun refusedAuthStartsUserInfoServiceWhichSavesTheUser() {
        UserManager.getInstance().saveUser(UserEntity().apply { uid = stub.driver.uid; token = "wrong" })
        update()
        // For a wrong token StubServer answers auth with ok set to false and closes the socket,
        // after which TcpUtil starts GetUserInfoIntentService.
        assertTrue(idleUntil { stub.auths.isNotEmpty() && !tcp.isConnected() })
        assertTrue(idleUntil { shadowOf(app).nextStartedService?.component?.className == GetUserInfoIntentService::class.java.name })
        assertTrue(events.connected.isEmpty())

        // Signed in with the token alone (uid not stored yet): the service saves the server's user info.
        UserManager.getInstance().saveUser(UserEntity().apply { token = stub.driver.token })
        val intent = Intent(app, GetUserInfoIntentService::class.java)
        // Robolectric only records started services, so this one is created and run by hand; its
        // HTTP calls carry the right token, which is all StubServer checks.
        Robolectric.buildService(GetUserInfoIntentService::class.java, intent).create().startCommand(0, 1)
        assertTrue(idleUntil { UserManager.getUser().getUid() == stub.driver.uid })
        update()
        assertTrue(idleUntil { tcp.isConnected() })
    }

    @Test
    fun confirmMessageWhoseAckFailsIsNotPosted() {
        // StubServer now follows a confirm push with bytes that do not parse and then closes the
        // connection, so no ack can reach it.
        stub.closeAfterConfirmPush = true
        signIn(stub)
        update()
        assertTrue(idleUntil { events.connected.isNotEmpty() && !tcp.isConnected() })
        idleUntil(500) { false }
        assertTrue(events.pushes.isEmpty())
        assertTrue(stub.acks.isEmpty())
    }

    @Test
    fun sendWithCallbackDeliversAndReportsTheOutcome() {
        bound()
        val results = CopyOnWriteArrayList<Boolean>()
        tcp.sendWithCallback(NettyMsgEntity("S1", 7, "hi", 5)) { onResult { r, _ -> results.add(r) } }
        assertTrue(idleUntil { stub.received.isNotEmpty() && results.isNotEmpty() })
        assertEquals(listOf("S1" to "hi"), stub.received.map { it.id to it.body })
        assertEquals(listOf(true), results)

        // After the server stops, the failed send's false result is asserted without idling, so
        // the callback must run before sendWithCallback returns.
        stub.stop()
        assertTrue(idleUntil { !tcp.isConnected() })
        tcp.sendWithCallback(NettyMsgEntity("S2", 7, "hi", 6)) { onResult { r, _ -> results.add(r) } }
        assertEquals(listOf(true, false), results)
    }

    @Test
    fun gpsFixWhileOnlineReachesTheServer() {
        bound()
        UserManager.getInstance().setWorkStatus(WorkStatus.ONLINE)
        shadowOf(app.getSystemService(LocationManager::class.java)).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 30.5; longitude = 114.25
        })
        assertTrue(idleUntil { stub.received.isNotEmpty() })
        val msg = stub.received.single()
        val body = JSONObject(msg.body!!)
        assertEquals(listOf(TcpMsgBuilder.TYPE_ONLINE_LOCATION, stub.driver.uid, 30.5, 114.25),
            listOf(msg.type, body.getLong("uid"), body.getDouble("latitude"), body.getDouble("longitude")))
    }

    @Test
    fun reportLocationSendsPerWorkStatusOnlyPastEveryGate() {
        bound()
        val um = UserManager.getInstance()
        val base = stub.driver
        fun report(driver: StubDriver.() -> Unit = {}, local: () -> Unit = {}) {
            // Each report starts from a fresh copy of the original driver, so a gate set by one
            // call does not carry into the next; local runs after signIn, so its UserManager
            // change is the last before reportLocation.
            stub.driver = base.copy().apply(driver)
            signIn(stub)
            local()
            tcp.reportLocation(VenusLocation(30.0, 114.0, 0f, 0f, 1f, 1))
        }
        report({ reportLocation = false })
        report({ driverStatus = 1 })
        report { um.saveUser(UserManager.getUser().apply { token = null }) }
        report { um.setWorkStatus(WorkStatus.UNKNOWN_PASSIVE) }
        report() // OFFLINE
        for (status in listOf(null, 0, 9, 3)) report {
            um.setWorkStatus(WorkStatus.ON_SERVICE)
            um.setCurrentOrder(status?.let { OrderEntity().apply { orderNo = "O1"; orderStatus = it } })
        }

        // Of the nine reports only two reach the server, one without an order number and one with
        // O1; the extra wait lets any surplus send arrive before the exact-list check.
        assertTrue(idleUntil { stub.received.size >= 2 })
        idleUntil(300) { false }
        assertEquals(listOf(102 to null, 103 to "O1"), stub.received.map { it.type to JSONObject(it.body!!).optString("orderNo", null) })
    }
}
