/*
 * Runs a 3 x 3 sliding puzzle on nine buttons, backed only by the tiles array, and stops the song
 * inherited from StopAlarm once it is solved. A click reads its button's place, finds the gap with
 * gapPlace and checks isBeside. If the tile may move, it swaps the tile into the gap, redraws with
 * showTiles and tests isSolved.
 */
package sg.edu.np.AnotherAlarm;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.GridLayout;

import java.util.ArrayList;
import java.util.Random;

/**
 * The ringing screen for the method "Sliding Puzzle": the song plays until the 3 x 3 board reads
 * 1 to 8 with the gap last. Each tile's MyTag is its place on the board, 0 to 8 row by row.
 */
public class SlidingPuzzle extends StopAlarm {
    // tiles[place] is the number shown at that place; 0 is the gap.
    int[] tiles = {1, 2, 3, 4, 5, 6, 7, 8, 0};
    /**
     * showTiles expects buttons.get(i) to be the button at place i, which holds because the
     * buttons are added in place order.
     */
    ArrayList<Button> buttons = new ArrayList<Button>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // StopAlarm starts the song; this screen then replaces its Stop button.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.puzzle);

        // Shuffled by legal moves from the solved order, so the board can always be solved.
        Random random = new Random();
        // Each of the 100 tries picks one of the nine places and counts only if that place is
        // beside the gap, so fewer than 100 moves really happen. The loop repeats while the result
        // is still solved, so the screen never opens already won.
        do {
            for (int m = 0; m < 100; m++) {
                int gap = gapPlace();
                int place = random.nextInt(9);
                if (isBeside(place, gap)) {
                    tiles[gap] = tiles[place];
                    tiles[place] = 0;
                }
            }
        } while (isSolved());

        GridLayout board = findViewById(R.id.board);
        // Buttons are added to the grid in place order 0 to 8, so child i of the board is place i
        // and carries MyTag(i).
        for (int i = 0; i < 9; i++) {
            Button tile = new Button(this);
            tile.setTag(new MyTag(i));
            tile.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    int place = ((MyTag)v.getTag()).index;
                    int gap = gapPlace();
                    // Only a tile beside the gap slides into it.
                    if (isBeside(place, gap)) {
                        tiles[gap] = tiles[place];
                        tiles[place] = 0;
                        showTiles();
                        if (isSolved()) {
                            stopAlarm();
                        }
                    }
                }
            });
            buttons.add(tile);
            board.addView(tile);
        }
        showTiles();
    }

    public void showTiles() {
        for (int i = 0; i < 9; i++) {
            Button tile = buttons.get(i);
            // The gap button still gets the text "0" but is made invisible, so the user sees an
            // empty cell there.
            tile.setText(String.valueOf(tiles[i]));
            tile.setVisibility(tiles[i] == 0 ? View.INVISIBLE : View.VISIBLE);
        }
    }

    public int gapPlace() {
        for (int i = 0; i < 9; i++) {
            if (tiles[i] == 0) {
                return i;
            }
        }
        // Every move copies a number into the gap and writes 0 at the moved tile's place, so
        // exactly one 0 always exists and -1 is never returned.
        return -1;
    }

    /**
     * Two places are beside each other when they share a row and are one column apart, or share a
     * column and are one row apart.
     */
    public boolean isBeside(int place, int gap) {
        // Worked example: place 5 (row 1, col 2) and gap 8 (row 2, col 2) give 1 + 0 = 1, so they
        // are beside each other. Place 2 and gap 3 give 1 + 2 = 3, so they are not, even though
        // the indexes follow each other.
        int rows = Math.abs(place / 3 - gap / 3);
        int cols = Math.abs(place % 3 - gap % 3);
        return rows + cols == 1;
    }

    public boolean isSolved() {
        // Only places 0 to 7 are checked. If they hold 1 to 8, the single 0 must be at place 8.
        for (int i = 0; i < 8; i++) {
            if (tiles[i] != i + 1) {
                return false;
            }
        }
        return true;
    }
}
