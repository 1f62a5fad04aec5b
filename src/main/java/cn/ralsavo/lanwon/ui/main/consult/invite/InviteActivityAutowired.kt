/*
 * Copies the patientId, videoMeetingId and isVideo intent extras into the InviteActivity fields.
 * When an extra is absent, the field keeps the value it already holds.
 */
package cn.ralsavo.lanwon.ui.main.consult.invite

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `InviteActivity$$ARouter$$Autowired` : ISyringe{
    private var serializationService: SerializationService? = null
    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(
            SerializationService::class.java
        )
        val substitute = target as InviteActivity
        // If the extras bundle is null or has no such key, the ?: fallback restores the field's
        // existing value.
        substitute.patientId =
            substitute.intent.extras?.getString("patientId", substitute.patientId)
                ?: substitute.patientId

        substitute.videoMeetingId = substitute.intent.extras?.getString("videoMeetingId", substitute.videoMeetingId) ?: substitute.videoMeetingId
        substitute.isVideo = substitute.intent.getBooleanExtra("isVideo", substitute.isVideo)
    }

}
