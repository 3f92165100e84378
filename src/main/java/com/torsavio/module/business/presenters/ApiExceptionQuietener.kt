/*
 * Takes an API exception through invoke and returns without acting on it.
 */
package com.torsavio.module.business.presenters

import com.bralevex.library.http.entity.VenusApiException

class ApiExceptionQuietener : (VenusApiException) -> Unit {
    override fun invoke(exception: VenusApiException) {
    }
}
