/*
 * Converts dp to pixels by system density, rounding half up: 10.3 at density 2 gives 20.6 + 0.5,
 * so 21.
 */
package com.torsavio.module.basecommon.extens

import android.content.res.Resources

fun Float.dpToPx(): Int = (this * Resources.getSystem().displayMetrics.density + 0.5f).toInt()
