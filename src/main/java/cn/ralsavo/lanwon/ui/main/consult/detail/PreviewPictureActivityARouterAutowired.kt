/*
 * Copies the "urlString" intent extra into PreviewPictureActivity.urlString. If the intent has no
 * extras it returns early, and a missing key keeps the field's current value.
 */
package cn.ralsavo.lanwon.ui.main.consult.detail

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `PreviewPictureActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(`object`: Any?) {
        serializationService = ARouter.getInstance().navigation(
            SerializationService::class.java
        )
        val substitute = `object` as PreviewPictureActivity
        val bundle = substitute.intent.extras ?: return
        substitute.urlString = bundle.getString(
            "urlString",
            substitute.urlString
        )
    }
}
