/*
 * Adapts a Kotlin lambda to a LiveData Observer. Equality and hashing delegate to the wrapped
 * function, so two wrappers around the same lambda count as the same observer when removing or
 * re-adding.
 */
package cn.ralsavo.lanwon.ui.main.mine.download

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

class FunctionObserver(
    private val function: (Any?) -> Unit
) : Observer<Any?>, FunctionAdapter {
    override val functionDelegate: Function<*> = function

    override fun onChanged(value: Any?) {
        function(value)
    }

    override fun equals(other: Any?): Boolean {
        return other is Observer<*> && other is FunctionAdapter && functionDelegate == other.functionDelegate
    }

    override fun hashCode() = functionDelegate.hashCode()
}
