/*
 * Periodically starts a download sync through AndroidSyncService, using connection settings from
 * the KeyValue store. scheduledSync loads the settings, then schedules a task on a one-thread
 * scheduler. That task swaps a finished AsyncTask for a new one and starts it if none is running.
 * shutdown cancels the scheduled task.
 */
package si.bratalix.tronpos.services;

import android.os.AsyncTask;
import android.util.Log;

import java.util.Date;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import si.bratalix.androidsync.AndroidInfoData;
import si.bratalix.androidsync.AndroidSyncService;
import si.bratalix.tronpos.DaoSession;
import si.bratalix.tronpos.KeyValue;
import si.bratalix.tronpos.content.DatabaseHelpers;
import si.bratalix.tronpos.content.Global;

public class TronSyncDownScheduler {
    private AndroidSyncService service;
    private final ScheduledExecutorService scheduler  = Executors.newScheduledThreadPool(1);

    private ScheduledFuture<?> future;

    private DaoSession session;
    private AndroidInfoData androidInfoData;
    private String address = null;
    private String address2 = null;
    private String username = null;
    private String encUsername;
    private String password = null;
    private boolean autoSync;
    private int syncDelay;

    public TronSyncDownScheduler(DaoSession session, AndroidInfoData androidInfoData){
        this.session = session;
        this.autoSync = false;
        this.syncDelay = 0;
        this.androidInfoData = androidInfoData;
        // This first instance has no result listener; only instances recreated by the periodic
        // task log their results.
        this.service = new AndroidSyncService(Global.db, null, androidInfoData, 10, null);

    }

    public void scheduledSync(){

        loadDataFromDataBase();

        Runnable periodicTask = new Runnable() {
            @Override
            public void run() {
                if(service != null) {


                    // A finished AsyncTask cannot be executed again, so a new one is created
                    if (service.getStatus() == AsyncTask.Status.FINISHED) {
                        service = new AndroidSyncService(Global.db, null, androidInfoData, 10, null);
                        service.myResultMessageListener = new AndroidSyncService.ResultMessageListner() {
                            @Override
                            public void onPublishResult(String result) {
                                Log.v("SyncDown", result + " " + new Date().toLocaleString());
                            }

                        };
                    }

                    // A running sync is never started a second time. Address, username and
                    // password must all have been loaded, while address2 may stay null.
                    if (service.getStatus() != AsyncTask.Status.RUNNING && address != null && username != null && password != null) {


                        // Arguments in order: both addresses, the encrypted username, the MD5 hash
                        // of the password, and the string false.
                        service.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{address, address2, encUsername, Global.hashItMD5(password), "false"});

                    }
                }
            }
        };

        // With auto sync off or a delay of 0, nothing is scheduled. Example: a SyncDelayDown of
        // "30" gives one run at once, then a run 30 seconds after each previous run returns.
        if(autoSync && syncDelay != 0) future = scheduler.scheduleWithFixedDelay(periodicTask,0,syncDelay, TimeUnit.SECONDS);

    }

    public void shutdown(){
        // Passing true interrupts a run in progress, but a sync AsyncTask that has already started
        // keeps going on its own executor.
        if(future != null) future.cancel(true);
    }

    private void loadDataFromDataBase(){

                KeyValue syncAddress = DatabaseHelpers.getKeyValue(session, "SyncAddress");
                KeyValue syncAddress2 = DatabaseHelpers.getKeyValue(session, "SyncAddress2");
                KeyValue syncUsername = DatabaseHelpers.getKeyValue(session, "SyncUsername");
                KeyValue syncPassword = DatabaseHelpers.getKeyValue(session, "SyncPassword");
                KeyValue syncAutoSync = DatabaseHelpers.getKeyValue(session, "SyncAutoSync");
                KeyValue syncDelay = DatabaseHelpers.getKeyValue(session, "SyncDelayDown");

                // Missing keys leave the fields unchanged, so on a first load they stay null and
                // the task starts no sync.
                if(syncAddress != null) this.address = syncAddress.getValue();
                if(syncAddress2 != null) this.address2 = syncAddress2.getValue();

                if(syncUsername != null) {
                    this.username = syncUsername.getValue();
                    String password = "KEY_HERE";
                    // The same string's bytes go in as both of the first two encryptRC2 arguments.
                    // encUsername is only set when a username exists.
                    encUsername = Global.encryptRC2(password.getBytes(), password.getBytes(), username);
                }

                if(syncPassword != null) this.password = syncPassword.getValue();
                if(syncAutoSync != null) this.autoSync = Boolean.parseBoolean(syncAutoSync.getValue());
                // An empty delay keeps the previous value, which is 0 at first. A non-numeric
                // value makes parseInt throw NumberFormatException.
                if(syncDelay != null) {if (syncDelay.getValue().length() > 0) this.syncDelay = Integer.parseInt(syncDelay.getValue());}

    }
}
