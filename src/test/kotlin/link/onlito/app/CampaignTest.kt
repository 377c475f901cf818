/*
 * End-to-end campaign tests: each builds data as its own account, drives the UI, then checks both
 * the screen and the repository. openCampaign creates the campaign while signed in behind the
 * screen, then signs in through the UI and opens it from the dashboard; links reads the stored
 * links directly.
 */
package link.onlito.app

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Environment
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import com.google.zxing.BinaryBitmap
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class CampaignTest : AppTestBase() {
    /** Makes [account]'s campaign "Camp" for https://target.example, signs in and opens it from the Dashboard. */
    private fun openCampaign(account: String, sources: List<String>): String {
        // Created through actingAs, so the UI sign-in that follows starts from a signed-out
        // repository.
        val campaignId = actingAs(account) { createCampaign("Camp", "https://target.example", sources) }
        signIn(account)
        click("Camp")
        return campaignId
    }

    private fun links(campaignId: String) = runBlocking { repository.getCampaignLinks(campaignId) }

    @Test
    fun createCampaignOpensItWithOneLinkPerSource() {
        signIn("camp-create@example.com")
        click("New campaign")
        type("Campaign name", "Spring")
        type("Target URL", "https://example.com")
        // Parsed as instagram, a blank entry and newsletter with a trailing space; the blank is
        // dropped and the rest trimmed, so exactly two links are expected.
        type("Sources (comma separated)", "instagram, ,newsletter ")
        click("Create")
        rule.onNodeWithText("Spring").assertExists()
        rule.onNodeWithText("instagram").assertExists()

        val campaign = runBlocking { repository.getUserCampaigns() }.single()
        // Sorted so the check does not depend on the order the links come back in.
        assertEquals(listOf("instagram", "newsletter"), links(campaign.id).map { it.data.utpName }.sorted())
        assertEquals(setOf("https://example.com"), links(campaign.id).map { it.data.targetUrl }.toSet())
        click("Back")
        // One node carrying both the name and the trimmed URL checks the dashboard card after
        // Back.
        rule.onNode(hasText("Spring") and hasText("example.com")).assertExists()
    }

    @Test
    fun addLink() {
        val campaignId = openCampaign("camp-add@example.com", emptyList())
        type("New source", "tiktok")
        click("Add link")
        rule.onNodeWithText("tiktok").assertExists()
        assertEquals(listOf("tiktok" to "https://target.example"), links(campaignId).map { it.data.utpName to it.data.targetUrl })
    }

    @Test
    fun deleteLink() {
        val campaignId = openCampaign("camp-delete@example.com", listOf("first", "second"))
        // Destructures the first two stored links; the first Delete on screen is expected to
        // remove the first of them.
        val (deleted, kept) = links(campaignId)
        rule.onAllNodesWithText("Delete")[0].performClick()
        rule.waitForIdle()
        assertEquals(listOf(kept.id), links(campaignId).map { it.id })
        rule.onNodeWithText(deleted.data.utpName).assertDoesNotExist()
        rule.onNodeWithText(kept.data.utpName).assertExists()
    }

    @Test
    fun copyPutsShortUrlOnClipboard() {
        val campaignId = openCampaign("camp-copy@example.com", listOf("copied"))
        click("Copy")
        val clipboard = rule.activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The clipboard must hold the short URL built from the only link's id.
        assertEquals("https://short.example/${links(campaignId).single().id}", clipboard.primaryClip!!.getItemAt(0).text)
    }

    @Test
    fun qrIsSavedToDownloadsAndDecodesToShortUrl() {
        val campaignId = openCampaign("camp-qr@example.com", listOf("poster"))
        click("QR")
        val downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
        // The file is named after the link's source.
        val png = File(downloads, "poster.png").readBytes()
        val bitmap = BitmapFactory.decodeByteArray(png, 0, png.size)
        val pixels = IntArray(bitmap.width * bitmap.height)
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        // Reads the saved pixels back and decodes them as a QR code to compare with the short URL.
        val qr = QRCodeReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(bitmap.width, bitmap.height, pixels))))
        assertEquals("https://short.example/${links(campaignId).single().id}", qr.text)
    }

    @Test
    fun editRenamesCampaignAndMovesEveryLink() {
        val campaignId = openCampaign("camp-edit@example.com", listOf("a", "b"))
        click("Edit")
        // hasSetTextAction picks the editable field labelled Name over any other node with that
        // text.
        rule.onNode(hasText("Name") and hasSetTextAction()).performTextReplacement("Renamed")
        rule.onNode(hasText("Base URL") and hasSetTextAction()).performTextReplacement("https://moved.example")
        clickInDialog("Save")
        rule.onNodeWithText("Renamed").assertExists()
        rule.onNodeWithText("https://moved.example").assertExists()
        // Both links' target URLs must follow the new base URL.
        assertEquals(listOf("https://moved.example", "https://moved.example"), links(campaignId).map { it.data.targetUrl })
    }

    @Test
    fun shareInviteLinkStartsChooserAndLetsSecondAccountJoin() {
        val campaignId = openCampaign("camp-share@example.com", emptyList())
        click("Share")
        // Picks the editors role before sharing; it shows up later in the joined campaign's
        // editors list.
        clickInDialog("editors")
        clickInDialog("Share invite link")
        // The shadow application records the started chooser; the shared text sits in the
        // EXTRA_TEXT of the intent it wraps.
        val chooser = shadowOf(rule.activity.application).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        @Suppress("DEPRECATION")
        val text = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!
        val invite = text.substringAfter("Join my Lito campaign: ")
        assertTrue(invite, invite.startsWith("https://invite-host.example/invite/"))

        val joined = actingAs("camp-share-friend@example.com") {
            // The token is the last path segment of the invite URL.
            joinCampaignByToken(invite.substringAfterLast("/"))
            getUserCampaigns()
        }
        assertEquals(listOf(campaignId), joined.map { it.id })
        // Joining through the invite puts the second account in editors, matching the chip chosen
        // above.
        assertEquals(listOf("camp-share-friend@example.com"), joined.single().data.editors)
    }

    @Test
    fun addCollaboratorByEmailLetsThatAccountRead() {
        val campaignId = openCampaign("camp-add-email@example.com", emptyList())
        click("Share")
        type("Email", "camp-add-email-friend@example.com")
        clickInDialog("Add")
        // The Email field being gone shows that the dialog closed after Add.
        rule.onNodeWithText("Email").assertDoesNotExist()

        val seen = actingAs("camp-add-email-friend@example.com") { getUserCampaigns() }
        assertEquals(listOf(campaignId), seen.map { it.id })
        // The role stays at its default of readers, so the added account is stored there.
        assertEquals(listOf("camp-add-email-friend@example.com"), seen.single().data.readers)
    }
}
