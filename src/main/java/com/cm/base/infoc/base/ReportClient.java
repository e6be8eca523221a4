/*
 * Central reporting engine, used as a lazily created singleton. Callers enqueue ReportData into a
 * ReportQueue, and its consumer runs handleReport. On first use handleReport loads table
 * definitions from datInputStream; for every item it stamps the session id, serializes by table
 * name or table code, and then sends at once, stores in the batch cache, or encrypts.
 * reportCacheData is driven by activity pauses and by delayed checks that networkReceiver posts;
 * it emits a periodic service-active event and drains the urgent, encrypt and batch cache
 * directories in that order through a callback chain. context must be set for most paths, and
 * reportSwitch gates every send.
 */
package com.cm.base.infoc.base;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;

import com.cm.base.infoc.bean.ReportData;
import com.cm.base.infoc.for_.ReportSwitch;
import com.cm.base.infoc.bean.EventTable;

import java.io.IOException;
import java.io.InputStream;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

import callback.CompleteCallback;
import callback.ResultCallback;
import config.InfocConfig;
import crypto.ByteOrderUtil;
import crypto.CryptoContext;
import crypto.SessionKey;
import upload.UploadTask;
import upload.Uploader;
import util.CacheFileUtil;
import util.Logger;
import util.NetworkUtil;
import util.PrefsUtil;
import util.SessionUtil;

/**
 * [关键类，上报引擎]
 */
public class ReportClient {

    /**
     * 从.dat文件加载的表信息
     */
    private infocutil.CacheMap<String, EventTable> tableMap;

    /**
     * 是否允许上报,如果允许，检测缓存并上报
     */
    public boolean uploadEnabled = true;

    /**
     * 是否上报 uptime 字段
     */
    public boolean uptimeEnabled = false;

    /**
     * 上报服务活跃(83表)时额外上报的表名
     */
    public String userTableName;

    /**
     * 上报84表时额外上报的表名
     */
    public String newUserTableName;

    /**
     * 服务进程活跃上报最小间隔 单位:秒
     */
    private static final long ACTIVE_REPORT_MIN = 24 * 3600 / 4;

    /**
     * 缓存批量上报数量
     */
    private static final int BATCH_CACHE_MAX = 50;

    /**
     * 缓存批量上报轮询检测间隔
     */
    private static final int BATCH_CACHE_DURATION_MS = 10 * 60 * 1000;

    /**
     * OPEN sends and drains the caches. SAVE_ONLY writes would-be sends to cache files instead.
     * CLOSED drops new reports and skips cache draining.
     */
    public ReportSwitch reportSwitch = ReportSwitch.OPEN;
    public volatile Context context;
    /**
     * networkReceiver posts its delayed cache checks here; while this is null those broadcasts
     * schedule nothing.
     */
    public Handler handler;
    public String sessionId = SessionUtil.newSessionId();

    /**
     * 缓存上次检测时间
     */
    private long lastCacheCheckTime;

    private long lastActiveReportTime;

    /**
     * 是否正在执行定时缓存上报检测
     */
    private boolean cacheCheckRunning = false;

    /**
     * 侦听网络变化、定时广播和本地环境变化,检测缓存上报
     */
    public BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public final void  onReceive(Context context, Intent intent) {

            String action = intent.getAction();

            Logger.debug("广播监听：" + action);

            // Broadcasts without an action are ignored.
            if (TextUtils.isEmpty(action)) {
                return;
            }
            if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                if (handler != null ) {
                    Logger.debug( "网络状态发生变化");
                    //20秒后执行一次，防止同一波事件被反复执行多次
                    if(!cacheCheckRunning) {
                        Logger.debug("20秒后触发网络事件");
                        // The flag only prevents posting while a check is running, so a burst of
                        // changes can still queue several runs. cacheCheckRunnable tests the flag
                        // again, and reportCacheData's own 10 minute gate limits the real uploads.
                        handler.postDelayed(cacheCheckRunnable, 20 * 1000);
                    }
                }
            }
            else if(action.equals("com.cm.base.infoc.kinfoc.ActivityTimer")){
                //定时检查
                if (handler != null ) {
                    //60秒后执行一次，防止同一波事件被反复执行多次
                    if(!cacheCheckRunning) {
                        Logger.debug( " 60秒后执行定时触发："+System.currentTimeMillis());
                        handler.postDelayed(cacheCheckRunnable, 60 * 1000);
                    }
                }
            }
            else if(action.equals("android.intent.action.LOCALE_CHANGED")){
                Logger.debug( "本地环境发生变化");
                // This only re-initializes the serializer; no cache check is posted for this
                // action.
                DataParseHandler.getInstance().init();
            }
        }
    };


    /**
     * 延时执行的缓存上报检查
     */
    private Runnable cacheCheckRunnable = new Runnable() {
        @Override
        public final void run() {
            // The flag is set before the call and cleared in the completion callback. A second
            // posted run that starts while the chain is still uploading therefore returns without
            // doing anything.
            if(!cacheCheckRunning) {
                long time = System.currentTimeMillis();
                Logger.debug("自动线程缓存上报检查:" + time);
                cacheCheckRunning = true;
                ReportClient.this.reportCacheData(new CompleteCallback() {
                    @Override
                    public final void onComplete() {
                        //完成上报，设置标记
                        Logger.debug("完成自动上报");
                        cacheCheckRunning = false;
                    }
                });
                Logger.debug("自动线程缓存上报检查所用时间:" +(System.currentTimeMillis()-time));

            }
        }
    };

    /**
     * Cancels job 345 and schedules it again for MyJobService, to run only while the device is
     * charging, idle and on any network. context must already be set. Below API 21 nothing
     * happens.
     */
    public final void scheduleJob(){

        if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);

            if(jobScheduler != null){
                jobScheduler.cancel(345);
            }
            ComponentName componentName = new ComponentName(context, MyJobService.class);

            //任务的构造器
            JobInfo.Builder builder = new JobInfo.Builder(345, componentName);
            builder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY);//联网
            builder.setRequiresCharging(true);// 需要在充电状态
            builder.setRequiresDeviceIdle(true);//需要空闲的状态
            // 7.0及以上设置最小延时和截止时间为50分钟
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // On API 24 and above the job is one-shot, with latency and deadline both 3000000
                // ms (50 minutes). Older versions use a periodic job with the same interval.
                builder.setMinimumLatency(3000000);
                builder.setOverrideDeadline(3000000);
            } else {
                //每隔 50分钟执行一次
                builder.setPeriodic(3000000);
            }

            if (jobScheduler != null) {
                jobScheduler.schedule(builder.build());
                Logger.debug("=============执行JobScheduler==========jobId:345");
            }
        }

    }

    /**
     * 序列化数据，并上报
     */
    public final void enqueue(ReportData metric) {
        // This only hands the item to the queue; serialization and sending happen later, when the
        // queue's consumer calls handleReport.
        reportQueue.add(metric);
    }


    private final ReportQueue<ReportData> reportQueue;

    /**
     * Double-checked locking; because instance is volatile, the inner check sees a fully
     * constructed client.
     */
    public static ReportClient getInstance() {
        if (instance == null) {
            synchronized (ReportClient.class) {
                if (instance == null) {
                    instance = new ReportClient();
                }
            }
        }
        return instance;
    }

    private ReportClient() {
        ReportQueue.Builder<ReportData> builder = new ReportQueue.Builder<>();

        // Null items are dropped here, so handleReport always receives a non-null ReportData.
        builder.consumer = new ReportQueue.Consumer<ReportData>() {
            @Override
            public final void consume(ReportData type) {
                if (type == null) {
                    return;
                }
                handleReport(ReportClient.this, type);
            }
        };

        reportQueue = new ReportQueue<>(builder, (byte) 0);
    }

    /**
     * Processes one queued item. The first call loads the .dat tables and gives them to
     * DataParseHandler. If context is still null after the wait, datLoaded stays false and the
     * next item tries again. Every item then gets sessionid, plus uptime2 when enabled, and
     * metric.code selects the serialization and the destination.
     */
    static void handleReport(ReportClient proxy, final ReportData metric) {
        if (!proxy.datLoaded) {
            if (proxy.context == null) {
                // Polls for context every 200 ms. The counter is checked after each sleep, from 20
                // down to 0, so there are at most 21 sleeps (about 4.2 s). An interrupt sets the
                // counter to 0, which ends the wait right after that sleep.
                int i = 20;
                while (proxy.context == null) {
                    try {
                        Thread.sleep(200);
                    } catch (InterruptedException e) {
                        Logger.exception(e);
                        i = 0;
                    }
                    if (i-- <= 0) {
                        break;
                    }
                }
            }

            if (proxy.context != null) {
                //开始加载dat表
                proxy.tableMap = new DatLoader(proxy.context, proxy.datInputStream).tables;
                Logger.debug("加载.dat文件");
                //加载完成则关闭文件
                if (proxy.datInputStream != null) {
                    try {
                        proxy.datInputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    proxy.datInputStream = null;
                }

                //把表信息交给序列化器并初始化
                DataParseHandler serializer = DataParseHandler.getInstance();
                serializer.eventTables = proxy.tableMap;
                serializer.init();
                proxy.datLoaded = true;
            } else {
                Logger.warn("KInfocClient loadDat error, context is null");
            }
        }

        Logger.debug("消费了：" + metric.extra);

        //表名或表ID
        String tableName = metric.extra;
        //解析内容 把sessionid uptime2 全部统一放在ContentValues
        ContentValues cv = metric.values;
        if (cv == null) {
            cv = new ContentValues();
        }
        // When metric.values is non-null this writes into the caller's ContentValues directly.
        cv.put("sessionid", proxy.sessionId);
        if (proxy.uptimeEnabled) {
            cv.put("uptime2", System.currentTimeMillis() / 1000);
        }

        DataParseHandler serializer = DataParseHandler.getInstance();
        byte[] bytes;
        // Codes 1 and 4 serialize by the event's table name and go to the batch cache or are sent
        // at once. Codes 6, 7 and 8 serialize by table codes 85, 86 and 87 but are stored or sent
        // under metric.extra. Codes 2, 3 and 5 get the special handling below. Code 0 only logs an
        // error, and unknown codes are ignored.
        switch (metric.code) {
            case 0: {
                Logger.error("数据类型错误");
                break;
            }
            case 1: {
                bytes = serializer.reportByName(tableName, cv);
                proxy.saveBatch(tableName, bytes);
                break;
            }
            case 4:{
                bytes = serializer.reportByName(tableName, cv);
                proxy.reportUrgent(tableName,bytes );
                break;
            }
            case 3: {
                //对服务活跃特殊处理
                if (!proxy.uptimeEnabled) {
                    // Service-active rows always carry uptime2; it is added here when
                    // uptimeEnabled did not already add it.
                    cv.put("uptime2", System.currentTimeMillis() / 1000);
                }
                if (!InfocConfig.isAnalyticsEnabled()) {
                    Logger.debug("分析功能被关闭，不自动上报服务活跃");
                    break;
                }
                //上报 userTableName 对应的表
                if (!TextUtils.isEmpty(proxy.userTableName) && proxy.tableMap != null) {
                    // This row is serialized before "extra" is put into cv. The extra table
                    // therefore gets no extra column, while the 83 row does.
                    bytes = DataParseHandler.getInstance().reportByName(proxy.userTableName, cv);
                    proxy.reportUrgent(proxy.userTableName, bytes);
                }
                //按表ID 83 上报
                cv.put("extra", "0");
                bytes = serializer.reportByCode(83, cv);
                proxy.reportUrgent("83", bytes);
                break;
            }
            case 2: {
                // Same flow as code 3 but with table 84 and newUserTableName, and without the
                // analytics check.
                if (!proxy.uptimeEnabled) {
                    cv.put("uptime2", System.currentTimeMillis() / 1000);
                }

                //上报 newUserTableName 对应的表
                if (!TextUtils.isEmpty(proxy.newUserTableName) && proxy.tableMap != null) {
                    bytes = DataParseHandler.getInstance().reportByName(proxy.newUserTableName, cv);
                    proxy.reportUrgent(proxy.newUserTableName, bytes);
                }
                //按表ID 84 上报
                cv.put("extra", "0");
                bytes = serializer.reportByCode(84, cv);
                proxy.reportUrgent("84", bytes);
                break;
            }
            case 5: {
                bytes = serializer.reportByName(tableName, cv);
                String logStr = "reportEncryptData:加密数据失败，tableName：" + tableName;

                // Serialization runs before this check. SAVE_ONLY is handled only after
                // encryption, so it still produces an encrypted cache file.
                if (proxy.reportSwitch == ReportSwitch.CLOSED) {
                    Logger.debug("上报被关闭");
                    break;
                }
                byte[] encryptBytes = null;

                try {
                    CryptoContext result = CryptoContext.Holder.get();
                    if(result.initError != null){
                        // A stored initialization error is rethrown into the catch below. The
                        // catch logs it and leaves encryptBytes null, so the event is dropped
                        // rather than cached.
                        throw result.initError;
                    }

                    // A new key is obtained for each event; its encryptedKey bytes are copied into
                    // the output right after the header.
                    SessionKey aesData = result.keyProvider.newKey();
                    SecretKey skeySpec = aesData.secretKey;
                    byte[] aesKey = aesData.encryptedKey;

                    Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
                    byte[] IV;
                    byte[] jobData;

                    // From API 21 on, a random 12-byte IV from the context's random and a 128-bit
                    // tag are set explicitly. Older versions let the provider pick the IV and read
                    // it back after encryption.
                    if(Build.VERSION.SDK_INT > 20){
                        IV = new byte[12];
                        result.random.nextBytes(IV);
                        cipher.init(Cipher.ENCRYPT_MODE, skeySpec, new GCMParameterSpec(128, IV));
                        jobData = cipher.doFinal(bytes);
                    }else{
                        cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
                        jobData = cipher.doFinal(bytes);
                        IV = cipher.getIV();
                    }

                    // The output is an 8-byte header followed by the key bytes, the IV and the
                    // ciphertext, with lengths stored low byte first. Example: a 256-byte key, a
                    // 12-byte IV and a 116-byte ciphertext give contentLen 384. Bytes 2-3 are then
                    // 0x00 0x01, byte 4 is 12 and bytes 6-7 are 0x80 0x01, in a 392-byte array.
                    int contentLen = aesKey.length + IV.length + jobData.length;
                    byte[] encryptData = new byte[8 + contentLen];
                    encryptData[0] = 0x01;
                    ByteOrderUtil.isBigEndian();
                    encryptData[1] = 0x01;
                    encryptData[2] = (byte)(aesKey.length & 0x00FF);
                    encryptData[3] = (byte)((aesKey.length >> 8) & 0x00FF);
                    encryptData[4] = (byte)(IV.length & 0x00FF);
                    encryptData[5] = (byte)0x10;
                    encryptData[6] = (byte)(contentLen & 0x00FF);
                    encryptData[7] = (byte)((contentLen >> 8) & 0x00FF);
                    System.arraycopy(aesKey, 0, encryptData, 8, aesKey.length);
                    System.arraycopy(IV, 0, encryptData, 8 + aesKey.length, IV.length);
                    System.arraycopy(jobData, 0, encryptData, 8 + aesKey.length + IV.length, jobData.length);
                    encryptBytes = encryptData;
                } catch (Exception e) {
                    logStr += "errorMsg:" + e.getMessage();
                    Logger.warn(logStr);
                    Logger.exception(e);
                }

                if (encryptBytes != null) {
                    // When offline or in SAVE_ONLY, the encrypted bytes go to the encrypt cache,
                    // which reportCacheData uploads after the urgent files.
                    if (!NetworkUtil.isConnected(proxy.context) || proxy.reportSwitch == ReportSwitch.SAVE_ONLY) {
                        CacheFileUtil.save(proxy.context, "encrypt", tableName, encryptBytes);
                        break;
                    }
                    Uploader.getInstance().upload(encryptBytes,
                            new EncryptReportCallback(proxy, tableName));
                }
                break;
            }
            case 6:{
                bytes = serializer.reportByCode(85, cv);
                proxy.saveBatch(tableName, bytes);
                break;
            }
            case 7:{
                bytes = serializer.reportByCode(86, cv);
                proxy.saveBatch(tableName, bytes);
                break;
            }
            case 8:{
                bytes = serializer.reportByCode(87, cv);
                proxy.reportUrgent(tableName, bytes);
                break;
            }
            default:
                break;
        }


    }



    //DAT文件是否已经被加载
    private boolean datLoaded = false;
    public InputStream datInputStream;
    private int batchCount;
    private long lastBatchTime;
    // 单例引用
    private static volatile ReportClient instance;

    /**
     * Both start at construction time and are then updated by ActivityLifecycleReporter. pauseTime
     * is compared with the next resume to decide whether the session rotates.
     */
    long resumeTime = System.currentTimeMillis();
    long pauseTime =  System.currentTimeMillis();

    /**
     * Runs one cache pass. When a gate fails, callback is completed directly. Otherwise callback
     * is passed down the chain: urgent files first, then CacheUploadCallback uploads the encrypt
     * files, then EncryptedCacheCallback calls uploadBatchCache with it.
     */
    public final void reportCacheData(final CompleteCallback callback) {
        if (context == null) {
            Logger.error("reportCacheData error , context is null ");
            callback.onComplete();
            return;
        }
        if (!uploadEnabled || reportSwitch == ReportSwitch.CLOSED) {
            Logger.debug("不符合缓存上报条件，不是服务进程，或者上报开关被关闭");
            callback.onComplete();
            return;
        }

        long now = System.currentTimeMillis();
        // The in-memory time limits preference reads to once per ACTIVE_REPORT_MIN (21600 s, six
        // hours). The sactive_report_time value kept through PrefsUtil enforces the same spacing
        // on the stored side.
        if (now - lastActiveReportTime > ACTIVE_REPORT_MIN * 1000) {
            long lastReportTime = PrefsUtil.getLong("sactive_report_time");
            // A stored -1 ends the pass before any cache upload. lastActiveReportTime is not
            // updated in that case, so the preference is read again on the next call.
            if (lastReportTime == -1) {
                callback.onComplete();
                return;
            }
            if (now - lastReportTime > ACTIVE_REPORT_MIN * 1000) {
                PrefsUtil.putLong("sactive_report_time", now);
                ReportData metric = new ReportData();
                metric.code = 3;
                enqueue(metric);
                Logger.debug("产生服务活跃数据");
            }
            lastActiveReportTime = now;
        }

        // Draining requires OPEN, a connection and more than 10 minutes since the last drain. The
        // time is recorded only when a drain actually starts, so an offline attempt does not delay
        // the next one.
        if (reportSwitch == ReportSwitch.OPEN && now - lastCacheCheckTime > BATCH_CACHE_DURATION_MS) {
            if (NetworkUtil.isConnected(context)) {
                Logger.debug("符合缓存上报条件");
                lastCacheCheckTime = now;
                final Uploader uploader = Uploader.getInstance();
                uploader.uploadFiles(CacheFileUtil.list(context, "urgent"),
                        new CacheUploadCallback(this, uploader, callback));
                return;
            }
        }
        Logger.debug("不符合缓存上报条件，网络状态不用或者距离上次检查不到10分钟");
        callback.onComplete();
    }

    /**
     * Each row is written to the batch cache first. The whole directory is uploaded once 50 rows
     * have built up or 10 minutes have passed. Because lastBatchTime starts at 0, the first call
     * uploads immediately and leaves batchCount at 1. The 51st call overall then sees 50, uploads
     * again and resets the count to 1.
     */
    private void saveBatch(String tableName, byte[] bytes) {
        if (reportSwitch == ReportSwitch.CLOSED) {
            Logger.debug("上报被关闭");
            return;
        }
        CacheFileUtil.save(context, "batch", tableName, bytes);
        if (reportSwitch == ReportSwitch.OPEN && uploadEnabled) {
            long now = System.currentTimeMillis();
            if (batchCount >= BATCH_CACHE_MAX || now - lastBatchTime > BATCH_CACHE_DURATION_MS) {
                uploadBatchCache(null);
                batchCount = 0;
                lastBatchTime = now;
            }
            batchCount ++;
        }
    }

    /**
     * callback may be null, as saveBatch passes it. When NetworkUtil.canUploadBatch refuses, a
     * non-null callback is completed here so the reportCacheData chain still ends.
     */
    final void uploadBatchCache(CompleteCallback callback) {
        if (NetworkUtil.canUploadBatch(context)) {
            Uploader.getInstance().uploadFiles(CacheFileUtil.list(context, "batch"), callback);
        } else {
            if (callback != null) {
                callback.onComplete();
            }
        }
    }


    /**
     * Immediate send path. Null bytes mean serialization produced nothing, and the row is dropped
     * with an error log. When offline or in SAVE_ONLY, the bytes go to the urgent cache, which the
     * next reportCacheData pass uploads first.
     */
    private void reportUrgent(final String tableName, byte[] bytes) {
        if (reportSwitch == ReportSwitch.CLOSED) {
            Logger.debug("上报被关闭");
            return;
        }
        if(bytes == null ){
            String log = tableName +" 埋点序列化为空，请检查传入数据和kfmt.dat中埋点对应字段是否一致";
            Logger.error(log);
            return;
        }

        if (!NetworkUtil.isConnected(context) || reportSwitch == ReportSwitch.SAVE_ONLY) {
            CacheFileUtil.save(context, "urgent", tableName, bytes);
            return;
        }

        Uploader uploader = Uploader.getInstance();
        ResultCallback resultCallback = new ResultCallback() {
            @Override
            public final void onSuccess() {
                Logger.debug("上报数据成功：" + tableName);
                ResultCallback delegate = ResultCallback.DEFAULT;
                if (delegate != null) {
                    delegate.onSuccess();
                }
            }

            @Override
            public final void onFailure(byte[] bytes) {
                Logger.debug("上报数失败：" + tableName);
                ResultCallback delegate = ResultCallback.DEFAULT;
                if (delegate != null) {
                    delegate.onFailure(bytes);
                }
                // A failed send is cached under the same table name after the shared delegate is
                // told, so a later cache pass retries it.
                CacheFileUtil.save(context, "urgent", tableName, bytes);
            }
        };
        // The send runs on the uploader's executor, so this method returns before the result
        // callback fires.
        uploader.executor.execute(new UploadTask(uploader, bytes, resultCallback));
    }

}
