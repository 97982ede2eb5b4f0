package com.pellanix;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;

public class BootReceiver extends BroadcastReceiver {
	
	@Override
	public void onReceive(Context context, Intent intent) {
        	setUpgradeAlarm(context);
	}
	
	/**
	 * Schedules a wake-up alarm for Saturday at 10:01; seconds and milliseconds stay as read from
	 * the clock.
	 */
	public void setUpgradeAlarm(Context context){
		Calendar then = Calendar.getInstance();
		// Count weeks from Sunday whatever the locale, so this week's Saturday is never before today.
		then.setFirstDayOfWeek(Calendar.SUNDAY);
		then.setTimeInMillis(System.currentTimeMillis());
		
		// set next upgrade Notification time: once Saturday's 10:01 has come, move to the following week
		if ( (then.get(Calendar.DAY_OF_WEEK)==Calendar.SATURDAY)&(then.get(Calendar.HOUR_OF_DAY)*60+then.get(Calendar.MINUTE)>10*60) ){
			// From Saturday 10:01 on move a week ahead, so the Saturday set below is next week's.
			then.add(Calendar.WEEK_OF_YEAR, 1);
			
		}
	
		then.set(Calendar.DAY_OF_WEEK, Calendar.SATURDAY);
		then.set(Calendar.HOUR_OF_DAY, 10); 
		then.set(Calendar.MINUTE, 1);
		
		
		// Request code and intent never change, so each call replaces the pending alarm instead of
		// adding one.
		Intent notifIntent = new Intent(context, UpgradeNotification.class);
		// Schedule the alarm!
		PendingIntent sender = PendingIntent.getBroadcast(context, 192837, notifIntent, PendingIntent.FLAG_ONE_SHOT);
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		am.set(AlarmManager.RTC_WAKEUP, then.getTimeInMillis(), sender);
	}
	

}
