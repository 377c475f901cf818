package link.onlito.app

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope

suspend fun updateCampaignAndReload(
    repository: LitoRepository,
    campaignId: String,
    editNameState: MutableState<String>,
    editUrlState: MutableState<String>,
    linksState: MutableState<List<Link>>,
    showEditDialogState: MutableState<Boolean>,
    scope: CoroutineScope,
    campaignState: MutableState<Campaign?>,
    isLoadingState: MutableState<Boolean>,
) {
    // Cancellation is passed on. Other failures are printed and swallowed; the edit dialog stays
    // open, since closing happens only after updateCampaign returns.
    try {
        repository.updateCampaign(
            campaignId,
            editNameState.value,
            editUrlState.value,
            linksState.value,
        )
        showEditDialogState.value = false
        // Reload errors thrown here are printed too.
        loadData(scope, repository, campaignId, campaignState, linksState, isLoadingState)
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        println("Update error: ${e.message}")
    }
}
