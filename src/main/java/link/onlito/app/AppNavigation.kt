/*
 * Runs the app's screen flow: a remembered Screen value picks which composable fills the Surface,
 * and the callbacks given to each screen only reassign that value. One LitoRepository is created
 * here and passed to every screen, so all of them share its signed-in user and data. The start
 * screen depends on whether that repository already has a current user.
 */
package link.onlito.app

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.launch

/**
 * Closed set of destinations; CampaignDetails carries the campaign id so the details screen knows
 * which campaign to load.
 */
private sealed interface Screen {
    data object Welcome : Screen
    data object Dashboard : Screen
    data object CreateCampaign : Screen
    data class CampaignDetails(val id: String) : Screen
}

@Composable
fun AppNavigation() {
    val repository = remember { LitoRepository() }
    // Plain remember, not saved state: after activity recreation this runs again, so a signed-in
    // user lands on Dashboard rather than on the screen they had open, as AppTest checks.
    var screen by remember { mutableStateOf(if (repository.currentUser == null) Screen.Welcome else Screen.Dashboard) }
    val toDashboard = { screen = Screen.Dashboard }
    Surface(Modifier.fillMaxSize(), color = MaterialTheme.colorScheme.background) {
        // Binding screen to current lets the CampaignDetails branch read its id through a smart
        // cast.
        when (val current = screen) {
            Screen.Welcome -> WelcomeScreen(repository, onAuthSuccess = toDashboard)
            Screen.Dashboard -> DashboardScreen(
                repository,
                onCampaignClick = { screen = Screen.CampaignDetails(it.id) },
                onNewCampaign = { screen = Screen.CreateCampaign },
                onSignOut = { screen = Screen.Welcome },
            )
            // A new campaign opens straight into its details; Back from there goes to Dashboard,
            // not back to the form.
            Screen.CreateCampaign -> CreateCampaignScreen(repository, onCreated = { screen = Screen.CampaignDetails(it) }, onBack = toDashboard)
            is Screen.CampaignDetails -> CampaignScreen(repository, current.id, onBack = toDashboard)
        }
    }
}

@Composable
fun WelcomeScreen(repository: LitoRepository, onAuthSuccess: () -> Unit) {
    val scope = rememberCoroutineScope()
    val isLoading = remember { mutableStateOf(false) }
    val errorMessage = remember { mutableStateOf("") }
    Column(
        Modifier.fillMaxSize().padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(24.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text("Lito", fontFamily = OutfitFont(), fontSize = 56.sp, fontWeight = FontWeight.Bold, color = LitoGreen)
        LitoButton(
            text = "Continue with Google",
            onClick = {
                isLoading.value = true
                scope.launch {
                    // isLoading is set before the launch, so the button is disabled at once and a
                    // double tap cannot start two sign-ins. Both state holders are passed on, and
                    // AppTest expects error text and a re-enabled button after a failed attempt.
                    signInWithGoogleAndContinue(repository, GoogleAccountPicker.idToken(), onAuthSuccess, errorMessage, isLoading)
                }
            },
            modifier = Modifier.fillMaxWidth(),
            enabled = !isLoading.value,
        )
        if (errorMessage.value.isNotEmpty()) {
            Text(errorMessage.value, color = Color(0xFFF87171))
        }
    }
}
