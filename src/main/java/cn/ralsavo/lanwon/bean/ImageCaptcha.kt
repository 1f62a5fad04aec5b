/*
 * Holds a captcha's id, background and slider images with their heights and widths, and a
 * percentage that may be null.
 */
package cn.ralsavo.lanwon.bean

data class ImageCaptcha(
    val backgroundImage: String,
    val bgImageHeight: Int,
    val bgImageWidth: Int,
    val id: String,
    val sliderImage: String,
    val sliderImageHeight: Int,
    val sliderImageWidth: Int,
    val percentage: Float?
)
