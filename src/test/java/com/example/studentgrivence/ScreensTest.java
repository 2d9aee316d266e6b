package com.example.studentgrivence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.Spinner;

import ishan.app.mycampus.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Jobs 1, 2, 3, 7 and 8: the screens that need no server. */
public class ScreensTest extends AppTestCase {

	@Test
	public void splashOpensThePickerUntilACollegeIsStored() throws Exception {
		Robolectric.buildActivity(Splashscreen.class).setup();
		waitFor(() -> started(Choosecllg.class));

		chooseCollege("Daviet");
		Robolectric.buildActivity(Splashscreen.class).setup();
		waitFor(() -> started(MainActivity.class));
	}

	@Test
	public void pickingACollegeStoresItsShortCode() {
		Choosecllg activity = Robolectric.buildActivity(Choosecllg.class).setup().get();
		Spinner colleges = (Spinner) activity.findViewById(R.id.cllgspin);
		colleges.setSelection(1);
		shadowOf(Looper.getMainLooper()).idle();
		((Button) activity.findViewById(R.id.button1)).performClick();

		assertEquals("sbbs", RuntimeEnvironment.getApplication().getSharedPreferences("mysp", Context.MODE_PRIVATE)
				.getString("cllgno", null));
		assertTrue(started(MainActivity.class));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void mainScreenPagesTheFormAndTheFeedAndItsMenuOpensAboutAndContact() {
		chooseCollege("ctinstitute");
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
		assertEquals("Complaint", pager.getAdapter().getPageTitle(0));
		assertEquals("Notices", pager.getAdapter().getPageTitle(1));
		assertNotNull(activity.findViewById(R.id.editText4));
		assertNotNull(activity.findViewById(R.id.listView1));

		Menu menu = new PopupMenu(activity, pager).getMenu();
		activity.onCreateOptionsMenu(menu);
		activity.onOptionsItemSelected(menu.findItem(R.id.action_about));
		assertTrue(started(About.class));
		activity.onOptionsItemSelected(menu.findItem(R.id.action_contact));
		assertTrue(started(Contactme.class));
	}

	@Test
	public void aboutGoesUpToTheMainScreen() {
		assertUpFinishes(Robolectric.buildActivity(About.class).setup().get());
	}

	@Test
	public void contactShowsItsThreeImagesAndGoesUp() {
		Contactme activity = Robolectric.buildActivity(Contactme.class).setup().get();
		for (int id : new int[] { R.id.imageView_round, R.id.imageView1, R.id.imageView2 }) {
			assertNotNull(((ImageView) activity.findViewById(id)).getDrawable());
		}
		assertUpFinishes(activity);
	}

	private static void assertUpFinishes(Activity activity) {
		assertTrue(shadowOf(activity).clickMenuItem(android.R.id.home));
		assertTrue(activity.isFinishing());
	}

}
