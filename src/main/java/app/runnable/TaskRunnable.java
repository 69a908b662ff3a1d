package app.runnable;

import app.task.NetworkTask;

/**
 * Steps of a NetworkTask: kind 1 runs the task on its executor thread, posting kind 0
 * (onPreExecute) before and kind 2 (onPostExecute) after doInBackground to the main thread.
 */
public final class TaskRunnable implements Runnable {
    public final NetworkTask task;
    public final String[] params;
    public final int kind;

    public TaskRunnable(NetworkTask task, String[] params, int kind) {
        this.task = task;
        this.params = params;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                task.onPreExecute();
                return;
            case 1:
                // onPreExecute is only posted, so it may run after doInBackground has already
                // started.
                task.handler.post(new TaskRunnable(task, params, 0));
                task.doInBackground(params);
                task.handler.post(new TaskRunnable(task, params, 2));
                return;
            // Any kind other than 0 or 1 runs onPostExecute.
            default:
                task.onPostExecute();
        }
    }
}
