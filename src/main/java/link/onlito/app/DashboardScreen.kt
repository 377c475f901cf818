/*
 * Lists the signed-in user's campaigns with filter chips, favorites, deletion, joining by invite
 * and sign-out. loadDashboardData fills allCampaigns when the screen enters composition and again
 * after changes, and the visible list is recomputed from it and activeFilter on every
 * recomposition. Item content comes from ChipItemContent and CampaignItemContent, built over the
 * same state holders, and DashboardCampaignCardContent draws one card's body.
 */
package link.onlito.app

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Chip labels double as filter values; the when below matches Favorites and Subscribed by these
 * exact strings.
 */
private val DashboardChips = listOf("All", "Favorites", "Subscribed")

@Composable
fun DashboardScreen(
    repository: LitoRepository,
    onCampaignClick: (CampaignUI) -> Unit,
    onNewCampaign: () -> Unit,
    onSignOut: () -> Unit,
) {
    val scope = rememberCoroutineScope()
    val isLoading = remember { mutableStateOf(false) }
    val allCampaigns = remember { mutableStateOf(emptyList<CampaignUI>()) }
    // Starts on All; any value other than Favorites or Subscribed, null included, shows every
    // campaign.
    val activeFilter = remember { mutableStateOf<String?>("All") }
    // Holds the id awaiting confirmation; a non-null value is what shows the delete dialog.
    val campaignToDelete = remember { mutableStateOf<String?>(null) }
    val showJoinDialog = remember { mutableStateOf(false) }
    val joinToken = remember { mutableStateOf("") }
    // Keyed on Unit, so the load runs once each time the dashboard enters composition, including
    // on return from another screen.
    LaunchedEffect(Unit) { loadDashboardData(scope, repository, isLoading, allCampaigns) }

    // Filtering is local, so switching chips re-filters the loaded list without another repository
    // call.
    val campaigns = allCampaigns.value.filter {
        when (activeFilter.value) {
            "Favorites" -> it.isFavorite
            "Subscribed" -> it.isSubscribed
            else -> true
        }
    }
    val chipContent = ChipItemContent(DashboardChips, activeFilter)
    val campaignContent = CampaignItemContent(campaigns, onCampaignClick, scope, repository, isLoading, allCampaigns, campaignToDelete)
    Column(Modifier.fillMaxSize().padding(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text("Campaigns", Modifier.weight(1f), fontFamily = OutfitFont(), fontSize = 28.sp, fontWeight = FontWeight.Bold)
            // signOut finishes before onSignOut navigates, so Welcome is shown only once the
            // sign-out call has returned.
            TextButton(onClick = { scope.launch { repository.signOut(); onSignOut() } }) { Text("Sign out") }
        }
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            LitoButton("New campaign", onNewCampaign, Modifier.weight(1f))
            LitoButton("Join", { showJoinDialog.value = true }, Modifier.weight(1f), isPrimary = false)
        }
        LazyRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // Count-based items with key and content-type builders over the same list; every chip
            // reports a null content type, so the lazy row treats all chips as one kind for reuse.
            items(
                DashboardChips.size,
                ChipItemsKey({ it }, DashboardChips),
                ChipItemsContentType(ChipItemsContentTypeDefault, DashboardChips),
            ) { chipContent(this, it) }
        }
        LazyColumn(verticalArrangement = Arrangement.spacedBy(12.dp)) {
            // Campaigns are keyed by id, so a card keeps its composition when filtering or
            // reloading shifts positions.
            items(
                campaigns.size,
                CampaignItemsKey({ (it as CampaignUI).id }, campaigns),
                CampaignItemsContentType(CampaignItemsContentTypeDefault, campaigns),
            ) { campaignContent(this, it) }
        }
    }

    if (campaignToDelete.value != null) {
        // Deletion needs this confirmation step; the chosen id reaches the helper through the
        // campaignToDelete holder, not as a plain value.
        AlertDialog(
            onDismissRequest = { campaignToDelete.value = null },
            title = { Text("Delete campaign?") },
            text = { Text("The campaign and all its links are deleted.") },
            confirmButton = {
                TextButton(onClick = {
                    scope.launch { deleteSelectedCampaign(repository, campaignToDelete, scope, isLoading, allCampaigns) }
                }) { Text("Delete") }
            },
            dismissButton = { TextButton(onClick = { campaignToDelete.value = null }) { Text("Cancel") } },
        )
    }
    if (showJoinDialog.value) {
        // The typed text reaches joinCampaignFromToken through its holder, together with the
        // dialog flag and the list state.
        AlertDialog(
            onDismissRequest = { showJoinDialog.value = false },
            title = { Text("Join campaign") },
            text = { LitoTextField(joinToken.value, { joinToken.value = it }, "Invite link or token") },
            confirmButton = {
                TextButton(onClick = {
                    scope.launch { joinCampaignFromToken(repository, joinToken, showJoinDialog, scope, isLoading, allCampaigns) }
                }) { Text("Join") }
            },
            dismissButton = { TextButton(onClick = { showJoinDialog.value = false }) { Text("Cancel") } },
        )
    }
}

@Composable
internal fun FilterChipLabel(chip: String) {
    Text(chip)
}

/**
 * Body of one dashboard card; it gets the shared state holders so its buttons can change the list
 * and open the delete dialog.
 */
@Composable
internal fun DashboardCampaignCardContent(
    campaign: CampaignUI,
    scope: CoroutineScope,
    repository: LitoRepository,
    isLoading: MutableState<Boolean>,
    allCampaigns: MutableState<List<CampaignUI>>,
    campaignToDelete: MutableState<String?>,
) {
    Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Column(Modifier.weight(1f)) {
                Text(campaign.name, color = LitoWhite, fontSize = 20.sp, fontWeight = FontWeight.Bold)
                // AppTest shows the display form: scheme and trailing slash dropped, a
                // 40-character remainder cut to 32 characters plus three dots, 35 characters left
                // whole.
                Text(campaign.baseUrl.trimUrl(), color = LitoMuted)
            }
            TextButton(onClick = {
                scope.launch {
                    // The current flag is passed in and the whole list reloaded afterwards, so the
                    // star reflects the repository rather than a local flip.
                    repository.toggleFavorite(campaign.id, campaign.isFavorite)
                    loadDashboardData(scope, repository, isLoading, allCampaigns)
                }
            }) { Text(if (campaign.isFavorite) "★" else "☆", color = LitoGreen, fontSize = 24.sp) }
        }
        if (campaign.isSubscribed) {
            Text("Subscribed", color = LitoGreen, fontSize = 12.sp, fontWeight = FontWeight.Bold)
        }
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            StatBox("VIEWS", campaign.views.toString(), isPrimary = true, modifier = Modifier.weight(1f))
            StatBox("CLICKS", campaign.clicks.toString(), isPrimary = false, modifier = Modifier.weight(1f))
        }
        // Only owners are offered Delete; for other campaigns this card never sets
        // campaignToDelete.
        if (campaign.isOwner) {
            TextButton(onClick = { campaignToDelete.value = campaign.id }) {
                Text("Delete", color = Color(0xFFF87171))
            }
        }
    }
}
