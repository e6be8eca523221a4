// Stand-in for androidx.work (Google Maven only): what a worker is created with.
package androidx.work;

public final class WorkerParameters {

    final Data inputData;

    WorkerParameters(Data inputData) {
        this.inputData = inputData;
    }
}
