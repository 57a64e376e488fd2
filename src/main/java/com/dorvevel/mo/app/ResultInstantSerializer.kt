/*
 * Reads and writes an Instant as zone-less text that is taken to be UTC, for
 * kotlinx.serialization.
 */
package com.dorvevel.mo.app

import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneOffset
import java.time.format.DateTimeFormatterBuilder
import java.time.temporal.ChronoField
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializer
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

@OptIn(ExperimentalSerializationApi::class)
@Serializer(forClass = Instant::class)
object ResultInstantSerializer : KSerializer<Instant> {
    /**
     * Writes zero to six fraction digits and leaves out the decimal point when the fraction is
     * zero. Precision below microseconds is dropped on output, and text with an offset suffix
     * fails to parse.
     */
    private val formatter = DateTimeFormatterBuilder()
        .appendPattern("yyyy-MM-dd'T'HH:mm:ss")
        .appendFraction(ChronoField.MICRO_OF_SECOND, 0, 6, true)
        .toFormatter()

    override fun serialize(encoder: Encoder, value: Instant) {
        // The formatter has no zone, so the instant is written as UTC local time
        encoder.encodeString(formatter.format(value.atOffset(ZoneOffset.UTC)))
    }

    override fun deserialize(decoder: Decoder): Instant {
        return LocalDateTime.parse(decoder.decodeString(), formatter).toInstant(ZoneOffset.UTC)
    }
}
