/*
 * Builds a platform label from the device's API level, e.g. "Android 34" on an API 34 device.
 */
package link.onlito.app

import android.os.Build

class AndroidPlatform {
    val name: String = "Android ${Build.VERSION.SDK_INT}"
}
