/*
 * Takes an API exception through invoke and returns with no handling.
 */
package com.torsavio.module.business.presenters

import com.bralevex.library.http.entity.VenusApiException

class ApiExceptionSkipper : (VenusApiException) -> Unit {
    override fun invoke(exception: VenusApiException) {
    }
}
