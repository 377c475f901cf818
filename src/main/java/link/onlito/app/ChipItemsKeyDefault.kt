package link.onlito.app

import kotlin.jvm.functions.Function1

/**
 * Always returns null for any item, including null.
 */
internal object ChipItemsKeyDefault : Function1<Any?, Any?> {
    override fun invoke(item: Any?): Any? {
        return null
    }
}
