/*
 * A shared zero-argument action whose invoke does nothing at all.
 */
package cn.ralsavo.lanwon.utils

internal object AlertDialogNoOpAction : () -> Unit {
    override fun invoke() {}
}
