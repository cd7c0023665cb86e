/*
 * Finds the app's launcher activity through the package manager and builds it with Robolectric's
 * full setup. It prints each main-list row's time, days and toggle text, then draws the window's
 * decor view into a bitmap and writes that bitmap out as a PNG. No assertion is made, so the run
 * fails only on an exception.
 */
package sg.edu.np.AnotherAlarm;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app as the launcher would, under Robolectric: prints the rows of the main screen and
 * saves a picture of it to target/main-screen.png. Run by the README's start command, not by the
 * plain test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {

    @Test
    public void start() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("sg.edu.np.AnotherAlarm");
        // The class is taken from the launch intent's component, so this follows whatever activity
        // the manifest marks as launcher.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();

        ListView list = activity.findViewById(R.id.alarm_lv);
        System.out.println(activity.getTitle() + ": " + list.getCount() + " alarm(s)");
        for (int i = 0; i < list.getCount(); i++) {
            // Building each row from the adapter with a null convertView prints every alarm,
            // including rows the list itself has not laid out.
            View row = list.getAdapter().getView(i, null, list);
            System.out.println(((TextView) row.findViewById(R.id.txt_time)).getText() + "  "
                    + ((TextView) row.findViewById(R.id.txt_days)).getText() + "  "
                    + ((TextView) row.findViewById(R.id.toggle_alarm)).getText());
        }

        View screen = activity.getWindow().getDecorView();
        // The decor view has a width and height only after setup has laid it out. The NATIVE
        // graphics mode is what lets draw produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // FileOutputStream throws if the target directory does not exist under the working
        // directory.
        FileOutputStream out = new FileOutputStream("target/main-screen.png");
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("screen saved to target/main-screen.png");
    }
}
