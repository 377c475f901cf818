// Stand-in for Firebase Auth (GitLive SDK), a sign-in service that can't be had here. It signs in the
// Google account that an ID token from GoogleAccountPicker names, with a uid made from its email,
// refuses a blank token, and keeps the user for the life of the process.
package dev.gitlive.firebase.auth

import dev.gitlive.firebase.Firebase
import java.util.UUID

class FirebaseUser internal constructor(val uid: String, val email: String?)

class AuthCredential internal constructor(internal val idToken: String?)

object GoogleAuthProvider {
    fun credential(idToken: String?, accessToken: String?) = AuthCredential(idToken)
}

class FirebaseAuth internal constructor() {
    var currentUser: FirebaseUser? = null
        private set

    suspend fun signInWithCredential(authCredential: AuthCredential) {
        // The token is used as the email unchecked, unlike Firebase Auth, which verifies a Google
        // ID token first.
        val email = authCredential.idToken
        require(!email.isNullOrBlank()) { "The supplied ID token is blank" }
        currentUser = FirebaseUser(UUID.nameUUIDFromBytes(email.toByteArray()).toString(), email)
    }

    suspend fun signOut() {
        currentUser = null
    }
}

private val defaultAuth = FirebaseAuth()

val Firebase.auth: FirebaseAuth get() = defaultAuth
