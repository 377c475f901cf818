/*
 * Sharing helpers: a text chooser and a QR image saved to Downloads, both returning early while
 * AppContextProvider.context is null.
 */
package link.onlito.app

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Environment
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import java.io.File

fun shareText(text: String) {
    val context = AppContextProvider.context ?: return
    val send = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text)
    // The new-task flag is needed because an application context, not an activity, starts the
    // chooser.
    context.startActivity(Intent.createChooser(send, null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
}

fun saveQrToDownloads(url: String, name: String) {
    AppContextProvider.context ?: return
    val matrix = QRCodeWriter().encode(url, BarcodeFormat.QR_CODE, 512, 512)
    // Row-major fill: index i maps to x = i % width and y = i / width, so with width 512, i = 1025
    // is x 1, y 2.
    val pixels = IntArray(matrix.width * matrix.height) { i ->
        if (matrix[i % matrix.width, i / matrix.width]) Color.BLACK else Color.WHITE
    }
    val bitmap = Bitmap.createBitmap(pixels, matrix.width, matrix.height, Bitmap.Config.ARGB_8888)
    val downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
    downloads.mkdirs()
    // An existing file of the same name is overwritten; PNG is lossless, so the quality of 100 has
    // no effect.
    File(downloads, "$name.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
}
