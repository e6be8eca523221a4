// Stand-in for the UpdatePlugin library (JitPack only): the download notifier base; gives the callback that shows a download.
package mf;

import android.app.Activity;

public abstract class DownloadNotifier {

    public abstract DownloadCallback create(of.Update update, Activity activity);
}
