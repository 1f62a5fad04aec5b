/*
 * Encodes the content with ZXing into a bit matrix, then copies that matrix pixel by pixel into a
 * bitmap.
 */
package cn.ralsavo.lanwon.utils

import android.graphics.Bitmap
import android.graphics.Color

import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.qrcode.QRCodeWriter

object QrcodeUtil {
    /**
     * Square QR code of content, black on white, size px wide (wider only if the code needs more
     * modules than size). content must not be empty.
     */
    fun encodeAsBitmap(content: String, size: Int): Bitmap {
        // MARGIN 1 keeps a one-module quiet zone instead of ZXing's wider default.
        val hints = mapOf(EncodeHintType.CHARACTER_SET to "UTF-8", EncodeHintType.MARGIN to 1)
        val matrix = QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size, hints)
        val width = matrix.width
        val height = matrix.height
        // Row-major: index it maps to x = it % width and y = it / width; with width 200, index 201
        // is (1, 1).
        val pixels = IntArray(width * height) { if (matrix[it % width, it / width]) Color.BLACK else Color.WHITE }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888)
    }
}
