/*
 * Declares the compose_multiplatform drawable as a lazily created DrawableResource pointing at one
 * XML file, and adds it under its short name to the map the drawable collector builds.
 */
package lito.composeapp.generated.resources

import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.ResourceItem

/**
 * Same directory prefix that Res prepends in readBytes and getUri.
 */
private const val MD: String = "composeResources/lito.composeapp.generated.resources/"

@OptIn(InternalResourceApi::class)
val Res.drawable.compose_multiplatform: DrawableResource by 
        lazy {
    // The id carries a "drawable:" prefix, and the single ResourceItem has an empty qualifier set.
    DrawableResource(
  "drawable:compose_multiplatform", 
    setOf(
      ResourceItem(setOf(), 
    "${MD}drawable/compose-multiplatform.xml", -1, -1),
    )
)
}

/**
 * Called from the drawable map's lazy initializer; the key drops the "drawable:" prefix.
 */
@InternalResourceApi
internal fun _collectAndroidMainDrawable0Resources(map: MutableMap<String, DrawableResource>) {
  map.put("compose_multiplatform", Res.drawable.compose_multiplatform)
}
