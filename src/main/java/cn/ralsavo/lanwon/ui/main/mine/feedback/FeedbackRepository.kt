/*
 * Placeholder repository for the feedback screen that adds nothing to BaseRepository.
 */
package cn.ralsavo.lanwon.ui.main.mine.feedback

import cn.ralsavo.mvvm.base.BaseRepository

class FeedbackRepository : BaseRepository() {
}
