/*
 * Shows a fixed about screen with an Up arrow in the action bar. Tapping the arrow acts like the
 * Back key, and any other menu item falls through to the default handling.
 */
package com.example.studentgrivence;

import android.app.ActionBar;
import android.app.Activity;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ImageView;

import ishan.app.mycampus.R;

public class About extends Activity {
	ActionBar actionbar;
	private ImageView imageViewRound, imagefb, imagegmail;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);
		actionbar=getActionBar();

	actionbar.setDisplayHomeAsUpEnabled(true);
	
	
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			onBackPressed();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
		
	}

	

}
