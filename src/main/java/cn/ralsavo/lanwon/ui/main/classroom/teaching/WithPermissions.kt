package cn.ralsavo.lanwon.ui.main.classroom.teaching

import android.app.Activity
import cn.ralsavo.lanwon.utils.PermissionDialog

/** Runs [block] once every permission is granted, asking through the app's permission dialog. */
fun Activity.withPermissions(vararg permissions: String, block: () -> Unit) =
    PermissionDialog.showPermission(this, "需要相机与存储权限", "示教中共享屏幕与录制需要相机与存储权限，拒绝或取消授权不影响使用其他功能。",
        false, permissions, block)
