package com.bralevex.library

import android.view.View

/**
 * Sets a click listener that passes the clicked view to action.
 */
fun View.onClick(action: (View) -> Unit) {
    setOnClickListener { action(it) }
}
