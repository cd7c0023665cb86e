/*
 * Started with "play", "game" and "song" extras. When play is "1", it opens the screen matching
 * the game name and passes it the song. "None" opens StopAlarm, "Gesture" opens
 * GestureMainActivity and "Sliding Puzzle" opens SlidingPuzzle. Any other name opens nothing.
 */
package sg.edu.np.AnotherAlarm;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

public class RingtonePlayingService extends Service {
    String state;
    boolean play;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.e("At", "RingtonePlayService");

        String state = intent.getStringExtra("play");
        String game = intent.getStringExtra("game");
        String song = intent.getStringExtra("song");
        Log.e("Log at Ringtone", song);

        assert state != null;
        // Any value other than "1", including "0", leaves play false, and no screen is started.
        switch (state){
            case "0":
                play = false;
                break;
            case "1":
                play = true;
                break;
            default:
                play = false;
                break;
        }


        if (play) {
            if (game.equals("None")){
                Log.e("Play", "None");
                Log.e("Song at None", song );
                Intent my_intent = new Intent(this, StopAlarm.class);
                // NEW_TASK is required because a service context has no task of its own to start
                // an activity in.
                my_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                my_intent.putExtra("song", song);
                startActivity(my_intent);
            }else if (game.equals("Gesture")){
                Log.e("Play", "Gesture");
                Log.e("Song", song);
                Intent my_intent = new Intent(this, GestureMainActivity.class);
                my_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                my_intent.putExtra("song", song);
                startActivity(my_intent);
            }else if (game.equals("Sliding Puzzle")){
                Log.e("Yes", "Start");
                Intent my_intent = new Intent(this, SlidingPuzzle.class);
                my_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                my_intent.putExtra("song", song);
                startActivity(my_intent);
            }
            Log.e(game, game);
        }
        // START_NOT_STICKY: a service killed by the system is not restarted, and each start does
        // all its work in this call.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }
}
