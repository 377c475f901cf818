/*
 * Shared Compose building blocks in one palette: a two-style button, a single-line text field, a
 * titled stat tile, a rounded progress bar, and a string helper that shortens URLs for display.
 * Each composable takes a caller Modifier and adds its own sizing and styling on top, so callers
 * mainly control width and placement. They share colour constants and MaterialTheme.shapes.medium
 * for a consistent look.
 */
package link.onlito.app

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * With isPrimary true the button is a green filled button; with false it is transparent with a
 * thin border and white text.
 */
@Composable
fun LitoButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    isPrimary: Boolean = true,
    enabled: Boolean = true
) {
    Button(
        onClick = onClick,
        modifier = modifier
            .height(56.dp)
            .shadow(
                elevation = if (isPrimary && enabled) 12.dp else 0.dp,
                shape = MaterialTheme.shapes.medium,
                spotColor = if (isPrimary) LitoGreen else Color.Transparent
            ),
        enabled = enabled,
        shape = MaterialTheme.shapes.medium,
        colors = ButtonDefaults.buttonColors(
            containerColor = if (isPrimary) LitoGreen else Color.Transparent,
            contentColor = if (isPrimary) LitoBlack else LitoWhite,
            disabledContainerColor = if (isPrimary) LitoGreen.copy(alpha = 0.5f) else Color.Transparent,
            disabledContentColor = LitoWhite.copy(alpha = 0.5f)
        ),
        border = if (!isPrimary) BorderStroke(1.dp, LitoBorder) else null
    ) {
        Text(
            text = text,
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold
        )
    }
}

/**
 * The field always fills the available width, because fillMaxWidth is applied after the caller's
 * modifier. It also stays on one line.
 */
@Composable
fun LitoTextField(
    value: String,
    onValueChange: (String) -> Unit,
    label: String,
    modifier: Modifier = Modifier
) {
    OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier.fillMaxWidth(),
        label = { Text(label, color = LitoMuted) },
        singleLine = true,
        shape = MaterialTheme.shapes.medium,
        colors = OutlinedTextFieldDefaults.colors(
            focusedTextColor = LitoWhite,
            unfocusedTextColor = LitoWhite,
            cursorColor = LitoGreen,
            focusedBorderColor = LitoGreen,
            unfocusedBorderColor = LitoBorder
        )
    )
}

@Composable
fun StatBox(
    title: String,
    value: String,
    isPrimary: Boolean,
    modifier: Modifier = Modifier
) {
    // The tinted fill is drawn behind the 12dp padding, so it spans the whole tile including its
    // inner margin.
    val backgroundColor = if (isPrimary) {
        LitoGreen.copy(alpha = 0.1f)
    } else {
        LitoBorder.copy(alpha = 0.3f)
    }

    Box(
        modifier = modifier
            .background(backgroundColor, MaterialTheme.shapes.medium)
            .padding(12.dp)
    ) {
        Column {
            Text(
                text = title,
                color = if (isPrimary) LitoGreen else LitoMuted,
                fontSize = 10.sp,
                fontWeight = FontWeight.Bold
            )
            // The value line is much larger and heavier than the 10sp title, so the number
            // dominates the tile.
            Text(
                text = value,
                color = if (isPrimary) LitoGreen else LitoWhite,
                fontSize = 24.sp,
                fontWeight = FontWeight.Black
            )
        }
    }
}

@Composable
fun LitoProgressBar(
    progress: Float,
    modifier: Modifier = Modifier
) {
    LinearProgressIndicator(
        progress = { progress.coerceIn(0f, 1f) },
        modifier = modifier
            .fillMaxWidth()
            .height(6.dp)
            .clip(RoundedCornerShape(3.dp)),
        color = LitoGreen,
        trackColor = LitoBorder,
        strokeCap = StrokeCap.Round
    )
}


fun String.trimUrl(): String {
    var result = this
        .replace("https://", "")
        .replace("http://", "")
        .removeSuffix("/")

    // Results longer than 35 characters become 32 characters plus "...", so a 40-character string
    // becomes exactly 35, while one of exactly 35 is kept whole.
    if (result.length > 35) {
        result = result.take(32) + "..."
    }

    return result
}
