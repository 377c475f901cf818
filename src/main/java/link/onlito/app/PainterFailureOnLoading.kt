package link.onlito.app

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.painter.Painter
import io.kamel.image.PainterFailure

// Loading-progress fallback that always resolves to a painter failure.
val PainterFailureOnLoading: @Composable (Float) -> Result<Painter> = { Result.failure(PainterFailure()) }
