/*
 * Hosts the message list and wires the screen. onCreate builds one LxApi shared by
 * SuspendViewModel and MainPresenter, subscribes to EventBus, then starts the presenter. Work
 * actions go to the view model. Leaving the foreground without finishing starts the suspend window
 * service, and coming back stops it. onDestroy unsubscribes and stops StatusManager.
 */
package com.torsavio.module.business.ui.activity

import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.core.app.ComponentActivity
import com.bralevex.library.ServiceManager
import com.bralevex.library.StatusManager
import com.bralevex.library.SuspendViewModel
import com.torsavio.module.basecommon.LxApi
import com.torsavio.module.basecommon.R
import com.torsavio.module.basecommon.event.MainAction
import com.torsavio.module.basecommon.response.driver.MessageListResponse
import com.torsavio.module.business.presenters.MainPresenter
import com.torsavio.module.business.presenters.ToastMessageObserver
import com.torsavio.module.business.ui.window.SuspendWindowManager
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 首页：消息列表；退到后台时显示出车悬浮窗
 */
class MainActivity : ComponentActivity() {
    lateinit var presenter: MainPresenter
    lateinit var viewModel: SuspendViewModel
    private lateinit var messageAdapter: ArrayAdapter<String>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        messageAdapter = ArrayAdapter(this, android.R.layout.simple_list_item_1)
        // The ?. leaves the adapter detached when the layout lacks lv_message; showMessageList
        // still fills it.
        findViewById<ListView>(R.id.lv_message)?.adapter = messageAdapter
        val api = LxApi.create()
        viewModel = SuspendViewModel(api)
        viewModel.messageLiveData().observe(this, ToastMessageObserver())
        presenter = MainPresenter(this, api)
        ServiceManager.getInstance().update()
        EventBus.getDefault().register(this)
        presenter.start()
    }

    fun showMessageList(response: MessageListResponse?) {
        messageAdapter.clear()
        // Clearing first makes each response replace the list; a null response or list leaves it
        // empty, and a null title or content prints as null.
        response?.list?.forEach { messageAdapter.add(it.title + "\n" + it.content) }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMainAction(event: MainAction) {
        when (event.action) {
            // Both start actions pass the same flags, so they behave identically here.
            MainAction.Action.ACTION_START, MainAction.Action.ACTION_START_DIRECTLY ->
                viewModel.start(this, true, false, true)
            MainAction.Action.ACTION_STOP -> viewModel.stop(this)
        }
    }

    override fun onStart() {
        super.onStart()
        SuspendWindowManager.stopSuspendService(this)
    }

    override fun onStop() {
        super.onStop()
        // Finishing skips the window, so closing the screen doesn't bring it up.
        if (!isFinishing) {
            SuspendWindowManager.startSuspendService(this)
        }
    }

    override fun onDestroy() {
        // Unsubscribing before super ends event delivery to this activity before it is destroyed.
        EventBus.getDefault().unregister(this)
        StatusManager.getInstance().stop()
        super.onDestroy()
    }
}
