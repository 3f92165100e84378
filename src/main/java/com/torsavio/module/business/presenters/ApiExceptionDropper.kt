/*
 * Takes an API exception through invoke and drops it without handling.
 */
package com.torsavio.module.business.presenters

import com.bralevex.library.http.entity.VenusApiException

class ApiExceptionDropper : (VenusApiException) -> Unit {
    override fun invoke(exception: VenusApiException) {
    }
}
