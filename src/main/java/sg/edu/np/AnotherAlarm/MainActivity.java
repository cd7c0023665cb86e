/*
 * Main screen of an alarm app that keeps each alarm as one index across twelve parallel string
 * lists (hour, minute, seven day flags, song, active flag, game), mirrored by a list of MyData
 * objects used for display. On creation it loads the alarms from the private file "myfile", merges
 * in an alarm handed back from SetAlarm if the intent carries one, shows the list and passes all
 * lists to MyService. Row clicks find their alarm by rebuilding each alarm's 12-hour label and
 * comparing it with the row's time text, then delete it, toggle it or open it for editing. Each
 * change is written back with save(), and most changes are re-sent to the service.
 */
package sg.edu.np.AnotherAlarm;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.ToggleButton;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Random;

public class MainActivity extends AppCompatActivity {
    AlarmManager alarm_manager;
    Switch switches;
    PendingIntent pending_intent;
    /**
     * Index i of myList and of every string list below describes the same alarm, so each add, set
     * or remove must touch all thirteen lists at the same index, or later rows pair the wrong
     * fields.
     */
    private ArrayList<MyData> myList = new ArrayList<MyData>();
    private ArrayList<String> hourList = new ArrayList<String>();
    private ArrayList<String> minuteList = new ArrayList<String>();
    /**
     * Day flags hold "1" for a day the alarm repeats on; MyListAdapter shows the day only when the
     * flag is "1".
     */
    private ArrayList<String> mondayList = new ArrayList<String>();
    private ArrayList<String> tuesdayList = new ArrayList<String>();
    private ArrayList<String> wednesdayList = new ArrayList<String>();
    private ArrayList<String> thursdayList = new ArrayList<String>();
    private ArrayList<String> fridayList = new ArrayList<String>();
    private ArrayList<String> saturdayList = new ArrayList<String>();
    private ArrayList<String> sundayList = new ArrayList<String>();
    private ArrayList<String> songList = new ArrayList<String>();
    /**
     * Holds "1" or "0"; MyListAdapter checks the row's toggle for any value other than "0".
     */
    private ArrayList<String> activeList = new ArrayList<String>();
    private ArrayList<String> gameList = new ArrayList<String>();

    Context context;
    ListView lv;

    final Calendar calendar = Calendar.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        alarm_manager = (AlarmManager)this.getSystemService(ALARM_SERVICE);

        // The file is loaded before the incoming extras are handled, so add() can find and
        // overwrite an existing alarm with the same hour and minute instead of appending a
        // duplicate.
        populateActivityHistory();

        Intent intent = getIntent();
        // A "timeHours" extra marks a return from the alarm editor; add() both stores and displays
        // the alarm, so populateListView is only needed on the other path.
        if (intent.hasExtra("timeHours")){
            String hour = intent.getStringExtra("timeHours");
            String minute = intent.getStringExtra("timeMinutes");
            String mon = intent.getStringExtra("monday");
            String tues = intent.getStringExtra("tuesday");
            String wed = intent.getStringExtra("wednesday");
            String thurs = intent.getStringExtra("thursday");
            String fri = intent.getStringExtra("friday");
            String sat = intent.getStringExtra("saturday");
            String sun = intent.getStringExtra("sunday");
            String song = intent.getStringExtra("song");
            String active = intent.getStringExtra("active");
            String game = intent.getStringExtra("game");

            add(hour, minute, mon, tues, wed, thurs, fri, sat, sun, song, active, game);
        } else {
            populateListView();
        }

        // Runs on both paths, so the service receives the lists as loaded and merged.
        soundServices();
    }

    /**
     * Deletes the alarm whose row was tapped. From the delete ImageButton the code goes up two
     * LinearLayouts to the row, then into the row's second child and that child's first child to
     * reach the time TextView; a tapped LinearLayout is one level closer. For any other view the
     * first txt_time in the activity is used.
     */
    public void onClickDelete(View v){
        TextView time_tv = findViewById(R.id.txt_time);

        //if context click is on the second row of linearlayout
        if(v instanceof ImageButton){
            LinearLayout llsecondParent = (LinearLayout)v.getParent();//getting parent of the linear layout which is second row
            LinearLayout llParent = (LinearLayout) llsecondParent.getParent();

            LinearLayout descendant = (LinearLayout) llParent.getChildAt(1);
            time_tv = (TextView) descendant.getChildAt(0);
        }
        else if(v instanceof LinearLayout){
            LinearLayout llParent = (LinearLayout) v.getParent();

            LinearLayout descendant = (LinearLayout) llParent.getChildAt(1);
            time_tv = (TextView) descendant.getChildAt(0);
        }

        // Rebuilds the label MyListAdapter shows: "00" and "05" become "12:05AM", "12" gives
        // "12:05PM", "15" becomes "03:05PM" and "09" gives "09:05AM". The first alarm whose label
        // equals the row text is the one removed.
        for(int i = 0; i <hourList.size(); i++){
            String setTime = "";
            if (Integer.parseInt(hourList.get(i))==12){
                setTime = hourList.get(i) + ":" + minuteList.get(i) + "PM";
            } else if((Integer.parseInt(hourList.get(i))==0)){
                setTime = "12:" + minuteList.get(i) + "AM";
            }else if (Integer.parseInt(hourList.get(i))>12) {
                int pmHour = (Integer.parseInt(hourList.get(i)) - 12);
                String t = String.format("%02d", pmHour);
                setTime = t + ":" + minuteList.get(i) + "PM";
            }  else{
                setTime = hourList.get(i) + ":" + minuteList.get(i)+ "AM";
            }
            if(time_tv.getText().toString().equals(setTime)){
                // Removing from all lists at the same index keeps them aligned; the loop breaks
                // right after, so the shifted indices are never read.
                hourList.remove(i);
                minuteList.remove(i);
                mondayList.remove(i);
                tuesdayList.remove(i);
                wednesdayList.remove(i);
                thursdayList.remove(i);
                fridayList.remove(i);
                saturdayList.remove(i);
                sundayList.remove(i);
                songList.remove(i);
                activeList.remove(i);
                gameList.remove(i);
                myList.remove(i);
                // Rebuild the list, rewrite the file, then resend the shortened lists to the
                // service.
                populateListView();
                save();
                soundServices();
                break;
            }
        }
    }

    /**
     * Stores the toggle's new checked state as the active flag of the alarm in the same row. The
     * time TextView is found by going from the ToggleButton to its parent's parent, then into
     * child 1 and its child 0.
     */
    public void onClickToggle(View v){
        LinearLayout llParent = (LinearLayout) v.getParent();
        LinearLayout llGrandParent = (LinearLayout) llParent.getParent();
        LinearLayout descendant = (LinearLayout) llGrandParent.getChildAt(1);
        TextView time_tv = (TextView) descendant.getChildAt(0);
        ToggleButton tb = (ToggleButton)v;

        // Label matching works as in onClickDelete, but without a break, so every alarm showing
        // the same label takes the new state.
        for(int i = 0; i <hourList.size(); i++){
            String setTime = "";
            if (Integer.parseInt(hourList.get(i))==12){
                setTime = hourList.get(i) + ":" + minuteList.get(i) + "PM";
            } else if((Integer.parseInt(hourList.get(i))==0)){
                setTime = "12:" + minuteList.get(i) + "AM";
            }else if (Integer.parseInt(hourList.get(i))>12) {
                int pmHour = (Integer.parseInt(hourList.get(i)) - 12);
                String t = String.format("%02d", pmHour);
                setTime = t + ":" + minuteList.get(i) + "PM";
            }  else{
                setTime = hourList.get(i) + ":" + minuteList.get(i)+ "AM";
            }
            if(time_tv.getText().toString().equals(setTime)){
                // The view has already flipped its state when the click arrives, so isChecked() is
                // the value to store. Both the string list and the MyData read by the adapter are
                // updated so the display and the file agree.
                if(tb.isChecked()){
                    activeList.set(i, "1");
                    tb.setChecked(true);
                    myList.get(i).setActive("1");
                }else{
                    activeList.set(i, "0");
                    tb.setChecked(false);
                    myList.get(i).setActive("0");
                }

                // The file and the service are updated for each matching alarm.
                save();
                soundServices();
            }
        }



    }

    /**
     * Appends an alarm with random values: hour 0 to 23, minute 0 to 58 because nextInt's bound is
     * exclusive, each day flag and the active flag 0 or 1, and fixed song and game names. Hours
     * and minutes are zero-padded to two digits, the form the label code expects, so 7 becomes
     * "07".
     */
    public void onClickText(View view) {
        Random number = new Random();

        int hours = number.nextInt(24);
        int mins = number.nextInt(59);
        int monday = number.nextInt(2);
        int tuesday = number.nextInt(2);
        int wednesday = number.nextInt(2);
        int thursday = number.nextInt(2);
        int friday = number.nextInt(2);
        int saturday = number.nextInt(2);
        int sunday = number.nextInt(2);
        String song = "Song";
        int active = number.nextInt(2);
        String game = "Gesture";

        hourList.add(String.format("%02d",hours));
        minuteList.add(String.format("%02d",mins));
        mondayList.add(String.valueOf(monday));
        tuesdayList.add(String.valueOf(tuesday));
        wednesdayList.add(String.valueOf(wednesday));
        thursdayList.add(String.valueOf(thursday));
        fridayList.add(String.valueOf(friday));
        saturdayList.add(String.valueOf(saturday));
        sundayList.add(String.valueOf(sunday));
        songList.add(song);
        activeList.add(String.valueOf(active));
        gameList.add(game);

        myList.add(new MyData(String.format("%02d",hours),String.format("%02d",mins),String.valueOf(monday),String.valueOf(tuesday),String.valueOf(wednesday),String.valueOf(thursday),String.valueOf(friday),String.valueOf(saturday),String.valueOf(sunday),song,String.valueOf(active),game));
        // The new alarm is saved and sent to the service before the list is redrawn.
        save();
        soundServices();
        populateListView();
    }

    /**
     * Opens SetAlarm empty for the add button, or opens it with the tapped alarm's fields so that
     * alarm can be edited. A tapped TextView takes child 0 of its parent as the time label; a
     * tapped LinearLayout goes up to the row and then into child 1 and its child 0.
     */
    public void onClicked(View v){
        TextView time_tv = findViewById(R.id.txt_time);
        boolean refresh = false;

        Intent intent = new Intent(this, SetAlarm.class);
        if(v.getId() == R.id.add) {
            // Marks the add case so the matching loop below is skipped and no second SetAlarm is
            // started.
            refresh = true;
            startActivity(intent);
        }
        else if (v instanceof TextView){
            LinearLayout llParent = (LinearLayout) v.getParent();
            time_tv = (TextView) llParent.getChildAt(0);

        }
        else if(v instanceof LinearLayout){
            LinearLayout llParent = (LinearLayout) v.getParent();
            LinearLayout descendant = (LinearLayout) llParent.getChildAt(1);
            time_tv = (TextView) descendant.getChildAt(0);
        }

        if(refresh != true) {
            for (int index = 0; index < hourList.size(); index++) {
                String setTime = "";
                if (Integer.parseInt(hourList.get(index)) == 12) {
                    setTime = hourList.get(index) + ":" + minuteList.get(index) + "PM";
                } else if ((Integer.parseInt(hourList.get(index)) == 0)) {
                    setTime = "12:" + minuteList.get(index) + "AM";
                } else if (Integer.parseInt(hourList.get(index)) > 12) {
                    int pmHour = (Integer.parseInt(hourList.get(index)) - 12);
                    String t = String.format("%02d", pmHour);
                    setTime = t + ":" + minuteList.get(index) + "PM";
                } else {
                    setTime = hourList.get(index) + ":" + minuteList.get(index) + "AM";
                }

                // Same label matching as onClickDelete; with no break, each alarm sharing the
                // label starts its own SetAlarm.
                if (time_tv.getText().equals(setTime)) {
                    //passing data into intent
                    intent.putExtra("timeHours", hourList.get(index));
                    intent.putExtra("timeMinutes", minuteList.get(index));
                    intent.putExtra("monday", mondayList.get(index));
                    intent.putExtra("tuesday", tuesdayList.get(index));
                    intent.putExtra("wednesday", wednesdayList.get(index));
                    intent.putExtra("thursday", thursdayList.get(index));
                    intent.putExtra("friday", fridayList.get(index));
                    intent.putExtra("saturday", saturdayList.get(index));
                    intent.putExtra("sunday", sundayList.get(index));
                    intent.putExtra("song", songList.get(index));
                    intent.putExtra("game", gameList.get(index));


                    startActivity(intent);
                }
            }
        }
    }

    /**
     * Builds a fresh adapter over myList on each call, so a change to myList shows on screen only
     * after this runs again.
     */
    public void populateListView() {
        ArrayAdapter<MyData> adapter = new MyListAdapter(this, R.layout.iteminfo, myList);
        ListView list = findViewById(R.id.alarm_lv);
        list.setAdapter(adapter);
    }

    /**
     * Reads "myfile" line by line. Each line holds one alarm's twelve fields separated by ";", in
     * the order save() writes them, and is appended to the string lists and to myList; count is
     * the index of the line just added. If the file does not exist yet, openFileInput throws and
     * the catch leaves the lists empty. A line with fewer than twelve fields ends loading at that
     * line.
     */
    public void populateActivityHistory(){
        try{
            FileInputStream inputStream = openFileInput("myfile");
            BufferedReader r = new BufferedReader(new InputStreamReader(inputStream));
            String line;
            int count = 0;
            while ((line = r.readLine()) != null) {
                //Read a line of text from the BufferedReader until the EndOfFile
                Log.e(line,"e");
                String[] text = line.split(";");

                hourList.add(text[0]);
                minuteList.add(text[1]);
                mondayList.add(text[2]);
                tuesdayList.add(text[3]);
                wednesdayList.add(text[4]);
                thursdayList.add(text[5]);
                fridayList.add(text[6]);
                saturdayList.add(text[7]);
                sundayList.add(text[8]);
                songList.add(text[9]);
                activeList.add(text[10]);
                gameList.add(text[11]);

                myList.add(new MyData(hourList.get(count),minuteList.get(count),mondayList.get(count),tuesdayList.get(count),wednesdayList.get(count),thursdayList.get(count),fridayList.get(count),saturdayList.get(count),sundayList.get(count),songList.get(count),activeList.get(count),gameList.get(count)));
                count++;
            }
            r.close();
        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Rewrites the whole file from the lists, since openFileOutput in MODE_PRIVATE replaces
     * earlier contents. Each alarm becomes one line of its twelve fields joined by ";" and ended
     * by "\n", for example "07;30;1;0;1;0;1;0;0;Song;1;Gesture". Errors are printed and the write
     * is abandoned.
     */
    public void save(){
        try{
            FileOutputStream outputStream = openFileOutput("myfile",MODE_PRIVATE);
            for (int i = 0; i<hourList.size(); i++){
                outputStream.write((hourList.get(i) + ";").getBytes());
                outputStream.write((minuteList.get(i) + ";").getBytes());
                outputStream.write((mondayList.get(i) + ";").getBytes());
                outputStream.write((tuesdayList.get(i) + ";").getBytes());
                outputStream.write((wednesdayList.get(i) + ";").getBytes());
                outputStream.write((thursdayList.get(i) + ";").getBytes());
                outputStream.write((fridayList.get(i) + ";").getBytes());
                outputStream.write((saturdayList.get(i) + ";").getBytes());
                outputStream.write((sundayList.get(i) + ";").getBytes());
                outputStream.write((songList.get(i) + ";").getBytes());
                outputStream.write((activeList.get(i) + ";").getBytes());
                outputStream.write((gameList.get(i) + "\n").getBytes());
            }

            outputStream.close();
        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Stores an alarm coming back from the editor. Every entry with the same hour and minute
     * strings is overwritten in all lists and given a new MyData, and the alarm is appended only
     * when none match. Matching compares the stored strings, so "07" and "7" count as different
     * times. The method saves and redraws but does not call soundServices; onCreate does that
     * afterwards.
     */
    public void add(String hour, String minute, String monday, String tuesday, String wednesday, String thursday, String friday, String saturday, String sunday, String song, String active, String game){

        boolean found = false;

        for(int i = 0; i <hourList.size(); i++){
            if(hourList.get(i).equals(hour) && minuteList.get(i).equals(minute)){
                hourList.set(i,hour);
                minuteList.set(i,minute);
                mondayList.set(i,monday);
                tuesdayList.set(i,tuesday);
                wednesdayList.set(i,wednesday);
                thursdayList.set(i,thursday);
                fridayList.set(i,friday);
                saturdayList.set(i,saturday);
                sundayList.set(i,sunday);
                songList.set(i,song);
                activeList.set(i,active);
                gameList.set(i,game);

                myList.set(i,new MyData(hour, minute, monday, tuesday, wednesday, thursday, friday, saturday, sunday, song, active, game));

                found = true;
            }
        }

        if (found == false){
            hourList.add(hour);
            minuteList.add(minute);
            mondayList.add(monday);
            tuesdayList.add(tuesday);
            wednesdayList.add(wednesday);
            thursdayList.add(thursday);
            fridayList.add(friday);
            saturdayList.add(saturday);
            sundayList.add(sunday);
            songList.add(song);
            activeList.add(active);
            gameList.add(game);

            myList.add(new MyData(hour, minute, monday, tuesday, wednesday, thursday, friday, saturday, sunday, song, active, game));
        }


        save();
        populateListView();
    }

    /**
     * Starts MyService with all twelve lists as string-list extras under names matching the
     * fields. It is called after changes so the service is handed the current alarms; startService
     * on a running service delivers the new intent to that instance rather than creating a second
     * one.
     */
    public void soundServices(){
        Intent service_intent = new Intent(this, MyService.class);

        service_intent.putStringArrayListExtra("hourList", hourList);
        service_intent.putStringArrayListExtra("minuteList", minuteList);
        service_intent.putStringArrayListExtra("mondayList", mondayList);
        service_intent.putStringArrayListExtra("tuesdayList", tuesdayList);
        service_intent.putStringArrayListExtra("wednesdayList", wednesdayList);
        service_intent.putStringArrayListExtra("thursdayList", thursdayList);
        service_intent.putStringArrayListExtra("fridayList", fridayList);
        service_intent.putStringArrayListExtra("saturdayList", saturdayList);
        service_intent.putStringArrayListExtra("sundayList", sundayList);
        service_intent.putStringArrayListExtra("songList", songList);
        service_intent.putStringArrayListExtra("activeList", activeList);
        service_intent.putStringArrayListExtra("gameList", gameList);

        startService(service_intent);
    }

    @Override
    public void onPause(){
        super.onPause();
    }

    /**
     * Returns true when a service reported by ActivityManager has the same class name as
     * serviceClass; Integer.MAX_VALUE asks for as many running services as the call will list.
     */
    private boolean isMyServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

}
