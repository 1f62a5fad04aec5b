package cn.ralsavo.lanwon.ui.main.consult.invite.chose

import cn.ralsavo.mvvm.base.BaseViewModel

/**
 * ViewModel for this screen; initRepository creates a fresh InviteChoseRepository.
 */
class InviteChoseViewModel : BaseViewModel<InviteChoseRepository>() {
    override fun initRepository() = InviteChoseRepository()
}
