/*
 * Checks the app's first screen under Robolectric: after the main activity starts and the looper
 * runs, the tab bar has two tabs, Games and Info, each labelled through a text custom view. The
 * first tab is selected and the games page's picture, spinner, play and help buttons and text are
 * on screen.
 */
package talnelor.sclottery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void startsWithGamesAndInfoTabsAndShowsTheGamesPage() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        TabLayout tabs = activity.findViewById(R.id.tabs);
        assertEquals(2, tabs.getTabCount());
        assertEquals("Games", ((TextView) tabs.getTabAt(0).getCustomView()).getText().toString());
        assertEquals("Info", ((TextView) tabs.getTabAt(1).getCustomView()).getText().toString());
        assertTrue(tabs.getTabAt(0).isSelected());
        for (int id : new int[]{R.id.ivGame, R.id.spnGames, R.id.ibtnOyna, R.id.ibtnHelp, R.id.tv1}) {
            // Shown requires the view and all its ancestors to be visible, so views on the hidden
            // info page would fail.
            assertTrue(activity.findViewById(id).isShown());
        }
    }
}
