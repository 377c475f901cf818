package link.onlito.app

/**
 * Callable that saves a QR code of the link's short redirect URL, named by its utpName.
 */
class SaveQrAction(
    private val link: Link,
) : () -> Unit {
    override fun invoke() {
        val redirectUrl = "https://short.example/${link.id}"
        saveQrToDownloads(redirectUrl, link.data.utpName)
    }
}
