/*
 * Stand-in for the Supabase-style REST server (PostgREST) that the app reads events from and
 * uploads location entries to; not the real server. It serves only what the app calls:
 * GET /rest/v1/<table>?<column>=eq.<value> answers the rows that match every filter as a JSON
 * array, POST /rest/v1/<table> stores the posted row or array of rows and answers 201. Requests
 * without the apikey of BuildConfig.SUPABASE_KEY get 401. It listens on this machine, on the port
 * of BuildConfig.SUPABASE_URL, and starts with app_viewport loaded from stubs/app_viewport.json.
 */
package stubs

import com.dorvevel.mo.app.BuildConfig
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URI
import java.net.URLDecoder
import java.util.Collections
import java.util.concurrent.ConcurrentHashMap
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject

class SupabaseStub {

    private val tables = ConcurrentHashMap<String, MutableList<JsonObject>>()
    private var server: HttpServer? = null

    /** The rows of [table], empty for a table nothing was posted to. */
    fun rows(table: String): MutableList<JsonObject> =
        tables.getOrPut(table) { Collections.synchronizedList(mutableListOf()) }

    fun start(): SupabaseStub {
        val events = Json.parseToJsonElement(File("stubs/app_viewport.json").readText()).jsonArray
        rows("app_viewport").apply { clear(); addAll(events.map { it.jsonObject }) }
        val port = URI(BuildConfig.SUPABASE_URL).port
        server = HttpServer.create(InetSocketAddress("localhost", port), 0).apply {
            createContext("/rest/v1/", ::handle)
            start()
        }
        return this
    }

    fun stop() {
        server?.stop(0)
        server = null
    }

    private fun handle(exchange: HttpExchange) {
        val table = exchange.requestURI.path.removePrefix("/rest/v1/")
        val (status, body) = when {
            exchange.requestHeaders.getFirst("apikey") != BuildConfig.SUPABASE_KEY -> 401 to """{"message":"Invalid API key"}"""
            exchange.requestMethod == "GET" -> {
                // Only eq. filters are applied; other operators and select= are dropped, so whole
                // rows come back, unlike PostgREST.
                val filters = exchange.requestURI.rawQuery.orEmpty().split("&")
                    .map { it.split("=", limit = 2) }
                    .filter { it.size == 2 && it[1].startsWith("eq.") }
                    .map { URLDecoder.decode(it[0], "UTF-8") to URLDecoder.decode(it[1].removePrefix("eq."), "UTF-8") }
                val matching = synchronized(rows(table)) {
                    // A table never posted to answers an empty array here, where PostgREST answers
                    // 404.
                    rows(table).filter { row ->
                        filters.all { (column, value) -> (row[column] as? JsonPrimitive)?.content == value }
                    }
                }
                200 to JsonArray(matching).toString()
            }
            exchange.requestMethod == "POST" -> {
                val posted = Json.parseToJsonElement(exchange.requestBody.readBytes().decodeToString())
                rows(table).addAll(if (posted is JsonArray) posted.map { it.jsonObject } else listOf(posted.jsonObject))
                // A Prefer: return=representation header is ignored and the body stays empty,
                // unlike PostgREST.
                201 to ""
            }
            else -> 405 to ""
        }
        val bytes = body.toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }
}
