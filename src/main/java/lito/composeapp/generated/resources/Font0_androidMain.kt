/*
 * Declares the outfit font as a lazily created FontResource pointing at outfit.ttf, and adds it
 * under "outfit" to the map the font collector builds.
 */
package lito.composeapp.generated.resources

import org.jetbrains.compose.resources.FontResource
import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.ResourceItem

private const val MD: String = "composeResources/lito.composeapp.generated.resources/"

@OptIn(InternalResourceApi::class)
val Res.font.outfit: FontResource by 
        lazy {
    // The only ResourceItem has no qualifiers, so this single file serves every configuration.
    FontResource(
  "font:outfit", 
    setOf(
      ResourceItem(setOf(), 
    "${MD}font/outfit.ttf", -1, -1),
    )
)
}

/**
 * Invoked once from the font map's lazy initializer.
 */
@InternalResourceApi
internal fun _collectAndroidMainFont0Resources(map: MutableMap<String, FontResource>) {
  map.put("outfit", Res.font.outfit)
}
