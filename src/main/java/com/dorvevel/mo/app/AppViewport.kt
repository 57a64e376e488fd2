/*
 * Holds one viewport record as read from or written to JSON under snake_case keys, with custom
 * serializers for the UUID and the timestamp; config and items stay raw JSON trees, read on
 * demand.
 */
package com.dorvevel.mo.app

import java.time.Instant
import java.util.UUID
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

/**
 * A missing app_viewport_id decodes to a fresh random UUID, so repeated decodes differ.
 */
@Serializable
data class AppViewport(
  @SerialName("app_viewport_id")
  @Serializable(with = UUIDSerializer::class)
  val appViewportId: UUID = UUID.randomUUID(),
  @SerialName("data_container")
  val dataContainer: String?,
  @SerialName("viewport_display_name")
  val viewportDisplayName: String?,
  @SerialName("viewport_description")
  val viewportDescription: String?,
  @SerialName("viewport_id")
  val viewportId: Long?,
  @SerialName("access_code")
  val accessCode: String?,
  @SerialName("config")
  val config: JsonElement? = null,
  @SerialName("viewport_items")
  val viewportItemList: JsonElement? = null,
  @SerialName("time_updated")
  @Serializable(with = ResultInstantSerializer::class)
  val timeUpdated: Instant? = null
) {
  /**
   * Yields null when config is null, lacks viewport_url, or holds JSON null there; throws if
   * config is not an object or the value is not a primitive.
   */
  fun getViewportUrl(): String? = config?.jsonObject?.get("viewport_url")?.jsonPrimitive?.contentOrNull
}
