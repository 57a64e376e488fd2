package com.dorvevel.mo.app

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.os.Process
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.ui.Modifier
import com.dorvevel.mo.app.ui.theme.MovingObjectTheme
import java.util.Locale
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

/**
 * Activity for selecting events in the moving object application.
 * This activity allows users to choose an event to display.
 */
class EventSelectionActivity : ComponentActivity() {

    // Repository for managing viewport data
    private val viewportRepository = ViewportRepository()

    // Flag to prevent infinite language change loops
    private var isLanguageChanging = false

    /**
     * Attaches the base context with the locale updated based on user preferences.
     * @param newBase The original context to which the locale will be applied.
     */
    override fun attachBaseContext(newBase: Context) {
        val language = getLanguageFromPreference(newBase)
        // Runs before onCreate, so resources resolve in the saved language from the first layout
        // onward.
        super.attachBaseContext(updateBaseContextLocale(newBase, language))
    }

    /**
     * Updates the base context with the correct locale.
     * @param context The original context.
     * @param language The desired language for localization.
     * @return A new context with the updated configuration.
     */
    private fun updateBaseContextLocale(context: Context, language: String): Context {
        val locale = Locale(language)
        // Also changes the process-wide default locale, which affects formatting anywhere in the
        // app, not just in this activity.
        Locale.setDefault(locale)
        // Copied so the incoming context's configuration is not modified in place.
        val config = Configuration(context.resources.configuration)
        config.setLocale(locale)
        return context.createConfigurationContext(config)
    }

    /**
     * Sets up the user interface when the activity is created.
     * Configures the navigation within the activity using the provided theme and layout.
     * @param savedInstanceState Previous state of the activity, if available.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            MovingObjectTheme(isSystemInDarkTheme()) {
                Surface(
                    modifier = Modifier.fillMaxSize(),
                    color = MaterialTheme.colorScheme.background
                ) {
                    EventSelectionScreen(
                        appViewportRepository = viewportRepository,
                        onEventSelected = { appViewport ->
                            // Navigate to MainActivity with selected event and URL
                            val intent = Intent(this@EventSelectionActivity, MainActivity::class.java).apply {
                                putExtra("APP_VIEWPORT", appViewport.viewportDisplayName)
                                putExtra("DATA_CONTAINER", appViewport.dataContainer)
                                // The list travels as a JSON string, so MainActivity has to decode
                                // it with the same element serializer.
                                putExtra("VIEWPORT_ITEMS", Json.encodeToString(appViewport.viewportItemList))
                                putExtra("VIEWPORT_URL", appViewport.getViewportUrl())
                                // CLEAR_TASK with NEW_TASK empties the task, so Back from
                                // MainActivity leaves the app instead of returning here.
                                flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                            }
                            startActivity(intent)
                            finish() // Close this activity as it's no longer needed
                        },
                        onExitApp = {
                            exitApp() // Handle app exit
                        },
                        onLanguageChanged = { newLanguage ->
                            if (!isLanguageChanging) {
                                // Set before recreate() so further callbacks on this instance do
                                // nothing until onResume clears the flag.
                                isLanguageChanging = true
                                setLocale(this@EventSelectionActivity, newLanguage)
                                recreate() // Recreate to apply the new language settings
                            }
                        }
                    )
                }
            }
        }
    }

    /**
     * Resets the language changing flag when the activity resumes and recreates the activity
     * if the preferred language differs from the current one.
     */
    override fun onResume() {
        super.onResume()
        isLanguageChanging = false
        val currentLanguage = getLanguageFromPreference(this)
        // If the stored preference no longer matches the locale the resources were built with,
        // recreating reruns attachBaseContext to apply it.
        if (currentLanguage != resources.configuration.locales[0].language) {
            recreate()
        }
    }

    /**
     * Ensures the activity reloads if the configuration changes (e.g., language or screen layout).
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val language = getLanguageFromPreference(this)
        // The lasting effect here is Locale.setDefault; the activity's own resources get the
        // language when recreate() reruns attachBaseContext.
        updateBaseContextLocale(this, language)
        recreate()
    }

    /**
     * Cancels all notifications and exits the application by killing its process.
     */
    private fun exitApp() {
        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Notifications outlive the process, so they are cleared before it is killed.
        notificationManager.cancelAll()
        finishAffinity() // Finish all activities
        // Ends the whole process at once; nothing after this call runs.
        Process.killProcess(Process.myPid())
    }
}
