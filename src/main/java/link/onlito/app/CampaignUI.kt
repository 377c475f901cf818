/*
 * Per-campaign card data for the dashboard: stats, user flags, and whether Delete is offered.
 */
package link.onlito.app

data class CampaignUI(
    val id: String,
    val name: String,
    val baseUrl: String,
    val views: Int,
    val clicks: Int,
    val isSubscribed: Boolean,
    val isFavorite: Boolean,
    val isOwner: Boolean,
)
