/*
 * Takes an HTTP error through invoke and returns without acting on it.
 */
package com.torsavio.module.business.presenters

import com.bralevex.library.http.entity.VenusHttpError

class HttpErrorIgnorer : (VenusHttpError) -> Unit {
    override fun invoke(error: VenusHttpError) {
    }
}
