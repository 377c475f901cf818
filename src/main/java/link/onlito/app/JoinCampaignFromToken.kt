package link.onlito.app

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

internal suspend fun joinCampaignFromToken(
    repository: LitoRepository,
    joinToken: MutableState<String>,
    showJoinDialog: MutableState<Boolean>,
    scope: CoroutineScope,
    isLoading: MutableState<Boolean>,
    allCampaigns: MutableState<List<CampaignUI>>,
) {
    // Only the last path segment is used, so a full link works as well as a bare token
    val cleanToken = joinToken.value.substringAfterLast("/")
    val success = repository.joinCampaignByToken(cleanToken)
    // The dialog closes and the token is cleared whether or not the join succeeded. The list
    // reloads only on success.
    showJoinDialog.value = false
    joinToken.value = ""
    if (success) {
        loadDashboardData(scope, repository, isLoading, allCampaigns)
    }
}
