/*
 * Wraps ViewportItem entries in a serializable object whose one field is options.
 */
package com.dorvevel.mo.app

import kotlinx.serialization.Serializable

@Serializable
data class ViewportItemList(
    val options: List<ViewportItem>,
)
