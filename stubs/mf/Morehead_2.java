// Stand-in for the UpdatePlugin library (JitPack only): the file creator base; names the file an update is saved to.
package mf;

import java.io.File;

public abstract class Morehead_2 {

    public abstract File create(of.Lawrence update);

    public abstract File createForDaemon(of.Lawrence update);
}
