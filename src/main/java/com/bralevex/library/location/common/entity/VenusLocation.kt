/*
 * An immutable copy of one Android Location fix. from copies latitude, longitude, speed, bearing,
 * accuracy and time field by field.
 */
package com.bralevex.library.location.common.entity

import android.location.Location

/**
 * 一次定位结果
 */
class VenusLocation(
    val latitude: Double,
    val longitude: Double,
    val speed: Float,
    val bearing: Float,
    val accuracy: Float,
    val time: Long
) {
    companion object {
        fun from(location: Location) = VenusLocation(
            location.latitude, location.longitude, location.speed,
            location.bearing, location.accuracy, location.time
        )
    }
}
