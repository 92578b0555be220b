/*
 * Tests the games tab under Robolectric: choosing a game through the popup list, the picture and
 * balls each game shows, saving the chosen position to a file in the app's files dir and reading
 * it back at the next start. Helpers rebuild the activity, run the main looper and tap views. Each
 * tap runs queued work, so dialogs, popups and animations are in place before a check. The number
 * pickers are called directly to check their ranges, ordering and repeats, and the play button is
 * checked against each game's draw rules. Tests also cover the help dialog and the bounce
 * animation on taps.
 */
package app.lottery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import talnelor.sclottery.MainActivity;
import talnelor.sclottery.R;

@RunWith(RobolectricTestRunner.class)
public class PlayFragmentTest {
    // Position in the game list, picture, balls shown, colour of the sixth ball.
    private static final Object[][] GAMES = {
            {0, R.drawable.game_luckyforlife, 6, R.drawable.ball_green_192_opt},
            {1, R.drawable.game_megamillions, 6, R.drawable.ball_orange_192_opt},
            {2, R.drawable.game_palmettocash5, 5, R.drawable.ball_gray_192_opt},
            {3, R.drawable.game_pick3_midday, 3, R.drawable.ball_gray_192_opt},
            {4, R.drawable.game_pick3_evening, 3, R.drawable.ball_gray_192_opt},
            {5, R.drawable.game_pick4_midday, 4, R.drawable.ball_gray_192_opt},
            {6, R.drawable.game_pick4_evening, 4, R.drawable.ball_gray_192_opt},
            {7, R.drawable.game_powerball, 6, R.drawable.ball_red_192_opt},
    };

    private MainActivity activity;
    private PlayFragment play;

    @Before
    public void start() {
        startApp();
    }

    /**
     * Builds a fresh activity each time; calling it again inside a test stands for a restart that
     * reads whatever the data file holds then.
     */
    private void startApp() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        play = (PlayFragment) activity.getSupportFragmentManager().getFragments().get(0);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The saved game position lives here as decimal text with nothing else in it, as the save
     * check below reads it.
     */
    private File dataFile() {
        return new File(RuntimeEnvironment.getApplication().getFilesDir(), "db.sclt");
    }

    private void tap(View view) {
        view.performClick();
        idle();
    }

    // Taps the opener, then the game's row in the spinner's list.
    private void chooseGame(View opener, int position) {
        tap(opener);
        // The spinner opens its list in a popup window, which the application shadow keeps track
        // of.
        PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ListView list = (ListView) popup.getContentView();
        // Eight rows, one per entry in the table above.
        assertEquals(8, list.getCount());
        // The row's id is passed equal to its position.
        list.performItemClick(null, position, position);
        idle();
    }

    private static int resId(android.graphics.drawable.Drawable drawable) {
        // Robolectric records which resource a bitmap was decoded from; a drawable that is not a
        // bitmap drawable throws here.
        return shadowOf(((BitmapDrawable) drawable).getBitmap()).getCreatedFromResId();
    }

    /**
     * Collects visible balls in array order, so main numbers come first and a special ball sits at
     * index 5.
     */
    private List<Integer> shownNumbers() {
        List<Integer> numbers = new ArrayList<>();
        for (TextView ball : play.balls) {
            if (ball.getVisibility() == View.VISIBLE) {
                numbers.add(Integer.parseInt(ball.getText().toString()));
            }
        }
        return numbers;
    }

    @Test
    public void choosingAGameShowsItsPictureAndBallsAndSavesIt() throws IOException {
        // Cycles the three openers by position % 3, so each is used: position 7 gives 7 % 3 = 1,
        // the first spinner button.
        View[] openers = {play.gameIcon, play.openSpinner1Button, play.openSpinner2Button};
        // Converts dp to pixels; at 320 dpi the factor is 2 and a five-ball game expects 2 × 5 ×
        // 50 = 500 px, i.e. 50 dp per ball.
        float density = activity.getResources().getDisplayMetrics().densityDpi / 160f;
        for (Object[] game : GAMES) {
            int position = (int) game[0], balls = (int) game[2];
            chooseGame(openers[position % 3], position);

            assertEquals(position, play.gameSpinner.getSelectedItemPosition());
            assertEquals((int) game[1], resId(play.gameIcon.getDrawable()));
            // Unused balls must be invisible, not gone, among the seven ball views.
            for (int i = 0; i < 7; i++) {
                assertEquals(i < balls ? View.VISIBLE : View.INVISIBLE, play.balls[i].getVisibility());
            }
            assertEquals(Math.round(density * balls * 50), play.ballsLayout.getLayoutParams().width);
            assertEquals((int) game[3], shadowOf(play.ball6.getBackground()).getCreatedFromResId());
            // White text on a coloured sixth ball, black on the grey one used by games without it.
            assertEquals(balls == 6 ? Color.WHITE : Color.BLACK, play.ball6.getCurrentTextColor());
            // The file holds just the position digits, with no newline.
            assertEquals(Integer.toString(position), new String(Files.readAllBytes(dataFile().toPath())));
        }
    }

    @Test
    public void theSavedGameIsSelectedAtTheNextStart() throws IOException {
        // With no data file written by this test, the first start selects Mega Millions, position
        // 1.
        assertEquals("Mega Millions", play.gameSpinner.getSelectedItem());
        assertEquals(R.drawable.game_megamillions, resId(play.gameIcon.getDrawable()));

        try (FileWriter writer = new FileWriter(dataFile())) {
            // "7" is Powerball's position in the list.
            writer.write("7");
        }
        startApp();
        assertEquals("Powerball", play.gameSpinner.getSelectedItem());
        assertEquals(R.drawable.game_powerball, resId(play.gameIcon.getDrawable()));
    }

    @Test
    public void anUnreadableDataFileShowsAnError() throws IOException {
        try (FileWriter writer = new FileWriter(dataFile())) {
            writer.write("not a number");
        }
        startApp();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // Text that does not parse as a number makes reading fail, and the error dialog appears at
        // start.
        assertEquals("File Reading Error", shadowOf(dialog).getMessage().toString());
    }

    @Test
    public void playingDrawsNumbersByTheGameRules() {
        // Position in the game list, main balls and their range, special ball's range (0: none).
        int[][] rules = {{0, 5, 1, 48, 18}, {1, 5, 1, 70, 25}, {2, 5, 1, 38, 0}, {3, 3, 0, 9, 0},
                {5, 4, 0, 9, 0}, {7, 5, 1, 69, 26}};
        for (int[] rule : rules) {
            chooseGame(play.gameIcon, rule[0]);
            play.playButton.performClick();
            List<Integer> numbers = shownNumbers();
            // Main balls plus one for a special ball: the first rule gives 5 + 1 = 6 numbers.
            assertEquals(rule[1] + (rule[4] > 0 ? 1 : 0), numbers.size());
            List<Integer> main = numbers.subList(0, rule[1]);
            for (int number : main) {
                assertTrue(number >= rule[2] && number <= rule[3]);
            }
            if (rule[4] > 0) {
                // Index 5 works because every rule with a special ball has five main balls.
                assertTrue(numbers.get(5) >= 1 && numbers.get(5) <= rule[4]);
            }
            for (TextView ball : play.balls) {
                if (ball.getVisibility() == View.VISIBLE) {
                    assertTrue(Arrays.asList(play.bounceRotateAnimations).contains(ball.getAnimation()));
                }
            }
            // Lets the started animations and posted work run before the next game is chosen.
            idle();
        }
    }

    @Test
    public void uniqueNumbersAreDistinctSortedAndWithinTheirBounds() {
        // Five from 1 to 5 forces the whole range, which shows both bounds are inclusive and the
        // result sorted.
        assertEquals(Arrays.asList(1, 2, 3, 4, 5), play.pickUniqueNumbers(1, 5, 5));
        for (int i = 0; i < 100; i++) {
            List<Integer> numbers = play.pickUniqueNumbers(1, 70, 5);
            // A set of the same size proves no number repeats.
            assertEquals(5, new HashSet<>(numbers).size());
            List<Integer> sorted = new ArrayList<>(numbers);
            sorted.sort(null);
            assertEquals(sorted, numbers);
            assertTrue(sorted.get(0) >= 1 && sorted.get(4) <= 70);
        }
    }

    @Test
    public void randomDigitsMayRepeatAndKeepTheirDrawOrder() {
        // A range of one value can only give 7s, so repeats are allowed and the upper bound is
        // reached.
        assertEquals(Arrays.asList(7, 7, 7, 7), play.pickRandomNumbers(7, 7, 4));
        boolean unsortedSeen = false;
        for (int i = 0; i < 200; i++) {
            List<Integer> digits = play.pickRandomNumbers(0, 9, 4);
            assertEquals(4, digits.size());
            for (int digit : digits) {
                assertTrue(digit >= 0 && digit <= 9);
            }
            List<Integer> sorted = new ArrayList<>(digits);
            sorted.sort(null);
            // A random draw of four digits is non-decreasing with chance 715 / 10000, about 7%, so
            // 200 sorted draws in a row is practically impossible; one unsorted draw shows the
            // draw order is kept.
            unsortedSeen |= !sorted.equals(digits);
        }
        assertTrue(unsortedSeen);
    }

    @Test
    public void helpShowsTheHelpTextUntilOk() {
        tap(play.helpButton);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertTrue(shadowOf(dialog).getMessage().toString().startsWith("1. Please tap the game icon"));
        // The positive button is the OK that dismisses the dialog.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void tappingBallsButtonsAndTheIconBounces() {
        for (View view : new View[]{play.ball1, play.playButton, play.helpButton, play.gameIcon}) {
            view.performClick();
            Animation animation = view.getAnimation();
            assertTrue(animation instanceof ScaleAnimation);
            assertTrue(animation.getInterpolator() instanceof DampedOscillationInterpolator);
            // Runs the animation's queued work before the next view is tapped.
            idle();
        }
        DampedOscillationInterpolator interpolator = new DampedOscillationInterpolator(0.05, 80);
        // An interpolation that starts at 0 and ends at 1 within 1e-6 lets the scale animation
        // begin and end exactly at its set scales.
        assertEquals(0f, interpolator.getInterpolation(0f), 1e-6);
        assertEquals(1f, interpolator.getInterpolation(1f), 1e-6);
    }
}
