// Stand-in for the UpdatePlugin library (JitPack only): the file creator base; names the file an update is saved to.
package mf;

import java.io.File;

public abstract class FileCreator {

    public abstract File create(of.Update update);

    public abstract File createForDaemon(of.Update update);
}
