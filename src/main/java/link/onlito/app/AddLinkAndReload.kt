/*
 * Adds a link under the loaded campaign's base URL using the typed text, clears the input, then
 * reloads the campaign and its links.
 */
package link.onlito.app

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

suspend fun addLinkAndReload(
    repository: LitoRepository,
    campaignId: String,
    campaignState: MutableState<Campaign?>,
    newUtpTextState: MutableState<String>,
    scope: CoroutineScope,
    linksState: MutableState<List<Link>>,
    isLoadingState: MutableState<Boolean>,
) {
    // Throws a NullPointerException if no campaign has been loaded yet.
    val base = campaignState.value!!.data.baseUrl
    repository.addLinkToCampaign(campaignId, base, newUtpTextState.value)
    newUtpTextState.value = ""
    loadData(scope, repository, campaignId, campaignState, linksState, isLoadingState)
}
