// Stand-in for the UpdatePlugin library (JitPack only): the update strategy base (ask first, show download progress, install at once).
package mf;

public abstract class BatonRouge_2 {

    public abstract boolean isAutoInstall();

    public abstract boolean isShowUpdateDialog(of.Lawrence update);

    public abstract boolean isShowDownloadDialog();
}
