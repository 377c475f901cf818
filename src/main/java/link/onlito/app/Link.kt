/*
 * Pairs a link's id with its decoded LinkData; the id alone also forms the short URL shown on the
 * campaign screen.
 */
package link.onlito.app

import dev.gitlive.firebase.firestore.Timestamp
import dev.gitlive.firebase.firestore.TimestampSerializer
import kotlinx.serialization.Serializable

data class Link(
    val id: String,
    val data: LinkData,
)

/**
 * Every field has a default, so documents missing fields still decode, as in CampaignData.
 */
@Serializable
data class LinkData(
    val campaignId: String = "",
    val userId: String = "",
    val utpName: String = "",
    val targetUrl: String = "",
    val clicks: Int = 0,
    val uniqueClicks: Int = 0,
    @Serializable(with = TimestampSerializer::class)
    val createdAt: Timestamp? = null
)
