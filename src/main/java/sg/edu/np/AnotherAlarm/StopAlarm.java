/*
 * Chooses a system default sound from the song extra, plays it on loop as soon as the screen is
 * created, and stops it in stopAlarm. The Stop button and the subclasses' win checks all reach
 * stopAlarm. Subclasses call super.onCreate first and then set their own layout, so the song is
 * already playing when their screen appears.
 */
package sg.edu.np.AnotherAlarm;

import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;

/**
 * The ringing screen for the method "None": plays the alarm's song on loop from the moment it
 * opens until Stop is pressed. GestureMainActivity and SlidingPuzzle ring the same way.
 */
public class StopAlarm extends AppCompatActivity {
    MediaPlayer media_song;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.stop_alarm);

        // The names are the ones SongChosen lists; any other name, such as "Default Song" or the
        // random alarm's "Song", plays the default alarm sound.
        String song = getIntent().getStringExtra("song");
        Log.e("Song at StopAlarm", String.valueOf(song));
        int type = RingtoneManager.TYPE_ALARM;
        if ("Ringtone".equals(song)){
            type = RingtoneManager.TYPE_RINGTONE;
        } else if ("Notification".equals(song)){
            type = RingtoneManager.TYPE_NOTIFICATION;
        }
        // getDefaultUri returns whatever the device currently has as its default for the chosen
        // type, not a fixed file.
        media_song = MediaPlayer.create(this, RingtoneManager.getDefaultUri(type));
        media_song.setLooping(true);
        media_song.start();

        Button stop = findViewById(R.id.stop);
        stop.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v){
                stopAlarm();
            }
        });
    }

    /**
     * Stops the song and closes the screen.
     */
    public void stopAlarm(){
        // stop comes before release. After release the player can't be used again, and finish then
        // closes the screen.
        media_song.stop();
        media_song.release();
        finish();
    }
}
