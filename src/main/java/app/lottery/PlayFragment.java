/*
 * Builds a lottery number picker screen: onCreateView inflates the layout, loads a banner ad,
 * fills a spinner with game names and wires every click listener. Choosing a game in the spinner
 * saves its position to a small file in app storage, turns all balls gray again, shows the game's
 * picture and sizes the ball row to that game's ball count. Tapping the play button draws random
 * numbers for the selected game, writes them into the visible balls and restarts their animations.
 * Games are matched by their name text, so the strings in gameNames must equal the case labels in
 * both switch statements.
 */
package app.lottery;

import android.app.AlertDialog;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import talnelor.sclottery.R;

public class PlayFragment extends Fragment {

	public ImageButton playButton;
	public Animation rotateAnimation;
	public Animation bounceAnimation;
	/**
	 * Twelve preloaded ball animations. Each ball that is shown or redrawn starts one of them,
	 * picked at random, so two balls may run the same instance.
	 */
	public Animation[] bounceRotateAnimations;
	public LinearLayout ballsLayout;
	public TextView ball1, ball2, ball3, ball4, ball5, ball6, ball7;
	public ImageButton openSpinner1Button, openSpinner2Button;
	public Spinner gameSpinner;
	public List<String> gameNames;
	public ImageButton helpButton;
	public ImageView gameIcon;
	/**
	 * All seven ball views in order. resetBalls and showBalls walk this array, so it must be built
	 * before either of them is called.
	 */
	public TextView[] balls;
	/**
	 * Name of the file in the app's files directory that holds the chosen spinner position as a
	 * decimal number.
	 */
	public String fileName = "db.sclt";
	public File dataFile;
	/**
	 * Spinner position used when no saved file exists; 1 is the second entry of gameNames.
	 */
	public int defaultGameIndex = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// The view is inflated without attaching it to the container, because the fragment
		// attaches the returned view itself.
		View rootView = inflater.inflate(R.layout.act_oyna, container, false);

		// ------------------------ AdMob ----------------------------
		AdView mAdView = rootView.findViewById(R.id.adView);

		AdRequest.Builder adRequestBuilder =
				new AdRequest.Builder();

		// Devices registered here receive test ads instead of live ones.
		adRequestBuilder.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB");
		adRequestBuilder.addTestDevice("6E1C66F3DC263F0EBE206646FC140A66");

		AdRequest adRequest = adRequestBuilder.build();

		mAdView.loadAd(adRequest);
		// ----------------------- AdMob Finished -------------------------------

		playButton = rootView.findViewById(R.id.ibtnOyna);
		openSpinner1Button = rootView.findViewById(R.id.ibtnOpenSpn1);
		openSpinner2Button = rootView.findViewById(R.id.ibtnOpenSpn2);
		helpButton = rootView.findViewById(R.id.ibtnHelp);
		ball1 = rootView.findViewById(R.id.tv1);
		ball2 = rootView.findViewById(R.id.tv2);
		ball3 = rootView.findViewById(R.id.tv3);
		ball4 = rootView.findViewById(R.id.tv4);
		ball5 = rootView.findViewById(R.id.tv5);
		ball6 = rootView.findViewById(R.id.tv6);
		ball7 = rootView.findViewById(R.id.tv7);
		balls = new TextView[]{ball1, ball2, ball3, ball4, ball5, ball6, ball7};
		ballsLayout = rootView.findViewById(R.id.liLay1);
		gameSpinner = rootView.findViewById(R.id.spnGames);

		// The order here fixes each game's spinner position, which is the value the data file
		// stores. Reordering the list would make a saved index pick a different game.
		gameNames = new ArrayList<>();
		gameNames.add("Lucky for Life");
		gameNames.add("Mega Millions");
		gameNames.add("Palmetto Cash 5");
		gameNames.add("Pick 3 Midday");
		gameNames.add("Pick 3 Evening");
		gameNames.add("Pick 4 Midday");
		gameNames.add("Pick 4 Evening");
		gameNames.add("Powerball");

		ArrayAdapter<String> gameSpinnerDataAdapter = new ArrayAdapter<>(getActivity(),
				R.layout.myspin_games, gameNames);
		gameSpinner.setAdapter(gameSpinnerDataAdapter);
		gameIcon = rootView.findViewById(R.id.ivGame);

		// All balls are reset and hidden up front; only a later spinner selection makes a subset
		// of them visible.
		resetBalls();
		for (TextView ball: balls) {
			ball.setGravity(Gravity.CENTER);
			ball.setVisibility(View.INVISIBLE);
		}

		// Rotate animations that's given to balls
		bounceRotateAnimations = new Animation[]{
				AnimationUtils.loadAnimation(getActivity(), R.anim.bounce_rotate1),
				AnimationUtils.loadAnimation(getActivity(), R.anim.bounce_rotate2),
				AnimationUtils.loadAnimation(getActivity(), R.anim.bounce_rotate3),
				AnimationUtils.loadAnimation(getActivity(), R.anim.bounce_rotate4),
				AnimationUtils.loadAnimation(getActivity(), R.anim.bounce_rotate5),
				AnimationUtils.loadAnimation(getActivity(), R.anim.bounce_rotate6),
				AnimationUtils.loadAnimation(getActivity(), R.anim.bounce_rotate7),
				AnimationUtils.loadAnimation(getActivity(), R.anim.bounce_rotate8),
				AnimationUtils.loadAnimation(getActivity(), R.anim.bounce_rotate9),
				AnimationUtils.loadAnimation(getActivity(), R.anim.bounce_rotate10),
				AnimationUtils.loadAnimation(getActivity(), R.anim.bounce_rotate11),
				AnimationUtils.loadAnimation(getActivity(), R.anim.bounce_rotate12)
		};

		rotateAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.rotate);
		playButton.startAnimation(rotateAnimation);
		bounceAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.bounce_button);
		// bounceButton, bounceImage and bounceView use the same interpolator settings, so every
		// bounce looks alike.
		DampedOscillationInterpolator interpolator = new DampedOscillationInterpolator(0.05, 80);
		bounceAnimation.setInterpolator(interpolator);

		dataFile = new File(getActivity().getFilesDir(), fileName);

		// With no saved file, the spinner starts on defaultGameIndex.
		if(!dataFile.exists()) {
			gameSpinner.setSelection(defaultGameIndex);
		}
		else if (dataFile.exists()){
			try (FileReader fileReader = new FileReader(dataFile);
				 BufferedReader reader = new BufferedReader(fileReader)) {
				// Get the selected game index.
				int nCurrentGameIndex = Integer.parseInt(reader.readLine());
				gameSpinner.setSelection(nCurrentGameIndex);
			}
			catch(Exception e){
				showMessage("File Reading Error");
			}

		}

		gameSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
									   int position, long id) {
				playButton.startAnimation(rotateAnimation);

				// Save the selected game right away
				try {
					// The position is written before the screen is updated. A write failure only
					// prints a stack trace and does not stop the update.
					saveSelectedGame();
				} catch (IOException e) {
					e.printStackTrace();
				}

				String gameName = gameSpinner.getSelectedItem().toString();
				// Resetting first turns a colored sixth ball from the previous game gray again
				// before the new game colors it.
				resetBalls();
				switch (gameName) {
					// Six-ball games color ball6 as the special ball after the reset. Games with
					// five or fewer balls leave it gray and hidden.
					case "Mega Millions":
						// Showing the game image
						loadGameImage(gameIcon, R.drawable.game_megamillions);

						// Showing the number of balls
						ball6.setBackgroundResource(R.drawable.ball_orange_192_opt);
						ball6.setTextColor(Color.WHITE);
						showSixBalls();
						break;
					case "Powerball":
						// Showing the game image
						loadGameImage(gameIcon, R.drawable.game_powerball);

						// Showing the number of balls
						ball6.setBackgroundResource(R.drawable.ball_red_192_opt);
						ball6.setTextColor(Color.WHITE);
						showSixBalls();
						break;
					case "Palmetto Cash 5":
						// Showing the game image
						loadGameImage(gameIcon, R.drawable.game_palmettocash5);

						// Showing the number of balls
						showFiveBalls();
						break;
					case "Lucky for Life":
						// Showing the game image
						loadGameImage(gameIcon, R.drawable.game_luckyforlife);

						// Showing the number of balls
						ball6.setBackgroundResource(R.drawable.ball_green_192_opt);
						ball6.setTextColor(Color.WHITE);
						showSixBalls();
						break;
					case "Pick 3 Midday":
						// Showing the game image
						loadGameImage(gameIcon, R.drawable.game_pick3_midday);

						// Showing the number of balls
						showThreeBalls();
						break;
					case "Pick 3 Evening":
						// Showing the game image
						loadGameImage(gameIcon, R.drawable.game_pick3_evening);

						// Showing the number of balls
						showThreeBalls();
						break;
					case "Pick 4 Midday":
						// Showing the game image
						loadGameImage(gameIcon, R.drawable.game_pick4_midday);

						// Showing the number of balls
						showFourBalls();
						break;
					case "Pick 4 Evening":
						// Showing the game image
						loadGameImage(gameIcon, R.drawable.game_pick4_evening);

						// Showing the number of balls
						showFourBalls();
						break;
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		playButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				playButton.startAnimation(bounceAnimation);

				String gameName = gameSpinner.getSelectedItem().toString();
				// These empty lists are replaced by the matching case. A name with no case leaves
				// the balls as they were.
				ArrayList<Integer> groupNumbers = new ArrayList<Integer>();
				ArrayList<Integer> specialNumbers = new ArrayList<Integer>();
				switch (gameName) {
					case "Mega Millions":
						// The five group numbers are unique and sorted. The special number is
						// drawn separately, so it may equal one of the group numbers.
						groupNumbers = pickUniqueNumbers(1, 70, 5); // 5 numbers for white balls
						specialNumbers = pickUniqueNumbers(1, 25, 1); // 1 number for gold ball
						showNumbers(groupNumbers, specialNumbers);
						break;
					case "Powerball":
						groupNumbers = pickUniqueNumbers(1, 69, 5);
						specialNumbers = pickUniqueNumbers(1, 26, 1);
						showNumbers(groupNumbers, specialNumbers);
						break;
					case "Palmetto Cash 5":
						// The five-ball game has no special ball, so its numbers are written here
						// directly instead of through showNumbers.
						groupNumbers = pickUniqueNumbers(1, 38, 5);

						ball1.setText(Integer.toString(groupNumbers.get(0)));
						ball2.setText(Integer.toString(groupNumbers.get(1)));
						ball3.setText(Integer.toString(groupNumbers.get(2)));
						ball4.setText(Integer.toString(groupNumbers.get(3)));
						ball5.setText(Integer.toString(groupNumbers.get(4)));

						animateBalls(new TextView[]{ball1, ball2, ball3, ball4, ball5});
						break;
					case "Lucky for Life":
						groupNumbers = pickUniqueNumbers(1, 48, 5);
						specialNumbers = pickUniqueNumbers(1, 18, 1);
						showNumbers(groupNumbers, specialNumbers);
						break;
					case "Pick 3 Midday":
					case "Pick 3 Evening":
						// The pick games use pickRandomNumbers, so digits 0 to 9 may repeat and
						// stay in draw order, for example 7, 7, 2.
						groupNumbers = pickRandomNumbers(0, 9, 3);
						ball1.setText(Integer.toString(groupNumbers.get(0)));
						ball2.setText(Integer.toString(groupNumbers.get(1)));
						ball3.setText(Integer.toString(groupNumbers.get(2)));

						animateBalls(new TextView[]{ball1, ball2, ball3});
						break;
					case "Pick 4 Midday":
					case "Pick 4 Evening":
						groupNumbers = pickRandomNumbers(0, 9, 4);
						ball1.setText(Integer.toString(groupNumbers.get(0)));
						ball2.setText(Integer.toString(groupNumbers.get(1)));
						ball3.setText(Integer.toString(groupNumbers.get(2)));
						ball4.setText(Integer.toString(groupNumbers.get(3)));

						animateBalls(new TextView[]{ball1, ball2, ball3, ball4});
						break;
				}
			}
		});

		// Both arrow buttons and the game icon open the same spinner, after their own bounce.
		openSpinner1Button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				bounceButton(openSpinner1Button);
				gameSpinner.performClick();
			}
		});

		openSpinner2Button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				bounceButton(openSpinner2Button);

				gameSpinner.performClick();
			}
		});

		helpButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				bounceButton(helpButton);
				String helpMessage = "1. Please tap the game icon to change the game.\n\n2. Please tap the big flag ball in the middle to run the algorithm and display the numbers.";
				showMessage(helpMessage);
			}
		});

		gameIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				bounceImage(gameIcon);
				gameSpinner.performClick();
			}
		});

		// Tapping a ball only bounces it; its number stays the same.
		ball1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				bounceView(ball1);
			}
		});

		ball2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				bounceView(ball2);
			}
		});

		ball3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				bounceView(ball3);
			}
		});

		ball4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				bounceView(ball4);
			}
		});

		ball5.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				bounceView(ball5);
			}
		});

		ball6.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				bounceView(ball6);
			}
		});

		ball7.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				bounceView(ball7);
			}
		});

		return rootView;
	}

	// Saves the selected game index to the data file
	public void saveSelectedGame() throws IOException {

		dataFile = new File(getActivity().getFilesDir(), fileName);
		String currentGameIndexAsString = Integer.toString(gameSpinner.
				getSelectedItemPosition()).trim();
		// FileWriter replaces any earlier content, so the file holds only the latest position, for
		// example "3" after the fourth entry is chosen.
		FileWriter fileWriter = new FileWriter(dataFile);

		fileWriter.write(currentGameIndexAsString);
		fileWriter.close();
	}
	/**
	 * Sizes the ball row at 50 dp per ball. densityDpi divided by 160 gives the pixel scale, so at
	 * 480 dpi six balls become 3.0 × 300 = 900 px.
	 */
	public final void setLayoutWidth(LinearLayout layout, int numberOfBalls) {
		ViewGroup.LayoutParams layoutParams = layout.getLayoutParams();
		int density = getActivity().getResources().getDisplayMetrics().densityDpi;

		float widthPixels = (density / (float) DisplayMetrics.DENSITY_DEFAULT) * (numberOfBalls * 50);
		layoutParams.width = Math.round(widthPixels);
		layout.setLayoutParams(layoutParams);
	}

	/**
	 * Every ball is hidden and its animation stopped first, so switching to a game with fewer
	 * balls leaves no extra balls on screen. Only the given balls are then shown and animated.
	 */
	public final void showBalls(TextView[] ballsToShow) {
		for (TextView ball : balls) {
			ball.setVisibility(View.INVISIBLE);
			ball.clearAnimation();
		}
		for (TextView ball: ballsToShow) {
			ball.setVisibility(View.VISIBLE);
			// Each shown ball starts one of the bounceRotateAnimations, picked at random.
			ball.startAnimation(bounceRotateAnimations[new Random().nextInt(bounceRotateAnimations.length)]);
		}
	}

	/**
	 * Restarts the animations without changing visibility. It is used after numbers are written
	 * into balls that are already visible.
	 */
	public final void animateBalls(TextView[] ballsToAnimate) {
		for (TextView ball: ballsToAnimate) {
			ball.startAnimation(bounceRotateAnimations[new Random().nextInt(bounceRotateAnimations.length)]);
		}
	}

	/**
	 * Each of these helpers sizes the row before showing balls, so the row width always matches
	 * the number of balls shown.
	 */
	public void showThreeBalls() {
		setLayoutWidth(ballsLayout, 3);
		showBalls(new TextView[]{ball1, ball2, ball3});
	}

	public void showFourBalls() {
		setLayoutWidth(ballsLayout, 4);
		showBalls(new TextView[]{ball1, ball2, ball3, ball4});
	}

	public void showFiveBalls() {
		setLayoutWidth(ballsLayout, 5);
		showBalls(new TextView[]{ball1, ball2, ball3, ball4, ball5});
	}

	public void showSixBalls() {
		setLayoutWidth(ballsLayout, 6);
		showBalls(new TextView[]{ball1, ball2, ball3, ball4, ball5, ball6});
	}

	/**
	 * Expects at least five group numbers and one special number. ball1 to ball5 get the group
	 * numbers in list order and ball6 gets the special one.
	 */
	public void showNumbers(ArrayList<Integer> groupNumbers, ArrayList<Integer> specialNumbers) {
		ball1.setText(Integer.toString(groupNumbers.get(0)));
		ball2.setText(Integer.toString(groupNumbers.get(1)));
		ball3.setText(Integer.toString(groupNumbers.get(2)));
		ball4.setText(Integer.toString(groupNumbers.get(3)));
		ball5.setText(Integer.toString(groupNumbers.get(4)));
		ball6.setText(Integer.toString(specialNumbers.get(0)));

		animateBalls(new TextView[]{ball1, ball2, ball3, ball4, ball5, ball6});
	}

	// Picks count unique numbers between startPoint and endPoint, sorted ascending
	public ArrayList<Integer> pickUniqueNumbers(int startPoint, int endPoint, int count) {
		// Draws from the inclusive range and retries on repeats until count distinct values are
		// collected. count must not exceed endPoint - startPoint + 1, or the loop never finishes.
		// Example: for 1 to 69 with count 5, the draws 12, 3, 40, 3 (rejected), 61, 8 are sorted
		// to 3, 8, 12, 40, 61.
		ArrayList<Integer> resultList = new ArrayList<Integer>();
		Random rand = new Random();
		int counter = 0;
		int possibleNumber;
		do {
			// nextInt(n) returns 0 to n-1, so adding startPoint gives startPoint to endPoint
			// inclusive. For 1 to 26, this is nextInt(26) + 1.
			possibleNumber = rand.nextInt(endPoint - startPoint + 1) + startPoint;
			if (!resultList.contains(possibleNumber)) {
				resultList.add(possibleNumber);
				counter++;
			}
		}while(counter < count);
		Collections.sort(resultList);
		return resultList;
	}

	/**
	 * Repeats are allowed and the draw order is kept. The do-while runs its body before testing,
	 * so at least one number is always returned.
	 */
	public ArrayList<Integer> pickRandomNumbers(int startPoint, int endPoint, int count) {
		ArrayList<Integer> resultList = new ArrayList<Integer>();
		Random rand = new Random();
		int counter = 0;
		do{
			resultList.add(rand.nextInt(endPoint - startPoint + 1) + startPoint);
			counter++;
		}while (counter < count);

		return resultList;
	}

	public void bounceButton(ImageButton inputButton){

		// A fresh animation is loaded on each call, so it is never shared with the play button's
		// bounceAnimation or with another view.
		Animation bounceAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.bounce_button);

		// Use custom animation interpolator to achieve the bounce effect
		DampedOscillationInterpolator interpolator = new DampedOscillationInterpolator(0.05, 80);
		bounceAnimation.setInterpolator(interpolator);
		inputButton.startAnimation(bounceAnimation);
	}

	public final void bounceImage(ImageView img) {
		Animation bounceAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.bounce_button);
		DampedOscillationInterpolator interpolator = new DampedOscillationInterpolator(0.05, 80);
		bounceAnimation.setInterpolator(interpolator);
		img.startAnimation(bounceAnimation);
	}

	public void bounceView(TextView ball) {
		Animation bounceAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.bounce_button);
		DampedOscillationInterpolator interpolator = new DampedOscillationInterpolator(0.05, 80);
		bounceAnimation.setInterpolator(interpolator);
		ball.startAnimation(bounceAnimation);
	}

	/**
	 * Gives all seven balls a gray background, black text and empty text. For games with a special
	 * ball, the spinner listener colors ball6 again afterwards.
	 */
	public final void resetBalls()
	{
		for (TextView ball: balls) {
			ball.setBackgroundResource(R.drawable.ball_gray_192_opt);
			ball.setTextColor(Color.BLACK);
			ball.setText("");
		}
	}

	public final void showMessage(String msg){
		AlertDialog.Builder dlg = new AlertDialog.Builder(getActivity(), R.style.AlertDialogTheme_sa);
		dlg.setMessage(msg);
		// The OK button has no listener, so it only dismisses the dialog. Because the dialog is
		// cancelable, the back button also closes it.
		dlg.setPositiveButton("OK", null);
		dlg.setCancelable(true);
		dlg.create().show();
	}

	/**
	 * Decodes the drawable and raises inSampleSize by one after each OutOfMemoryError, up to 32,
	 * so smaller copies are tried until one fits. If every attempt fails, bitmap stays null and
	 * the icon is cleared.
	 */
	public void loadGameImage(ImageView gameIcon, int drawableID){
		int sampleSize = 1, maxSampleSize = 32;
		Bitmap bitmap = null;
		Resources res = getResources();

		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = sampleSize;

		// The loop ends either on the first successful decode, through the break, or once
		// inSampleSize passes maxSampleSize.
		while (options.inSampleSize <= maxSampleSize) {
			try {
				bitmap = BitmapFactory.decodeResource(res, drawableID, options);
				Log.d("tag_log", "Decoded successfully for sampleSize " + options.inSampleSize);
				break; //successfully imported image
			} catch (OutOfMemoryError e) {
				Log.e("tag_log", "outOfMemoryError while reading file for sampleSize " +
						options.inSampleSize + " retrying with higher value");
				options.inSampleSize++;
			}
		}
		gameIcon.setImageBitmap(bitmap);
		// The icon bounces after every game change, because the spinner listener calls this
		// method.
		bounceImage(gameIcon);
	}
};
