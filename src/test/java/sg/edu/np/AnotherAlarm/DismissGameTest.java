/*
 * Drives the two game screens through their real input paths under Robolectric and judges them by
 * the shadow MediaPlayer. The state is STARTED and the activity not finishing while the song
 * rings, and END with the activity finishing once the game is won. ring opens a screen with a
 * playable sound registered. fling and performClick send input, and board reads the grid back as a
 * nine-character string that the tests compare and change with slide.
 */
package sg.edu.np.AnotherAlarm;

import android.content.Intent;
import android.media.RingtoneManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The two dismiss games: the song rings until the asked swipe is made or the puzzle is solved.
 */
@RunWith(RobolectricTestRunner.class)
public class DismissGameTest {

    static <T extends StopAlarm> T ring(Class<T> screen) {
        // The alarm sound is registered with ShadowMediaPlayer first, so that the screen's player
        // has media info for that data source and can be prepared and started.
        RingTest.sound(RingtoneManager.TYPE_ALARM);
        // "Default Song" matches neither name StopAlarm checks, so the alarm type plays, which is
        // the one just registered.
        T activity = Robolectric.buildActivity(screen, new Intent().putExtra("song", "Default Song")).setup().get();
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(activity.media_song).getState());
        return activity;
    }

    static void assertStillRinging(StopAlarm activity) {
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(activity.media_song).getState());
        assertFalse(activity.isFinishing());
    }

    static void assertStopped(StopAlarm activity) {
        // END is the shadow state after release, so this shows that both stop and release ran.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(activity.media_song).getState());
        assertTrue(activity.isFinishing());
    }

    /** A quick swipe of 300 pixels from the middle of the screen, through the activity's touch handling. */
    static void fling(GestureMainActivity activity, String direction) {
        // Down, a halfway move and up 20 ms later cover 300 px in 20 ms, fast enough to count as a
        // fling. For example, "Left" gives dx = -300 and dy = 0 and ends at (100, 400).
        float dx = direction.equals("Right") ? 300 : direction.equals("Left") ? -300 : 0;
        float dy = direction.equals("Down") ? 300 : direction.equals("Up") ? -300 : 0;
        long down = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 400, 400, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(down, down + 10, MotionEvent.ACTION_MOVE, 400 + dx / 2, 400 + dy / 2, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(down, down + 20, MotionEvent.ACTION_UP, 400 + dx, 400 + dy, 0));
    }

    @Test
    public void onlyTheAskedSwipeStopsTheGestureAlarm() {
        GestureMainActivity gesture = ring(GestureMainActivity.class);
        String asked = ((TextView) gesture.findViewById(R.id.gestureText)).getText().toString().replace("Swipe ", "");
        // First only the opposite of the asked direction is flung, and the song must keep playing
        // after it.
        String[][] opposite = {{"Up", "Down"}, {"Down", "Up"}, {"Left", "Right"}, {"Right", "Left"}};
        for (String[] pair : opposite) {
            if (pair[0].equals(asked)) {
                fling(gesture, pair[1]);
            }
        }
        assertStillRinging(gesture);

        fling(gesture, asked);
        assertStopped(gesture);
    }

    /** The board as the user sees it, place by place: the tile numbers, "0" for the hidden gap. */
    static String board(GridLayout grid) {
        StringBuilder board = new StringBuilder();
        for (int place = 0; place < 9; place++) {
            Button tile = (Button) grid.getChildAt(place);
            assertEquals(place, ((MyTag) tile.getTag()).index);
            // The invisible gap button is not shown, so its place is written as "0" whatever its
            // text. The index check above confirms that child order matches place order.
            board.append(tile.isShown() ? tile.getText() : "0");
        }
        return board.toString();
    }

    /**
     * Swaps the tile at place into the gap without checking adjacency, so callers pass only places
     * beside the gap. For example, slide("123456708", 8) gives "123456780".
     */
    static String slide(String board, int place) {
        char[] tiles = board.toCharArray();
        int gap = board.indexOf('0');
        tiles[gap] = tiles[place];
        tiles[place] = '0';
        return new String(tiles);
    }

    @Test
    public void tapBesideTheGapSlidesOnlyThatTile() {
        SlidingPuzzle puzzle = ring(SlidingPuzzle.class);
        GridLayout grid = puzzle.findViewById(R.id.board);
        String before = board(grid);
        int gap = before.indexOf('0');
        int far = 0;
        // Walks from place 0 to the first place that is neither the gap nor beside it. With the
        // gap at 1, it skips 0 (beside), 1 (gap) and 2 (beside) and stops at 3.
        while (far == gap || Math.abs(far / 3 - gap / 3) + Math.abs(far % 3 - gap % 3) == 1) {
            far++;
        }
        grid.getChildAt(far).performClick();
        assertEquals(before, board(grid));

        // Picks the neighbour in the same row: to the left when the gap is in the last column,
        // otherwise to the right. Gap 5 gives 4, and gap 3 gives 4.
        int beside = gap % 3 == 2 ? gap - 1 : gap + 1;
        grid.getChildAt(beside).performClick();
        assertEquals(slide(before, beside), board(grid));
        assertStillRinging(puzzle);
    }

    @Test
    public void solvingThePuzzleWithTapsStopsTheAlarm() {
        SlidingPuzzle puzzle = ring(SlidingPuzzle.class);
        GridLayout grid = puzzle.findViewById(R.id.board);

        // Breadth-first search from the goal back to the shown board; then tap the way home.
        Map<String, Integer> tapToGoal = new HashMap<String, Integer>();
        Map<String, String> towardGoal = new HashMap<String, String>();
        ArrayDeque<String> queue = new ArrayDeque<String>();
        // Every move is its own reverse, so searching out from the goal reaches all 181440 boards
        // linked to it, including any the shuffle can produce. Breadth-first order makes each
        // recorded tap part of a shortest path.
        String goal = "123456780";
        tapToGoal.put(goal, -1);
        queue.add(goal);
        while (!queue.isEmpty()) {
            String state = queue.poll();
            int gap = state.indexOf('0');
            for (int place = 0; place < 9; place++) {
                if (Math.abs(place / 3 - gap / 3) + Math.abs(place % 3 - gap % 3) == 1) {
                    String previous = slide(state, place);
                    if (!tapToGoal.containsKey(previous)) {
                        // From previous, a tap on the old gap slides its tile back, giving state.
                        tapToGoal.put(previous, gap);
                        towardGoal.put(previous, state);
                        queue.add(previous);
                    }
                }
            }
        }

        String state = board(grid);
        // A null here would mean the shown board cannot be reached from the goal by any series of
        // taps.
        assertNotNull(tapToGoal.get(state));
        while (!state.equals(goal)) {
            assertStillRinging(puzzle);
            grid.getChildAt(tapToGoal.get(state)).performClick();
            state = towardGoal.get(state);
            assertEquals(state, board(grid));
        }
        assertStopped(puzzle);
    }
}
