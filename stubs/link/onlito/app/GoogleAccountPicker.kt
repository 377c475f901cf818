// Stand-in for the Google account picker of Google sign-in, a sign-in service that can't be had here.
// It answers with an ID token for the account named by the system property google.account
// (default user@example.com); the Firebase Auth stand-in signs that account in.
package link.onlito.app

object GoogleAccountPicker {
    fun idToken(): String = System.getProperty("google.account", "user@example.com")
}
