package com.pellanix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class UpgradeReminderTest {

	private Application context;
	private ShadowAlarmManager alarms;

	@Before
	public void boot() {
		context = RuntimeEnvironment.getApplication();
		alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
		context.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void bootSetsTheAlarmForTheNextSaturdayAt1001() {
		ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
		Calendar then = Calendar.getInstance();
		then.setTimeInMillis(alarm.triggerAtTime);
		assertEquals(Calendar.SATURDAY, then.get(Calendar.DAY_OF_WEEK));
		assertEquals(10, then.get(Calendar.HOUR_OF_DAY));
		assertEquals(1, then.get(Calendar.MINUTE));
		// the nearest Saturday still to come, a week ahead at most
		long ahead = alarm.triggerAtTime - System.currentTimeMillis();
		assertTrue(ahead > 0 && ahead < TimeUnit.DAYS.toMillis(8));
		Intent target = shadowOf(alarm.operation).getSavedIntent();
		assertEquals(UpgradeNotification.class.getName(), target.getComponent().getClassName());
	}

	@Test
	// instrumented, so that BootReceiver reads the clock that the test sets
	@Config(instrumentedPackages = "com.pellanix")
	public void onTheWeekendTheAlarmGoesToTheNearestSaturdayStillAhead() {
		Locale locale = Locale.getDefault();
		TimeZone zone = TimeZone.getDefault();
		// a locale whose week starts on Sunday
		Locale.setDefault(Locale.US);
		TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
		try {
			// Sunday 2027-01-03 09:00: the Saturday 6 days on
			assertEquals(at(2027, Calendar.JANUARY, 9, 10, 1), alarmAfterBootAt(2027, Calendar.JANUARY, 3, 9, 0));
			// Saturday 2027-01-09 09:00: the same day
			assertEquals(at(2027, Calendar.JANUARY, 9, 10, 1), alarmAfterBootAt(2027, Calendar.JANUARY, 9, 9, 0));
			// Saturday 2027-01-09 11:00: the next week's
			assertEquals(at(2027, Calendar.JANUARY, 16, 10, 1), alarmAfterBootAt(2027, Calendar.JANUARY, 9, 11, 0));
		} finally {
			Locale.setDefault(locale);
			TimeZone.setDefault(zone);
		}
	}

	private long at(int year, int month, int day, int hour, int minute) {
		Calendar then = Calendar.getInstance();
		then.clear();
		then.set(year, month, day, hour, minute);
		return then.getTimeInMillis();
	}

	private long alarmAfterBootAt(int year, int month, int day, int hour, int minute) {
		SystemClock.setCurrentTimeMillis(at(year, month, day, hour, minute));
		context.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		shadowOf(Looper.getMainLooper()).idle();
		return alarms.peekNextScheduledAlarm().triggerAtTime;
	}

	@Test
	public void theAlarmPostsTheReminderThatOpensTheProEdition() {
		alarms.fireAlarm(alarms.peekNextScheduledAlarm());
		shadowOf(Looper.getMainLooper()).idle();
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = shadowOf(manager).getNotification("upgrade", 1);
		Intent upgrade = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(Upgrade.class.getName(), upgrade.getComponent().getClassName());

		Upgrade screen = Robolectric.buildActivity(Upgrade.class, upgrade).setup().get();
		Intent market = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals("market://details?id=com.riddlepro", market.getDataString());
		assertTrue(screen.isFinishing());
	}
}
