/*
 * Starts upload syncs through AndroidSyncServiceUp, both on a fixed-delay schedule and on demand
 * through syncUP. scheduledSync loads the address, credentials and delay from the KeyValue store,
 * then schedules a task on a one-thread scheduler. syncUP reuses those loaded settings, so it does
 * nothing until scheduledSync has run. Both paths hold this object's lock while they swap a
 * finished AsyncTask for a new one and start it.
 */
package si.bratalix.tronpos.services;

import android.os.AsyncTask;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import si.bratalix.androidsync.AndroidInfoData;
import si.bratalix.androidsync.AndroidSyncServiceUp;
import si.bratalix.tronpos.DaoSession;
import si.bratalix.tronpos.KeyValue;
import si.bratalix.tronpos.content.DatabaseHelpers;
import si.bratalix.tronpos.content.Global;

public class TronSyncUPScheduler {

    private AndroidSyncServiceUp service;





    private DaoSession session;

    private final ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(1);
    private ScheduledFuture<?> future;


    private AndroidInfoData androidInfoData;
    private String address = null;
    private String address2 = null;
    private String username = null;
    String encUsername;
    private String password = null;
    private boolean autoSync;
    private int syncDelay;

    public TronSyncUPScheduler(DaoSession session, AndroidInfoData androidInfoData){
        this.session = session;
        this.androidInfoData = androidInfoData;
        this.autoSync = false;
        this.syncDelay = 0;
        this.service = new AndroidSyncServiceUp(Global.db, androidInfoData, 10);

    }

    public void scheduledSync(){

        loadDataFromDataBase();

        Runnable periodicTask = new Runnable() {
            @Override
            public void run() {
                // Locking on the instance uses the same monitor as the synchronized syncUP, so the
                // two paths check and replace service one at a time.
                synchronized (TronSyncUPScheduler.this) {
                if(service != null) {

                    // A finished AsyncTask cannot be executed again, so a new one is created
                    if (service.getStatus() == AsyncTask.Status.FINISHED){
                        service = new AndroidSyncServiceUp(Global.db, androidInfoData, 10);
                    }

                    if (service.getStatus() != AsyncTask.Status.RUNNING && address != null && username != null && password != null){
                        // Four arguments: both addresses, the encrypted username and the MD5 hash
                        // of the password. address2 may be null.
                        service.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{address, address2, encUsername, Global.hashItMD5(password)});

                    }

                }
                }
            }
        };

        // With auto sync off or a delay of 0, future stays null. Example: a SyncDelayUp of "60"
        // starts a run at once, then one 60 seconds after each run returns.
        if(autoSync && syncDelay != 0) future = scheduler.scheduleWithFixedDelay(periodicTask,0,syncDelay, TimeUnit.SECONDS);

    }

    public synchronized void syncUP(){
        // Skipped entirely unless Global.syncUpAfterDocumentFinish is set.
        if(Global.syncUpAfterDocumentFinish) {
            if(service != null) {


                // A finished AsyncTask cannot be executed again, so a new one is created
                if (service.getStatus() == AsyncTask.Status.FINISHED) {
                    service = new AndroidSyncServiceUp(Global.db, androidInfoData, 20);
                }

                if (service.getStatus() != AsyncTask.Status.RUNNING && address != null && username != null && password != null) {
                    // Unlike the periodic task, this start uses AsyncTask's default executor.
                    service.execute(new String[]{address, address2, encUsername, Global.hashItMD5(password)});

                }
            }

        }

    }

    public void shutdown(){
        // Only the scheduled task is cancelled; syncUP keeps working afterwards.
        if(future != null) future.cancel(true);
    }


    private void loadDataFromDataBase(){
        KeyValue syncAddress = DatabaseHelpers.getKeyValue(session, "SyncAddress");
        KeyValue syncAddress2 = DatabaseHelpers.getKeyValue(session, "SyncAddress2");
        KeyValue syncUsername = DatabaseHelpers.getKeyValue(session, "SyncUsername");
        KeyValue syncPassword = DatabaseHelpers.getKeyValue(session, "SyncPassword");
        KeyValue syncAutoSync = DatabaseHelpers.getKeyValue(session, "SyncAutoSync");
        KeyValue syncDelay = DatabaseHelpers.getKeyValue(session, "SyncDelayUp");

        if(syncAddress != null) this.address = syncAddress.getValue();
        if(syncAddress2 != null) this.address2 = syncAddress2.getValue();

        if(syncUsername != null) {
            this.username = syncUsername.getValue();
            String password = "KEY_HERE";
            // encUsername is set only when a username exists, with the same string's bytes passed
            // as both of the first two encryptRC2 arguments.
            encUsername = Global.encryptRC2(password.getBytes(), password.getBytes(), username);
        }
        if(syncPassword != null) this.password = syncPassword.getValue();
        if(syncAutoSync != null) this.autoSync = Boolean.parseBoolean(syncAutoSync.getValue());
        // An empty delay keeps the previous value, which is 0 at first. A non-numeric value makes
        // parseInt throw NumberFormatException.
        if(syncDelay != null) {if (syncDelay.getValue().length() > 0) this.syncDelay = Integer.parseInt(syncDelay.getValue());}
    }



}
