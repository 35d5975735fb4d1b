/*
 * Checks the list of other wallpapers after one pro package has been installed. The settings
 * screen's last preference leads to ProductListActivity, whose first preference shows one child
 * view per product. The installed product's view is gone and the others show or hide textView2 and
 * textView3 as asserted. Clicking the third view's textView3 starts a view intent for its package.
 */
package com.dalvenor.balls;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.preference.PreferenceScreen;
import android.view.View;
import android.view.ViewGroup;

import lwp.dalvenor.ca.waterfalls_main.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ProductListActivityTest {

	@Test
	public void listsTheWallpapersThatAreNotBoughtYet() {
		PackageInfo spaceJunkPro = new PackageInfo();
		spaceJunkPro.packageName = "lwp.dalvenor.ca.waterfalls_pro.spacejunk";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(spaceJunkPro);
		BallsWallpaperServiceTest.startEngine();

		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		PreferenceScreen screen = settings.getPreferenceScreen();
		// Clicking the last preference starts an activity, and that intent is captured on the next
		// line to build ProductListActivity.
		screen.getPreference(screen.getPreferenceCount() - 1).performClick(screen);
		Intent more = shadowOf(settings).getNextStartedActivity();
		ProductListActivity products = Robolectric.buildActivity(ProductListActivity.class, more).setup().get();
		ProductListPreference list = (ProductListPreference) products.getPreferenceScreen().getPreference(0);
		ViewGroup views = (ViewGroup) list.getView(null, products.getListView());

		View metalRain = views.getChildAt(0), spaceJunk = views.getChildAt(1), trippy = views.getChildAt(2);
		assertEquals(View.VISIBLE, metalRain.getVisibility());
		assertEquals(View.GONE, metalRain.findViewById(R.id.textView2).getVisibility());
		assertEquals(View.VISIBLE, metalRain.findViewById(R.id.textView3).getVisibility());
		// The second view belongs to the package installed at the start, so it is gone.
		assertEquals(View.GONE, spaceJunk.getVisibility());
		assertEquals(View.VISIBLE, trippy.findViewById(R.id.textView2).getVisibility());

		trippy.findViewById(R.id.textView3).performClick();
		Intent market = shadowOf(products).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals("market://details?id=lwp.dalvenor.ca.waterfalls_pro.trippy", market.getDataString());
	}
}
