/*
 * Drives the dashboard screen with Compose test matchers after seeding Firestore through the
 * repository as other accounts. seedAndSignIn builds the shared fixture: one campaign of the
 * signed-in account with two links whose click counts are written straight into the links
 * collection, and two campaigns of a second account that add the user as editor and as reader.
 * Each test then finds cards by their text, clicks stars, chips, dialog buttons and the Join form,
 * and checks both the screen and what the repository reads back.
 */
package link.onlito.app

import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isSelectable
import androidx.compose.ui.test.performClick
import dev.gitlive.firebase.Firebase
import dev.gitlive.firebase.firestore.firestore
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class DashboardTest : AppTestBase() {
    /** Seeds an owned campaign with 7 clicks (4 unique) and two of another user's, edited and read; signs [me] in. */
    private fun seedAndSignIn(me: String): String {
        val owned = actingAs(me) { createCampaign("Owned", "https://owned.example/spring/", listOf("a", "b")) }
        runBlocking {
            // 3 + i binds before the infix to, so links a and b get 3 and 4 clicks, summing to the
            // 7 the owned card shows, and their 2 + 2 unique clicks give its 4.
            repository.getCampaignLinks(owned).forEachIndexed { i, link ->
                Firebase.firestore.collection("links").document(link.id).update("clicks" to 3 + i, "uniqueClicks" to 2)
            }
        }
        actingAs("other-$me") {
            addCollaboratorByEmail(createCampaign("Edited", "https://edited.example", emptyList()), me, "editors")
            addCollaboratorByEmail(createCampaign("Read", "https://read.example", emptyList()), me, "readers")
        }
        signIn(me)
        return owned
    }

    private fun clickChip(chip: String) {
        // isSelectable keeps the Subscribed chip apart from the Subscribed label that cards of
        // shared campaigns carry; waitForIdle lets the list refilter before the next assertion.
        rule.onNode(hasText(chip) and isSelectable()).performClick()
        rule.waitForIdle()
    }

    /** The campaigns that the list holds, scrolled to one by one: the screen shows about one card. */
    private fun assertShown(vararg names: String) {
        // A name counts as shown when scrolling to it doesn't fail; the result keeps the fixed
        // Owned, Edited, Read order, so callers must list the names in that order.
        assertEquals(names.toList(), listOf("Owned", "Edited", "Read").filter { runCatching { scrollTo(it) }.isSuccess })
    }

    @Test
    fun listsOwnedEditedAndReadCampaignsWithStats() {
        seedAndSignIn("dash-list@example.com")
        assertShown("Owned", "Edited", "Read")
        rule.onNode(hasText("Read") and hasText("Subscribed")).assertExists()
        rule.onNode(hasText("Delete") and hasAnyAncestor(hasText("Read"))).assertDoesNotExist()
        scrollTo("Owned")
        // hasText matches whole texts, so the card must show the target as owned.example/spring,
        // without the scheme and trailing slash, beside the totals 7 and 4.
        rule.onNode(hasText("Owned") and hasText("owned.example/spring") and hasText("7") and hasText("4")).assertExists()
        rule.onNode(hasText("Owned") and hasText("Subscribed")).assertDoesNotExist()
        rule.onNode(hasText("Delete") and hasAnyAncestor(hasText("Owned"))).assertExists()
    }

    @Test
    fun chipsFilterTheList() {
        seedAndSignIn("dash-chips@example.com")
        scrollTo("Read")
        // Starring Read makes it the only favourite, so the Favorites chip should leave just it;
        // Subscribed then covers both the edited and the read campaign.
        rule.onNode(hasText("☆") and hasAnyAncestor(hasText("Read"))).performClick()
        rule.waitForIdle()
        clickChip("Favorites")
        assertShown("Read")
        clickChip("Subscribed")
        assertShown("Edited", "Read")
        clickChip("All")
        assertShown("Owned", "Edited", "Read")
    }

    @Test
    fun favouriteToggles() {
        val owned = seedAndSignIn("dash-fav@example.com")
        val star = hasAnyAncestor(hasText("Owned"))
        rule.onNode(hasText("☆") and star).performClick()
        rule.waitForIdle()
        rule.onNode(hasText("★") and star).assertExists()
        assertTrue(runBlocking { repository.getCampaign(owned)!!.data.isFavorite })
        rule.onNode(hasText("★") and star).performClick()
        rule.waitForIdle()
        rule.onNode(hasText("☆") and star).assertExists()
    }

    @Test
    fun deleteAfterConfirmRemovesCampaignAndLinks() {
        val owned = seedAndSignIn("dash-delete@example.com")
        click("Delete")
        clickInDialog("Cancel")
        assertShown("Owned", "Edited", "Read")
        // assertShown left the list scrolled to Read, so Owned and its Delete button must be
        // brought back into view.
        scrollTo("Owned")
        click("Delete")
        // The confirm button shares the Delete label, so it is picked inside the dialog.
        clickInDialog("Delete")
        assertShown("Edited", "Read")
        assertEquals(emptyList<Link>(), runBlocking { repository.getCampaignLinks(owned) })
    }

    @Test
    fun joinWithInviteLinkAddsCampaignUnknownTokenNothing() {
        val me = "dash-join@example.com"
        val invite = actingAs("owner-$me") {
            generateInviteLink(createCampaign("Joinable", "https://join.example", emptyList()), "readers")
        }
        signIn(me)
        click("Join")
        type("Invite link or token", "unknownToken")
        clickInDialog("Join")
        assertEquals(0, runBlocking { repository.getUserCampaigns() }.size)

        click("Join")
        // The full invite link goes into the same field as a bare token.
        type("Invite link or token", invite)
        clickInDialog("Join")
        rule.onNode(hasText("Joinable") and hasText("Subscribed")).assertExists()
    }
}
