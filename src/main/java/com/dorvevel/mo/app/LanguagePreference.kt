/*
 * Stores the user's chosen language tag in the language_settings preferences and reads it back.
 * When nothing is stored, it falls back to the first locale of the system configuration.
 */
package com.dorvevel.mo.app

import android.content.Context
import android.content.res.Resources

private const val PREFERENCES_NAME = "language_settings"
private const val LANGUAGE_KEY = "language"

/**
 * The language the user chose, or the device's language until one is chosen.
 */
fun getLanguageFromPreference(context: Context): String =
    context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).getString(LANGUAGE_KEY, null)
        ?: Resources.getSystem().configuration.locales[0].language

/**
 * Keeps [language] as the chosen one; activities apply it in attachBaseContext.
 */
fun setLocale(context: Context, language: String) {
    // apply writes to disk asynchronously, but later reads in this process see the value at once.
    context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit()
        .putString(LANGUAGE_KEY, language).apply()
}
