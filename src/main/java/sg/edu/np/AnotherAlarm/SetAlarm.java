/*
 * Edits one alarm: a TimePicker holds the time, and strings hold the seven day flags, the song and
 * the game. onCreate restores them from the starting intent when it has "timeHours"; otherwise it
 * starts from the picker's own time. The repeat, method and sound rows each send the full alarm
 * state to RepeatDay, MethodChosen or SongChosen, so it can come back intact. Save sends it to
 * MainActivity marked active.
 */
package sg.edu.np.AnotherAlarm;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import java.util.List;

public class SetAlarm extends AppCompatActivity {

    LinearLayout repeat;
    LinearLayout sound;
    LinearLayout method;
    LinearLayout label;
    TextView dayView;
    TextView nameView;
    TextView save;
    static final int RepeatDayRequest = 1;
    String hour;
    String minutes;
    String days = "";
    /**
     * Day flags are "1"/"0" strings. This screen never changes them; it only carries them to and
     * from the other screens.
     */
    String monday = "0";
    String tuesday = "0";
    String wednesday = "0";
    String thursday = "0";
    String friday = "0";
    String saturday = "0";
    String sunday = "0";
    /**
     * Defaults for a new alarm, kept when the starting intent has no "timeHours" extra.
     */
    String song = "Default Song";
    String game = "None";

    List<String> day;




    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.set_alarm);
        save = findViewById(R.id.setAlarmSave);
        repeat = findViewById(R.id.repeat);
        sound = findViewById(R.id.song);
        method = findViewById(R.id.method);
        dayView = findViewById(R.id.dayView);

        TimePicker tp = findViewById(R.id.setAlarm);



        Intent intent = getIntent();
        // "timeHours" marks an intent carrying the whole alarm, so every other extra is read
        // unchecked and must be present. The picker then moves to the saved time: "07" and "05"
        // become 7:05.
        if (intent.hasExtra("timeHours")){
            hour = intent.getStringExtra("timeHours");
            Log.e("SetAlarm", String.valueOf(hour));
            minutes = intent.getStringExtra("timeMinutes");
            monday = intent.getStringExtra("monday");
            tuesday = intent.getStringExtra("tuesday");
            wednesday = intent.getStringExtra("wednesday");
            thursday = intent.getStringExtra("thursday");
            friday = intent.getStringExtra("friday");
            saturday = intent.getStringExtra("saturday");
            sunday = intent.getStringExtra("sunday");
            song = intent.getStringExtra("song");
            game = intent.getStringExtra("game");
            tp.setCurrentHour(Integer.parseInt(hour));
            tp.setCurrentMinute(Integer.parseInt(minutes));
        }else{
            Log.e("Failed", "Fail");
            // Zero-padded two-digit strings, so hour 7 becomes "07". The click handlers format the
            // picker's values themselves rather than reading these fields.
            hour = String.format("%02d", tp.getCurrentHour());
            minutes = String.format("%02d", tp.getCurrentMinute());
            Log.e(hour,hour);
            Log.e(minutes, minutes);
        }

        Log.e("Song is:", song);



        save.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v){
                // The picker is read at click time, so a time changed after the screen opened is
                // saved. The day flags, song and game are the values restored in onCreate.
                Intent intent = new Intent(SetAlarm.this, MainActivity.class);

                // CLEAR_TOP removes the activities above an existing MainActivity in the task.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("timeHours", String.format("%02d",tp.getCurrentHour()));
                intent.putExtra("timeMinutes", String.format("%02d",tp.getCurrentMinute()));
                intent.putExtra("monday", monday);
                intent.putExtra("tuesday", tuesday);
                intent.putExtra("wednesday", wednesday);
                intent.putExtra("thursday", thursday);
                intent.putExtra("friday", friday);
                intent.putExtra("saturday", saturday);
                intent.putExtra("sunday", sunday);
                intent.putExtra("song", song);
                // A saved alarm is always marked "1", the value MyService's activeList is checked
                // against.
                intent.putExtra("active", "1");
                intent.putExtra("game", game);
                startActivity(intent);
                // finish removes this editor, so back navigation does not return to an alarm
                // already saved.
                finish();
            }
        });

        repeat.setOnClickListener(new View.OnClickListener(){

            public void onClick(View v){
                    // The current picker time travels with the rest of the state, so it survives
                    // the trip to RepeatDay and back.
                    Intent myintent = new Intent(SetAlarm.this, RepeatDay.class);
                    myintent.putExtra("timeHours", String.format("%02d",tp.getCurrentHour()));
                    myintent.putExtra("timeMinutes", String.format("%02d",tp.getCurrentMinute()));
                    myintent.putExtra("monday", monday);
                    myintent.putExtra("tuesday", tuesday);
                    myintent.putExtra("wednesday", wednesday);
                    myintent.putExtra("thursday", thursday);
                    myintent.putExtra("friday", friday);
                    myintent.putExtra("saturday", saturday);
                    myintent.putExtra("sunday", sunday);
                    myintent.putExtra("song", song);
                    myintent.putExtra("game", game);
                    startActivity(myintent);
                }

        });

        method.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same extras as the repeat row, so MethodChosen receives the full alarm.
                Intent myintent = new Intent(SetAlarm.this, MethodChosen.class);
                myintent.putExtra("timeHours", String.format("%02d",tp.getCurrentHour()));
                myintent.putExtra("timeMinutes", String.format("%02d",tp.getCurrentMinute()));
                myintent.putExtra("monday", monday);
                myintent.putExtra("tuesday", tuesday);
                myintent.putExtra("wednesday", wednesday);
                myintent.putExtra("thursday", thursday);
                myintent.putExtra("friday", friday);
                myintent.putExtra("saturday", saturday);
                myintent.putExtra("sunday", sunday);
                myintent.putExtra("song", song);
                myintent.putExtra("game", game);
                startActivity(myintent);
            }
        });

        sound.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same extras again for SongChosen. The three handlers must stay in step whenever
                // an alarm field is added.
                Intent myintent = new Intent(SetAlarm.this, SongChosen.class);
                myintent.putExtra("timeHours", String.format("%02d",tp.getCurrentHour()));
                myintent.putExtra("timeMinutes", String.format("%02d",tp.getCurrentMinute()));
                myintent.putExtra("monday", monday);
                myintent.putExtra("tuesday", tuesday);
                myintent.putExtra("wednesday", wednesday);
                myintent.putExtra("thursday", thursday);
                myintent.putExtra("friday", friday);
                myintent.putExtra("saturday", saturday);
                myintent.putExtra("sunday", sunday);
                myintent.putExtra("song", song);
                myintent.putExtra("game", game);
                startActivity(myintent);

            }
        });
    }
}
