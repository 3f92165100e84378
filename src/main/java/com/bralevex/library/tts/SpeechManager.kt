/*
 * Speaks text through one lazily built TextToSpeech engine on the application context. Calls made
 * before init reports success are held in pending and replayed in order once it does. If init
 * fails, they are dropped. A positive priority flushes the engine's queue; otherwise the text is
 * appended.
 */
package com.bralevex.library.tts

import android.speech.tts.TextToSpeech
import com.bralevex.library.baselibrary.base.BaseApplication
import com.bralevex.library.tts.config.Scene

/**
 * 语音播报，priority 大于 0 时打断正在播报的内容；引擎就绪前的播报等就绪后再播
 */
object SpeechManager {
    private var ready = false
    private val pending = mutableListOf<Triple<String, Scene, Int>>()
    private val tts: TextToSpeech by lazy {
        TextToSpeech(BaseApplication.getAppContext()) { status ->
            ready = status == TextToSpeech.SUCCESS
            if (ready) pending.forEach { speak(it.first, it.second, it.third) }
            pending.clear()
        }
    }

    fun speak(text: String, scene: Scene, priority: Int) {
        // Reading tts here creates the engine on the first call, so its init callback can later
        // drain pending.
        val engine = tts
        if (!ready) {
            pending.add(Triple(text, scene, priority))
            return
        }
        val mode = if (priority > 0) TextToSpeech.QUEUE_FLUSH else TextToSpeech.QUEUE_ADD
        engine.speak(text, mode, null, scene.name)
    }
}
