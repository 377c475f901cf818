/*
 * Describes one campaign as a serializable data class, with Firestore's timestamp serializer on
 * createdAt.
 */
package link.onlito.app

import dev.gitlive.firebase.firestore.Timestamp
import dev.gitlive.firebase.firestore.TimestampSerializer
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so kotlinx serialization can decode a record that lacks any field,
 * and a no-argument constructor exists.
 */
@Serializable
data class CampaignData(
    val userId: String = "",
    val ownerEmail: String? = null,
    val name: String = "",
    val baseUrl: String = "",
    val isFavorite: Boolean = false,
    val editors: List<String> = emptyList(),
    val readers: List<String> = emptyList(),
    val inviteToken: String? = null,
    val inviteRole: String? = null,
    @Serializable(with = TimestampSerializer::class)
    val createdAt: Timestamp? = null
)
