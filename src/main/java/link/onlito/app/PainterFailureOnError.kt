package link.onlito.app

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.painter.Painter
import io.kamel.image.PainterFailure

// Error fallback that always resolves to a painter failure.
val PainterFailureOnError: @Composable (Throwable) -> Result<Painter> = { Result.failure(PainterFailure()) }
