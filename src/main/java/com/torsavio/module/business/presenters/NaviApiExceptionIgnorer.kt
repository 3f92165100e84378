/*
 * Takes an API exception through invoke and returns without any handling of it.
 */
package com.torsavio.module.business.presenters

import com.bralevex.library.http.entity.VenusApiException

class NaviApiExceptionIgnorer : (VenusApiException) -> Unit {
    override fun invoke(exception: VenusApiException) {
    }
}
