package cn.ralsavo.lanwon.bean

/**
 * Mutable only in recordBeginTime; recordEndTime is typed Any, so callers must check its runtime
 * type before treating it as a string.
 */
data class ErrorRecord(
        val createTime:String,//创建时间
        val creator:String,//创建人用户名
        val creatorId:String,//创建人id
        val hiddenFlag:Boolean,//是否隐藏
        val institutionId:String,//单位id
        var recordBeginTime:String,//会议开始时间
        val recordEndTime:Any,//会议结束时间
        val recordStatus:Int,//录像状态
        val threeTeeRecordId:String,//会议id
        val videoMeetingId:String,//视频号
        val videoRecordId:String//录像id
)
