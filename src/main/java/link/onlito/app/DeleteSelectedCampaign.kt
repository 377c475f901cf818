/*
 * Deletes the campaign whose id is held in campaignToDelete, clears that selection, then reloads
 * the dashboard data.
 */
package link.onlito.app

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

internal suspend fun deleteSelectedCampaign(
    repository: LitoRepository,
    campaignToDelete: MutableState<String?>,
    scope: CoroutineScope,
    isLoading: MutableState<Boolean>,
    allCampaigns: MutableState<List<CampaignUI>>,
) {
    // Throws if no id is set.
    repository.deleteCampaign(campaignToDelete.value!!)
    campaignToDelete.value = null
    loadDashboardData(scope, repository, isLoading, allCampaigns)
}
