/*
 * Shared JUnit setup for the Robolectric UI tests, plus helpers that drive the Compose tree and
 * prepare data as other accounts.
 */
package link.onlito.app

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasAnyDescendant
import androidx.compose.ui.test.hasScrollToKeyAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.isSelectable
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Rule
import org.junit.rules.ExternalResource
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** Each test starts MainActivity signed out; the stand-ins keep their data, so tests use their own accounts. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
abstract class AppTestBase {
    /**
     * Order 0 makes the sign-out run before the order-1 rule launches MainActivity, so
     * AppNavigation never starts with a user left over from another test.
     */
    @get:Rule(order = 0)
    val signedOut = object : ExternalResource() {
        override fun before() = runBlocking { LitoRepository().signOut() }
    }

    @get:Rule(order = 1)
    val rule = createAndroidComposeRule<MainActivity>()

    /**
     * Separate repository instance the tests use to inspect and seed data directly.
     */
    val repository = LitoRepository()

    fun signIn(account: String) {
        // The account goes into the google.account system property before the button is pressed;
        // tests then expect that account to be the one signed in.
        System.setProperty("google.account", account)
        click("Continue with Google")
    }

    /** Signs [account] in behind the screen, for setting up another user's data. */
    fun <T> actingAs(account: String, block: suspend LitoRepository.() -> T): T = runBlocking {
        repository.signInWithGoogle(account)
        // The block's result is returned after signing out, so the UI sign-in that follows starts
        // from no current user.
        repository.block().also { repository.signOut() }
    }

    /**
     * Waiting for idle lets coroutines started by the click finish before the next assertion.
     */
    fun click(text: String) = rule.onNodeWithText(text).performClick().also { rule.waitForIdle() }

    /**
     * Limits the match to nodes inside a dialog, so the same text on the screen behind it cannot
     * make the lookup ambiguous.
     */
    fun clickInDialog(text: String) =
        rule.onNode(hasText(text) and hasAnyAncestor(isDialog())).performClick().also { rule.waitForIdle() }

    fun type(label: String, text: String) = rule.onNodeWithText(label).performTextInput(text)

    /** Scrolls the screen's list (not the filter chips) until a node with [text] shows. */
    fun scrollTo(text: String) =
        rule.onNode(hasScrollToKeyAction() and !hasAnyDescendant(isSelectable())).performScrollToNode(hasText(text))

    fun screenshot(file: String) {
        // Draws the decor view into a bitmap; real pixels rely on the NATIVE graphics mode set on
        // the class.
        val view = rule.activity.window.decorView
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        File(file).outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
