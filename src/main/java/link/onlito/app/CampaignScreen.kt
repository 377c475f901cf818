/*
 * Shows one campaign with its tracked links and lets the user add, copy, save as QR and delete
 * links, edit the campaign and share it. All state lives in remembered holders that are handed by
 * reference to top-level helpers, so those helpers work on the same values the UI shows, from
 * coroutines in this screen's scope. Loading starts from a LaunchedEffect keyed on campaignId, and
 * each AlertDialog shows only while its flag is true.
 */
package link.onlito.app

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.launch

@Composable
fun CampaignScreen(repository: LitoRepository, campaignId: String, onBack: () -> Unit) {
    val scope = rememberCoroutineScope()
    val clipboardManager = LocalClipboardManager.current
    // Null until loadData fills it, so every read below falls back to an empty string.
    val campaign = remember { mutableStateOf<Campaign?>(null) }
    val links = remember { mutableStateOf(emptyList<Link>()) }
    val isLoading = remember { mutableStateOf(false) }
    val newUtpText = remember { mutableStateOf("") }
    val editName = remember { mutableStateOf("") }
    val editUrl = remember { mutableStateOf("") }
    val showEditDialog = remember { mutableStateOf(false) }
    val shareEmail = remember { mutableStateOf("") }
    // Used by both the Add and the invite-link actions; starts as readers and changes only through
    // the chips.
    val shareRole = remember { mutableStateOf("readers") }
    val showShareDialog = remember { mutableStateOf(false) }
    // Keyed on campaignId, so a different id reloads campaign and links while the same id keeps
    // the loaded data across recompositions.
    LaunchedEffect(campaignId) { loadData(scope, repository, campaignId, campaign, links, isLoading) }

    val totalClicks = links.value.sumOf { it.data.clicks }
    LazyColumn(Modifier.fillMaxSize().padding(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
        item {
            Row(verticalAlignment = Alignment.CenterVertically) {
                TextButton(onClick = onBack) { Text("Back") }
                Spacer(Modifier.weight(1f))
                // Fields are seeded from the loaded campaign each time the dialog opens, so Cancel
                // discards edits and the next open starts from the stored values.
                TextButton(onClick = {
                    editName.value = campaign.value?.data?.name.orEmpty()
                    editUrl.value = campaign.value?.data?.baseUrl.orEmpty()
                    showEditDialog.value = true
                }) { Text("Edit") }
                TextButton(onClick = { showShareDialog.value = true }) { Text("Share") }
            }
            Text(campaign.value?.data?.name.orEmpty(), fontFamily = OutfitFont(), fontSize = 28.sp, fontWeight = FontWeight.Bold)
            Text(campaign.value?.data?.baseUrl.orEmpty(), color = LitoMuted)
        }
        item {
            LitoTextField(newUtpText.value, { newUtpText.value = it }, "New source")
            // The helper gets the text holder and the list states; CampaignTest expects the new
            // link to take the campaign's base URL as its target.
            LitoButton(
                text = "Add link",
                onClick = {
                    scope.launch { addLinkAndReload(repository, campaignId, campaign, newUtpText, scope, links, isLoading) }
                },
                modifier = Modifier.fillMaxWidth().padding(top = 8.dp),
            )
        }
        // Keyed by link id so each card's composition follows its link when the list reloads or an
        // entry is deleted.
        items(links.value, key = { it.id }) { link ->
            Card(colors = CardDefaults.cardColors(containerColor = LitoSurface), border = BorderStroke(1.dp, LitoBorder)) {
                Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
                    Row {
                        Text(link.data.utpName, Modifier.weight(1f), color = LitoWhite, fontWeight = FontWeight.Bold)
                        Text("${link.data.clicks} clicks", color = LitoMuted)
                    }
                    // Built from the link id alone; CampaignTest expects Copy and the saved QR
                    // code to carry exactly this text.
                    Text("https://short.example/${link.id}", color = LitoGreen)
                    // Share of all clicks, with totalClicks summed over the current links: links
                    // with 3 and 1 clicks get 0.75 and 0.25, and with no clicks at all every bar
                    // is 0 instead of dividing by zero.
                    LitoProgressBar(if (totalClicks == 0) 0f else link.data.clicks.toFloat() / totalClicks)
                    Row {
                        // Each action object is built with what it needs and used as the click
                        // lambda; CampaignTest expects QR to write a PNG named after the source
                        // into Downloads.
                        TextButton(onClick = CopyLinkAction(clipboardManager, link)) { Text("Copy") }
                        TextButton(onClick = SaveQrAction(link)) { Text("QR") }
                        TextButton(onClick = DeleteLinkAction(scope, repository, link, campaignId, campaign, links, isLoading)) {
                            Text("Delete")
                        }
                    }
                }
            }
        }
    }

    if (showEditDialog.value) {
        AlertDialog(
            onDismissRequest = { showEditDialog.value = false },
            title = { Text("Edit campaign") },
            text = {
                Column {
                    LitoTextField(editName.value, { editName.value = it }, "Name")
                    LitoTextField(editUrl.value, { editUrl.value = it }, "Base URL")
                }
            },
            confirmButton = {
                TextButton(onClick = {
                    scope.launch {
                        // CampaignTest expects Save to update the name, the base URL and the
                        // target URL of every link.
                        updateCampaignAndReload(repository, campaignId, editName, editUrl, links, showEditDialog, scope, campaign, isLoading)
                    }
                }) { Text("Save") }
            },
            dismissButton = { TextButton(onClick = { showEditDialog.value = false }) { Text("Cancel") } },
        )
    }
    if (showShareDialog.value) {
        // CampaignTest expects Share invite link to open a system chooser with the invite text,
        // and a second account using that token to join in the selected role.
        AlertDialog(
            onDismissRequest = { showShareDialog.value = false },
            title = { Text("Share campaign") },
            text = {
                Column {
                    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        // Only these two roles are offered; the selected chip is the one equal to
                        // shareRole.
                        listOf("editors", "readers").forEach { role ->
                            FilterChip(shareRole.value == role, { shareRole.value = role }, label = { Text(role) })
                        }
                    }
                    LitoTextField(shareEmail.value, { shareEmail.value = it }, "Email")
                    // Adds by email with the chosen role; CampaignTest expects the dialog to close
                    // and that account to see the campaign as a reader.
                    TextButton(onClick = {
                        scope.launch { addCollaboratorAndClose(repository, campaignId, shareEmail, shareRole, showShareDialog) }
                    }) { Text("Add") }
                }
            },
            confirmButton = {
                TextButton(onClick = {
                    scope.launch { generateAndShareInviteLink(repository, campaignId, shareRole, showShareDialog) }
                }) { Text("Share invite link") }
            },
            dismissButton = { TextButton(onClick = { showShareDialog.value = false }) { Text("Cancel") } },
        )
    }
}
