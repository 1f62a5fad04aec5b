/*
 * Immutable holder of a topic, user and host ids, and three boolean feature flags.
 */
package cn.ralsavo.lanwon.bean

data class RoomDetailBean(
    val enable_auto_cloud_recording: Boolean,
    val topic: String,
    val enable_auto_avc: Boolean,
    val user_id: String,
    val enable_voice_activated: Boolean,
    val host_id: String
)
