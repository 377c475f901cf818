/*
 * Pairs a campaign id with its data. createdAtSeconds defaults to createdAt's seconds, or to 0
 * when createdAt is null.
 */
package link.onlito.app

data class Campaign(
    val id: String,
    val data: CampaignData,
    val createdAtSeconds: Long = data.createdAt?.seconds ?: 0L
)
