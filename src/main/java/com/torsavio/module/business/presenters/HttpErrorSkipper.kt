/*
 * Takes an HTTP error through invoke and returns with no handling.
 */
package com.torsavio.module.business.presenters

import com.bralevex.library.http.entity.VenusHttpError

class HttpErrorSkipper : (VenusHttpError) -> Unit {
    override fun invoke(error: VenusHttpError) {
    }
}
