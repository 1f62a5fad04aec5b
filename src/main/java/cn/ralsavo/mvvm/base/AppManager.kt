/*
 * A process-wide stack of live Activities, filled and emptied by lifecycle callbacks.
 * activityStack lives in the companion object, so every AppManager handle shares it. Readers on
 * other threads either lock the stack or get a copy of it.
 */
package cn.ralsavo.mvvm.base

import android.app.Activity
import java.util.Stack

/**
 * Activity 栈管理
 *
 * App 在 ActivityLifecycleCallbacks 里 onActivityCreated 时 addActivity、onActivityDestroyed 时
 * removeActivity，所以栈里是所有存活的 Activity，栈顶是最后创建且未销毁的那个。
 */
class AppManager private constructor() {

    /**
     * 添加 Activity 到栈顶
     */
    fun addActivity(activity: Activity) {
        // Stack methods are synchronized on the stack itself, the same lock used below.
        activityStack.push(activity)
    }

    /**
     * 从栈中移除 Activity（不会 finish 它）
     */
    fun removeActivity(activity: Activity) {
        // Removes the Activity by equality. Nothing happens if it is not in the stack.
        activityStack.remove(activity)
    }

    /**
     * 当前 Activity（栈顶），栈为空时返回 null
     */
    fun currentActivity(): Activity? {
        // Read from IO coroutines too, so the empty check and the read are done under the stack's
        // own lock.
        return synchronized(activityStack) {
            // lastElement is the most recently pushed entry, which is the top of the stack.
            if (activityStack.isEmpty()) null else activityStack.lastElement()
        }
    }

    companion object {
        private val activityStack = Stack<Activity>()

        private val instance = AppManager()

        /**
         * 单例；Kotlin 调用方既写 AppManager.appManager 也写 AppManager.getAppManager()，两种都保留。
         * 属性的 getter 改名，避免和 getAppManager() 的 JVM 签名冲突。
         */
        @get:JvmName("appManager")
        val appManager: AppManager
            get() = instance

        fun getAppManager(): AppManager = instance

        /**
         * 栈的快照，从栈底（最早创建）到栈顶；JS 桥线程也会遍历，所以返回拷贝
         */
        fun getActivityStack(): List<Activity> {
            // The copy is taken under the stack's lock, so callers can iterate it while the stack
            // changes.
            return synchronized(activityStack) { ArrayList(activityStack) }
        }
    }
}
