package com.example.studentgrivence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import cllgapp.CllgappServer;
import com.sun.net.httpserver.HttpServer;

import ishan.app.mycampus.R;

import java.io.File;
import java.util.Map;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Jobs 4, 5 and 6, against the stub Cllgapp server on port 8084. */
public class ServerJobsTest extends AppTestCase {

	CllgappServer cllgapp;
	HttpServer server;

	@Before
	public void startServer() throws Exception {
		cllgapp = new CllgappServer(new File("stubs/data"));
		server = cllgapp.start(8084);
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	private ActivityController<MainActivity> openMainScreen(String college) {
		chooseCollege(college);
		return Robolectric.buildActivity(MainActivity.class).setup();
	}

	private static String text(MainActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static void fillComplaint(MainActivity activity, String detail) {
		((EditText) activity.findViewById(R.id.editText1)).setText("Asha");
		((EditText) activity.findViewById(R.id.editText3)).setText("1207");
		((Spinner) activity.findViewById(R.id.spinner1)).setSelection(2);
		((EditText) activity.findViewById(R.id.editText4)).setText(detail);
		activity.findViewById(R.id.button1).performClick();
	}

	@Test
	public void complaintReachesTheCollegeAndTheReplyIsShown() throws Exception {
		MainActivity activity = openMainScreen("sbbs").get();
		fillComplaint(activity, "Fans in room 12 don't work");
		waitFor(() -> !cllgapp.complaints().isEmpty() && ShadowToast.showedToast("Swipe Down to Refresh") && text(activity, R.id.editText4).isEmpty());

		Map<String, String> complaint = cllgapp.complaints().get(0);
		assertEquals("Asha", complaint.get("namekey"));
		assertEquals("1207", complaint.get("rollnokey"));
		assertEquals("ME", complaint.get("depttkey"));
		assertEquals("Fans in room 12 don't work", complaint.get("detailkey"));
		assertEquals("sbbs", complaint.get("cllgname"));
		assertTrue(ShadowToast.showedToast("Complaint no. 1 from Asha (ME) is sent to sbbs"));
		assertEquals("", text(activity, R.id.editText1) + text(activity, R.id.editText3));
	}

	@Test
	public void complaintWithoutDetailIsNotSent() throws Exception {
		ActivityController<MainActivity> screen = openMainScreen("sbbs");
		MainActivity activity = screen.get();
		fillComplaint(activity, "");
		assertEquals("enter Detail", ShadowToast.getTextOfLatestToast());

		server.stop(0);
		fillComplaint(activity, "Water cooler leaks");
		waitFor(() -> ShadowToast.showedToast("Check connection and try again"));
		assertTrue(cllgapp.complaints().isEmpty());
		assertEquals("Water cooler leaks", text(activity, R.id.editText4));

		// Sent again, and the screen is left before the answer comes.
		fillComplaint(activity, "Water cooler leaks");
		screen.pause().stop().destroy();
		finishTasks();
	}

	@Test
	public void feedShowsTheNewestSixThenLoadsMoreAndOpensAnImage() throws Exception {
		MainActivity activity = openMainScreen("Daviet").get();
		ListView list = (ListView) activity.findViewById(R.id.listView1);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 7);
		assertRow(list, 0, "Winter break starts on 24 December", "IT", "10-12-2026");
		assertRow(list, 5, "Workshop on robotics in lab 4", "ECE", "12-11-2026");

		scrollToEnd(list);
		scrollToEnd(list); // settles at the end twice before the tap
		View loadMore = list.getAdapter().getView(6, null, list);
		assertEquals("Load more", ((TextView) loadMore).getText().toString());
		loadMore.performClick();
		list.performItemClick(list.getAdapter().getView(6, null, list), 6, 0); // the spinner in its place
		waitFor(() -> list.getAdapter().getCount() == 10);
		assertRow(list, 6, "Sports meet registrations are open", "ME", "08-11-2026");
		assertRow(list, 8, "Mid-term exams start on Monday", "CSE", "02-11-2026");
		scrollToEnd(list);
		list.getAdapter().getView(9, null, list).performClick();
		waitFor(() -> ShadowToast.showedToast("No more Notices"));
		assertEquals(10, list.getAdapter().getCount());

		list.setSelection(0);
		shadowOf(Looper.getMainLooper()).idle();
		list.performItemClick(list.getChildAt(0), 0, 0);
		Image image = Robolectric.buildActivity(Image.class, shadowOf(activity).getNextStartedActivity()).setup().get();
		assertNotNull(((BitmapDrawable) ((ImageView) image.findViewById(R.id.fullimage)).getDrawable()).getBitmap());
	}

	@Test
	public void feedWithNothingToShowSaysWhy() throws Exception {
		openMainScreen("ctinstitute").pause().stop().destroy(); // left before the feed comes
		waitFor(() -> ShadowToast.showedToast("Refresh Again"));

		server.stop(0);
		openMainScreen("Daviet");
		waitFor(() -> ShadowToast.showedToast("No Network Connection"));
	}

	private static void assertRow(ListView list, int position, String detail, String deptt, String date) {
		View row = list.getAdapter().getView(position, null, list);
		assertEquals(detail, ((TextView) row.findViewById(R.id.detaila)).getText().toString());
		assertEquals(deptt, ((TextView) row.findViewById(R.id.deptttv)).getText().toString());
		assertEquals(date, ((TextView) row.findViewById(R.id.timetv)).getText().toString());
		assertNotNull(((ImageView) row.findViewById(R.id.imgAvatar)).getDrawable());
	}

	/** Slow finger drags up the list, at least one, until its last item shows; each leaves the list idle where it stops. */
	private static void scrollToEnd(ListView list) {
		do {
			long time = SystemClock.uptimeMillis();
			int x = list.getWidth() / 2, bottom = list.getHeight() - 10;
			list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, bottom, 0));
			for (int y = bottom; y > 10; y -= 20) {
				time += 100;
				list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_MOVE, x, y, 0));
			}
			list.dispatchTouchEvent(MotionEvent.obtain(time + 1000, time + 1000, MotionEvent.ACTION_UP, x, 10, 0));
			shadowOf(Looper.getMainLooper()).idle();
		} while (list.getLastVisiblePosition() < list.getCount() - 1);
	}

	/** Waits for the AsyncTasks started so far, then runs what they posted to the main thread. */
	private static void finishTasks() throws Exception {
		FutureTask<Void> last = new FutureTask<>(() -> null);
		AsyncTask.SERIAL_EXECUTOR.execute(last);
		last.get(30, TimeUnit.SECONDS);
		shadowOf(Looper.getMainLooper()).idle();
	}

}
