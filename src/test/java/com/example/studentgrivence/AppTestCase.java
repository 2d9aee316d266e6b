package com.example.studentgrivence;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import java.util.concurrent.Callable;

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

	/** Stores the chosen college as Choosecllg does. */
	static void chooseCollege(String code) {
		RuntimeEnvironment.getApplication().getSharedPreferences("mysp", Context.MODE_PRIVATE).edit()
				.putString("cllgno", code).commit();
	}

	/** Runs the main looper until done holds; the app's threads and HTTP calls run meanwhile. */
	static void waitFor(Callable<Boolean> done) throws Exception {
		long deadline = System.currentTimeMillis() + 30000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.call()) {
				return;
			}
			if (System.currentTimeMillis() > deadline) {
				fail("timed out");
			}
			Thread.sleep(50);
		}
	}

	/** Takes the next activity the app started, and tells whether it is of that class. */
	static boolean started(Class<?> activity) {
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		return intent != null && intent.getComponent().getClassName().equals(activity.getName());
	}

}
