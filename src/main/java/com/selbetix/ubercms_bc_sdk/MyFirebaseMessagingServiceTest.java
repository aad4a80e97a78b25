/*
 * Handles push delivery by overriding handleIntent. It reads the type, pushMessage and data
 * extras, clears notifications already posted by the app, then plays an alert sound and posts its
 * own notification that opens ConfirmationScreen. onMessageReceived is empty, so only the
 * handleIntent path produces output. Playback shares a static MediaPlayer, a last-played id and a
 * public id list, moving through the list on each completion until nextAudio finds nothing
 * further.
 */
package com.selbetix.ubercms_bc_sdk;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.service.notification.StatusBarNotification;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.selbetix.ubercms_bc_sdk.utils.Utils;

import java.util.ArrayList;

public class MyFirebaseMessagingServiceTest extends FirebaseMessagingService {
    public static final int DND_REQUEST = 1;
    private static final String TAG = "FCM Service";
    private static int count = 0;
    private static MediaPlayer mPlayer = null;
    private static int lastPlayAudio = 0;
    public static ArrayList<Integer> audioList = new ArrayList<>();
    private int audioId;

    /**
     * This override does not call super, so the library's default handling of the intent does not
     * run. Work happens only when the extras bundle exists and all three keys are present. type
     * must be an integer string, since parseInt throws otherwise.
     */
    @Override
    public void handleIntent(Intent intent) {
        Utils.logD("Handle Intent method called");
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            Object ty = bundle.get("type");
            Object m = bundle.get("pushMessage");
            Object da = bundle.get("data");

            if (ty != null && m != null && da != null) {
                int type = Integer.parseInt(ty.toString());
                String msg = m.toString();
                String data = da.toString();

                Utils.logD("Type:" + type);
                Utils.logD("Msg:" + msg);
                Utils.logD("Data:" + data);
                // Existing notifications are removed first so that the new one appears alone.
                removeFirebaseOrigianlNotificaitons();
                sendNotification(type, msg, data);
            }

        }
    }



    /**
     * Cancels every notification this app has posted, then walks any still reported as active and
     * cancels those whose tag contains FCM-Notification. getActiveNotifications needs API 23 or
     * later.
     */
    private void removeFirebaseOrigianlNotificaitons() {

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        if (notificationManager == null) return;

        // Erase every notification that belonging to this application and that is already posted
        NotificationManagerCompat.from(getApplicationContext()).cancelAll();

        StatusBarNotification[] notifications = notificationManager.getActiveNotifications();

        if (notifications == null) return;

        for (StatusBarNotification tmp : notifications) {
            Utils.logD("FCM StatusBarNotification : tag/id: " + tmp.getTag() + " / " + tmp.getId());
            String tag = tmp.getTag();
            int id = tmp.getId();
            if (tag != null && tag.contains("FCM-Notification")) {
                notificationManager.cancel(tag, id);
            }
        }
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Don't do anything
    }


    /**
     * Only msg reaches the visible text; type and data are logged and not otherwise used. The
     * alert sound starts first, through the same completion-chained player as any other audio.
     */
    private void sendNotification(int type, String msg, String data) {
        playAudio(this, R.raw.alert);

        Utils.logD("type send:" + type);
        Utils.logD("msg send :" + msg);
        Utils.logD("data send :" + data);
        Gson gson = new Gson();
        int NOTIFICATION_ID = R.drawable.progress_logo;
        long when = System.currentTimeMillis();
        String title = getApplicationContext().getString(R.string.app_name);


        Intent intent = new Intent(getApplicationContext(), ConfirmationScreen.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // This is the only extra carried to ConfirmationScreen; msg and data are not passed along.
        intent.putExtra("pushnotification", "yes");

        PendingIntent pendingIntent = null;

        // Request code 0 means every push updates the same PendingIntent, which can fire only
        // once.
        pendingIntent = PendingIntent.getActivity(this, 0,
                    intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);


        String id = "Default";

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, id)
                .setSmallIcon(R.drawable.progress_logo)
                .setContentTitle(title)
                .setContentText(msg)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // The Default channel is created on every call; re-creating a channel with an existing id
        // does not reset its importance or sound.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(id, "Default channel", NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel);
        }
        // The id is fixed at 0, so each push replaces the previous notification.
        notificationManager.notify(0, builder.build());
    }


    /**
     * Records the id, then creates and starts a player. On completion the player is released and
     * the entry returned by nextAudio is played, or audioList is cleared when that is -1 or the
     * same id. Errors are only logged.
     */
    private static void playAudio(final Context context, int audioId) {
        try {
            Utils.logD("play audio");

            lastPlayAudio = audioId;
            mPlayer = MediaPlayer.create(context, audioId);
            // Set the volume of both the left and right channel to maximum
            mPlayer.setVolume(100, 100);
            Utils.logD("set volume");


            mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    MyFirebaseMessagingServiceTest.releasePlayer();
                    int nextAudio = MyFirebaseMessagingServiceTest.nextAudio();
                    if (nextAudio != -1 && lastPlayAudio != nextAudio) {
                        MyFirebaseMessagingServiceTest.playAudio(context, nextAudio);
                    } else {
                        MyFirebaseMessagingServiceTest.audioList.clear();
                    }

                }

            });
            mPlayer.start();

        } catch (Exception e) {
            Utils.logD("Audio exception : " + e.toString());
        }
    }

    /**
     * Does nothing when no player exists; otherwise stops, frees and nulls it, logging any
     * exception instead of throwing.
     */
    public static void releasePlayer() {
        try {
            if (mPlayer != null) {
                mPlayer.stop();
                mPlayer.release();
                mPlayer = null;
            }
        } catch (Exception e) {
            Utils.logD("Audio Release exception : " + e.toString());
        }
    }


    /**
     * Finds the first occurrence of lastPlayAudio and returns the entry after it, or -1 when there
     * is none. Example: with [3, 4] and last 3 it returns 4. With last 4, index 2 is out of range;
     * with an id not in the list, index -1 throws; both return -1.
     */
    public static int nextAudio() {
        int positionOfLastAudio = -1;
        int position = 0;
        for (int audioId : audioList) {
            if (lastPlayAudio == audioId) {
                positionOfLastAudio = position;
                positionOfLastAudio++;
                break;
            }
            position++;
        }
        try {
            int nextAudio = audioList.get(positionOfLastAudio);
            if (lastPlayAudio != nextAudio) {
                return nextAudio;
            } else {
                return nextAudio();
            }

        } catch (Exception e) {
            return -1;
        }

    }

}
