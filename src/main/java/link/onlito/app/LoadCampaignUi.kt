/*
 * Turns a campaign and its fetched view and click counts into a CampaignUI, with placeholders for
 * a blank name or URL.
 */
package link.onlito.app

suspend fun loadCampaignUi(
    repository: LitoRepository,
    campaign: Campaign
): CampaignUI {
    val (views, clicks) = repository.getCampaignStats(campaign.id)

    return CampaignUI(
        id = campaign.id,
        name = campaign.data.name.ifEmpty { "Unnamed" },
        baseUrl = campaign.data.baseUrl.ifEmpty { "No URL" },
        views = views,
        clicks = clicks,
        isSubscribed = repository.currentUser?.uid != campaign.data.userId,
        isFavorite = campaign.data.isFavorite,
        isOwner = repository.currentUser?.uid == campaign.data.userId
    )
}
