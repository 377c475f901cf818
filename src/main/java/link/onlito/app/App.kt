/*
 * Root composable that renders AppNavigation inside LitoTheme.
 */
package link.onlito.app

import androidx.compose.runtime.Composable

@Composable
fun App() {
    LitoTheme {
        AppNavigation()
    }
}
