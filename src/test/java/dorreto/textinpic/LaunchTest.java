/*
 * Asks the package manager for the package's launch intent, builds the named Activity class with
 * that intent, and walks its view tree for the text of every shown TextView. The words are
 * compared as a set, so order and repeats don't matter.
 */
package dorreto.textinpic;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

/**
 * The start command (see README): starts the manifest's MAIN/LAUNCHER activity and prints its name
 * and the words on its buttons.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    @Test
    public void startsLauncher() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("dorreto.textinpic");
        // Class.forName fails if the component class is absent, and asSubclass throws
        // ClassCastException if the class is not an Activity.
        Class<? extends Activity> type = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, launch).setup().get();
        List<String> words = new ArrayList<>();
        collectWords(activity.getWindow().getDecorView(), words);
        System.out.println("Started " + type.getSimpleName() + " with buttons " + words);
        assertEquals(Startingact.class, type);
        assertEquals(new TreeSet<>(Arrays.asList("Album", "More", "Rate", "Start")), new TreeSet<>(words));
    }

    /**
     * Any shown TextView counts, not only buttons. A TextView is never descended into, and a
     * hidden one is skipped. A ViewGroup is walked even when hidden, but its children then fail
     * isShown.
     */
    private static void collectWords(View view, List<String> words) {
        if (view instanceof TextView && view.isShown()) {
            words.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectWords(((ViewGroup) view).getChildAt(i), words);
            }
        }
    }
}
