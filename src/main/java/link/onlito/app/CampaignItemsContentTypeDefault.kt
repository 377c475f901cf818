/*
 * Content-type function for the dashboard campaign list; every campaign shares one type.
 */
package link.onlito.app

/**
 * Always returns null for any item, including null.
 */
internal object CampaignItemsContentTypeDefault : Function1<Any?, Any?> {
    override fun invoke(item: Any?): Any? {
        return null
    }
}
