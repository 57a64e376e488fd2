/*
 * Holds one serializable entry; mo_id and map_url may be omitted, decoding as null.
 */
package com.dorvevel.mo.app

import kotlinx.serialization.Serializable

@Serializable
data class ViewportItem(
    val key: String,
    val mo_id: Int? = null,
    val short_name: String,
    val display_name: String,
    val map_url: String? = null,
)
