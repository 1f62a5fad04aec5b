/*
 * Copies the string extras "consultId", "videoMeetingCode", "doctorName" and "collectionStatus"
 * from a ConsultResultActivity's launching intent into its public fields of the same names, so the
 * screen can read them before it builds its view.
 */
package cn.ralsavo.lanwon.ui.main.consult.result

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `ConsultResultActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(`object`: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // The cast throws ClassCastException if inject is handed anything other than a
        // ConsultResultActivity.
        val substitute = `object` as ConsultResultActivity
        // With no extras bundle the field keeps its value, and a missing key makes getString
        // return that same value, so only keys present in the intent overwrite a field.
        substitute.consultId = if (null == substitute.intent.extras) substitute.consultId else substitute.intent.extras!!.getString("consultId", substitute.consultId)
        substitute.videoMeetingCode = if (null == substitute.intent.extras) substitute.videoMeetingCode else substitute.intent.extras!!.getString("videoMeetingCode", substitute.videoMeetingCode)
        substitute.doctorName = if (null == substitute.intent.extras) substitute.doctorName else substitute.intent.extras!!.getString("doctorName", substitute.doctorName)
        substitute.collectionStatus = if (null == substitute.intent.extras) substitute.collectionStatus else substitute.intent.extras!!.getString("collectionStatus", substitute.collectionStatus)
    }
}
