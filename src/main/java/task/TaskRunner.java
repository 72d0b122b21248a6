/*
 * Runs a task's work off the main thread and hands its result back on the main thread. All tasks
 * share one worker thread, so they run one at a time in submission order, and each result is
 * posted to the main looper's Handler once doInBackground returns.
 */
package task;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * doInBackground 는 작업 스레드에서, onPostExecute 는 메인 스레드에서 실행한다.
 */
public class TaskRunner {

    public interface Task<T> {
        T doInBackground();

        void onPostExecute(T result);
    }

    private static final ExecutorService executor = Executors.newSingleThreadExecutor();
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static <T> void execute(final Task<T> task) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final T result = task.doInBackground();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        task.onPostExecute(result);
                    }
                });
            }
        });
    }
}
