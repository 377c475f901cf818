/*
 * Declares the app's colour constants, maps some of them into a dark Material 3 colour scheme and
 * a set of rounded corner shapes, and exposes a composable theme wrapper. LitoTheme hands the
 * scheme and shapes to MaterialTheme, so composables inside its content read them through
 * MaterialTheme. OutfitFont builds a FontFamily from the bundled outfit font resource.
 */
package link.onlito.app

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Shapes
import androidx.compose.material3.darkColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import lito.composeapp.generated.resources.Res
import lito.composeapp.generated.resources.outfit
import org.jetbrains.compose.resources.Font

val LitoBlack       = Color(0xFF0A0A0A)
val LitoWhite       = Color(0xFFF2F2F2)
val LitoGreen       = Color(0xFF22C55E)
val LitoGreenDark   = Color(0xFF14532D)
val LitoSurface     = Color(0xFF191919)
val LitoBorder      = Color(0xFF27272A)
val LitoMuted       = Color(0xFFA1A1AA)

/**
 * Only these seven slots are set; every other colour role keeps the value darkColorScheme gives it
 * by default.
 */
private val LitoColorScheme = darkColorScheme(
    primary          = LitoGreen,
    onPrimary        = LitoBlack,
    background       = LitoBlack,
    onBackground     = LitoWhite,
    surface          = LitoSurface,
    onSurface        = LitoWhite,
    surfaceVariant   = LitoBorder,
)

/**
 * Only small, medium and large are overridden, so extraSmall and extraLarge keep the Material
 * defaults.
 */
val LitoShapes = Shapes(
    small = RoundedCornerShape(8.dp),
    medium = RoundedCornerShape(16.dp),
    large = RoundedCornerShape(24.dp),
)

/**
 * Must run inside composition because the resources Font call is composable, and it is not
 * remembered, so each call builds a new FontFamily.
 */
@Composable
fun OutfitFont() = FontFamily(Font(Res.font.outfit))

/**
 * Typography is not passed, so MaterialTheme's default typography applies to content.
 */
@Composable
fun LitoTheme(content: @Composable () -> Unit) {
    MaterialTheme(
        colorScheme = LitoColorScheme,
        shapes = LitoShapes,
        content = content,
    )
}
