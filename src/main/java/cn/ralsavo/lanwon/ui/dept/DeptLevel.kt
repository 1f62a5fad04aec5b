package cn.ralsavo.lanwon.ui.dept

/**
 * ROOM_TYPE_TOP and ROOM_TYPE_BOTTOM match the literal item types 0 and 1 in the adapter.
 */
class DeptLevel {
    companion object {
        /** 层级类型 - 上级 */
        const val ROOM_TYPE_TOP = 0
        /** 层级类型 - 下级 */
        const val ROOM_TYPE_BOTTOM = 1
    }
}
