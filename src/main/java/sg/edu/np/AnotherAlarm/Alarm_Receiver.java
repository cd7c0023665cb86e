/*
 * Turns each alarm broadcast into a start of RingtonePlayingService, copying its play, game and
 * song string extras onto a new service intent so that the service picks what rings.
 */
package sg.edu.np.AnotherAlarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Receives the alarms that MyService schedules and hands their play, game and song extras on to
 * RingtonePlayingService.
 */
public class Alarm_Receiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.e("At", "Alarm_Receiver");

        Intent service_intent = new Intent(context, RingtonePlayingService.class);
        // An extra missing from the broadcast is copied as null, because getStringExtra returns
        // null for an absent key.
        service_intent.putExtra("play", intent.getStringExtra("play"));
        service_intent.putExtra("game", intent.getStringExtra("game"));
        service_intent.putExtra("song", intent.getStringExtra("song"));
        context.startService(service_intent);
    }
}
