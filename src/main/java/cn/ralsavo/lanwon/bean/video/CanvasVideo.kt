package cn.ralsavo.lanwon.bean.video

/**
 * 视频的相关属性
 * @property video_name String?
 * @property zorder Int
 * @property x Float
 * @property y Float
 * @property w Float
 * @property h Float
 * @constructor
 */
data class CanvasVideo(
    var video_name: String? =null,
    var zorder: Int=0,
    var x: Float=0.0f,
    var y: Float=0.0f,
    var w: Float=0.0f,
    var h: Float=0.0f
)
