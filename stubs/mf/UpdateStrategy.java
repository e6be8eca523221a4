// Stand-in for the UpdatePlugin library (JitPack only): the update strategy base (ask first, show download progress, install at once).
package mf;

public abstract class UpdateStrategy {

    public abstract boolean isAutoInstall();

    public abstract boolean isShowUpdateDialog(of.Update update);

    public abstract boolean isShowDownloadDialog();
}
