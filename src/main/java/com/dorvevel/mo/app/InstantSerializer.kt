package com.dorvevel.mo.app

import java.time.Instant
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * Serializer for converting Instant objects to and from JSON.
 * This is necessary for serialization when using Kotlinx Serialization.
 */
object InstantSerializer : KSerializer<Instant> {

    // Use ISO_INSTANT format to ensure consistent formatting
    private val formatter = DateTimeFormatter.ISO_INSTANT.withZone(ZoneOffset.UTC)

    /**
     * Describes how to serialize Instant objects as JSON strings.
     * @return A primitive serial descriptor indicating that Instants are represented as strings.
     */
    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor("Instant", PrimitiveKind.STRING)

    /**
     * Serializes an Instant object to a JSON string.
     * @param encoder The encoder to use for encoding.
     * @param value The Instant object to serialize.
     */
    override fun serialize(encoder: Encoder, value: Instant) {
        // ISO_INSTANT writes UTC with a trailing Z and only as many fraction digits as needed,
        // keeping full nanosecond precision.
        encoder.encodeString(formatter.format(value))
    }

    /**
     * Deserializes a JSON string back into an Instant object.
     * @param decoder The decoder to use for decoding.
     * @return An Instant object representing the date and time from the JSON string.
     */
    override fun deserialize(decoder: Decoder): Instant {
        // Reads the form written above; a malformed string throws DateTimeParseException, which
        // aborts decoding of the enclosing object.
        return Instant.parse(decoder.decodeString())
    }
}
