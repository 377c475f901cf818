/*
 * Coroutine loaders that write repository results into Compose state holders, with the loading
 * flag raised around each fetch.
 */
package link.onlito.app

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

fun loadData(
    scope: CoroutineScope,
    repository: LitoRepository,
    campaignId: String,
    campaignState: MutableState<Campaign?>,
    linksState: MutableState<List<Link>>,
    isLoadingState: MutableState<Boolean>,
) {
    scope.launch {
        isLoadingState.value = true
        // The campaign is fetched before its links, so the header can appear before the link cards
        // fill in.
        campaignState.value = repository.getCampaign(campaignId)
        linksState.value = repository.getCampaignLinks(campaignId)
        isLoadingState.value = false
    }
}

fun loadDashboardData(
    scope: CoroutineScope,
    repository: LitoRepository,
    isLoading: MutableState<Boolean>,
    allCampaigns: MutableState<List<CampaignUI>>,
) {
    scope.launch {
        isLoading.value = true
        // Campaigns go through loadCampaignUi one after another, and the list is replaced in a
        // single assignment.
        allCampaigns.value = repository.getUserCampaigns().map { loadCampaignUi(repository, it) }
        isLoading.value = false
    }
}
