/*
 * Callable that launches a coroutine in the given scope to delete a link by its id, then reloads
 * the campaign and its links.
 */
package link.onlito.app

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class DeleteLinkAction(
    private val scope: CoroutineScope,
    private val repository: LitoRepository,
    private val link: Link,
    private val campaignId: String,
    private val campaignState: MutableState<Campaign?>,
    private val linksState: MutableState<List<Link>>,
    private val isLoadingState: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        scope.launch {
            repository.deleteLink(link.id)
            // Runs only after the deletion returns, so an exception there skips the reload.
            loadData(scope, repository, campaignId, campaignState, linksState, isLoadingState)
        }
    }
}
