/*
 * Asks for one swipe direction picked at random and stops the song that StopAlarm started once a
 * fling in that direction is seen. Every touch on the activity goes to the GestureDetector through
 * onTouchEvent. The listener sorts each fling by its larger axis and compares the result with the
 * asked direction. Any other swipe only logs the direction and leaves the song playing.
 */
package sg.edu.np.AnotherAlarm;

import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.TextView;

import java.util.Random;

/**
 * The ringing screen for the method "Gesture": the song plays until the swipe it asks for, picked
 * at random, is made.
 */
public class GestureMainActivity extends StopAlarm {
    String[] directions = {"Up", "Down", "Left", "Right"};
    String asked;
    GestureDetector detector;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // StopAlarm starts the song; this screen then replaces its Stop button.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gesture);

        // nextInt(4) returns 0 to 3, one index for each entry of directions, so each direction is
        // equally likely.
        asked = directions[new Random().nextInt(directions.length)];
        TextView text = findViewById(R.id.gestureText);
        text.setText("Swipe " + asked);

        detector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener(){
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                float dx = e2.getX() - e1.getX();
                float dy = e2.getY() - e1.getY();
                String made;
                // The larger axis decides the direction, and a tie goes to the vertical branch.
                // For example, dx = 50 and dy = 50 reads as Down.
                if (Math.abs(dx) > Math.abs(dy)){
                    made = dx > 0 ? "Right" : "Left";
                } else {
                    // Screen y grows downward, so a positive dy is a Down swipe and a negative one
                    // is Up.
                    made = dy > 0 ? "Down" : "Up";
                }
                Log.e("Gesture made", made);
                if (made.equals(asked)){
                    stopAlarm();
                }
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return detector.onTouchEvent(event);
    }
}
