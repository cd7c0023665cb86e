/*
 * Turns per-alarm string lists from the starting intent, with "1"/"0" flags for active and for
 * each weekday, into one-shot AlarmManager broadcasts to Alarm_Receiver. onStartCommand walks the
 * alarms in order and calls addAlarm once per ticked weekday, or once if none is ticked. It hands
 * out request codes 0, 1, 2 and so on from one counter. addAlarm puts the game and song into the
 * shared intent, turns the day offset into a wall-clock time and registers it. PendingIntents left
 * at the following codes from an earlier run are then cancelled.
 */
package sg.edu.np.AnotherAlarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Calendar;

public class MyService extends Service {

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A restart after the system killed the service brings a null intent; the alarms set
        // before stay with AlarmManager.
        if (intent == null){
            return Service.START_STICKY;
        }
        // All lists are read with the same index i, so each must hold at least hourList.size()
        // entries. Hours and minutes are decimal strings that are parsed with Integer.parseInt.
        ArrayList<String> hourList = intent.getStringArrayListExtra("hourList");
        ArrayList<String> minuteList = intent.getStringArrayListExtra("minuteList");
        ArrayList<String> mondayList = intent.getStringArrayListExtra("mondayList");
        ArrayList<String> tuesdayList = intent.getStringArrayListExtra("tuesdayList");
        ArrayList<String> wednesdayList = intent.getStringArrayListExtra("wednesdayList");
        ArrayList<String> thursdayList = intent.getStringArrayListExtra("thursdayList");
        ArrayList<String> fridayList = intent.getStringArrayListExtra("fridayList");
        ArrayList<String> saturdayList = intent.getStringArrayListExtra("saturdayList");
        ArrayList<String> sundayList = intent.getStringArrayListExtra("sundayList");
        ArrayList<String> songList = intent.getStringArrayListExtra("songList");
        ArrayList<String> activeList = intent.getStringArrayListExtra("activeList");
        ArrayList<String> gameList = intent.getStringArrayListExtra("gameList");

        String timeHour;
        String timeMin;

        int addDays;

        Calendar calendar = Calendar.getInstance();

        AlarmManager alarm_manager = (AlarmManager)getSystemService(ALARM_SERVICE);
        // One intent object serves every alarm: its "play" extra stays "1", while addAlarm
        // overwrites "game" and "song" before each PendingIntent is made.
        Intent my_intent = new Intent(this, Alarm_Receiver.class);
        my_intent.putExtra("play", "1");

        // Next free request code. Each weekday of an alarm takes its own code, so an alarm ticked
        // for three days uses three codes.
        int counter = 0;

        for (int i = 0; i < hourList.size(); i++){
            // Inactive alarms take no code, so the alarms after them move down to lower codes.
            if (!activeList.get(i).equals("1")){
                continue;
            }

            boolean dayChosen = false;

            int todayDay = calendar.get(Calendar.DAY_OF_WEEK);

            if (mondayList.get(i).equals("1")){
                dayChosen = true;
                // Days until the next Monday, kept in 0..6, with DAY_OF_WEEK running from SUNDAY =
                // 1 to SATURDAY = 7. On a Wednesday (4) this is 2 - 4 = -2, plus 7 gives 5. A
                // result of 0 means today, and addAlarm moves it a week on if the time has passed.
                addDays = Calendar.MONDAY - todayDay;
                if (addDays < 0){
                    addDays += 7;
                }
                timeHour = hourList.get(i);
                timeMin = minuteList.get(i);
                addAlarm(my_intent, timeHour, timeMin, addDays, alarm_manager, counter, gameList.get(i), songList.get(i));
                counter += 1;
            }
            if (tuesdayList.get(i).equals("1")){
                dayChosen = true;
                addDays = Calendar.TUESDAY - todayDay;
                if (addDays < 0){
                    addDays += 7;
                }
                timeHour = hourList.get(i);
                timeMin = minuteList.get(i);
                addAlarm(my_intent, timeHour, timeMin, addDays, alarm_manager, counter, gameList.get(i), songList.get(i));
                counter += 1;
            }
            if (wednesdayList.get(i).equals("1")){
                dayChosen = true;
                addDays = Calendar.WEDNESDAY - todayDay;
                if (addDays < 0){
                    addDays += 7;
                }
                timeHour = hourList.get(i);
                timeMin = minuteList.get(i);
                addAlarm(my_intent, timeHour, timeMin, addDays, alarm_manager, counter, gameList.get(i), songList.get(i));
                counter += 1;
            }
            if (thursdayList.get(i).equals("1")){
                dayChosen = true;
                addDays = Calendar.THURSDAY - todayDay;
                if (addDays < 0){
                    addDays += 7;
                }
                timeHour = hourList.get(i);
                timeMin = minuteList.get(i);
                addAlarm(my_intent, timeHour, timeMin, addDays, alarm_manager, counter, gameList.get(i), songList.get(i));
                counter += 1;
            }
            if (fridayList.get(i).equals("1")){
                dayChosen = true;
                addDays = Calendar.FRIDAY - todayDay;
                if (addDays < 0){
                    addDays += 7;
                }
                timeHour = hourList.get(i);
                timeMin = minuteList.get(i);
                addAlarm(my_intent, timeHour, timeMin, addDays, alarm_manager, counter, gameList.get(i), songList.get(i));
                counter += 1;
            }
            if (saturdayList.get(i).equals("1")){
                dayChosen = true;
                addDays = Calendar.SATURDAY - todayDay;
                if (addDays < 0){
                    addDays += 7;
                }
                timeHour = hourList.get(i);
                timeMin = minuteList.get(i);
                addAlarm(my_intent, timeHour, timeMin, addDays, alarm_manager, counter, gameList.get(i), songList.get(i));
                counter += 1;
            }
            if (sundayList.get(i).equals("1")){
                dayChosen = true;
                addDays = Calendar.SUNDAY - todayDay;
                if (addDays < 0){
                    addDays += 7;
                }
                timeHour = hourList.get(i);
                timeMin = minuteList.get(i);
                addAlarm(my_intent, timeHour, timeMin, addDays, alarm_manager, counter, gameList.get(i), songList.get(i));
                counter += 1;
            }
            // No repeat day chosen: ring today if the time is still ahead, otherwise tomorrow
            if (dayChosen == false){
                // Same time test as in addAlarm. With 09:00 now, an 08:15 alarm gives 1, and
                // addAlarm's last branch adds one day; 10:00 gives 0 and rings today; 09:00 itself
                // counts as passed.
                int calHour = calendar.get(Calendar.HOUR_OF_DAY);
                int calMin = calendar.get(Calendar.MINUTE);

                if (Integer.parseInt(hourList.get(i)) > calHour){
                    addDays = 0;
                }else if (Integer.parseInt(hourList.get(i)) == calHour && Integer.parseInt(minuteList.get(i)) > calMin){
                    addDays = 0;
                }else{
                    addDays = 1;
                }
                timeHour = hourList.get(i);
                timeMin = minuteList.get(i);
                addAlarm(my_intent, timeHour, timeMin, addDays, alarm_manager, counter, gameList.get(i), songList.get(i));
                counter += 1;
            }


        }
        // Alarms set in an earlier run under higher request codes belong to alarms since deleted
        // or switched off, so they are cancelled.
        PendingIntent old_intent;
        // FLAG_NO_CREATE returns an existing PendingIntent or null and creates nothing; the match
        // uses the request code and the intent's target, not its extras. The walk stops at the
        // first free code: with five alarms before and three now, codes 3 and 4 are cancelled and
        // the loop ends at 5.
        while ((old_intent = PendingIntent.getBroadcast(this, counter, my_intent, PendingIntent.FLAG_NO_CREATE)) != null){
            alarm_manager.cancel(old_intent);
            // Cancelling the PendingIntent itself, not only the alarm, makes a later
            // FLAG_NO_CREATE lookup for this code return null.
            old_intent.cancel();
            counter += 1;
        }
        // START_STICKY asks the system to restart the service after it is killed.
        return Service.START_STICKY;
    }

    @Override
    public void onDestroy() {
        Toast.makeText(this, "On Destroy called", Toast.LENGTH_SHORT).show();
    }

    /**
     * Schedules one alarm at hours:minutes under request code count. FLAG_UPDATE_CURRENT replaces
     * the extras of a PendingIntent already held under this code, so a code reused by a different
     * alarm carries the new game and song.
     */
    public void addAlarm(Intent my_intent, String hours, String minutes, int addDays, AlarmManager alarm_manager, int count, String game, String song){
        my_intent.putExtra("game", game);
        my_intent.putExtra("song", song);
        Log.e("Song at MyService", song);
        Calendar calendar = Calendar.getInstance();
        PendingIntent pending_intent = PendingIntent.getBroadcast(this, count, my_intent, PendingIntent.FLAG_UPDATE_CURRENT);

        // Now is read before the calendar is moved to the alarm time, so the tests below compare
        // the alarm time with the present.
        int calHour = calendar.get(Calendar.HOUR_OF_DAY);
        int calMin = calendar.get(Calendar.MINUTE);



        calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hours));
        calendar.set(Calendar.MINUTE, Integer.parseInt(minutes));
        calendar.set(Calendar.SECOND, 00);

        // A time still ahead today keeps the offset as given. A passed time with offset 3 also
        // stays 3 days on, since that weekday is still ahead. Only offset 0 with a passed time
        // moves on; on Wednesday at 09:00, a Wednesday 07:30 alarm lands seven days later.
        if (Integer.parseInt(hours) > calHour){
            calendar.add(Calendar.DATE, addDays);
        }else if (Integer.parseInt(hours) == calHour && Integer.parseInt(minutes) > calMin){
            calendar.add(Calendar.DATE, addDays);
        }else if (addDays == 0){
            calendar.add(Calendar.DATE, 7); // Today's time has already passed, so move to the same day next week
        } else{
            calendar.add(Calendar.DATE, addDays);
        }



        // RTC_WAKEUP takes wall-clock milliseconds and wakes the device; set registers a single
        // firing, not a repeating one.
        alarm_manager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pending_intent);
        Log.e("Alarm Set at", String.valueOf(calendar.getTime()));
    }
}
