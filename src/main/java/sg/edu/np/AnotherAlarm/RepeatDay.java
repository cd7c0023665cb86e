/*
 * Lets the user tick the weekdays an alarm repeats on, then hands the whole alarm back to
 * SetAlarm. onCreate seeds the checkboxes and the carried hour, minute, song and game from the
 * starting intent. The save handler reads every checkbox into "1"/"0" flags and sends them, with
 * the carried values unchanged, to SetAlarm before finishing.
 */
package sg.edu.np.AnotherAlarm;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

public class RepeatDay extends AppCompatActivity {
    LinearLayout monday;
    LinearLayout tuesday;
    LinearLayout wednesday;
    LinearLayout thursday;
    LinearLayout friday;
    LinearLayout saturday;
    LinearLayout sunday;

    CheckBox mon;
    CheckBox tues;
    CheckBox wed;
    CheckBox thurs;
    CheckBox fri;
    CheckBox sat;
    CheckBox sun;

    /**
     * Day flags use "1" for ticked and "0" otherwise, the encoding MyService's day lists are
     * tested against.
     */
    String monCheck = "0";
    String tuesCheck = "0";
    String wedCheck = "0";
    String thursCheck = "0";
    String friCheck = "0";
    String satCheck = "0";
    String sunCheck = "0";

    /**
     * Values sent back when the starting intent has no "monday" extra: "00":"00", "Default Song"
     * and "None".
     */
    String hour = "00";
    String minute = "00";

    String song = "Default Song";
    String game = "None";

    TextView save;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.repeat);

        monday = findViewById(R.id.monday);
        tuesday = findViewById(R.id.tuesday);
        wednesday = findViewById(R.id.wednesday);
        thursday = findViewById(R.id.thursday);
        friday = findViewById(R.id.friday);
        saturday = findViewById(R.id.saturday);
        sunday = findViewById(R.id.sunday);
        mon = findViewById(R.id.mon);
        tues = findViewById(R.id.tues);
        wed = findViewById(R.id.wed);
        thurs = findViewById(R.id.thurs);
        fri = findViewById(R.id.fri);
        sat = findViewById(R.id.sat);
        sun = findViewById(R.id.sun);
        save = findViewById(R.id.repeatSave);


        Intent myintent = getIntent();
        // Only "monday" is checked, so an intent that has it must also carry every other day flag
        // and the time, song and game. A missing day flag makes getStringExtra return null, and
        // equals then throws.
        if (myintent.hasExtra("monday")){
            if (myintent.getStringExtra("monday").equals("1")){
                mon.setChecked(true);
                monCheck = "1";
            }
            if (myintent.getStringExtra("tuesday").equals("1")){
                tues.setChecked(true);
                tuesCheck = "1";
            }
            if (myintent.getStringExtra("wednesday").equals("1")){
                wed.setChecked(true);
                wedCheck = "1";
            }
            if (myintent.getStringExtra("thursday").equals("1")){
                thurs.setChecked(true);
                thursCheck = "1";
            }
            if (myintent.getStringExtra("friday").equals("1")){
                fri.setChecked(true);
                friCheck = "1";
            }
            if (myintent.getStringExtra("saturday").equals("1")){
                sat.setChecked(true);
                satCheck = "1";
            }
            if (myintent.getStringExtra("sunday").equals("1")){
                sun.setChecked(true);
                sunCheck = "1";
            }
            // Taken as received and never edited here, so save hands the same values back.
            hour = myintent.getStringExtra("timeHours");
            minute = myintent.getStringExtra("timeMinutes");
            song = myintent.getStringExtra("song");
            game = myintent.getStringExtra("game");
        }

        save.setOnClickListener(new View.OnClickListener(){

            public void onClick(View v){
                Toast.makeText(RepeatDay.this, "", Toast.LENGTH_LONG).show();
                Intent myintent = new Intent(RepeatDay.this, SetAlarm.class);
                // CLEAR_TOP removes the activities above an existing SetAlarm in the task, so
                // trips between the two screens do not pile up on the back stack.
                myintent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                // Flags are rebuilt from the checkboxes at save time rather than kept from
                // onCreate, so a day ticked and then cleared goes back as "0".
                if (mon.isChecked()){
                    monCheck = "1";
                } else {
                    monCheck = "0";
                }
                if (tues.isChecked()){
                    tuesCheck = "1";
                } else {
                    tuesCheck = "0";
                }
                if (wed.isChecked()){
                    wedCheck = "1";
                } else {
                    wedCheck = "0";
                }
                if (thurs.isChecked()){
                    thursCheck = "1";
                } else {
                    thursCheck = "0";
                }
                if (fri.isChecked()){
                    friCheck = "1";
                } else {
                    friCheck = "0";
                }
                if (sat.isChecked()){
                    satCheck = "1";
                } else {
                    satCheck = "0";
                }
                if (sun.isChecked()){
                    sunCheck = "1";
                } else {
                    sunCheck = "0";
                }

                myintent.putExtra("monday", monCheck);
                myintent.putExtra("tuesday", tuesCheck);
                myintent.putExtra("wednesday", wedCheck);
                myintent.putExtra("thursday", thursCheck);
                myintent.putExtra("friday", friCheck);
                myintent.putExtra("saturday", satCheck);
                myintent.putExtra("sunday", sunCheck);
                myintent.putExtra("timeHours", hour);
                myintent.putExtra("timeMinutes", minute);
                myintent.putExtra("song", song);
                myintent.putExtra("game", game);

                // setResult only reaches a caller that started this screen for a result.
                // startActivity is what delivers the extras to SetAlarm, whose onCreate restores
                // the alarm from them when "timeHours" is present.
                setResult(RESULT_OK, myintent);
                startActivity(myintent);
                finish();
            }
        });

    }
}
