/*
 * Res is the root namespace object; its empty nested objects serve only as receivers for extension
 * properties such as Res.font.outfit. readBytes and getUri prefix a relative path with the
 * resource directory.
 */
package lito.composeapp.generated.resources

import org.jetbrains.compose.resources.InternalResourceApi

@Suppress("DEPRECATION_ERROR")
object Res {
  object array

  object drawable

  object font

  object plurals

  object string

  /**
   * Suspends while reading; for example readBytes("font/outfit.ttf") reads from the resource
   * directory's font/outfit.ttf.
   */
  @OptIn(InternalResourceApi::class)
  suspend fun readBytes(path: String): ByteArray =
      org.jetbrains.compose.resources.readResourceBytes("composeResources/lito.composeapp.generated.resources/$path")

  /**
   * Applies the same prefix as readBytes but returns a URI string.
   */
  @OptIn(InternalResourceApi::class)
  fun getUri(path: String): String =
      org.jetbrains.compose.resources.getResourceUri("composeResources/lito.composeapp.generated.resources/$path")
}
