/*
 * Fetches online notifies in a thread-pool task and stores each one through NotifyHelper, then
 * ends the job. The anonymous subclass calls super.onPostExecute first, so every notify is saved
 * on the main thread before jobFinished runs, and the job never asks to be rescheduled.
 */
package com.raltavo.entertainment.freeringtone;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.os.AsyncTask;

import com.raltavo.entertainment.commons.model.Notify;

import java.util.List;

public class NotificationOnlineJobService extends JobService {
    @Override
    public boolean onStartJob(final JobParameters params)
    {
        new FetchNotifiesTask() {
            @Override
            protected void onPostExecute(List<Notify> notifies) {
                super.onPostExecute(notifies);
                jobFinished(params, false);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        // Returns true since the fetch runs in the background; jobFinished is called once it completes.
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // A stopped job is not rescheduled.
        return false;
    }

    private static class FetchNotifiesTask extends AsyncTask<String, Integer, List<Notify>> {
        @Override
        protected List<Notify> doInBackground(String... voids) {
            return NotifyRepository.getOnlineNotifies();
        }

        @Override
        protected void onPostExecute(List<Notify> notifies) {
            super.onPostExecute(notifies);

            try
            {
                // A null result makes size() throw, and the catch logs it; an exception partway
                // through the loop leaves the later notifies unsaved.
                if(notifies.size() > 0)
                {
                    for(Notify notify:notifies)
                    {
                        NotifyHelper.saveNotify(notify);
                    }
                }
            }
            catch (Exception e)
            {
                AppHelper.log(e);
            }
        }
    }
}
