/*
 * Signs in with a Google ID token, and reports any failure through the given error and loading
 * states.
 */
package link.onlito.app

import androidx.compose.runtime.MutableState

suspend fun signInWithGoogleAndContinue(
    repository: LitoRepository,
    idToken: String,
    onAuthSuccess: () -> Unit,
    errorMessage: MutableState<String>,
    isLoading: MutableState<Boolean>
) {
    try {
        repository.signInWithGoogle(idToken)
        // Runs only if sign-in did not throw; an exception from this callback is also caught
        // below.
        onAuthSuccess()
    } catch (e: Exception) {
        errorMessage.value = "Auth failed: ${e.message}"
        isLoading.value = false
    }
}
