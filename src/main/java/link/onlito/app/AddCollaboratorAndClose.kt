/*
 * Adds a collaborator using the email and role held in the share dialog's state, then clears the
 * email and closes the dialog.
 */
package link.onlito.app

import androidx.compose.runtime.MutableState

suspend fun addCollaboratorAndClose(
    repository: LitoRepository,
    campaignId: String,
    shareEmailState: MutableState<String>,
    shareRoleState: MutableState<String>,
    showShareDialogState: MutableState<Boolean>,
) {
    repository.addCollaboratorByEmail(campaignId, shareEmailState.value, shareRoleState.value)
    // Runs only if the add call returns normally, and the chosen role is kept.
    shareEmailState.value = ""
    showShareDialogState.value = false
}
