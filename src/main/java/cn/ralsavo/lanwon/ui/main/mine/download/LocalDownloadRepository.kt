/*
 * Repository with no members of its own beyond BaseRepository.
 */
package cn.ralsavo.lanwon.ui.main.mine.download

import cn.ralsavo.mvvm.base.BaseRepository

class LocalDownloadRepository : BaseRepository() {
}
