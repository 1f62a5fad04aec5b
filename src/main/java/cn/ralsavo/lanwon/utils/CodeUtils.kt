/*
 * A single shared instance from getInstance draws each image afresh. The four characters come
 * first, each with its own colour, boldness, slant and offset, and then four random lines are
 * drawn over them.
 */
package cn.ralsavo.lanwon.utils

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import kotlin.random.Random

/**
 * 图形验证码：每次 [createBitmap] 画一张新的随机字符图片（带干扰线）
 */
class CodeUtils private constructor() {

    private val random = Random.Default

    fun createBitmap(): Bitmap {
        val bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(BACKGROUND)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.textSize = FONT_SIZE
        for (i in 0 until CODE_LENGTH) {
            paint.color = randomColor()
            paint.isFakeBoldText = random.nextBoolean()
            // nextInt(-5, 6) gives -5..5, so the slant ranges from -0.5 to 0.5.
            paint.textSkewX = random.nextInt(-5, 6) / 10f
            val char = CHARS[random.nextInt(CHARS.length)].toString()
            // Example: the fourth character (i = 3) lands at x 14 + 132 + 0..7 = 146..153 and y 52
            // + (-8..7) = 44..59 in the 200 × 72 image.
            val x = PADDING_LEFT + i * CHAR_SPACE + random.nextInt(JITTER)
            val y = BASE_LINE + random.nextInt(-JITTER, JITTER)
            canvas.drawText(char, x.toFloat(), y.toFloat(), paint)
        }
        paint.isFakeBoldText = false
        paint.strokeWidth = 2f
        repeat(LINE_COUNT) {
            paint.color = randomColor()
            canvas.drawLine(
                random.nextInt(WIDTH).toFloat(), random.nextInt(HEIGHT).toFloat(),
                random.nextInt(WIDTH).toFloat(), random.nextInt(HEIGHT).toFloat(), paint
            )
        }
        return bitmap
    }

    private fun randomColor(): Int {
        // Each channel is 30..159, darker than the light background.
        return Color.rgb(random.nextInt(30, 160), random.nextInt(30, 160), random.nextInt(30, 160))
    }

    companion object {
        // 去掉了易混淆的 0/O、1/I/l
        private const val CHARS = "23456789abcdefghjkmnpqrstuvwxyzABCDEFGHJKLMNPQRSTUVWXYZ"
        private const val CODE_LENGTH = 4
        private const val WIDTH = 200
        private const val HEIGHT = 72
        private const val FONT_SIZE = 46f
        private const val PADDING_LEFT = 14
        private const val CHAR_SPACE = 44
        private const val BASE_LINE = 52
        private const val JITTER = 8
        private const val LINE_COUNT = 4
        private val BACKGROUND = Color.rgb(238, 242, 247)

        /**
         * Lazy, so the instance is created on the first getInstance call; its Random is shared by
         * every caller.
         */
        private val codeUtils by lazy { CodeUtils() }

        @JvmStatic
        fun getInstance(): CodeUtils = codeUtils
    }
}
