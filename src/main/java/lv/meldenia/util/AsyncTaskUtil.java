/*
 * Cancels AsyncTasks only while they are pending or running, and ignores null tasks and null
 * arrays.
 */
package lv.meldenia.util;

import android.os.AsyncTask;

public class AsyncTaskUtil {

    public static void cancel(AsyncTask<?, ?, ?> task) {
        // cancel(true) also interrupts the worker thread if the task is already executing.
        // Finished tasks are left alone.
        if (isRunning(task)) {
            task.cancel(true);
        }
    }

    public static void cancelAll(AsyncTask<?, ?, ?>... tasks) {
        if (tasks != null) {
            for (AsyncTask<?, ?, ?> task : tasks) {
                cancel(task);
            }
        }
    }

    public static boolean isRunning(AsyncTask<?, ?, ?> task) {
        return task != null && (task.getStatus() == AsyncTask.Status.PENDING
                || task.getStatus() == AsyncTask.Status.RUNNING);
    }
}
