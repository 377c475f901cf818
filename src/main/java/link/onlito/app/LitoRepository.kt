/*
 * Wraps Firebase Auth and Firestore for an app that groups tracked short links under campaigns.
 * Campaign documents live in "campaigns" and link documents in "links", joined by each link's
 * campaignId field. Ids for both, and invite tokens, come from generateShortId. Multi-document
 * writes (create, update, delete campaign) go into one batch committed at the end, while
 * single-link and sharing changes write directly. Creating, adding a link and joining need a
 * signed-in user, and listing returns an empty list without one.
 */
package link.onlito.app

import dev.gitlive.firebase.Firebase
import dev.gitlive.firebase.auth.FirebaseUser
import dev.gitlive.firebase.auth.GoogleAuthProvider
import dev.gitlive.firebase.auth.auth
import dev.gitlive.firebase.firestore.FieldValue
import dev.gitlive.firebase.firestore.ServerTimestampBehavior
import dev.gitlive.firebase.firestore.firestore
import java.security.SecureRandom
import kotlin.random.asKotlinRandom

/**
 * Репозиторий для работы с Firebase (Авторизация + Базы данных).
 */
class LitoRepository {

    private val auth = Firebase.auth
    private val db = Firebase.firestore
    /**
     * SecureRandom adapted to Kotlin's Random so generateShortId can pass it to random().
     */
    private val secureRandom = SecureRandom().asKotlinRandom()

    val currentUser: FirebaseUser? get() = auth.currentUser

    private fun generateShortId(length: Int = 6): String {
        val charPool = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789"
        // Each of the length characters is drawn independently from the 62-symbol pool, so a
        // 6-character id has 62^6 = 56,800,235,584 possible values.
        return (1..length).map { charPool.random(secureRandom) }.joinToString("")
    }

    // --- АВТОРИЗАЦИЯ ---

    suspend fun signInWithGoogle(idToken: String) {
        // Only the Google ID token is used; the access token argument is null.
        val credential = GoogleAuthProvider.credential(idToken, null)
        auth.signInWithCredential(credential)
    }

    suspend fun signOut() {
        auth.signOut()
    }

    // --- КАМПАНИИ ---

    suspend fun getUserCampaigns(): List<Campaign> {
        val user = auth.currentUser ?: return emptyList()
        val email = user.email ?: ""
        
        // Three queries cover campaigns the user owns by uid, edits (email in the editors array)
        // or reads (email in the readers array).
        val ownedQuery = db.collection("campaigns").where {
            "userId" equalTo user.uid
        }.get()
        
        val editedQuery = db.collection("campaigns").where {
            "editors" contains email
        }.get()

        val readQuery = db.collection("campaigns").where {
            "readers" contains email
        }.get()
        
        // A campaign matching several queries, such as an owner also listed as a reader, appears
        // once, keeping the first copy in owned, edited, read order.
        val docs = (ownedQuery.documents + editedQuery.documents + readQuery.documents).distinctBy { it.id }
        
        // NONE reads pending server timestamps as null instead of estimating them; the result is
        // ordered newest first by createdAtSeconds.
        return docs.map { doc -> 
            Campaign(doc.id, doc.data<CampaignData>(ServerTimestampBehavior.NONE)) 
        }.sortedByDescending { it.createdAtSeconds }
    }

    /**
     * Totals are summed on the client from every link of the campaign, e.g. links with 5 and 3
     * clicks give a first value of 8.
     */
    suspend fun getCampaignStats(campaignId: String): Pair<Int, Int> {
        val links = getCampaignLinks(campaignId)
        val clicks = links.sumOf { it.data.clicks }
        val uniqueClicks = links.sumOf { it.data.uniqueClicks }
        return Pair(clicks, uniqueClicks)
    }

    suspend fun toggleFavorite(campaignId: String, currentStatus: Boolean) {
        // Writes the negation of the caller's status, so the caller must pass the value it
        // currently shows.
        db.collection("campaigns").document(campaignId).update("isFavorite" to !currentStatus)
    }

    suspend fun createCampaign(name: String, targetUrl: String, sources: List<String>): String {
        val user = auth.currentUser ?: throw Exception("Not authorized")
        
        val batch = db.batch()
        // Campaign ids are 15 characters, link ids 6.
        val campaignId = generateShortId(15)
        val campaignRef = db.collection("campaigns").document(campaignId)
        
        batch.set(campaignRef, mapOf(
            "userId" to user.uid,
            "ownerEmail" to user.email,
            "name" to name,
            "baseUrl" to targetUrl,
            "isFavorite" to false,
            "createdAt" to FieldValue.serverTimestamp
        ))
        
        // One link document per source name, all pointing at the same target with zeroed counters;
        // an empty list creates the campaign alone.
        sources.forEach { utpName ->
            val linkId = generateShortId(6)
            val linkRef = db.collection("links").document(linkId)
            batch.set(linkRef, mapOf(
                "campaignId" to campaignId,
                "userId" to user.uid,
                "utpName" to utpName,
                "targetUrl" to targetUrl,
                "clicks" to 0,
                "uniqueClicks" to 0,
                "createdAt" to FieldValue.serverTimestamp
            ))
        }
        
        // Committing once makes the campaign and its links appear together or not at all.
        batch.commit()
        return campaignId
    }

    suspend fun getCampaign(id: String): Campaign? {
        val doc = db.collection("campaigns").document(id).get()
        return if (doc.exists) Campaign(doc.id, doc.data<CampaignData>(ServerTimestampBehavior.NONE)) else null
    }

    suspend fun getCampaignLinks(campaignId: String): List<Link> {
        val snapshot = db.collection("links").where {
            "campaignId" equalTo campaignId
        }.get()
        return snapshot.documents.map { doc ->
            Link(doc.id, doc.data<LinkData>(ServerTimestampBehavior.NONE))
        }
    }

    suspend fun updateCampaign(campaignId: String, newName: String, newBaseUrl: String, links: List<Link>) {
        val batch = db.batch()
        val campaignRef = db.collection("campaigns").document(campaignId)
        batch.update(campaignRef, "name" to newName, "baseUrl" to newBaseUrl)
        
        // Only links passed in get the new target URL; others keep their old one.
        links.forEach { link ->
            val linkRef = db.collection("links").document(link.id)
            batch.update(linkRef, "targetUrl" to newBaseUrl)
        }
        batch.commit()
    }

    suspend fun deleteCampaign(campaignId: String) {
        val batch = db.batch()
        val links = getCampaignLinks(campaignId)
        // The campaign's links are deleted in the same batch as the campaign document.
        links.forEach { link -> batch.delete(db.collection("links").document(link.id)) }
        batch.delete(db.collection("campaigns").document(campaignId))
        batch.commit()
    }

    suspend fun addLinkToCampaign(campaignId: String, baseUrl: String, utpName: String): Link {
        val user = auth.currentUser ?: throw Exception("Not auth")
        val linkId = generateShortId(6)
        val linkRef = db.collection("links").document(linkId)
        
        linkRef.set(mapOf(
            "campaignId" to campaignId,
            "userId" to user.uid,
            "utpName" to utpName,
            "targetUrl" to baseUrl,
            "clicks" to 0,
            "uniqueClicks" to 0,
            "createdAt" to FieldValue.serverTimestamp
        ))
        
        // Built locally rather than reread, so the server-set creation time is not included.
        return Link(linkId, LinkData(campaignId, user.uid, utpName, baseUrl, 0, 0))
    }

    suspend fun deleteLink(linkId: String) {
        db.collection("links").document(linkId).delete()
    }

    // --- КОЛЛАБОРАЦИЯ ---

    suspend fun generateInviteLink(campaignId: String, role: String): String {
        // Storing a new token and role replaces the previous pair, so earlier invite tokens stop
        // matching.
        val token = generateShortId(10)
        db.collection("campaigns").document(campaignId).update(
            "inviteToken" to token,
            "inviteRole" to role
        )
        return "https://invite-host.example/invite/$token"
    }

    suspend fun joinCampaignByToken(token: String): Boolean {
        return try {
            val user = auth.currentUser ?: return false
            val email = user.email ?: return false
            
            val snapshot = db.collection("campaigns").where {
                "inviteToken" equalTo token
            }.get()
            
            if (snapshot.documents.isEmpty()) return false
            
            val doc = snapshot.documents.first()
            val data = doc.data<CampaignData>(ServerTimestampBehavior.NONE)
            // The role string is used directly as the array field name, defaulting to "readers";
            // e.g. inviteRole "editors" adds the email to editors.
            val role = data.inviteRole ?: "readers"
            
            db.collection("campaigns").document(doc.id).update(
                role to FieldValue.arrayUnion(email)
            )
            true
        } catch (e: Exception) { 
            println("Join error: ${e.message}")
            false 
        }
    }

    /**
     * Role names the campaign array field that receives the email, as in joinCampaignByToken.
     */
    suspend fun addCollaboratorByEmail(campaignId: String, email: String, role: String) {
        db.collection("campaigns").document(campaignId).update(
            role to FieldValue.arrayUnion(email)
        )
    }
}
