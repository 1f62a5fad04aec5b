/*
 * Supplies a new LocalDownloadRepository to BaseViewModel and holds the string keys for the edit
 * and view modes.
 */
package cn.ralsavo.lanwon.ui.main.mine.download

import cn.ralsavo.mvvm.base.BaseViewModel

class LocalDownloadViewModel : BaseViewModel<LocalDownloadRepository>() {

    override fun initRepository(): LocalDownloadRepository = LocalDownloadRepository()

    companion object{
        const val MODE_EDIT = "MODE_EDIT"  //编辑模式
        const val MODE_CHECK = "MODE_CHECK" //查看模式
    }
}
