/*
 * Payload of the ads call: a nullable list of entries, each with a title and url.
 */
package com.torsavio.module.basecommon.response.driver

class AdsResponse(var ads: List<Ad>? = null) {

    class Ad(var title: String? = null, var url: String? = null)
}
