/*
 * Holds a consultation client, teaching record, room details and public room id together.
 */
package cn.ralsavo.lanwon.ui.main.classroom.teaching

import cn.ralsavo.lanwon.bean.RoomBean
import cn.ralsavo.lanwon.bean.teach.ConsultationClinet
import cn.ralsavo.lanwon.bean.teach.TeachNewTeachRecord

/**
 * Only roomInfo and publicRoomId are required; the other two default to null.
 */
data class ClsTeachIntent(var item: ConsultationClinet? = null, var newTeachRecord: TeachNewTeachRecord? = null, var roomInfo: RoomBean ,var publicRoomId: String)
