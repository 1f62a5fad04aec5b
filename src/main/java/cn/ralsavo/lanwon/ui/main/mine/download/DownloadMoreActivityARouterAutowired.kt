/*
 * When ARouter injects into a DownloadMoreActivity, this copies the "type" int extra from the
 * activity's launch intent into its type field.
 */
package cn.ralsavo.lanwon.ui.main.mine.download

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// ARouter finds this injector by its class name
open class `DownloadMoreActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // A target of any other class throws ClassCastException here.
        val substitute: DownloadMoreActivity = target as DownloadMoreActivity

        // The field's current value, 0 unless already set, is the fallback when the intent lacks
        // the extra.
        substitute.type = substitute.intent.getIntExtra("type", substitute.type)


    }
}
