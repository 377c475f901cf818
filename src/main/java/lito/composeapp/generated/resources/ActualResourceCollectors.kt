/*
 * Builds maps from short resource name, such as "outfit", to resource object for each resource
 * kind, all exposed as extension properties on Res. The drawable and font maps are filled once, on
 * first read, by the per-kind collector functions. The string, string-array and plural maps are
 * always empty.
 */
package lito.composeapp.generated.resources

import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.FontResource
import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.PluralStringResource
import org.jetbrains.compose.resources.StringArrayResource
import org.jetbrains.compose.resources.StringResource

/**
 * The lazy delegate runs the collector only on the first read of allDrawableResources and returns
 * the same map afterwards. The map is mutable internally but exposed only as a read-only Map.
 */
@OptIn(InternalResourceApi::class)
private val allDrawableResourcesDelegate: Lazy<Map<String, DrawableResource>> = lazy { mutableMapOf<String, DrawableResource>().apply {
    _collectAndroidMainDrawable0Resources(this)
}}

/**
 * The Res receiver is not used by the getter, hence the suppression; every access returns the one
 * shared map.
 */
@Suppress("UnusedReceiverParameter")
val Res.allDrawableResources: Map<String, DrawableResource> by allDrawableResourcesDelegate

/**
 * The map starts empty and nothing fills it.
 */
@Suppress("UnusedReceiverParameter")
val Res.allStringResources: Map<String, StringResource> by lazy { mutableMapOf<String, StringResource>() }

@Suppress("UnusedReceiverParameter")
val Res.allStringArrayResources: Map<String, StringArrayResource> by lazy { mutableMapOf<String, StringArrayResource>() }

@Suppress("UnusedReceiverParameter")
val Res.allPluralStringResources: Map<String, PluralStringResource> by lazy { mutableMapOf<String, PluralStringResource>() }

/**
 * Same pattern as the drawable map; after first read it holds the key "outfit".
 */
@OptIn(InternalResourceApi::class)
private val allFontResourcesDelegate: Lazy<Map<String, FontResource>> = lazy { mutableMapOf<String, FontResource>().apply {
    _collectAndroidMainFont0Resources(this)
}}

@Suppress("UnusedReceiverParameter")
val Res.allFontResources: Map<String, FontResource> by allFontResourcesDelegate
