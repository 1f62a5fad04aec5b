package cn.ralsavo.lanwon.bean

/**
 * 收藏会诊标识接口请求对象
 */
class ConsultCollectRequest(
    val consultId: String,
    var collectionStatus: Int
)
