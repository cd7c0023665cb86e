/*
 * Robolectric tests drive SetAlarm's Repeat, Method and Sound rows from start to finish. Each test
 * writes a one-line myfile, opens that alarm from MainActivity, and builds every next screen from
 * the intent the previous one started. It then saves, using the MainActivityTest helpers, and
 * checks the list rows or the stored line. editAlarm and pick share this path.
 */
package sg.edu.np.AnotherAlarm;

import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static sg.edu.np.AnotherAlarm.MainActivityTest.readMyfile;
import static sg.edu.np.AnotherAlarm.MainActivityTest.row;
import static sg.edu.np.AnotherAlarm.MainActivityTest.rows;
import static sg.edu.np.AnotherAlarm.MainActivityTest.save;
import static sg.edu.np.AnotherAlarm.MainActivityTest.start;
import static sg.edu.np.AnotherAlarm.MainActivityTest.writeMyfile;

/**
 * SetAlarm's Repeat, Method and Sound rows, each through its screen and back to the saved alarm.
 */
@RunWith(RobolectricTestRunner.class)
public class SetAlarmScreensTest {

    /** Opens the saved alarm 06:15 for editing, as a tap on its row does. */
    static SetAlarm editAlarm() throws Exception {
        // In the stored line, the field after the minutes is the Monday flag and the fifth field
        // is Wednesday, as the repeat test shows when only that field flips. The last two fields
        // are the sound and the method that pick replaces.
        writeMyfile("06;15;1;0;0;0;0;0;0;Ringtone;1;Gesture");
        MainActivity main = start(new Intent());
        row(main, 0).findViewById(R.id.txt_time).performClick();
        // The intent fired by tapping the row carries the alarm into SetAlarm, so the screen opens
        // for editing rather than as a new alarm.
        return Robolectric.buildActivity(SetAlarm.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    /** Taps a row of SetAlarm, taps an item of the list screen it opens, saves; returns myfile. */
    static List<String> pick(int setAlarmRow, Class<?> screen, int listId, int position) throws Exception {
        SetAlarm set = editAlarm();
        set.findViewById(setAlarmRow).performClick();
        Intent open = shadowOf(set).getNextStartedActivity();
        assertEquals(screen.getName(), open.getComponent().getClassName());

        android.app.Activity chosen = Robolectric.buildActivity(screen.asSubclass(android.app.Activity.class), open).setup().get();
        ListView list = chosen.findViewById(listId);
        // Idling the main looper lets the adapter lay out its rows; without it, getChildAt may
        // return null.
        shadowOf(Looper.getMainLooper()).idle();
        // The position is passed as both the position and the row id.
        list.performItemClick(list.getChildAt(position), position, position);
        // The tap must close the list screen, and the SetAlarm it starts on closing is what gets
        // saved next.
        assertTrue(chosen.isFinishing());

        save(Robolectric.buildActivity(SetAlarm.class, shadowOf(chosen).getNextStartedActivity()).setup().get());
        return readMyfile();
    }

    @Test
    public void repeatDaysShowsTheAlarmsDaysAndTheTickedOnesReachTheRow() throws Exception {
        SetAlarm set = editAlarm();
        set.findViewById(R.id.repeat).performClick();
        RepeatDay repeat = Robolectric.buildActivity(RepeatDay.class, shadowOf(set).getNextStartedActivity()).setup().get();
        CheckBox monday = repeat.findViewById(R.id.mon);
        CheckBox wednesday = repeat.findViewById(R.id.wed);
        assertTrue(monday.isChecked());
        assertFalse(wednesday.isChecked());

        wednesday.performClick();
        repeat.findViewById(R.id.repeatSave).performClick();
        // Save goes back by starting SetAlarm again rather than by returning a result.
        Intent back = shadowOf(repeat).getNextStartedActivity();
        assertEquals(SetAlarm.class.getName(), back.getComponent().getClassName());

        MainActivity main = save(Robolectric.buildActivity(SetAlarm.class, back).setup().get());
        // The days appear in weekday order, comma-joined, after a 12-hour time.
        assertEquals(Arrays.asList("06:15AM Mon,Wed on"), rows(main));
        assertEquals(Arrays.asList("06;15;1;0;1;0;0;0;0;Ringtone;1;Gesture"), readMyfile());
    }

    @Test
    public void tappedMethodReachesTheSavedAlarm() throws Exception {
        // Picking position 2 must change only the last field, Gesture, to Sliding Puzzle.
        assertEquals(Arrays.asList("06;15;1;0;0;0;0;0;0;Ringtone;1;Sliding Puzzle"),
                pick(R.id.method, MethodChosen.class, R.id.methodLv, 2));
    }

    @Test
    public void tappedSongReachesTheSavedAlarm() throws Exception {
        // Picking position 2 must change only the sound field, Ringtone, to Notification.
        assertEquals(Arrays.asList("06;15;1;0;0;0;0;0;0;Notification;1;Gesture"),
                pick(R.id.song, SongChosen.class, R.id.songLv, 2));
    }
}
