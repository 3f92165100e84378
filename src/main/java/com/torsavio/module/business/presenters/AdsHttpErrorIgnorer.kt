/*
 * Takes an HTTP error through invoke and returns without handling it.
 */
package com.torsavio.module.business.presenters

import com.bralevex.library.http.entity.VenusHttpError

class AdsHttpErrorIgnorer : (VenusHttpError) -> Unit {
    override fun invoke(error: VenusHttpError) {
    }
}
