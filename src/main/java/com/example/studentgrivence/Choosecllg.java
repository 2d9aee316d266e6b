/*
 * Lets the user pick a college from a spinner and maps the chosen label to a short key. The click
 * on the button stores that key under "cllgno" in the "mysp" preferences, opens MainActivity and
 * closes this screen. The selection listener has to run before the click, because the click writes
 * whatever name holds at that moment.
 */
package com.example.studentgrivence;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Spinner;

import ishan.app.mycampus.R;

public class Choosecllg extends Activity {

	Spinner cllgSpin;
	Button b;
	String name, no ;
	SharedPreferences sp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choosecllg);

		declaration();

		b.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {

				sp = getSharedPreferences("mysp", MODE_PRIVATE);

				SharedPreferences.Editor editer = sp.edit();
				editer.putString("cllgno", name);
				// commit writes synchronously, so the key is saved before MainActivity starts and
				// can read it.
				editer.commit();

				try {
					// Reads back the value it just stored, only to log it.
					String recivedno = getSharedPreferences("mysp",
							MODE_PRIVATE).getString("cllgno", null);
					System.out.println("Chosen " +recivedno );
					
				} catch (Exception e) {
					System.out.println("catch Exception");
					System.out.println(e.getMessage());
					
				}

				
				
				Intent i = new Intent(Choosecllg.this, MainActivity.class);
				startActivity(i);

				// finish removes this screen from the back stack, so pressing Back in MainActivity
				// does not return here.
				finish();

			}
		});

		cllgSpin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {

				name = cllgSpin.getSelectedItem().toString();
				System.out.println("Selected "+name);
				
				// equalsIgnoreCase ignores case but not spaces, so the leading space in " CT
				// Inititute(Shahpur)" must match the spinner text exactly. A label that matches
				// none of these branches is stored as its full text.
				if (name.equalsIgnoreCase("Dav Intt. of Engg and tecnology")) {

					name = "Daviet";

				} else if (name.equalsIgnoreCase("Sant Baba Bhag Singh University")) {

					name = "sbbs";

				} else if (name.equalsIgnoreCase("Dav University")) {

					name = "davuniversity";

				} else if (name.equalsIgnoreCase(" CT Inititute(Shahpur)")) {

					name = "ctinstitute";

				}

			}

			public void onNothingSelected(AdapterView<?> arg0) {
		
			}
		});

	}



	private void declaration() {
		cllgSpin   = (Spinner) findViewById(R.id.cllgspin);
		b = (Button) findViewById(R.id.button1);

	}
}
