package com.google.android.apps.muzei.api;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Intent;

import java.util.List;

/**
 * Stand-in for the Muzei API's RemoteMuzeiArtSource (the API is not served, and Muzei, the host
 * that starts art sources, can't be had here). An art source service: the host asks it for an
 * update with ACTION_UPDATE and the reason in EXTRA_REASON, and onTryUpdate runs on the service's
 * worker thread; a RetryException schedules a retry. The published artwork is kept where the host
 * reads it, getCurrentArtwork; scheduleUpdate sets an alarm that asks the source for an update.
 */
public abstract class RemoteMuzeiArtSource extends IntentService {

    public static final String ACTION_UPDATE = "com.google.android.apps.muzei.api.action.UPDATE";
    public static final String EXTRA_REASON = "reason";
    public static final int UPDATE_REASON_SCHEDULED = 1;
    public static final int UPDATE_REASON_USER_NEXT = 2;
    public static final int BUILTIN_COMMAND_ID_NEXT_ARTWORK = 1001;
    private static final long RETRY_MILLIS = 60 * 1000;

    private Artwork currentArtwork;
    private List<UserCommand> userCommands;

    public RemoteMuzeiArtSource(String name) {
        super(name);
    }

    protected abstract void onTryUpdate(int reason) throws RetryException;

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null && ACTION_UPDATE.equals(intent.getAction())) {
            try {
                onTryUpdate(intent.getIntExtra(EXTRA_REASON, UPDATE_REASON_SCHEDULED));
            } catch (RetryException e) {
                // Retries after a fixed minute; the real RemoteMuzeiArtSource backs off
                // exponentially.
                scheduleUpdate(System.currentTimeMillis() + RETRY_MILLIS);
            }
        }
    }

    public Artwork getCurrentArtwork() {
        return currentArtwork;
    }

    protected void publishArtwork(Artwork artwork) {
        // Only kept in memory here; the real source also saves it and sends it to Muzei.
        currentArtwork = artwork;
    }

    protected void scheduleUpdate(long scheduledUpdateTimeMillis) {
        Intent update = new Intent(this, getClass()).setAction(ACTION_UPDATE)
                .putExtra(EXTRA_REASON, UPDATE_REASON_SCHEDULED);
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        alarmManager.set(AlarmManager.RTC_WAKEUP, scheduledUpdateTimeMillis, PendingIntent.getService(
                this, 0, update, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
    }

    protected void setUserCommands(List<UserCommand> commands) {
        userCommands = commands;
    }

    public static class RetryException extends Exception {
    }
}
