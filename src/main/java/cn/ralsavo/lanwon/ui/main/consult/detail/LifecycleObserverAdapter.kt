/*
 * Wraps a function as a LiveData Observer and takes equality and hash from that function, so
 * adapters around one function compare equal.
 */
package cn.ralsavo.lanwon.ui.main.consult.detail

import androidx.lifecycle.Observer

class LifecycleObserverAdapter<T>(private val function: (T) -> Unit) : Observer<T> {
    override fun equals(other: Any?): Boolean {
        return other is LifecycleObserverAdapter<*> && function == other.function
    }

    override fun hashCode(): Int = function.hashCode()

    override fun onChanged(value: T) {
        function.invoke(value)
    }
}
