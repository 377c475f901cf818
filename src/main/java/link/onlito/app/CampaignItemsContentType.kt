/*
 * Turns a content-type function on items into one on indices by looking up items[index].
 */
package link.onlito.app

internal class CampaignItemsContentType(
    private val contentType: Function1<Any, Any?>,
    private val items: List<Any>,
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? {
        return contentType.invoke(items[index])
    }
}
