/*
 * Flips the mute button and stores the opposite in isOpenMic, because selected means muted.
 */
package cn.ralsavo.lanwon.utils

import cn.ralsavo.lanwon.databinding.DialogNewTeachBinding
import kotlin.jvm.internal.Ref

internal class ToggleMicAction(
    private val dialogNewTeachBinding: DialogNewTeachBinding,
    private val isOpenMic: Ref.BooleanRef
) : () -> Unit {
    override fun invoke() {
        dialogNewTeachBinding.layoutReceiveBoard.btnMute.setSelected(!dialogNewTeachBinding.layoutReceiveBoard.btnMute.isSelected())
        // For example, a selected (muted) button stores false.
        isOpenMic.element = !dialogNewTeachBinding.layoutReceiveBoard.btnMute.isSelected()
    }
}
