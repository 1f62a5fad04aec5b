/*
 * Flips the camera button's selected state and copies it into the shared flag that
 * TeachRecordStartAction reads. Here selected means the camera is on.
 */
package cn.ralsavo.lanwon.utils

import cn.ralsavo.lanwon.databinding.DialogNewTeachBinding
import kotlin.jvm.internal.Ref

internal class ToggleCameraAction(
    private val dialogNewTeachBinding: DialogNewTeachBinding,
    private val isCamera: Ref.BooleanRef
) : () -> Unit {
    override fun invoke() {
        dialogNewTeachBinding.layoutReceiveBoard.btnCamera.isSelected =
            !dialogNewTeachBinding.layoutReceiveBoard.btnCamera.isSelected
        isCamera.element = dialogNewTeachBinding.layoutReceiveBoard.btnCamera.isSelected

    }
}
