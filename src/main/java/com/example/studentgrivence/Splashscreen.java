/*
 * Shows the splash layout for about three seconds on a background thread. It then opens Choosecllg
 * when no college is saved under "cllgno" in the "mysp" preferences, or MainActivity when one is.
 * onPause finishes the activity, so once the next activity covers it, the splash is not left on
 * the back stack.
 */
package com.example.studentgrivence;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;

import ishan.app.mycampus.R;

public class Splashscreen extends ActionBarActivity {
	
	SharedPreferences checkprefs;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splashscreen);
		checkprefs=getSharedPreferences("mysp",Context.MODE_PRIVATE);
		Thread splashThread=new Thread(){
			@Override
			public void run() {
				try{
					// Runs on its own thread, so the delay does not block the UI.
					sleep(3000);
				}
				catch(Exception e){
					System.out.println(e.getMessage());
				}
				finally{
					// Left (home) during the splash, so onPause finished it: bring nothing back up.
					if(isFinishing() && !isChangingConfigurations()) return;
					// A missing key reads as the empty default, which sends the user to choose a
					// college.
					String cllg=checkprefs.getString("cllgno", "");
					if(cllg.equals("")){
						Intent mainIntent= new Intent(Splashscreen.this,Choosecllg.class);
						startActivity(mainIntent);
					}
					else{
						 Intent mainIntent= new Intent(Splashscreen.this,MainActivity.class);
		  	        	 startActivity(mainIntent);
					
					System.out.println(cllg);
					}
				}
			}
		};
		splashThread.start();

	}

	@Override
	public void onPause() {
		super.onPause();
		finish();
	}

}
