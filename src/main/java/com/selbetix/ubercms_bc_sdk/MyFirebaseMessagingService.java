/*
 * Turns incoming push data messages into one high-importance notification that opens
 * ConfirmationScreen, and keeps a static audio queue that plays resource ids one after another.
 * onMessageReceived passes the data map to sendNotification, which works out the title and text,
 * builds an activity PendingIntent and, on Android O and later, the channel, then posts under a
 * fixed id. The audio side shares one static MediaPlayer, the last played id and a public list of
 * ids. Each time a sound completes, the player is released and nextAudio picks the entry after the
 * last one, which is then played; when there is none the list is cleared.
 */
package com.selbetix.ubercms_bc_sdk;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.selbetix.ubercms_bc_sdk.utils.Utils;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    public static final int DND_REQUEST = 1;
    private static final String TAG = "MyFcmListenerService";

    /**
     * Shared by every instance and by the completion callback; it is null whenever releasePlayer
     * has run.
     */
    private static MediaPlayer mPlayer = null;
    /**
     * The resource id most recently started; nextAudio looks it up in audioList to find what
     * follows.
     */
    private static int lastPlayAudio = 0;
    /**
     * Callers fill this playback queue; it is cleared once the end of the sequence is reached.
     */
    public static ArrayList<Integer> audioList = new ArrayList<>();
    private int audioId;
    private NotificationManager notifManager;


    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        Utils.logD("From: " + remoteMessage.getFrom());

        // Only data payloads produce a notification; a message with just a notification part is
        // logged and nothing is posted from here.
        if (remoteMessage.getData().size() > 0) {
            Utils.logD( "Message data payload: " + remoteMessage.getData());
            // The body passed on is the map's string form, and the map itself goes along so its
            // pushMessage and data entries can be read directly.
            sendNotification(String.valueOf(remoteMessage.getData()),
                    this, remoteMessage.getData());
        }

        if (remoteMessage.getNotification()!=null) {
            Utils.logD( "Message Notification Body: " + remoteMessage.getNotification().getBody());
        }
    }

    private void sendNotification(String messageBody, Context context, Map<String, String> data) {
        Utils.logD( "rsp" + messageBody);
        String title = "FingPay";
        String desciption=messageBody;
        long when = System.currentTimeMillis();
        Intent intent = new Intent(this, ConfirmationScreen.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("msg", data.get("pushMessage"));
        intent.putExtra("ref", data.get("data"));

        // Title and text come from the body's title and msg keys. If parsing fails or either key
        // is missing, getString throws and the catch uses pushMessage as the text when it is
        // present. Example: a body whose title parses but which has no msg keeps the new title,
        // and the text becomes pushMessage, or stays the whole body if that key is also absent.
        try {
            JSONObject json = new JSONObject(messageBody);
            title = json.getString("title");
            desciption = json.getString("msg");
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        } catch (JSONException e) {
            e.printStackTrace();
            if (data.containsKey("pushMessage")) desciption = data.get("pushMessage");
        }


        String id = "mychannel";
        NotificationCompat.Builder notificationBuilder;
        // Every notification shares one PendingIntent slot (request code 0), which each push
        // updates with its own msg and ref; it can be sent only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
                intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Uri defaultSoundUri= RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);


        if(notifManager == null) {
            notifManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel mChannel = null;

            // The channel is created only when absent, so its user-visible name is the title of
            // whichever notification created it; later pushes do not rename it.
            mChannel = notifManager.getNotificationChannel(id);
            if (mChannel == null) {
                mChannel = new NotificationChannel(id, title, importance);
                mChannel.enableVibration(false);
                notifManager.createNotificationChannel(mChannel);
            }
            notificationBuilder = new NotificationCompat.Builder(context, id)
                    .setContentTitle(title)                     // required
                    .setContentText(desciption)  // required
                    .setContentIntent(pendingIntent)
                    .setSound(defaultSoundUri)
                    .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher_background))
                    .setWhen(when)
                    .setSmallIcon(R.drawable.progress_logo)   // required
                    .setPriority(NotificationCompat.PRIORITY_DEFAULT);

        } else {
            notificationBuilder = new NotificationCompat.Builder(context, id);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            notificationBuilder.setContentTitle(title)               // required
                    .setContentText(desciption) // required
                    .setSmallIcon(R.drawable.progress_logo)   // required
                    .setDefaults(Notification.DEFAULT_ALL)
                    .setAutoCancel(true)
                    .setContentIntent(pendingIntent)
                    .setTicker("Accept your request");
        }

        // The defaults and auto-cancel flag are set on the built Notification, so they apply to
        // both branches on top of the builder's own settings.
        Notification notification = notificationBuilder.build();
        notification.defaults = Notification.DEFAULT_ALL;
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);

        // The id is fixed at 0, so each new push replaces the previous notification rather than
        // adding another.
        notificationManager.notify(0, notification);
    }

    /**
     * Starts one resource at full volume and chains the queue through the completion listener. Any
     * failure, including MediaPlayer.create returning null, is caught and only logged.
     */
    private static void playAudio(final Context context, int audioId) {
        try {
            Utils.logD( "play audio");

            // Recorded before the player is created so that nextAudio, called from the callback,
            // finds this id's position.
            lastPlayAudio = audioId;
            mPlayer = MediaPlayer.create(context, audioId);
            // Set the volume of both the left and right channel to maximum
            mPlayer.setVolume(100, 100);
            Utils.logD( "set volume");


            mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    MyFirebaseMessagingService.releasePlayer();
                    int nextAudio = MyFirebaseMessagingService.nextAudio();
                    // Playback stops and the queue is cleared when nextAudio returns -1 or the id
                    // that just played.
                    if (nextAudio != -1 && lastPlayAudio != nextAudio) {
                        MyFirebaseMessagingService.playAudio(context, nextAudio);
                    } else {
                        MyFirebaseMessagingService.audioList.clear();
                    }

                }

            });
            mPlayer.start();

        } catch (Exception e) {
            Utils.logD( "Audio exception : " + e.toString());
        }
    }

    /**
     * Does nothing when no player exists; otherwise stops, frees and nulls it so a repeat call is
     * a no-op, logging rather than throwing any exception.
     */
    public static void releasePlayer() {
        try {
            if (mPlayer != null) {
                mPlayer.stop();
                mPlayer.release();
                mPlayer = null;
            }
        } catch (Exception e) {
            Utils.logD( "Audio Release exception : " + e.toString());
        }
    }


    /**
     * Returns the entry right after the first occurrence of lastPlayAudio in audioList, or -1.
     * Example: with [5, 7, 9] and last 7, the match is at position 1, so index 2 gives 9. With
     * last 9, index 3 is out of range and the catch returns -1. An id not in the list leaves the
     * index at -1, which also throws and gives -1.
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
