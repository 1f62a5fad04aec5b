package cn.ralsavo.lanwon.ui.main.consult.invite.chose

import cn.ralsavo.mvvm.base.BaseRepository

/**
 * Repository for this screen; it adds nothing to BaseRepository.
 */
class InviteChoseRepository : BaseRepository() {
}
