/*
 * Lists three fixed sound names. A tap starts SetAlarm with the tapped name as "song" and closes
 * this screen. The alarm's other fields arrive as extras, are held in fields and go back
 * unchanged, so the alarm being edited survives the round trip.
 */
package sg.edu.np.AnotherAlarm;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

/**
 * Lets the user pick the alarm's song from the device's own sounds, then returns to SetAlarm with
 * the picked song plus the alarm fields it was given. StopAlarm plays the sound a name stands for.
 */
public class SongChosen extends AppCompatActivity {
    String hour, minutes;
    String monday, tuesday, wednesday, thursday, friday, saturday, sunday, song, game;
    ArrayList<String> songArray = new ArrayList<String>();

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.song);

        // StopAlarm matches these names. "Ringtone" and "Notification" choose those sounds, and
        // "Default Song" falls through to the alarm sound.
        songArray.add("Default Song");
        songArray.add("Ringtone");
        songArray.add("Notification");

        //Get the data passed in
        Intent intent = getIntent();
        // Each key must match what the caller set. A missing one reads as null and is passed back
        // to SetAlarm as null.
        hour = intent.getStringExtra("timeHours");
        Log.e("SongChosen", String.valueOf(hour));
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

        ArrayAdapter<String> itemAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, songArray);
        ListView lv = findViewById(R.id.songLv);
        lv.setAdapter(itemAdapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //Goto setAlarm with the tapped song
                Intent myintent = new Intent(SongChosen.this, SetAlarm.class);
                // With CLEAR_TOP, if SetAlarm is already in the task, the activities above it,
                // this one included, are cleared and SetAlarm comes to the top with this intent.
                // Without it a second SetAlarm would be stacked.
                myintent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                myintent.putExtra("monday", monday);
                myintent.putExtra("tuesday", tuesday);
                myintent.putExtra("wednesday", wednesday);
                myintent.putExtra("thursday", thursday);
                myintent.putExtra("friday", friday);
                myintent.putExtra("saturday", saturday);
                myintent.putExtra("sunday", sunday);
                myintent.putExtra("timeHours", hour);
                myintent.putExtra("timeMinutes", minutes);
                // position indexes songArray directly because the adapter shows songArray in
                // order. Tapping the second row, position 1, sends "Ringtone".
                myintent.putExtra("song", songArray.get(position));
                myintent.putExtra("game", game);

                startActivity(myintent);
                finish();
            }
        });
    }
}
