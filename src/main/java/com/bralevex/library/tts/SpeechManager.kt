package com.bralevex.library.tts

import android.speech.tts.TextToSpeech
import com.bralevex.library.baselibrary.base.BaseApplication
import com.bralevex.library.tts.config.Scene

/**
 * 语音播报，priority 大于 0 时打断正在播报的内容
 */
object SpeechManager {
    private val tts by lazy { TextToSpeech(BaseApplication.getAppContext()) {} }

    fun speak(text: String, scene: Scene, priority: Int) {
        val mode = if (priority > 0) TextToSpeech.QUEUE_FLUSH else TextToSpeech.QUEUE_ADD
        tts.speak(text, mode, null, scene.name)
    }
}
