// Stand-in for the UpdatePlugin library (JitPack only): the builder that holds the parts of one update check and download.
package updatebuilder;

import android.app.Activity;

import updateflow.DownloadManager;

public class DownloadBuilder {

    /** Turns the check answer into an update; null means no new version. */
    public interface Parser {
        of.Update parse(String response) throws Exception;
    }

    private of.CheckEntity checkEntity;
    private mf.CheckWorker checkWorker;
    private Parser updateParser;
    private mf.UpdateStrategy updateStrategy;
    private mf.FileChecker fileChecker;
    private mf.FileCreator fileCreator;
    private mf.DownloadWorker downloadWorker;
    private mf.DownloadNotifier downloadNotifier;
    private mf.DownloadNotifier installNotifier;

    public static DownloadBuilder create() {
        return new DownloadBuilder();
    }

    public DownloadBuilder setCheckEntity(of.CheckEntity checkEntity) {
        this.checkEntity = checkEntity;
        return this;
    }

    public DownloadBuilder setCheckWorker(mf.CheckWorker checkWorker) {
        this.checkWorker = checkWorker;
        return this;
    }

    public DownloadBuilder setUpdateParser(Parser updateParser) {
        this.updateParser = updateParser;
        return this;
    }

    public DownloadBuilder setUpdateStrategy(mf.UpdateStrategy updateStrategy) {
        this.updateStrategy = updateStrategy;
        return this;
    }

    public DownloadBuilder setFileChecker(mf.FileChecker fileChecker) {
        this.fileChecker = fileChecker;
        return this;
    }

    public DownloadBuilder setFileCreator(mf.FileCreator fileCreator) {
        this.fileCreator = fileCreator;
        return this;
    }

    public DownloadBuilder setDownloadWorker(mf.DownloadWorker downloadWorker) {
        this.downloadWorker = downloadWorker;
        return this;
    }

    public DownloadBuilder setDownloadNotifier(mf.DownloadNotifier downloadNotifier) {
        this.downloadNotifier = downloadNotifier;
        return this;
    }

    /** Gives the callback told when the downloaded file is ready to install. */
    public DownloadBuilder setInstallNotifier(mf.DownloadNotifier installNotifier) {
        this.installNotifier = installNotifier;
        return this;
    }

    public mf.DownloadNotifier getInstallNotifier() {
        return installNotifier;
    }

    public of.CheckEntity getCheckEntity() {
        return checkEntity;
    }

    public mf.CheckWorker getCheckWorker() {
        return checkWorker;
    }

    public Parser getUpdateParser() {
        return updateParser;
    }

    public mf.UpdateStrategy getUpdateStrategy() {
        return updateStrategy;
    }

    public mf.FileChecker getFileChecker() {
        return fileChecker;
    }

    public mf.FileCreator getFileCreator() {
        return fileCreator;
    }

    public mf.DownloadWorker getDownloadWorker() {
        return downloadWorker;
    }

    public mf.DownloadNotifier getDownloadNotifier() {
        return downloadNotifier;
    }

    /** Checks in the background; a new version is offered on the activity (or downloaded straight away). */
    public void check(Activity activity) {
        DownloadManager.getInstance().launchCheck(this, activity);
    }
}
