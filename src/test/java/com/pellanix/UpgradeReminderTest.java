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

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.util.Calendar;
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
		// on a weekend the Saturday of the next week, up to 13 days ahead
		long ahead = alarm.triggerAtTime - System.currentTimeMillis();
		assertTrue(ahead > 0 && ahead < TimeUnit.DAYS.toMillis(14));
		Intent target = shadowOf(alarm.operation).getSavedIntent();
		assertEquals(UpgradeNotification.class.getName(), target.getComponent().getClassName());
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
