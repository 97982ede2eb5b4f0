package com.pellanix;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

@RunWith(RobolectricTestRunner.class)
public class ButtonWidgetTest {

	private Application context;
	private ShadowAppWidgetManager widgets;
	private int[] ids;
	private String[] riddles;

	@Before
	public void addTwoWidgets() {
		ButtonWidget.counter = 0;
		context = RuntimeEnvironment.getApplication();
		riddles = context.getResources().getStringArray(R.array.riddle_array);
		widgets = shadowOf(AppWidgetManager.getInstance(context));
		ids = widgets.createWidgets(ButtonWidget.class, R.layout.main_widget, 2);
	}

	@Test
	public void buttonsStepThroughEveryRiddleOnEveryWidget() {
		assertShown(riddles[0]);
		click(ids[0], R.id.button_one);
		assertShown(riddles[9]);
		click(ids[1], R.id.button_two);
		assertShown(riddles[0]);
		for (int i = 1; i <= 10; i++) {
			click(ids[i % 2], R.id.button_two);
			assertShown(riddles[i % 10]);
		}
	}

	@Test
	public void hintButtonOpensTheRiddlePages() {
		click(ids[0], R.id.button_middle);
		Intent started = shadowOf(context).getNextStartedActivity();
		assertEquals(ClickActivity.class.getName(), started.getComponent().getClassName());
	}

	@Test
	public void deleteWithoutAWidgetIdChangesNothing() {
		click(ids[0], R.id.button_two);
		// Android names the deleted widgets in EXTRA_APPWIDGET_IDS
		context.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_DELETED)
				.setClass(context, ButtonWidget.class)
				.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] {ids[1]}));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, ButtonWidget.counter);
		assertShown(riddles[1]);
	}

	private void click(int id, int button) {
		widgets.getViewFor(id).findViewById(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void assertShown(String riddle) {
		for (int id : ids) {
			TextView text = widgets.getViewFor(id).findViewById(R.id.widget_textview);
			assertEquals(riddle, text.getText().toString());
		}
	}
}
