/*
 * Tests the info tab of the lottery app under Robolectric: each test builds the main activity,
 * opens the second tab and taps the tab's buttons. Started activities are read back from the
 * activity's shadow, so a test checks the intent a button built rather than any app that would
 * open. When `onlyABrowserInstalled` runs first, a start that no installed activity handles fails,
 * and the tests check the fallback: a toast for mail and web-store links for the store buttons.
 * Other tests check the scrolling note text and the test device ids in each tab's ad request.
 */
package app.lottery;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import talnelor.sclottery.MainActivity;
import talnelor.sclottery.R;

@RunWith(RobolectricTestRunner.class)
public class InfoFragmentTest {
    private static final String STORE = "https://play.google.com/store/apps/";
    private MainActivity activity;
    private InfoFragment info;

    @Before
    public void openInfoTab() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TabLayout tabs = activity.findViewById(R.id.tabs);
        ((View) tabs.getTabAt(1).getCustomView().getParent()).performClick();
        // Runs the posted page change and fragment work before the fragment list is read.
        shadowOf(Looper.getMainLooper()).idle();
        // Index 1 relies on the fragments being added in tab order; the next line checks that the
        // pager is really on page 1.
        info = (InfoFragment) activity.getSupportFragmentManager().getFragments().get(1);
        assertEquals(1, activity.viewPager.getCurrentItem());
    }

    private Intent tap(View button) {
        button.performClick();
        // Null when no start was recorded, which is what a failed start leaves.
        return shadowOf(activity).getNextStartedActivity();
    }

    // Makes starts fail unless an installed app takes the intent; a browser is the only app.
    private void onlyABrowserInstalled() {
        // With this on, an intent that no registered activity resolves makes the start throw
        // ActivityNotFoundException instead of being recorded.
        shadowOf(activity.getApplication()).checkActivities(true);
        ComponentName browser = new ComponentName("browser", "browser.Main");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        // Implicit starts only resolve to filters with the default category, so without it even
        // web links would fail.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        // Only http and https resolve, so the market scheme, the send intent and the chooser all
        // find no activity.
        filter.addDataScheme("http");
        filter.addDataScheme("https");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(browser, filter);
    }

    @Test
    public void mailOpensAChooserForAMessageToTheDeveloper() {
        Intent chooser = tap(info.mailButton);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Mail sending process", chooser.getStringExtra(Intent.EXTRA_TITLE));
        // The chooser wraps the real send intent in its extra.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("message/rfc822", mail.getType());
        assertArrayEquals(new String[]{"sampledev@mail.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("Lottery Numbers", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Write your opinions", mail.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void mailWithNoAppToSendItShowsAToast() {
        onlyABrowserInstalled();
        // Null means nothing was started; the message checked below is what the user sees instead.
        assertNull(tap(info.mailButton));
        assertEquals("No apps can perform this action", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void webAndTwitterOpenTheirPages() {
        Intent web = tap(info.webButton);
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        // The web page uses http and the follow page uses https; both schemes pass the browser
        // filter, which matters for the fallback tests.
        assertEquals("http://sampledev.example", web.getDataString());
        Intent twitter = tap(info.twitterButton);
        assertEquals(Intent.ACTION_VIEW, twitter.getAction());
        assertEquals("https://twitter.com/intent/follow?screen_name=sampledev", twitter.getDataString());
    }

    @Test
    public void storeButtonsOpenTheStoreApp() {
        assertEquals("market://details?id=sampledev.sclotterypro", tap(info.yukleButton).getDataString());
        assertEquals("market://details?id=sampledev.lottousapro", tap(info.usaYukleButton).getDataString());
        assertEquals("market://developer?id=sampledev", tap(info.diger).getDataString());
    }

    @Test
    public void storeButtonsFallBackToTheWebStoreWithoutAStoreApp() {
        onlyABrowserInstalled();
        // Each market link has a web form built from the same query, for example the details id or
        // the developer id.
        assertEquals(STORE + "details?id=sampledev.sclotterypro", tap(info.yukleButton).getDataString());
        assertEquals(STORE + "details?id=sampledev.lottousapro", tap(info.usaYukleButton).getDataString());
        assertEquals(STORE + "developer?id=sampledev", tap(info.diger).getDataString());
    }

    @Test
    public void theAuthorsNoteIsShownAndScrolls() {
        TextView note = activity.findViewById(R.id.tvYazarinNotu);
        assertEquals(activity.getString(R.string.author_note), note.getText().toString());
        assertTrue(note.getMovementMethod() instanceof ScrollingMovementMethod);
        // Text laid out taller than the view means it overflows, so the scrolling movement method
        // has something to scroll.
        assertTrue(note.getLayout().getHeight() > note.getHeight());
    }

    @Test
    public void eachTabsAdIsRequestedWithItsTestDevices() {
        // Fragment 0 is the games tab; each tab's layout holds its own view with the same ad id,
        // so each is looked up inside its fragment's view.
        AdView playAd = activity.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.adView);
        AdView infoAd = info.getView().findViewById(R.id.adView);
        // The first id is shared by both tabs and the second differs per tab.
        assertEquals(Arrays.asList("B3EEABB8EE11C2BE770B684D95219ECB", "6E1C66F3DC263F0EBE206646FC140A66"),
                playAd.getRequest().getTestDevices());
        assertEquals(Arrays.asList("B3EEABB8EE11C2BE770B684D95219ECB", "6E4408E3CC98884EEB430D29ACD5FEBB"),
                infoAd.getRequest().getTestDevices());
    }
}
