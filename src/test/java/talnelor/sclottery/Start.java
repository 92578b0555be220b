package talnelor.sclottery;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowView;

// README's start: launches the app as Android does and prints its screen as a view tree.
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Prints the tree to standard output; with no asserts, the test fails only if start-up
        // throws.
        ShadowView.dump(activity.getWindow().getDecorView());
    }
}
