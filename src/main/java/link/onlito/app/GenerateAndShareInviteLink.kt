package link.onlito.app

import androidx.compose.runtime.MutableState

/**
 * Creates an invite link for the campaign with the selected role, shares it as a message, then
 * closes the share dialog.
 */
suspend fun generateAndShareInviteLink(
    repository: LitoRepository,
    campaignId: String,
    shareRoleState: MutableState<String>,
    showShareDialogState: MutableState<Boolean>,
) {
    val inviteLink = repository.generateInviteLink(campaignId, shareRoleState.value)
    shareText("Join my Lito campaign: $inviteLink")
    showShareDialogState.value = false
}
