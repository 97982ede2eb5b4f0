/*
 * Posts a notification asking the user to upgrade whenever its broadcast arrives, such as the
 * alarm that BootReceiver schedules; tapping the notification opens the Upgrade activity.
 */
package com.pellanix;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class UpgradeNotification extends BroadcastReceiver {
	
	@Override
	public void onReceive(Context context, Intent intent) {
		
		setUpgradeNotification(context);
		
	}
	
	public void setUpgradeNotification(Context c){
    
		Log.v("InsetUpgradeNotification", "InsetUpgradeNotification");
		
    	NotificationManager notificationManager = (NotificationManager) c.getSystemService(Context.NOTIFICATION_SERVICE);
    	    	
    	//Set the icon, scrolling text and timestamp
    	CharSequence tickerText = "Difficult Logic Riddles Pro";

    	int icon = R.drawable.icon;

    		CharSequence contentTitle = "Upgrade for Answers!";

    		CharSequence contentText = "You are generous, so upgrade for pro!";
    	
    	long when = System.currentTimeMillis();	
    	
    		
    	Intent notificationIntent = new Intent(c, Upgrade.class);
    	// With request code 0 and no flags, a later call with the same intent reuses the existing
    	// PendingIntent.
    	PendingIntent contentIntent = PendingIntent.getActivity(c, 0, notificationIntent, 0);
    	
        Notification notification = new Notification(icon, tickerText, when);
        notification.setLatestEventInfo(c, contentTitle, contentText, contentIntent);

        
        // Tag "upgrade" with id 1, so each new post replaces the previous notification instead of
        // adding another.
        notificationManager.notify("upgrade", 1, notification);
		
    }

}
