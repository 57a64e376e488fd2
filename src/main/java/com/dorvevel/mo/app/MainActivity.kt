/*
 * Shows one event's screen: onCreate keeps the launching intent's extras in fields, and MainScreen
 * draws the item choices, map link, recording controls and upload counts from them. Starting a
 * recording goes from the Start button to LocationDisclosureDialog, then to a permission request,
 * and only then to LocationService. locationServiceIntent gives the service the same extras along
 * with the currently selected item key. A coroutine reads the synced and unsynced counts from the
 * location DAO every five seconds while the screen is shown.
 */
package com.dorvevel.mo.app

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Build
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.compose.setContent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.clickable
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import com.dorvevel.mo.app.ui.theme.MovingObjectTheme
import java.util.Locale
import kotlinx.coroutines.delay
import kotlinx.serialization.json.Json

/**
 * The chosen event's screen: its items to pick from, its map link, the recording switch and the
 * upload counts. Opened by EventSelectionActivity and by LocationService's notification.
 */
class MainActivity : ComponentActivity() {

    /**
     * Set in onCreate and read afterwards, so it must not be touched before onCreate; a missing
     * extra becomes an empty string rather than null.
     */
    private lateinit var appViewport: String
    /**
     * Not read on this screen; it is only passed on to LocationService.
     */
    private var dataContainer: String? = null
    /**
     * Kept as the raw JSON text so that locationServiceIntent can hand it on unchanged instead of
     * encoding viewportItems again.
     */
    private var viewportItemsJson: String? = null
    /**
     * Stays empty when the extra is missing or decodes to null, and MainScreen then shows the
     * no-items text instead of the list.
     */
    private var viewportItems: List<ViewportItem> = emptyList()
    /**
     * When null, MainScreen shows no map link.
     */
    private var viewportUrl: String? = null

    override fun attachBaseContext(newBase: Context) {
        // Resources in the language chosen on the event screen.
        val config = Configuration(newBase.resources.configuration)
        // This runs before onCreate, so the preference is read through newBase and not through
        // this activity.
        config.setLocale(Locale(getLanguageFromPreference(newBase)))
        super.attachBaseContext(newBase.createConfigurationContext(config))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        appViewport = intent.getStringExtra("APP_VIEWPORT") ?: ""
        dataContainer = intent.getStringExtra("DATA_CONTAINER")
        // A malformed VIEWPORT_ITEMS string makes decodeFromString throw, and onCreate then fails.
        viewportItemsJson = intent.getStringExtra("VIEWPORT_ITEMS")
        // The event's viewport_items as EventSelectionActivity encoded them; "null" when it has none.
        viewportItems = viewportItemsJson?.let { Json.decodeFromString<ViewportItemList?>(it) }?.options ?: emptyList()
        viewportUrl = intent.getStringExtra("VIEWPORT_URL")
        // This may be null, in which case no radio button starts out selected.
        val viewportItemKey = intent.getStringExtra("VIEWPORT_ITEM_KEY")
        // Lets a screen opened from the service's notification show the Stop button straight away.
        val isRecording = intent.getBooleanExtra("IS_RECORDING", false)
        setContent {
            MovingObjectTheme(isSystemInDarkTheme()) {
                Surface(
                    modifier = Modifier.fillMaxSize(),
                    color = MaterialTheme.colorScheme.background
                ) {
                    // These are only starting values, because MainScreen keeps its own saved
                    // copies once it has been composed.
                    MainScreen(viewportItemKey, isRecording)
                }
            }
        }
    }

    /**
     * Every key matches an extra read in onCreate. Only VIEWPORT_ITEM_KEY comes from the caller,
     * so the service receives the current selection, which may be null.
     */
    private fun locationServiceIntent(viewportItemKey: String?) =
        Intent(this, LocationService::class.java).apply {
            putExtra("APP_VIEWPORT", appViewport)
            putExtra("DATA_CONTAINER", dataContainer)
            putExtra("VIEWPORT_ITEM_KEY", viewportItemKey)
            putExtra("VIEWPORT_ITEMS", viewportItemsJson)
            putExtra("VIEWPORT_URL", viewportUrl)
        }

    @Composable
    private fun MainScreen(initialItemKey: String?, initiallyRecording: Boolean) {
        // rememberSaveable keeps these two values through recreation, for example on rotation, so
        // the intent values are used only the first time.
        var selectedItemKey by rememberSaveable { mutableStateOf(initialItemKey) }
        var isRecording by rememberSaveable { mutableStateOf(initiallyRecording) }
        // These values are not saved, so after recreation the counts show 0 until the first read
        // finishes.
        var showDisclosure by remember { mutableStateOf(false) }
        var syncedCount by remember { mutableIntStateOf(0) }
        var unsyncedCount by remember { mutableIntStateOf(0) }

        // Recording starts once fine location is granted; notifications are asked for alongside.
        val permissionLauncher = rememberLauncherForActivityResult(
            ActivityResultContracts.RequestMultiplePermissions()
        ) { granted ->
            if (granted[Manifest.permission.ACCESS_FINE_LOCATION] == true) {
                // selectedItemKey is read when the result arrives, so the service gets the item
                // that is selected at that moment. If fine location is denied, nothing starts and
                // isRecording stays false.
                ContextCompat.startForegroundService(this, locationServiceIntent(selectedItemKey))
                isRecording = true
            }
        }

        // With a Unit key the loop starts once and is cancelled when MainScreen leaves
        // composition. This cancellation is the only thing that ends the while(true) loop.
        LaunchedEffect(Unit) {
            val locationDao = AppDatabase.getDatabase(this@MainActivity).locationDao()
            while (true) {
                syncedCount = locationDao.getSyncedLocationCount()
                unsyncedCount = locationDao.getUnsyncedLocationCount()
                delay(5000)
            }
        }

        Column(
            modifier = Modifier.fillMaxSize().padding(16.dp).verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            // appViewport is an empty string when the launching intent had no APP_VIEWPORT extra.
            Text(stringResource(R.string.event_label, appViewport), style = MaterialTheme.typography.titleLarge)
            if (viewportItems.isEmpty()) {
                Text(stringResource(R.string.no_viewport_items))
            } else {
                Text(stringResource(R.string.select_item))
                viewportItems.forEach { item ->
                    Row(
                        modifier = Modifier.fillMaxWidth().selectable(
                            selected = item.key == selectedItemKey,
                            onClick = { selectedItemKey = item.key }
                        ),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // With onClick null, the Row's selectable handles the tap, so the whole
                        // row changes the selection.
                        RadioButton(selected = item.key == selectedItemKey, onClick = null)
                        Text(item.display_name)
                    }
                }
            }
            viewportUrl?.let { url ->
                Text(
                    text = stringResource(R.string.map_link_prefix, url),
                    modifier = Modifier.clickable {
                        // The URL is parsed exactly as it arrived and is opened by whatever app
                        // handles ACTION_VIEW.
                        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                    },
                    color = MaterialTheme.colorScheme.primary,
                    textDecoration = TextDecoration.Underline
                )
            }
            Text(stringResource(if (isRecording) R.string.data_collecting else R.string.data_not_collecting))
            if (isRecording) {
                // The stop intent carries no extras. isRecording is set to false at once, without
                // waiting for the service to stop.
                Button(onClick = {
                    stopService(Intent(this@MainActivity, LocationService::class.java))
                    isRecording = false
                }) {
                    Text(stringResource(R.string.stop_recording))
                }
            } else {
                // No permission is requested here; it is requested only after the user agrees in
                // the disclosure dialog.
                Button(onClick = { showDisclosure = true }) {
                    Text(stringResource(R.string.start_recording))
                }
            }
            // These counts come from the last read, so they can be up to five seconds old.
            Text(stringResource(R.string.sync_status, syncedCount, unsyncedCount))
            // finish() removes this screen, so pressing Back from the event list does not return
            // to the old event.
            OutlinedButton(onClick = {
                startActivity(Intent(this@MainActivity, EventSelectionActivity::class.java))
                finish()
            }) {
                Text(stringResource(R.string.change_event))
            }
        }

        // Every callback sets showDisclosure back to false, because the dialog stays on screen for
        // as long as this flag is true.
        if (showDisclosure) {
            LocationDisclosureDialog(
                onDismiss = { showDisclosure = false },
                onAgree = {
                    showDisclosure = false
                    val permissions = mutableListOf(Manifest.permission.ACCESS_FINE_LOCATION)
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        // POST_NOTIFICATIONS is a runtime permission only from API 33, so it is
                        // added to the request only there.
                        permissions += Manifest.permission.POST_NOTIFICATIONS
                    }
                    permissionLauncher.launch(permissions.toTypedArray())
                },
                onDisagree = { showDisclosure = false }
            )
        }
    }
}

/**
 * The dialog holds no state, and the caller decides whether it is shown. Tapping outside it calls
 * onDismiss, which MainScreen handles the same way as onDisagree.
 */
@Composable
fun LocationDisclosureDialog(
    onDismiss: () -> Unit,
    onAgree: () -> Unit,
    onDisagree: () -> Unit
) {
    // The context is taken here during composition, because the clickable lambda below is not
    // composable and cannot read LocalContext.
    val context = LocalContext.current
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            Button(onClick = { onAgree() }) {
                Text(stringResource(R.string.agree))
            }
        },
        dismissButton = {
            TextButton(onClick = onDisagree) {
                Text(stringResource(R.string.disagree))
            }
        },
        title = {
            Text(stringResource(R.string.privacy_policy))
        },
        text = {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(stringResource(R.string.location_disclosure_message))
                Spacer(modifier = Modifier.height(8.dp))
                Text(
                    text = stringResource(R.string.privacy_policy),
                    modifier = Modifier.clickable {
                        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://app.example/privacy/"))
                        context.startActivity(intent)
                    },
                    color = MaterialTheme.colorScheme.primary,
                    textDecoration = TextDecoration.Underline
                )
            }
        }
    )
}
