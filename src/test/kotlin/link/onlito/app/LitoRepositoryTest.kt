/*
 * Exercises LitoRepository directly, with no screen, against Firestore. actingAs signs the one
 * repository in as an account and runs a block on it inside runBlocking; calls made outside it
 * afterwards use the same repository. Tests seed through the repository and write to the campaigns
 * collection directly only for fields no repository call here passes, such as createdAt and the
 * invite token.
 */
package link.onlito.app

import dev.gitlive.firebase.Firebase
import dev.gitlive.firebase.firestore.Timestamp
import dev.gitlive.firebase.firestore.firestore
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Runs in Robolectric's sandbox: android.jar classes on the plain class path break the sandbox for later tests. */
@RunWith(RobolectricTestRunner::class)
class LitoRepositoryTest {
    /**
     * JUnit builds a new test instance for each test method, so each test gets a fresh repository.
     */
    private val repository = LitoRepository()

    private fun <T> actingAs(account: String, block: suspend LitoRepository.() -> T): T = runBlocking {
        repository.signInWithGoogle(account)
        repository.block()
    }

    /**
     * Overwrites createdAt with a fixed time so the newest-first order doesn't depend on how
     * quickly the campaigns were created.
     */
    private fun setCreatedAt(campaignId: String, seconds: Long) = runBlocking {
        Firebase.firestore.collection("campaigns").document(campaignId).update("createdAt" to Timestamp(seconds, 0))
    }

    @Test
    fun userCampaignsAreOwnedEditedAndReadOnceEachNewestFirst() {
        val me = "repo-list@example.com"
        // The same account is added as editor and as reader of Old, so the list must still hold
        // Old only once.
        val old = actingAs("repo-list-other@example.com") {
            createCampaign("Old", "https://old.example", emptyList()).also {
                addCollaboratorByEmail(it, me, "editors")
                addCollaboratorByEmail(it, me, "readers")
            }
        }
        val read = actingAs("repo-list-other@example.com") {
            createCampaign("Read", "https://read.example", emptyList()).also { addCollaboratorByEmail(it, me, "readers") }
        }
        // A campaign the user has no role in must not be listed.
        actingAs("repo-list-stranger@example.com") { createCampaign("Foreign", "https://foreign.example", emptyList()) }
        val owned = actingAs(me) { createCampaign("Owned", "https://owned.example", emptyList()) }
        setCreatedAt(old, 100)
        setCreatedAt(read, 300)
        setCreatedAt(owned, 200)

        // createdAt 300, 200 and 100 give Read, Owned, Old, newest first; Foreign stays out.
        assertEquals(listOf("Read", "Owned", "Old"), actingAs(me) { getUserCampaigns() }.map { it.data.name })
    }

    @Test
    fun joinByTokenUsesInviteRoleOrReaders() {
        val campaignId = actingAs("repo-join-owner@example.com") { createCampaign("Join", "https://join.example", emptyList()) }
        val link = actingAs("repo-join-owner@example.com") { generateInviteLink(campaignId, "editors") }
        // The token is the last path segment of the invite link.
        assertTrue(actingAs("repo-join-editor@example.com") { joinCampaignByToken(link.substringAfterLast("/")) })
        runBlocking {
            // Replacing the token and clearing inviteRole sets up a token with no role, which
            // should fall back to readers.
            Firebase.firestore.collection("campaigns").document(campaignId).update("inviteToken" to "noRoleToken", "inviteRole" to null)
        }
        assertTrue(actingAs("repo-join-reader@example.com") { joinCampaignByToken("noRoleToken") })
        assertFalse(actingAs("repo-join-stranger@example.com") { joinCampaignByToken("unknownToken") })

        val data = runBlocking { repository.getCampaign(campaignId)!!.data }
        // Each list holds exactly one account: the editor came in through the editors invite, the
        // reader through the role-less token, and the stranger nowhere.
        assertEquals(listOf("repo-join-editor@example.com"), data.editors)
        assertEquals(listOf("repo-join-reader@example.com"), data.readers)
    }

    @Test
    fun deleteCampaignRemovesItsLinksOnly() {
        // The pair built with to is destructured into the two campaign ids.
        val (gone, kept) = actingAs("repo-delete@example.com") {
            createCampaign("Gone", "https://gone.example", listOf("a", "b")) to createCampaign("Kept", "https://kept.example", listOf("c"))
        }
        runBlocking { repository.deleteCampaign(gone) }

        assertNull(runBlocking { repository.getCampaign(gone) })
        assertEquals(emptyList<Link>(), runBlocking { repository.getCampaignLinks(gone) })
        // Only the links of the deleted campaign go; Kept still has its one link c.
        assertEquals(listOf("c"), runBlocking { repository.getCampaignLinks(kept) }.map { it.data.utpName })
    }

    @Test
    fun updateCampaignMovesEveryLinkOrNothing() {
        val campaignId = actingAs("repo-update@example.com") { createCampaign("Before", "https://before.example", listOf("a", "b")) }
        val links = runBlocking { repository.getCampaignLinks(campaignId) }
        runBlocking { repository.updateCampaign(campaignId, "After", "https://after.example", links) }
        assertEquals("After", runBlocking { repository.getCampaign(campaignId)!!.data.name })
        // Both links a and b now point at the new target URL.
        assertEquals(listOf("https://after.example", "https://after.example"), runBlocking { repository.getCampaignLinks(campaignId) }.map { it.data.targetUrl })

        // A link deleted meanwhile makes the whole batch fail: nothing is renamed.
        runBlocking { repository.deleteLink(links[0].id) }
        assertThrows(IllegalStateException::class.java) {
            runBlocking { repository.updateCampaign(campaignId, "Again", "https://again.example", links) }
        }
        assertEquals("After", runBlocking { repository.getCampaign(campaignId)!!.data.name })
    }
}
