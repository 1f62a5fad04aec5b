package cn.ralsavo.lanwon.bean

import java.io.Serializable

//会诊，数据类
data class Consult(

    var applyDoctorName: String = "",//会诊申请医生姓名
    var applyHospitalName: String = "",//申请医院名字
    var applyTime: String = "",//申请会诊时间
    var collectionStatus: String = "",//是否收藏0未收藏 1 收藏
    var consultCount: Int = 0,//同一个msgId 下面的申请总数
    var consultId: String = "",//会诊id
    var consultProjectName: String = "",//会诊标题
    var consultTime: String = "",// 实际开始时间
    var consultTypeName: String = "",//会诊类型名字
    var estimatedConsultTime: String = "",//会诊预计时间
    var isEmergency: Int = 0,//是否是紧急会诊 0是否 1是
    var meetingBeginTime: String = "",//会议开始时间
    var meetingLink: String = "",//视频会议链接地址
    var meetingPassword: String = "",//视频会议链接密码
    var meetingStatus: Int? = null,//视频会议状态 1 未开始 2进行中 3已结束
    var patientAge: Int = 0,//患者年龄
    var patientAgeUnit: String = "",//年龄单位
    var patientHisId: String = "",//患者HisId
    var patientId: String = "",//患者id
    var patientName: String = "",//患者名字
    var creatorId: String = "",//会诊发起医生id
    var patientSex: Int = 0,//患者性别 1男2女
    var patientSource: String = "",//患者来源
    var recallTime: String = "",//撤回时间
    var receiveDoctorName: String = "",//接收医生名字
    var receiveHospitalName: String = "",//接收医院名称
    var sendBackTime: String = "",//退回时间
    var status: Int = 0,// 将数字代码转换文字描述  1待申请， 2申请中， 3会诊中， 4完成， 5挂起, 6撤回, 7 退回
    var videoMeetingCode: String = "",//视频会议code
    var videoMeetingId: String = "",//视频会议id
    var meetingTheme: String = "",//会议主题
    var institutionName: String = "",//建议科室
    var receiveDoctorId: String = "",//接收医生id
    var reportTime: String = "",//会诊完成时间


    val recordBeginTime: String,
    val recordEndTime: String,
    var recordTime: String,

    var isFinish: Boolean = false,
    val videoRecordId: String,//专家会商id
    val threeTeeRecordId:String,//三屏录播
    val presiderId:String,//主持人id
    val presider:String,//主持人
): Serializable{

    //存放会诊录像文件
    var recordFile: RecordResult? = null
    //视频分段播放视频的地址
    var videoPlayUrl: String? = null

}
