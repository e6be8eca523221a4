/*
 * Runs the upload of cached reports when the system starts this job, and tells the scheduler the
 * job is finished once the upload's completion callback fires.
 */
package com.cm.base.infoc.base;

import android.app.job.JobParameters;
import android.app.job.JobService;

import callback.CompleteCallback;

/**
 * Job 345 (see ReportClient.scheduleJob): uploads the cached reports.
 */
public class MyJobService extends JobService {
    @Override
    public boolean onStartJob(final JobParameters params) {
        ReportClient.getInstance().reportCacheData(new CompleteCallback() {
            @Override
            public void onComplete() {
                jobFinished(params, false);
            }
        });
        // Returning true keeps the job alive after this method returns, because the upload
        // finishes later; jobFinished with false then ends it without asking for a retry.
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // Returning false asks the system not to reschedule the job when it is stopped early.
        return false;
    }
}
