/*
 * Runs Runnables on the Android main thread. A caller already on the main looper runs the job at
 * once. Other threads hand the job to one lazily created HandlerPoster bound to the main looper,
 * either fire-and-forget or wrapped in a SyncPost on which the caller blocks until the main thread
 * has run it. HandlerPoster keeps separate async and sync queues; each is drained by at most one
 * pending handler message that runs jobs for about 20 ms and then re-posts itself. dispose drops
 * pending messages and queued jobs and discards the poster, so the next call creates a new one.
 */
package rtc;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import java.util.LinkedList;
import java.util.Queue;

class ToolKit {
    /**
     * Shared by both run methods; created on first use and cleared by dispose.
     */
    private static HandlerPoster mainPoster;

    private static synchronized HandlerPoster getMainPoster() {
        if (mainPoster == null) {
            // 20 is the budget in milliseconds that one handler message may spend draining a queue
            // before yielding the main thread.
            mainPoster = new HandlerPoster(Looper.getMainLooper(), 20);
        }
        return mainPoster;
    }

    //  if current thread is main thread, run() directly
    //  else put the job into job's queue
    public static void runOnMainThreadAsync(Runnable run) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            run.run();
        } else
            getMainPoster().async(run);
    }

    /**
     * Off the main thread the job is queued and the caller waits in waitRun; on the main thread it
     * runs inline, since waiting there for the main looper to reach the job could never end.
     */
    public static void runOnMainThreadSync(Runnable run) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            run.run();
        } else {
            SyncPost sp = new SyncPost(run);
            getMainPoster().sync(sp);
            sp.waitRun();
        }
    }

    /**
     * Queued jobs are discarded without running.
     */
    public static void dispose() {
        if (mainPoster != null) {
            mainPoster.dispose();
            mainPoster = null;
        }
    }

    /**
     * Hand-off between the main thread, which calls run, and the waiting caller; both synchronize
     * on this object's monitor.
     */
    static class SyncPost {
        /**
         * Set under the monitor after the job returns; waitRun checks it to skip waiting.
         */
        boolean end = false;
        Runnable run;

        SyncPost(Runnable r) {
            run = r;
        }

        /**
         * The job runs while holding the monitor, so a waiter cannot enter its synchronized block
         * until end is set and notifyAll is about to be called.
         */
        public void run() {
            synchronized (this) {
                run.run();
                end = true;
                try {
                    this.notifyAll();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }

        /**
         * The second check inside the lock catches a run that finished between the unlocked check
         * and acquiring the monitor; without it the notification would be missed and wait would
         * block. An interrupt is printed and the method returns, possibly before the job has run.
         */
        public void waitRun() {
            if (end) return;

            synchronized (this) {
                if (end) return;
                try {
                    this.wait();
                } catch (InterruptedException ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * Handler on the given looper that batches queued jobs into as few handler messages as
     * possible.
     */
    static class HandlerPoster extends Handler {
        private final Queue<Runnable> asyncPool;
        private final Queue<SyncPost> syncPool;
        private final int maxMillisInsideHandleMessage;
        private final int ASYNC = 1;
        private final int SYNC = 2;

        /**
         * True while an ASYNC message is pending or being handled, so async posts no second one;
         * syncActive does the same for SYNC. Both change only under their queue's lock.
         */
        private boolean asyncActive;
        private boolean syncActive;

        HandlerPoster(Looper looper, int maxMillisInsideHandleMessage) {
            super(looper);
            this.maxMillisInsideHandleMessage = maxMillisInsideHandleMessage;
            asyncPool = new LinkedList<Runnable>();
            syncPool = new LinkedList<SyncPost>();
        }

        /**
         * removeCallbacksAndMessages(null) drops every pending message of this handler, so queued
         * jobs would never be reached; the queues are emptied to match.
         */
        void dispose() {
            //stop messages
            this.removeCallbacksAndMessages(null);

            //clear the queues
            asyncPool.clear();
            syncPool.clear();
        }

        /**
         * Offers the job and posts an ASYNC message only when none is active, so a burst of calls
         * shares one message. sendMessage returns false when the looper is quitting, which is
         * raised as an exception.
         */
        void async(Runnable run) {
            synchronized (asyncPool) {
                asyncPool.offer(run);
                if (!asyncActive) {
                    asyncActive = true;
                    if (!sendMessage(obtainMessage(ASYNC))) {
                        throw new RuntimeException("Could not send handler message");
                    }
                }
            }
        }

        /**
         * Same scheme for the sync queue. The two queues use separate messages, so a sync job may
         * run before an async job queued earlier.
         */
        void sync(SyncPost sp) {
            synchronized (syncPool) {
                syncPool.offer(sp);
                if (!syncActive) {
                    syncActive = true;
                    if (!sendMessage(obtainMessage(SYNC))) {
                        throw new RuntimeException("Could not send handler message");
                    }
                }
            }
        }

        @Override
        public void handleMessage(Message msg) {
            // Example with the 20 ms budget: jobs of 8 ms each finish at 8, 16 and 24 ms; after
            // the third the time check fires, a fresh ASYNC message is posted and this one
            // returns, letting other main-thread messages run in between.
            if (msg.what == ASYNC) {
                boolean rescheduled = false;
                try {
                    long started = SystemClock.uptimeMillis();
                    while (true) {
                        // Polls under the lock, which makes sure a job offered at the same
                        // moment is either taken or sees the active flag cleared.
                        Runnable ev;
                        synchronized (asyncPool) {
                            ev = asyncPool.poll();
                            if (ev == null) {
                                asyncActive = false;
                                return;
                            }
                        }
                        ev.run();
                        long timeInMethod = SystemClock.uptimeMillis() - started;
                        if (timeInMethod >= maxMillisInsideHandleMessage) {
                            if (!sendMessage(obtainMessage(ASYNC))) {
                                throw new RuntimeException("Could not send handler message");
                            }
                            rescheduled = true;
                            return;
                        }
                    }
                } finally {
                    synchronized (asyncPool) {
                        // Keeps the flag true only when a new message was posted. On the
                        // empty-queue return it is already false. If a job throws, it becomes
                        // false, so the next async call posts a message for the jobs left.
                        asyncActive = rescheduled;
                    }
                }
            } else if (msg.what == SYNC) {
                // Same loop as the async branch, for SyncPost jobs; each run wakes its waiting
                // caller.
                boolean rescheduled = false;
                try {
                    long started = SystemClock.uptimeMillis();
                    while (true) {
                        SyncPost ev;
                        synchronized (syncPool) {
                            ev = syncPool.poll();
                            if (ev == null) {
                                syncActive = false;
                                return;
                            }
                        }

                        ev.run();
                        long timeInMethod = SystemClock.uptimeMillis() - started;
                        if (timeInMethod >= maxMillisInsideHandleMessage) {
                            if (!sendMessage(obtainMessage(SYNC))) {
                                throw new RuntimeException("Could not send handler message");
                            }
                            rescheduled = true;
                            return;
                        }
                    }
                } finally {
                    synchronized (syncPool) {
                        // As in the async branch: true only when a SYNC message was re-posted.
                        syncActive = rescheduled;
                    }
                }
            } else
                super.handleMessage(msg);
        }
    }
}
