// Stand-in for androidx.work (Google Maven only): a unit of work to enqueue.
package androidx.work;

public abstract class WorkRequest {

    final Class<? extends ListenableWorker> workerClass;
    final Data inputData;

    WorkRequest(Class<? extends ListenableWorker> workerClass, Data inputData) {
        this.workerClass = workerClass;
        this.inputData = inputData;
    }
}
