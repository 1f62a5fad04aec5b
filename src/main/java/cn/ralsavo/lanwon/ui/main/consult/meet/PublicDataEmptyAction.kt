/*
 * A no-op callback for any parameter that needs a () -> Unit.
 */
package cn.ralsavo.lanwon.ui.main.consult.meet

internal object PublicDataEmptyAction : () -> Unit {
    override fun invoke() {}
}
