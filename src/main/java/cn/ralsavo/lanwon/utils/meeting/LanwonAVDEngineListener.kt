/*
 * Callbacks through which LanwonAVDEngine reports start, room readiness and completion.
 */
package cn.ralsavo.lanwon.utils.meeting

interface LanwonAVDEngineListener {

    /**
     * 开始引擎
     */
    fun onStart()

    /**
     * 引擎准备Ok，
     * 可以进入房间了
     */
    fun readyJoinRoom()

    /**
     * 完成回调
     */
    fun onComplete()

}
