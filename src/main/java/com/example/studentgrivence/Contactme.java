/*
 * Shows a contact screen with three images taken from drawables, and makes the action bar's Up
 * arrow act as Back. It also loads two fonts from assets into tf3 and tf4, but no view on this
 * screen uses them.
 */
package com.example.studentgrivence;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ImageView;

import ishan.app.mycampus.R;

public class Contactme extends Activity {
	private ImageView imageViewRound, imagefb, imagegmail;
	Typeface tf3, tf4;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		getActionBar().setDisplayHomeAsUpEnabled(true);

		setContentView(R.layout.contactme);

		imageViewRound = (ImageView) findViewById(R.id.imageView_round);
		imagefb = (ImageView) findViewById(R.id.imageView1);
		imagegmail = (ImageView) findViewById(R.id.imageView2);

		// The images go to these views: mycampus to the round view, download to imageView1 and
		// gmail1 to imageView2.
		Bitmap icon = BitmapFactory.decodeResource(getResources(),
				R.drawable.mycampus);

		Bitmap icon1 = BitmapFactory.decodeResource(getResources(),
				R.drawable.gmail1);
		Bitmap bImage = BitmapFactory.decodeResource(getResources(),
				R.drawable.download);

		imageViewRound.setImageBitmap(icon);
		imagefb.setImageBitmap(bImage);
		imagegmail.setImageBitmap(icon1);
		String myfontpath="fonts/Aerolite.ttf";
		String myfontpath1="fonts/HEADOH__.TTF";
		// The paths are relative to the app's assets folder, and the file names must match
		// exactly, including case.
		tf3 = Typeface.createFromAsset(getAssets(), myfontpath);
		tf4=Typeface.createFromAsset(getAssets(), myfontpath1);
		
	

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Up goes back like the Back key; other items go to the default handler.
		switch (item.getItemId()) {
		case android.R.id.home:
			onBackPressed();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}

	}

}
