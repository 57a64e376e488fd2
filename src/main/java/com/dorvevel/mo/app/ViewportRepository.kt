/*
 * Looks up one app_viewport row with a GET filtered on access_code=eq.<code>. The answer is a JSON
 * array, from which the first element is decoded.
 */
package com.dorvevel.mo.app

import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json

/**
 * Reads events (app_viewport rows) from the server of BuildConfig.SUPABASE_URL.
 */
class ViewportRepository {

    /**
     * ignoreUnknownKeys lets rows carry columns that AppViewport does not declare.
     */
    private val json = Json { ignoreUnknownKeys = true }

    /**
     * The event whose access_code equals [accessCode], or null when the server has none. Throws
     * when the server can't be reached or answers with an error.
     */
    suspend fun getAppViewportByAccessCode(accessCode: String): AppViewport? = withContext(Dispatchers.IO) {
        // Encoding keeps characters such as & or spaces from changing the query; "A B" becomes
        // "A+B".
        val code = URLEncoder.encode(accessCode, "UTF-8")
        val connection = URL("${BuildConfig.SUPABASE_URL}/rest/v1/app_viewport?access_code=eq.$code")
            .openConnection() as HttpURLConnection
        try {
            connection.setRequestProperty("apikey", BuildConfig.SUPABASE_KEY)
            val body = connection.inputStream.bufferedReader().use { it.readText() }
            // An empty array means no match and gives null; with several matches only the first is
            // used.
            json.decodeFromString(ListSerializer(AppViewport.serializer()), body).firstOrNull()
        } finally {
            connection.disconnect()
        }
    }
}
