// Stand-in for the entry point of GitLive's Firebase Kotlin SDK, which is not served here:
// the receiver of Firebase.auth and Firebase.firestore (see the files beside this one).
package dev.gitlive.firebase

object Firebase
