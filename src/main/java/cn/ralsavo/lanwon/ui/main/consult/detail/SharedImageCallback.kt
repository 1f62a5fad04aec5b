/*
 * Maps the shared-element transition to img alone under the name shared_element. It then removes
 * itself from the activity so later exits do not use it.
 */
package cn.ralsavo.lanwon.ui.main.consult.detail

import android.app.SharedElementCallback
import android.view.View

class SharedImageCallback(private val img: View, private val activity: ConsultDetailActivity) : SharedElementCallback() {
    override fun onMapSharedElements(names: MutableList<String>, sharedElements: MutableMap<String, View>) {
        names.clear()
        sharedElements.clear()
        sharedElements["shared_element"] = img
        activity.setExitSharedElementCallback(null as SharedElementCallback?)
    }
}
