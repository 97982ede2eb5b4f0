package com.pellanix;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ClickActivityTest {

	private static final CharSequence[] MAIN_ITEMS = {"Hint", "Upgrade", "Apps by the same author"};
	private static final CharSequence[] BACK_ITEMS = {"Riddles", "Upgrade", "Apps by the same author"};

	private ClickActivity activity;

	@Before
	public void launch() {
		// the launcher's intent, as the manifest resolves it
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.pellanix");
		activity = Robolectric.buildActivity(ClickActivity.class, launch).setup().get();
	}

	@Test
	public void launchShowsFirstRiddleAndATapOpensTheDialog() {
		HorizontalPager pager = activity.findViewById(R.id.horizontalPager1);
		assertEquals(10, pager.getChildCount());
		assertEquals(0, pager.getCurrentScreen());
		tap(pager);
		assertArrayEquals(MAIN_ITEMS, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems());
	}

	@Test
	public void swipesMoveOneRiddleAndStopAtTheEnds() {
		HorizontalPager pager = activity.findViewById(R.id.horizontalPager1);
		drag(pager, 300, 20, 50);
		assertEquals(1, pager.getCurrentScreen());
		assertEquals(320, pager.getScrollX());
		drag(pager, 20, 300, 50);
		assertEquals(0, pager.getCurrentScreen());
		drag(pager, 20, 300, 50);
		assertEquals(0, pager.getCurrentScreen());
		pager.setCurrentScreen(9, false);
		drag(pager, 300, 20, 50);
		assertEquals(9, pager.getCurrentScreen());
		// too slow for a fling, a drag under half a page settles back
		drag(pager, 20, 140, 1000);
		assertEquals(9, pager.getCurrentScreen());
		assertEquals(9 * 320, pager.getScrollX());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void hintPagesOpenAtTheRiddleAndLeadBackToIt() {
		HorizontalPager pager = activity.findViewById(R.id.horizontalPager1);
		pager.setCurrentScreen(3, false);
		HorizontalPager hints = openHints();
		assertEquals(3, hints.getCurrentScreen());
		assertEquals(3 * hints.getWidth(), hints.getScrollX());
		tap(hints);
		ShadowAlertDialog back = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		assertArrayEquals(BACK_ITEMS, back.getItems());
		back.clickOnItem(0);
		idle();
		HorizontalPager riddles = activity.findViewById(R.id.horizontalPager1);
		assertEquals(3, riddles.getCurrentScreen());
		assertEquals(3 * riddles.getWidth(), riddles.getScrollX());
		tap(riddles);
		assertArrayEquals(MAIN_ITEMS, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems());
		activity.findViewById(R.id.ActivityImageButton01).performClick();
		assertMarket();
	}

	@Test
	public void everyUpgradeActionOpensTheProEdition() {
		activity.findViewById(R.id.ActivityImageButton01).performClick();
		assertMarket();
		tap(activity.findViewById(R.id.horizontalPager1));
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertMarket();
		HorizontalPager hints = openHints();
		activity.findViewById(R.id.HintUpgradeImageButton).performClick();
		assertMarket();
		tap(hints);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertMarket();
	}

	@Test
	public void bothDialogsListTheAppsByTheSameAuthor() {
		tap(activity.findViewById(R.id.horizontalPager1));
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		Intent apps = shadowOf(activity).getNextStartedActivity();
		assertEquals(MyAppsListView.class.getName(), apps.getComponent().getClassName());
		tap(openHints());
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		assertEquals(apps.getComponent(), shadowOf(activity).getNextStartedActivity().getComponent());

		ListView list = Robolectric.buildActivity(MyAppsListView.class, apps).setup().get().getListView();
		String[] names = activity.getResources().getStringArray(R.array.list_of_apps);
		assertEquals(names.length, list.getCount());
		for (int i = 0; i < names.length; i++) {
			assertEquals(names[i], list.getItemAtPosition(i));
		}
	}

	private HorizontalPager openHints() {
		tap(activity.findViewById(R.id.horizontalPager1));
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		idle();
		return activity.findViewById(R.id.horizontalPager2);
	}

	private void assertMarket() {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("market://details?id=com.riddlepro", intent.getDataString());
	}

	private static void tap(View view) {
		drag(view, 160, 160, 10);
	}

	/** Drags across the view from fromX to toX in ten steps of stepMillis and lifts the finger. */
	private static void drag(View view, float fromX, float toX, long stepMillis) {
		long down = SystemClock.uptimeMillis();
		float y = view.getHeight() / 2f;
		view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, fromX, y, 0));
		for (int i = 1; i <= 10; i++) {
			float x = fromX + (toX - fromX) * i / 10;
			view.dispatchTouchEvent(MotionEvent.obtain(down, down + stepMillis * i, MotionEvent.ACTION_MOVE, x, y, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(down, down + stepMillis * 10, MotionEvent.ACTION_UP, toX, y, 0));
		idle();
		// Robolectric draws no frames: take the settling scroll's last step, as a drawn frame would
		view.computeScroll();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}
}
