/*
 * Compose screen that collects an event code and looks it up through ViewportRepository on a
 * coroutine tied to the composition. It then either hands the found AppViewport to onEventSelected
 * or shows an error line. The language buttons pass a language tag to onLanguageChanged, and the
 * outlined button calls onExitApp; what those do is left to the caller.
 */
package com.dorvevel.mo.app

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.launch

/**
 * Asks for an event code and looks the event up on the server. A known code calls
 * [onEventSelected]; an empty field, an unknown code or an unreachable server shows
 * invalid_event_code.
 */
@Composable
fun EventSelectionScreen(
    appViewportRepository: ViewportRepository,
    onEventSelected: (AppViewport) -> Unit,
    onExitApp: () -> Unit,
    onLanguageChanged: (String) -> Unit
) {
    // rememberSaveable keeps the typed code across configuration changes such as rotation; the
    // error flag below uses plain remember, so it resets then.
    var eventCode by rememberSaveable { mutableStateOf("") }
    var isInvalidCode by remember { mutableStateOf(false) }
    val scope = rememberCoroutineScope()

    Column(
        modifier = Modifier.fillMaxSize().padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        Text(stringResource(R.string.enter_event_code), style = MaterialTheme.typography.titleLarge)
        // Any edit hides the error until the next lookup finishes.
        OutlinedTextField(
            value = eventCode,
            onValueChange = {
                eventCode = it
                isInvalidCode = false
            },
            label = { Text(stringResource(R.string.event_code)) },
            singleLine = true
        )
        if (isInvalidCode) {
            Text(stringResource(R.string.invalid_event_code), color = MaterialTheme.colorScheme.error)
        }
        // The code is trimmed before the check, so input of only spaces counts as empty and never
        // reaches the server.
        Button(onClick = {
            val code = eventCode.trim()
            scope.launch {
                val appViewport = if (code.isEmpty()) null else {
                    // runCatching turns any exception from the lookup, such as an unreachable
                    // server, into null, so that case shows the same message as an unknown code.
                    runCatching { appViewportRepository.getAppViewportByAccessCode(code) }.getOrNull()
                }
                if (appViewport == null) isInvalidCode = true else onEventSelected(appViewport)
            }
        }) {
            Text(stringResource(R.string.confirm))
        }
        Text(stringResource(R.string.language))
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // The handler receives the tags "en" and "de"; the labels are fixed text rather than
            // resources, so each one always reads in its own language.
            TextButton(onClick = { onLanguageChanged("en") }) { Text("English") }
            TextButton(onClick = { onLanguageChanged("de") }) { Text("Deutsch") }
        }
        OutlinedButton(onClick = onExitApp) {
            Text(stringResource(R.string.exit))
        }
    }
}
