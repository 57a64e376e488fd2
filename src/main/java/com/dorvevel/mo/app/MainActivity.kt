package com.dorvevel.mo.app

import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp

@Composable
fun LocationDisclosureDialog(
    onDismiss: () -> Unit,
    onAgree: () -> Unit,
    onDisagree: () -> Unit
) {
    // Read during composition, because the click lambda below runs outside it and cannot read
    // LocalContext itself.
    val context = LocalContext.current
    // A back press or an outside tap calls onDismiss, not onDisagree, so a plain dismissal stays
    // separate from an explicit refusal.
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
                // Keeps the message and the link visually apart.
                Spacer(modifier = Modifier.height(8.dp))
                val privacyUrl = stringResource(R.string.privacy_policy)
                Text(
                    text = privacyUrl,
                    modifier = Modifier.clickable {
                        // ACTION_VIEW lets the system choose which app opens the page.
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
