// Stand-in for androidx.work (Google Maven only): runs enqueued work at once, one at a time, on a background thread.
package androidx.work;

import android.content.Context;
import android.util.Log;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class WorkManager {

    private static WorkManager instance;

    private final Context context;
    private final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "WorkManager");
        t.setDaemon(true);
        return t;
    });

    private WorkManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized WorkManager getInstance(Context context) {
        if (instance == null) {
            instance = new WorkManager(context);
        }
        return instance;
    }

    public void enqueue(WorkRequest request) {
        executor.execute(() -> {
            try {
                ListenableWorker worker = request.workerClass
                        .getConstructor(Context.class, WorkerParameters.class)
                        .newInstance(context, new WorkerParameters(request.inputData));
                // The returned Result is dropped, so unlike androidx.work, retry never reschedules
                // and failure is not recorded.
                worker.run();
            } catch (Exception e) {
                Log.e("WorkManager", "work failed: " + request.workerClass.getName(), e);
            }
        });
    }
}
