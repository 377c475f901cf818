/*
 * Callable that builds a link's short redirect URL from its id and copies it to the clipboard.
 */
package link.onlito.app

import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.text.AnnotatedString

class CopyLinkAction(
    private val clipboardManager: ClipboardManager,
    private val link: Link,
) : () -> Unit {
    override fun invoke() {
        val redirectUrl = "https://short.example/${link.id}"
        clipboardManager.setText(AnnotatedString(redirectUrl))
    }
}
