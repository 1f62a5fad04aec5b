/*
 * Gives the classroom screen its repository and builds the video-site login URL from stored
 * settings, with no network request.
 */
package cn.ralsavo.lanwon.ui.main.classroom

import cn.ralsavo.lanwon.utils.SpHelper
import cn.ralsavo.mvvm.base.BaseViewModel

class ClassroomViewModel:BaseViewModel<ClassroomRepository>() {
    override fun initRepository() = ClassroomRepository()

    fun getVideoLink(path:String, callback:(url:String)->Unit){
        // The stored video base URL must end with a slash, because "login" is appended directly.
        val url = SpHelper.getHttpUrlVideo()+"login?tokenInfo=${SpHelper.getTokenInfo()}&jumpType=$path"
        callback.invoke(url)
    }

}
