package com.pellanix;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

/**
 * Opened by the upgrade notification: shows the Pro edition's market page and closes.
 */
public class Upgrade extends Activity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = new Intent(Intent.ACTION_VIEW,
			Uri.parse("market://details?id=com.riddlepro"));
		startActivity(intent);
		finish();
	}
}
