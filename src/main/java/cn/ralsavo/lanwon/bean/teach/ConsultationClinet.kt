/*
 * Consultation client record; only its status is var, so it can be updated in place.
 */
package cn.ralsavo.lanwon.bean.teach

data class ConsultationClinet(
    //咨询客户id
    val consultationClientId: String,
    //咨询客户名称
    val consultationClientName: String,
    //咨询客户状态
    var consultationClientStatus: Int
)
