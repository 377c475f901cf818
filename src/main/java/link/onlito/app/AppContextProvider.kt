/*
 * Process-wide, mutable Context holder that stays null until something assigns it, so readers must
 * handle null.
 */
package link.onlito.app

import android.content.Context

object AppContextProvider {
    var context: Context? = null
}
