/*
 * Speech scenes; SpeechManager passes the scene's name as the utterance id.
 */
package com.bralevex.library.tts.config

/**
 * 播报场景
 */
enum class Scene {
    Application
}
