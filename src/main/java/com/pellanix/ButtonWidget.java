/*
 * Shows one riddle from the riddle_array resource in a home-screen widget with three buttons.
 * onUpdate draws the current riddle, binds the previous and next buttons to broadcasts back to
 * this class, and binds the middle button to ClickActivity. onReceive catches those broadcasts,
 * moves the shared index one step with wrap-around and redraws every placed instance of the
 * widget. Every broadcast, the button ones included, is then passed on to the base class at the
 * end of onReceive.
 */
package com.pellanix;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

public class ButtonWidget extends AppWidgetProvider {
	
	/**
	 * Index of the riddle shown. It is static, so every instance of the widget shows the same
	 * riddle, and it starts again at 0 whenever the class is loaded in a fresh process.
	 */
	public static int counter=0;
	/**
	 * Custom action strings; onReceive tells the button presses apart by comparing the intent
	 * action against these exact values.
	 */
	public static String COM_RIDDLE_PREVIOUS_WIDGET_RECEIVER="PreviousReceiverWidget";
	public static String COM_RIDDLE_NEXT_WIDGET_RECEIVER="NextReceiverWidget";
	public static String COM_RIDDLE_HINT_WIDGET_RECEIVER="HintReceiverWidget";

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds) {
		String riddle_array[] = context.getResources().getStringArray(R.array.riddle_array);
		
		// Get the layout for the App Widget and attach an on-click listener
		// to the button
		RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.main_widget);

		views.setTextViewText(R.id.widget_textview, riddle_array[counter]);
		
		//click hint
		Intent hint = new Intent(context, ClickActivity.class);
		hint.setAction(COM_RIDDLE_HINT_WIDGET_RECEIVER);
		// All three pending intents use request code 0. The previous and next intents target the
		// same receiver, so only their different actions keep them from matching as one
		// PendingIntent.
		PendingIntent hintPendingIntent = PendingIntent.getActivity(context, 0, hint, 0);		
		views.setOnClickPendingIntent(R.id.button_middle, hintPendingIntent);
		
		//click next
		Intent next = new Intent(context, ButtonWidget.class);
		next.setAction(COM_RIDDLE_NEXT_WIDGET_RECEIVER);
		PendingIntent nextPendingIntent = PendingIntent.getBroadcast(context, 0, next, 0);		
		views.setOnClickPendingIntent(R.id.button_two, nextPendingIntent);
		
		//click previous
		Intent previous = new Intent(context, ButtonWidget.class);
		previous.setAction(COM_RIDDLE_PREVIOUS_WIDGET_RECEIVER);
		PendingIntent previousPendingIntent = PendingIntent.getBroadcast(context, 0, previous, 0);
		views.setOnClickPendingIntent(R.id.button_one, previousPendingIntent);
		
		// Every id passed in gets the same views, so all instances show the same riddle.
		appWidgetManager.updateAppWidget(appWidgetIds, views);
	}
	@Override
	public void onReceive(Context context, Intent intent){
        final String action = intent.getAction();
        // On a deletion broadcast, the single widget id is read from the extras and forwarded to
        // onDeleted only when one is present.
        if (AppWidgetManager.ACTION_APPWIDGET_DELETED.equals(action)) {
            final int appWidgetId = intent.getExtras().getInt(
                                AppWidgetManager.EXTRA_APPWIDGET_ID,
                                AppWidgetManager.INVALID_APPWIDGET_ID);
            if (appWidgetId != AppWidgetManager.INVALID_APPWIDGET_ID) {
                this.onDeleted(context, new int[] { appWidgetId });
            }
        
        }
        if (intent.getAction().equals(COM_RIDDLE_NEXT_WIDGET_RECEIVER)) {
        	
        	//Setup a RemoteViews based on an app's layout
        	RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.main_widget);
    
            // Get all ids
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            ComponentName thisAppWidget = new ComponentName(context.getPackageName(),
                    ButtonWidget.class.getName());
            // Ids of all widgets of this provider, so the redraw reaches each of them and not just
            // the one tapped.
            int[] appWidgetIds = appWidgetManager.getAppWidgetIds(thisAppWidget);
            
            String riddle_array[] = context.getResources().getStringArray(R.array.riddle_array);
            // Adding the length before the modulo keeps the index in range when it wraps: with 10
            // riddles, 9 goes to (9+1+10)%10 = 0.
            counter = (counter+1+riddle_array.length)%riddle_array.length;
            
            views.setTextViewText(R.id.widget_textview, riddle_array[counter]);
            appWidgetManager.updateAppWidget(appWidgetIds, views);
        } else if (intent.getAction().equals(COM_RIDDLE_PREVIOUS_WIDGET_RECEIVER)) {
        	
        	//Setup a RemoteViews based on an app's layout
        	RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.main_widget);
    
            // Get all ids
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            ComponentName thisAppWidget = new ComponentName(context.getPackageName(),
                    ButtonWidget.class.getName());
            int[] appWidgetIds = appWidgetManager.getAppWidgetIds(thisAppWidget);
            
            String riddle_array[] = context.getResources().getStringArray(R.array.riddle_array);
            // Adding the length first keeps the result non-negative: with 10 riddles, 0 goes to
            // (0-1+10)%10 = 9 instead of -1.
            counter = (counter-1+riddle_array.length)%riddle_array.length;
        
            views.setTextViewText(R.id.widget_textview, riddle_array[counter]);
            appWidgetManager.updateAppWidget(appWidgetIds, views);
        } else if (intent.getAction().equals(COM_RIDDLE_HINT_WIDGET_RECEIVER)) {
        	// the hint button opens ClickActivity directly through its pending intent
        }
		    
	        
    	// Lets AppWidgetProvider dispatch the standard widget broadcasts, such as updates, to
    	// onUpdate and its other callbacks.
    	super.onReceive(context, intent);
	}
}
