/*
 * A no-op callback for any parameter that needs a () -> Unit.
 */
package cn.ralsavo.lanwon.ui.main.consult.meet

internal object PrivateDataEmptyAction : () -> Unit {
    override fun invoke() {}
}
