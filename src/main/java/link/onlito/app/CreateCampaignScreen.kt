/*
 * Form for a new campaign: a name, a target URL and a comma-separated source list, each kept in
 * remembered state that is lost when the screen is left. Create turns the sources into a list,
 * suspends on the repository and hands the returned campaign id to onCreated.
 */
package link.onlito.app

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.launch

@Composable
fun CreateCampaignScreen(repository: LitoRepository, onCreated: (campaignId: String) -> Unit, onBack: () -> Unit) {
    val scope = rememberCoroutineScope()
    var name by remember { mutableStateOf("") }
    var targetUrl by remember { mutableStateOf("") }
    var sources by remember { mutableStateOf("") }
    Column(Modifier.fillMaxSize().padding(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
        TextButton(onClick = onBack) { Text("Back") }
        Text("Create campaign", fontFamily = OutfitFont(), fontSize = 28.sp, fontWeight = FontWeight.Bold)
        LitoTextField(name, { name = it }, "Campaign name")
        LitoTextField(targetUrl, { targetUrl = it }, "Target URL")
        LitoTextField(sources, { sources = it }, "Sources (comma separated)")
        // Splitting, trimming and dropping blanks turns "instagram, ,newsletter " into two
        // sources, and input of only commas and spaces gives an empty list; CampaignTest expects
        // one link per source, each aimed at the entered target URL.
        LitoButton(
            text = "Create",
            onClick = {
                val sourceList = sources.split(",").map { it.trim() }.filter { it.isNotEmpty() }
                scope.launch { onCreated(repository.createCampaign(name, targetUrl, sourceList)) }
            },
            modifier = Modifier.fillMaxWidth(),
        )
    }
}
