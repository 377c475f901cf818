/*
 * UI and unit checks on the running app: start screen, sign-in and sign-out, recovery from a
 * failed sign-in, bundled resources and URL trimming.
 */
package link.onlito.app

import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.onNodeWithText
import java.io.File
import kotlinx.coroutines.runBlocking
import lito.composeapp.generated.resources.Res
import lito.composeapp.generated.resources.allDrawableResources
import lito.composeapp.generated.resources.allFontResources
import lito.composeapp.generated.resources.compose_multiplatform
import lito.composeapp.generated.resources.outfit
import org.jetbrains.compose.resources.AndroidContextProvider
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric

class AppTest : AppTestBase() {
    @Test
    fun startsSignedOutOnWelcome() {
        rule.onNodeWithText("Lito").assertExists()
        rule.onNodeWithText("Continue with Google").assertIsEnabled()
        // Saves a rendered picture of the welcome screen to the build output folder.
        screenshot("target/screen.png")
    }

    @Test
    fun signInLandsOnDashboardAndSignOutReturnsToWelcome() {
        signIn("app-user@example.com")
        rule.onNodeWithText("Campaigns").assertExists()
        assertEquals("app-user@example.com", repository.currentUser?.email)

        // Recreating the activity rebuilds AppNavigation, which should pick Dashboard again
        // because the repository still has a user.
        rule.activityRule.scenario.recreate()
        rule.onNodeWithText("Campaigns").assertExists()

        click("Sign out")
        rule.onNodeWithText("Continue with Google").assertExists()
        assertEquals(null, repository.currentUser)
    }

    @Test
    fun failedSignInShowsErrorAndButtonWorksAgain() {
        // The first attempt is expected to fail; the asserts then show the error text and an
        // enabled button, so isLoading was cleared.
        signIn("")
        rule.onNodeWithText("Auth failed:", substring = true).assertExists()
        rule.onNodeWithText("Continue with Google").assertIsEnabled()
        signIn("app-retry@example.com")
        rule.onNodeWithText("Campaigns").assertExists()
    }

    @Test
    fun resources() {
        // Setting up this content provider gives the Compose resources library its Android context
        // before Res reads the font.
        Robolectric.setupContentProvider(AndroidContextProvider::class.java)
        val font = File("src/main/assets/composeResources/lito.composeapp.generated.resources/font/outfit.ttf")
        // Bytes read through Res must equal the font file in the assets folder.
        assertArrayEquals(font.readBytes(), runBlocking { Res.readBytes("font/outfit.ttf") })
        assertTrue(Res.getUri("font/outfit.ttf").endsWith("composeResources/lito.composeapp.generated.resources/font/outfit.ttf"))
        assertSame(Res.font.outfit, Res.allFontResources["outfit"])
        assertSame(Res.drawable.compose_multiplatform, Res.allDrawableResources["compose_multiplatform"])
        assertEquals("Android 35", AndroidPlatform().name)
    }

    @Test
    fun trimUrl() {
        // Scheme and trailing slash are removed; a 40-character remainder becomes 32 characters
        // plus three dots, while 35 characters without a scheme stay whole.
        assertEquals("example.com/a", "https://example.com/a/".trimUrl())
        val long = "https://" + "a".repeat(40)
        assertEquals("a".repeat(32) + "...", long.trimUrl())
        assertEquals("b".repeat(35), "b".repeat(35).trimUrl())
    }
}
