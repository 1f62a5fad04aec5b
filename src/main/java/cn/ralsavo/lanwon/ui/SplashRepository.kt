/*
 * Repository for the splash screen; it declares no members of its own.
 */
package cn.ralsavo.lanwon.ui

import cn.ralsavo.mvvm.base.BaseRepository

class SplashRepository : BaseRepository() {


}
