/*
 * Key selector that returns null for any item, whatever its value.
 */
package link.onlito.app

object DefaultItemKey : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? = null
}
