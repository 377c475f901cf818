/*
 * Draws one campaign entry of a lazy list as a clickable card with a border. The item at the given
 * index is cast to CampaignUI. That campaign, along with the shared scope, repository and state
 * holders, is passed to DashboardCampaignCardContent. The constructor holds the list and the
 * shared state, and the lazy list calls invoke once per index.
 */
package link.onlito.app

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.CoroutineScope

internal class CampaignItemContent(
    private val items: List<Any>,
    private val onCampaignClick: Function1<CampaignUI, Unit>,
    private val scope: CoroutineScope,
    private val repository: LitoRepository,
    private val isLoading: MutableState<Boolean>,
    private val allCampaigns: MutableState<List<CampaignUI>>,
    private val campaignToDelete: MutableState<String?>,
) {
    @Composable
    operator fun invoke(
        itemScope: LazyItemScope,
        index: Int,
    ) {
        // The cast throws ClassCastException unless the item at this index is a CampaignUI, so
        // only campaign entries may be routed here.
        val campaign = items[index] as CampaignUI
        // Keyed on both the callback and the campaign, so recompositions reuse the same click
        // lambda until either of them changes.
        val onClick = remember(onCampaignClick, campaign) { { onCampaignClick.invoke(campaign) } }
        Card(
            onClick = onClick,
            modifier = Modifier.fillMaxWidth(),
            shape = MaterialTheme.shapes.large,
            colors = CardDefaults.cardColors(
                containerColor = LitoSurface,
            ),
            border = BorderStroke(1.dp, LitoBorder),
        ) {
            DashboardCampaignCardContent(
                campaign = campaign,
                scope = scope,
                repository = repository,
                isLoading = isLoading,
                allCampaigns = allCampaigns,
                campaignToDelete = campaignToDelete,
            )
        }
    }
}
