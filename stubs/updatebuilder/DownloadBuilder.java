// Stand-in for the UpdatePlugin library (JitPack only): the builder that holds the parts of one update check and download.
package updatebuilder;

import android.app.Activity;

import updateflow.DownloadManager;

public class DownloadBuilder {

    /** Turns the check answer into an update; null means no new version. */
    public interface Parser {
        of.Lawrence parse(String response) throws Exception;
    }

    private of.Goodland checkEntity;
    private mf.Salina checkWorker;
    private Parser updateParser;
    private mf.BatonRouge_2 updateStrategy;
    private mf.Louisville_2 fileChecker;
    private mf.Morehead_2 fileCreator;
    private mf.Frankfort_2 downloadWorker;
    private mf.Owensboro_2 downloadNotifier;
    private mf.Owensboro_2 installNotifier;

    public static DownloadBuilder create() {
        return new DownloadBuilder();
    }

    public DownloadBuilder setCheckEntity(of.Goodland checkEntity) {
        this.checkEntity = checkEntity;
        return this;
    }

    public DownloadBuilder setCheckWorker(mf.Salina checkWorker) {
        this.checkWorker = checkWorker;
        return this;
    }

    public DownloadBuilder setUpdateParser(Parser updateParser) {
        this.updateParser = updateParser;
        return this;
    }

    public DownloadBuilder setUpdateStrategy(mf.BatonRouge_2 updateStrategy) {
        this.updateStrategy = updateStrategy;
        return this;
    }

    public DownloadBuilder setFileChecker(mf.Louisville_2 fileChecker) {
        this.fileChecker = fileChecker;
        return this;
    }

    public DownloadBuilder setFileCreator(mf.Morehead_2 fileCreator) {
        this.fileCreator = fileCreator;
        return this;
    }

    public DownloadBuilder setDownloadWorker(mf.Frankfort_2 downloadWorker) {
        this.downloadWorker = downloadWorker;
        return this;
    }

    public DownloadBuilder setDownloadNotifier(mf.Owensboro_2 downloadNotifier) {
        this.downloadNotifier = downloadNotifier;
        return this;
    }

    /** Gives the callback told when the downloaded file is ready to install. */
    public DownloadBuilder setInstallNotifier(mf.Owensboro_2 installNotifier) {
        this.installNotifier = installNotifier;
        return this;
    }

    public mf.Owensboro_2 getInstallNotifier() {
        return installNotifier;
    }

    public of.Goodland getCheckEntity() {
        return checkEntity;
    }

    public mf.Salina getCheckWorker() {
        return checkWorker;
    }

    public Parser getUpdateParser() {
        return updateParser;
    }

    public mf.BatonRouge_2 getUpdateStrategy() {
        return updateStrategy;
    }

    public mf.Louisville_2 getFileChecker() {
        return fileChecker;
    }

    public mf.Morehead_2 getFileCreator() {
        return fileCreator;
    }

    public mf.Frankfort_2 getDownloadWorker() {
        return downloadWorker;
    }

    public mf.Owensboro_2 getDownloadNotifier() {
        return downloadNotifier;
    }

    /** Checks in the background; a new version is offered on the activity (or downloaded straight away). */
    public void check(Activity activity) {
        DownloadManager.getInstance().launchCheck(this, activity);
    }
}
