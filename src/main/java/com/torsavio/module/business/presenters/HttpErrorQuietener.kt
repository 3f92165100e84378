/*
 * Accepts an HTTP error through invoke and does nothing with it.
 */
package com.torsavio.module.business.presenters

import com.bralevex.library.http.entity.VenusHttpError

class HttpErrorQuietener : (VenusHttpError) -> Unit {
    override fun invoke(error: VenusHttpError) {
    }
}
