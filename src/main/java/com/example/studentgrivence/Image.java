package com.example.studentgrivence;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

import ishan.app.mycampus.R;

/**
 * Shows a notice's image full size, from the JPEG bytes Getimg puts in the "image" extra.
 */
public class Image extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image);

		byte[] bytes = getIntent().getByteArrayExtra("image");
		ImageView image = (ImageView) findViewById(R.id.fullimage);
		image.setImageBitmap(BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
	}

}
