/*
 * Tests MyService's scheduling and the path from a fired alarm to a ringing screen. schedule packs
 * alarms into the twelve parallel string lists MyService reads, runs one start command and returns
 * what the shadow AlarmManager holds, and next works out the expected trigger times on its own.
 * The second test fires a scheduled PendingIntent and follows it through Alarm_Receiver and
 * RingtonePlayingService to the activity that gets started. sound registers a playable system
 * sound so that StopAlarm's player can start.
 */
package sg.edu.np.AnotherAlarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Scheduling by MyService, the alarm's way to its ringing screen, and the ringing itself.
 */
@RunWith(RobolectricTestRunner.class)
public class RingTest {
    /**
     * The extra names are in the same field order as a myfile line, so field i of each alarm goes
     * into the list named LISTS[i].
     */
    static final String[] LISTS = {"hourList", "minuteList", "mondayList", "tuesdayList", "wednesdayList",
            "thursdayList", "fridayList", "saturdayList", "sundayList", "songList", "activeList", "gameList"};

    /** Runs MyService as MainActivity starts it, with one myfile line an alarm; returns what it set. */
    static List<ShadowAlarmManager.ScheduledAlarm> schedule(String... alarms) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyService.class);
        for (int field = 0; field < LISTS.length; field++) {
            ArrayList<String> list = new ArrayList<String>();
            for (String alarm : alarms) {
                // For example, for "06;15;1;..." field 0 puts "06" into hourList and field 2 puts
                // "1" into mondayList.
                list.add(alarm.split(";")[field]);
            }
            intent.putStringArrayListExtra(LISTS[field], list);
        }
        MyService service = Robolectric.buildService(MyService.class, intent).create().startCommand(0, 1).get();
        return shadowOf((AlarmManager) service.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
    }

    /** The first moment after now at hour:minute on one of the given Calendar weekdays (any, if none). */
    static long next(int hour, int minute, Integer... weekdays) {
        Calendar now = Calendar.getInstance();
        Calendar at = (Calendar) now.clone();
        at.set(Calendar.HOUR_OF_DAY, hour);
        at.set(Calendar.MINUTE, minute);
        at.set(Calendar.SECOND, 0);
        at.set(Calendar.MILLISECOND, 0);
        // Adds days until the time is strictly after now and, when weekdays are given, falls on
        // one of them. Asking for Monday 06:15 on a Monday at 07:00 moves a full week ahead.
        while (!at.after(now) || (weekdays.length > 0 && !Arrays.asList(weekdays).contains(at.get(Calendar.DAY_OF_WEEK)))) {
            at.add(Calendar.DATE, 1);
        }
        return at.getTimeInMillis();
    }

    @Test
    public void myServiceSetsOneAlarmPerChosenWeekdayOfEachActiveAlarm() {
        // The third alarm is inactive, so it must add nothing even though Friday is chosen. That
        // leaves three expected alarms.
        List<ShadowAlarmManager.ScheduledAlarm> alarms = schedule(
                "06;15;1;0;1;0;0;0;0;Default Song;1;None",
                "00;00;0;0;0;0;0;0;0;Default Song;1;None",
                "23;59;0;0;0;0;1;0;0;Default Song;0;None");
        List<Long> times = new ArrayList<Long>();
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms) {
            assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
            // Cutting to whole seconds matches next(), which zeroes seconds and milliseconds, even
            // if MyService's time keeps the current milliseconds.
            times.add(alarm.triggerAtTime / 1000 * 1000);
        }
        // Monday and Wednesday at 06:15; the one-off 00:00 has always passed today, so tomorrow.
        List<Long> expected = Arrays.asList(next(6, 15, Calendar.MONDAY), next(6, 15, Calendar.WEDNESDAY), next(0, 0));
        // Both lists are sorted, because the order in which alarms are set is not what the test
        // checks.
        Collections.sort(expected);
        Collections.sort(times);
        assertEquals(expected, times);

        // A sticky restart after the system killed the service brings no intent; the alarms stay.
        MyService restarted = Robolectric.buildService(MyService.class).create().get();
        restarted.onStartCommand(null, 0, 2);
        assertEquals(3, shadowOf((AlarmManager) restarted.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms().size());
    }

    @Test
    public void scheduledAlarmOpensTheScreenOfItsMethodWithItsSong() throws Exception {
        PendingIntent operation = schedule("00;00;0;0;0;0;0;0;0;Ringtone;1;None").get(0).operation;
        // send delivers the broadcast, and idling the main looper runs Alarm_Receiver, which in
        // turn asks for RingtonePlayingService.
        operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        Intent ring = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(RingtonePlayingService.class.getName(), ring.getComponent().getClassName());

        // The service is built and started by hand, since Robolectric only records startService
        // calls and does not run them.
        Robolectric.buildService(RingtonePlayingService.class, ring).create().startCommand(0, 1);
        Intent screen = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(StopAlarm.class.getName(), screen.getComponent().getClassName());
        // Method None opens the plain StopAlarm screen, and the song extra arrives from the
        // scheduled alarm through every step.
        assertEquals("Ringtone", screen.getStringExtra("song"));

        String[][] methods = {{"Gesture", GestureMainActivity.class.getName()}, {"Sliding Puzzle", SlidingPuzzle.class.getName()}};
        for (String[] method : methods) {
            // Only game changes on the reused intent, which shows that the method alone decides
            // which screen opens.
            ring.putExtra("game", method[0]);
            Robolectric.buildService(RingtonePlayingService.class, ring).create().startCommand(0, 1);
            assertEquals(method[1], shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        }

        // With play set to "0" no screen may start, so nothing must be left in the
        // started-activity queue.
        ring.putExtra("play", "0");
        Robolectric.buildService(RingtonePlayingService.class, ring).create().startCommand(0, 1);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** Lets Robolectric's MediaPlayer play the device's sound of the given type. */
    static void sound(int type) {
        // MediaInfo(1000, 0) gives the sound a duration of 1000 ms and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(),
                RingtoneManager.getDefaultUri(type)), new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    @Test
    public void stopAlarmPlaysItsSongUntilStopIsPressed() {
        sound(RingtoneManager.TYPE_RINGTONE);
        Intent intent = new Intent().putExtra("song", "Ringtone");
        StopAlarm stop = Robolectric.buildActivity(StopAlarm.class, intent).setup().get();
        ShadowMediaPlayer player = shadowOf(stop.media_song);
        assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
        // Looping keeps the sound going until Stop is pressed, instead of ending after one play.
        assertTrue(stop.media_song.isLooping());

        stop.findViewById(R.id.stop).performClick();
        assertEquals(ShadowMediaPlayer.State.END, player.getState());
        assertTrue(stop.isFinishing());
    }
}
