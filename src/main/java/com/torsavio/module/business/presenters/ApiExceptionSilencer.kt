/*
 * Accepts an API exception through invoke and does nothing with it.
 */
package com.torsavio.module.business.presenters

import com.bralevex.library.http.entity.VenusApiException

class ApiExceptionSilencer : (VenusApiException) -> Unit {
    override fun invoke(exception: VenusApiException) {
    }
}
