// Stand-in for the UpdatePlugin library (JitPack only): the file checker base; true before download means the file is already there.
package mf;

import java.io.File;

public abstract class FileChecker {
    protected of.Update update;
    protected File file;

    protected abstract boolean onCheckBeforeDownload() throws Exception;

    protected abstract void onCheckBeforeInstall() throws Exception;

    public final boolean checkBeforeDownload(of.Update update, File file) {
        this.update = update;
        this.file = file;
        try {
            return onCheckBeforeDownload();
        } catch (Exception e) {
            return false;
        }
    }

    public final void checkBeforeInstall() throws Exception {
        onCheckBeforeInstall();
    }
}
