/*
 * Drives MainActivity the way a user would, through its add button, rows, toggle, delete button
 * and title, with SetAlarm and MyService in the loop. State passes through the app's private file
 * "myfile", which holds one alarm per line as twelve ";"-separated fields; writeMyfile seeds it
 * and readMyfile checks it. State also passes through the intents Robolectric records, which
 * schedule replays into MyService to count AlarmManager alarms. Row text is read from the list's
 * child views after the main looper idles.
 */
package sg.edu.np.AnotherAlarm;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.ToggleButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The main list's actions, driven through the screens as a user drives them.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The field order is hour, minute, Monday to Sunday flags, song, active and method. FIRST is
     * 00:30 on Monday and Wednesday, shown as "12:30AM Mon,Wed", and SECOND is 15:07 on the
     * weekend, shown as "03:07PM Sat,Sun".
     */
    static final String FIRST = "00;30;1;0;1;0;0;0;0;Ringtone;1;Gesture";
    static final String SECOND = "15;07;0;0;0;0;0;1;1;Default Song;1;None";

    static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    static void writeMyfile(String... lines) throws Exception {
        FileOutputStream out = context().openFileOutput("myfile", Context.MODE_PRIVATE);
        for (String line : lines) {
            out.write((line + "\n").getBytes());
        }
        out.close();
    }

    static List<String> readMyfile() throws Exception {
        BufferedReader r = new BufferedReader(new InputStreamReader(context().openFileInput("myfile")));
        List<String> lines = new ArrayList<String>();
        String line;
        while ((line = r.readLine()) != null) {
            lines.add(line);
        }
        return lines;
    }

    static MainActivity start(Intent intent) {
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    /** Each row as the user reads it: time, days and the toggle's state. */
    static List<String> rows(MainActivity main) {
        // Pending main-thread work runs first, so the list reflects the latest change before its
        // children are read.
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = main.findViewById(R.id.alarm_lv);
        List<String> rows = new ArrayList<String>();
        // Only laid-out child views are read, so a row the list has not laid out would be missed.
        // These tests use at most two alarms.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            rows.add(((TextView) row.findViewById(R.id.txt_time)).getText() + " "
                    + ((TextView) row.findViewById(R.id.txt_days)).getText() + " "
                    + (((ToggleButton) row.findViewById(R.id.toggle_alarm)).isChecked() ? "on" : "off"));
        }
        return rows;
    }

    static ViewGroup row(MainActivity main, int position) {
        return (ViewGroup) ((ListView) main.findViewById(R.id.alarm_lv)).getChildAt(position);
    }

    MyService service;

    /**
     * Hands MyService every start the app asked for since the last call, in order, as Android hands
     * them to the one running service; returns how many alarms are set.
     */
    int schedule() {
        // Created on the first call and reused afterwards, so every later start lands on the same
        // service, as on a device. JUnit gives each test a fresh instance of this field.
        if (service == null) {
            service = Robolectric.buildService(MyService.class).create().get();
        }
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            assertEquals(MyService.class.getName(), intent.getComponent().getClassName());
            service.onStartCommand(intent, 0, 1);
        }
        // The count covers every alarm the shadow AlarmManager holds, so a drop such as 4 to 2
        // after a delete shows that the removed alarm's entries were cancelled.
        return shadowOf((AlarmManager) service.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms().size();
    }

    /** Saves SetAlarm as it stands and returns the MainActivity that Save starts. */
    static MainActivity save(SetAlarm set) {
        set.findViewById(R.id.setAlarmSave).performClick();
        assertTrue(set.isFinishing());
        // Save must finish SetAlarm and start MainActivity. That started intent is built into the
        // fresh MainActivity the user would land on.
        return start(shadowOf(set).getNextStartedActivity());
    }

    @Test
    public void launcherStartListsTheSavedAlarmsAndHandsThemToMyService() throws Exception {
        Intent launch = context().getPackageManager().getLaunchIntentForPackage("sg.edu.np.AnotherAlarm");
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        // With nothing written to myfile yet, the launcher start lists no rows.
        assertEquals(Arrays.asList(), rows(start(launch)));

        writeMyfile(FIRST, SECOND);
        MainActivity main = start(launch);
        assertEquals(Arrays.asList("12:30AM Mon,Wed on", "03:07PM Sat,Sun on"), rows(main));
        // Mon, Wed and Sat, Sun: four alarms.
        assertEquals(4, schedule());
    }

    @Test
    public void addButtonOpensSetAlarmAndSaveListsWritesAndSchedulesTheAlarm() throws Exception {
        MainActivity main = start(new Intent());
        main.findViewById(R.id.add).performClick();
        SetAlarm set = Robolectric.buildActivity(SetAlarm.class, shadowOf(main).getNextStartedActivity()).setup().get();
        TimePicker picker = set.findViewById(R.id.setAlarm);
        picker.setCurrentHour(12);
        picker.setCurrentMinute(5);

        MainActivity back = save(set);
        // A new alarm has no days chosen, so the days text is empty and two spaces separate the
        // time from "on". Its line gets the default song, active 1 and method None.
        assertEquals(Arrays.asList("12:05PM  on"), rows(back));
        assertEquals(Arrays.asList("12;05;0;0;0;0;0;0;0;Default Song;1;None"), readMyfile());
        assertEquals(1, schedule());
    }

    @Test
    public void tapOnARowEditsThatAlarmAndKeepsItsSong() throws Exception {
        // SECOND is written first so that FIRST sits at position 1. Saving the edited alarm
        // unchanged must keep both the file order and the row count.
        writeMyfile(SECOND, FIRST);
        MainActivity main = start(new Intent());
        // The days text opens the alarm as the time text does.
        row(main, 1).findViewById(R.id.txt_days).performClick();
        Intent edit = shadowOf(main).getNextStartedActivity();
        assertEquals("Ringtone", edit.getStringExtra("song"));

        SetAlarm set = Robolectric.buildActivity(SetAlarm.class, edit).setup().get();
        MainActivity back = save(set);
        assertEquals(Arrays.asList(SECOND, FIRST), readMyfile());
        assertEquals(2, rows(back).size());
    }

    @Test
    public void deleteButtonRemovesTheAlarmFromListFileAndSchedule() throws Exception {
        writeMyfile(FIRST, SECOND);
        MainActivity main = start(new Intent());
        // Four alarms exist before the delete: FIRST's Monday and Wednesday plus SECOND's Saturday
        // and Sunday. The delete button is reached by layout position, as the first child of the
        // row's first child group.
        assertEquals(4, schedule());

        ((ViewGroup) row(main, 0).getChildAt(0)).getChildAt(0).performClick();
        assertEquals(Arrays.asList("03:07PM Sat,Sun on"), rows(main));
        assertEquals(Arrays.asList(SECOND), readMyfile());
        assertEquals(2, schedule());
    }

    @Test
    public void toggleSavesTheFlagAndOnlyAnActiveAlarmIsScheduled() throws Exception {
        writeMyfile(SECOND);
        MainActivity main = start(new Intent());
        assertEquals(2, schedule());
        View toggle = row(main, 0).findViewById(R.id.toggle_alarm);

        toggle.performClick();
        // Only the eleventh field, active, flips to 0. MyService then has none of SECOND's weekend
        // alarms left set.
        assertEquals(Arrays.asList("15;07;0;0;0;0;0;1;1;Default Song;0;None"), readMyfile());
        assertEquals(0, schedule());

        toggle.performClick();
        assertEquals(Arrays.asList(SECOND), readMyfile());
        assertEquals(2, schedule());
    }

    @Test
    public void tapOnTheTitleAddsARandomAlarm() throws Exception {
        writeMyfile(SECOND);
        MainActivity main = start(new Intent());
        assertEquals(2, schedule());
        ((ViewGroup) main.findViewById(R.id.add).getParent()).getChildAt(0).performClick();

        // The title is taken as the first child of the add button's parent. Tapping it must add
        // exactly one row and one file line.
        assertEquals(2, rows(main).size());
        List<String> lines = readMyfile();
        assertEquals(2, lines.size());
        // The pattern accepts hour 00 to 23, minute 00 to 59, seven 0/1 day flags, the song name
        // "Song", either active value and method Gesture.
        assertTrue(lines.get(1), lines.get(1).matches("(0\\d|1\\d|2[0-3]);[0-5]\\d;([01];){7}Song;[01];Gesture"));
        // Handed to MyService at once, and scheduled if it came out active: per chosen day, or a one-off.
        assertEquals(2, shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService().getStringArrayListExtra("hourList").size());
        String[] fields = lines.get(1).split(";");
        int days = 0;
        for (int day = 2; day <= 8; day++) {
            days += Integer.parseInt(fields[day]);
        }
        // Worked example: with Monday and Friday chosen and active 1, the count is 2 + 2 = 4. With
        // no day chosen and active 1 it is 2 + 1 = 3, and with active 0 it stays 2.
        assertEquals(2 + (fields[10].equals("1") ? Math.max(days, 1) : 0), schedule());
    }

    @Test
    public void alarmsComeBackWhenTheAppStartsAgain() throws Exception {
        Intent saved = new Intent();
        String[] keys = {"timeHours", "timeMinutes", "monday", "tuesday", "wednesday", "thursday", "friday",
                "saturday", "sunday", "song", "active", "game"};
        // The values go in as the twelve extras in the key order above. The second start carries
        // no extras, so the alarm can reappear only if this first run stored it.
        String[] values = "09;41;0;1;0;1;0;0;0;Notification;0;Sliding Puzzle".split(";");
        for (int i = 0; i < keys.length; i++) {
            saved.putExtra(keys[i], values[i]);
        }
        Robolectric.buildActivity(MainActivity.class, saved).setup().pause().stop().destroy();

        MainActivity again = start(new Intent());
        // Active 0 shows the toggle off, and the Tuesday and Thursday flags read as "Tue,Thur".
        assertEquals(Arrays.asList("09:41AM Tue,Thur off"), rows(again));
        row(again, 0).findViewById(R.id.txt_time).performClick();
        Intent edit = shadowOf(again).getNextStartedActivity();
        assertEquals("Notification", edit.getStringExtra("song"));
        assertEquals("Sliding Puzzle", edit.getStringExtra("game"));
        assertEquals("1", edit.getStringExtra("tuesday"));
    }
}
