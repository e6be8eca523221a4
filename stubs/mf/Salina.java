// Stand-in for the UpdatePlugin library (JitPack only): the check worker base; the app's subclass fetches the check answer.
package mf;

public abstract class Salina {

    protected abstract String Lawrence(of.Goodland request) throws Exception;

    public final String check(of.Goodland request) throws Exception {
        return Lawrence(request);
    }
}
