/*
 * Runs a full-screen riddle viewer that swaps between two layouts: main, whose horizontalPager1
 * pages hold the riddles, and hint, whose horizontalPager2 pages hold the hints. A tap on a page
 * opens a list dialog through showDialog. The dialog's first item swaps the whole layout while
 * keeping the page index, and its other two items open the store page or MyAppsListView. Because
 * setContentView discards the old views, every swap re-attaches the tap listeners on the new
 * pages, and the page index must be read from the old pager before the swap.
 */
package com.pellanix;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ScrollView;

public class ClickActivity extends Activity {
	
	/**
	 * Dialog ids passed to showDialog and matched in onCreateDialog: one menu serves the riddle
	 * pages and the other serves the hint pages.
	 */
	final static int DIALOG_MAIN = 0;
	final static int DIALOG_BACK = 1;
		
	@Override
	protected Dialog onCreateDialog(int id) {
	    // Activity caches the dialog built for each id after the first showDialog, so each builder
	    // runs once. The click handlers look up views when clicked, so they act on whichever
	    // layout is showing at that moment.
	    switch(id) {
	    case DIALOG_MAIN:
	    	final CharSequence[] items = {getString(R.string.hint), getString(R.string.app_upgrade), getString(R.string.apps_by_the_same_author)};
	    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
	    	builder.setItems(items, new DialogInterface.OnClickListener() {
	    		public void onClick(DialogInterface dialog, int item) {
	    			switch(item) {
	    			case 0:
	    				// switch to the hint pages, keeping the current riddle
	    				HorizontalPager mainHorizontalPager = findViewById(R.id.horizontalPager1);
	    				// Read before setContentView, which replaces the riddle pager with the
	    				// hint layout.
	    				int currentscreen = mainHorizontalPager.getCurrentScreen();
	    				ClickActivity.this.setContentView(R.layout.hint);
	    				
	    		    	ImageButton upgradeImageButton = findViewById(R.id.HintUpgradeImageButton);
	    		        upgradeImageButton.setOnClickListener(click_upgrade_listener); 
	    		        
	    				
	    				HorizontalPager answerHorizontalPager = findViewById(R.id.horizontalPager2);
	    		    	// Folds the index into the hint pager's range: with 5 hint pages, screen 3
	    		    	// stays 3 and screen 6 becomes (6+5)%5 = 1.
	    		    	int target = ((currentscreen+answerHorizontalPager.getChildCount() ) % answerHorizontalPager.getChildCount());
	    		    	answerHorizontalPager.setCurrentScreen(target, false);
	    		    	final int number_of_children = answerHorizontalPager.getChildCount();
	    		    	for (int i=0; i < number_of_children; i++){
	    		    		// Each page must be a ScrollView or the cast throws; the listener goes
	    		    		// on the page's first child.
	    		    		ScrollView scrollview = (ScrollView)answerHorizontalPager.getChildAt(i);
	    		    		// Taps on hint pages open the back menu, not the main one.
	    		    		scrollview.getChildAt(0).setOnClickListener(click_back_listener);
	    		    	}


	    				break;
	    			case 1:
	    				Intent intent_upgrade = new Intent(Intent.ACTION_VIEW,
	        	    			Uri.parse("market://details?id=com.riddlepro"));
	        	        startActivity(intent_upgrade);
	        	    		
	    				break;
	    			case 2:
	    				Intent myIntent = new Intent(ClickActivity.this, MyAppsListView.class);
	    				startActivity(myIntent);
		    	    	break;
	    			}
	    		}
	    	});
	    	return builder.create();
	    case DIALOG_BACK:
	    	final CharSequence[] items_back = {getString(R.string.riddles), getString(R.string.app_upgrade), getString(R.string.apps_by_the_same_author)};
	    	AlertDialog.Builder builder_back = new AlertDialog.Builder(this);
	    	builder_back.setItems(items_back, new DialogInterface.OnClickListener() {
	    		public void onClick(DialogInterface dialog, int item) {
	    			switch(item) {
	    			case 0:
	    				// switch back to the riddle pages, keeping the current riddle
	    				HorizontalPager answerHorizontalPager = findViewById(R.id.horizontalPager2);
	    				int currentscreen = answerHorizontalPager.getCurrentScreen();
	    				// Rebuilds the riddle layout from scratch, so the pager is new and the
	    				// listeners on it and on the upgrade image must be attached again below.
	    				ClickActivity.this.setContentView(R.layout.main);	    				
	    				
	    				HorizontalPager mainHorizontalPager = findViewById(R.id.horizontalPager1);
	    		    	int target = ((currentscreen+mainHorizontalPager.getChildCount() ) % mainHorizontalPager.getChildCount());
	    		    	mainHorizontalPager.setCurrentScreen(target, false);
	    		    	final int number_of_children = mainHorizontalPager.getChildCount();
	    		    	for (int i=0; i < number_of_children; i++){
	    		    		ScrollView scrollview = (ScrollView)mainHorizontalPager.getChildAt(i);
	    		    		scrollview.getChildAt(0).setOnClickListener(click_main_listener);
	    		    	}
	    		        ImageView upgradeImageView = findViewById(R.id.ActivityImageButton01);
	    		        upgradeImageView.setOnClickListener(click_upgrade_listener); 
	        	    	
	    				break;
	    			case 1:
	    				Intent intent_upgrade = new Intent(Intent.ACTION_VIEW,
	        	    			Uri.parse("market://details?id=com.riddlepro"));
	        	        startActivity(intent_upgrade);
	    				break;
	    			case 2:
	    				Intent myIntent = new Intent(ClickActivity.this, MyAppsListView.class);
	    				startActivity(myIntent);
		    	    	break;
	    			}
	    		}
	    	});
	    	return builder_back.create();
	    default:
	        return null;
	    }
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Must come before setContentView, because Android rejects window features requested after
		// the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
		WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		setContentView(R.layout.main);
		    
	        final HorizontalPager mainHorizontalPager= findViewById(R.id.horizontalPager1);
	        // Always opens at the first riddle.
	        mainHorizontalPager.setCurrentScreen(0, false);
	        int number_of_children = mainHorizontalPager.getChildCount();
	        // The pager itself gets the listener as well as each page's content.
	        mainHorizontalPager.setOnClickListener(click_main_listener);
	    	for (int i=0; i < number_of_children; i++){
	    		ScrollView scrollview = (ScrollView)mainHorizontalPager.getChildAt(i);
	    		scrollview.getChildAt(0).setOnClickListener(click_main_listener);
	    	}
	        ImageView upgradeImageView = findViewById(R.id.ActivityImageButton01);
	        upgradeImageView.setOnClickListener(click_upgrade_listener); 
	}
	
	/**
	 * Field initialisers run when the activity is constructed, before onCreate, so these listeners
	 * already exist when onCreate attaches them.
	 */
	public View.OnClickListener click_main_listener = new View.OnClickListener() 
    {
        public void onClick(View v) 
        {
    		showDialog(DIALOG_MAIN);
        }
    };
    
    public View.OnClickListener click_back_listener = new View.OnClickListener() 
    {
        public void onClick(View v) 
        {
    		showDialog(DIALOG_BACK);
        }
    };
    
    /**
     * Opens the same store link as the upgrade item in both menus.
     */
    public View.OnClickListener click_upgrade_listener = new View.OnClickListener() 
    {
        public void onClick(View v) 
        {
        	Intent intent = new Intent(Intent.ACTION_VIEW,
    			Uri.parse("market://details?id=com.riddlepro"));
        	startActivity(intent);
        }
    };
	
}
