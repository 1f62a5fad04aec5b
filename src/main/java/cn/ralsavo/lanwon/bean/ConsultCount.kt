package cn.ralsavo.lanwon.bean

/**
 * 描述：医学远程会诊 会诊统计
 */
data class ConsultCount(
    val completed: Int,
    val inConsultation: Int,
    val returned: Int,
    val toBeConsulted: Int,
    val withdrawn: Int,
    val toReceive: Int
)
