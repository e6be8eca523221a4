// Stand-in for androidx.work (Google Maven only): a worker whose doWork runs on the work thread.
package androidx.work;

import android.content.Context;

public abstract class Worker extends ListenableWorker {

    public Worker(Context context, WorkerParameters params) {
        super(context, params);
    }

    public abstract Result doWork();

    @Override
    final Result run() {
        return doWork();
    }
}
