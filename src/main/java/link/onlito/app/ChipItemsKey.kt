/*
 * Converts an index into the key of the item stored at that index.
 */
package link.onlito.app

internal class ChipItemsKey(
    private val key: Function1<Any, Any>,
    private val items: List<Any>,
) : Function1<Int, Any> {
    override fun invoke(index: Int): Any {
        return key.invoke(items[index])
    }
}
