// Stand-in for the UpdatePlugin library (JitPack only): the check worker base; the app's subclass fetches the check answer.
package mf;

public abstract class CheckWorker {

    protected abstract String request(of.CheckEntity request) throws Exception;

    public final String check(of.CheckEntity request) throws Exception {
        return request(request);
    }
}
