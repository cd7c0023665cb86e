/*
 * Lets the user pick how an alarm is dismissed from three choices: "None", "Gesture" and "Sliding
 * Puzzle". It copies the alarm's time, day flags and song from the starting intent into fields.
 * When a row is tapped it starts SetAlarm with those same values plus the chosen name under
 * "game", then finishes.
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

public class MethodChosen extends AppCompatActivity {
    String hour, minutes;
    String monday, tuesday, wednesday, thursday, friday, saturday, sunday, song, game;
    ArrayList<String> gameArray = new ArrayList<String>();

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.method);

        // The order here is the row order, so the tapped position indexes straight back into this
        // list.
        gameArray.add("None");
        gameArray.add("Gesture");
        gameArray.add("Sliding Puzzle");

        //Get the data passed in
        Intent intent = getIntent();
        // Fields keep the incoming values for the click listener, which runs later.
        hour = intent.getStringExtra("timeHours");
        Log.e("MethodChosen", String.valueOf(hour));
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

        //Array adapter for list view
        ArrayAdapter<String> itemAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, gameArray);
        ListView lv = findViewById(R.id.methodLv);
        lv.setAdapter(itemAdapter);
        //click listener for each listview
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //Goto setAlarm with changes
                Intent myintent = new Intent(MethodChosen.this, SetAlarm.class);
                // CLEAR_TOP removes activities above an existing SetAlarm in this task, so
                // returning does not pile a new editor on top of the old one.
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
                Log.e("Hours", String.valueOf(hour));
                Log.e("Minutes", String.valueOf(minutes));
                myintent.putExtra("song", song);
                myintent.putExtra("game", gameArray.get(position));

                // setResult only takes effect if this screen was started for a result; SetAlarm is
                // also started directly, and both routes carry the same intent with the same
                // extras.
                setResult(RESULT_OK, myintent);
                startActivity(myintent);
                finish();
            }
        });




    }


}
