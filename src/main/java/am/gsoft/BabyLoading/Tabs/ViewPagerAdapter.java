/*
 * Supplies the pager's tabs: Tab_Home at position 0, Tab_Info at 1 and Tab_Edit at 2. The page
 * count and titles come from the Titles array passed in.
 */
package am.gsoft.BabyLoading.Tabs;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.Log;

public class ViewPagerAdapter extends FragmentStatePagerAdapter {

	CharSequence Titles[];
	private static final String TAG = "myLogs";

	public ViewPagerAdapter(FragmentManager fm, CharSequence mTitles[]) {
		super(fm);
		this.Titles = mTitles;
	}

	@Override
	public Fragment getItem(int position) {
		Log.d(TAG, "getItem p = " + position);
		switch (position) {
			case 0:
				return new Tab_Home();
			case 1:
				return new Tab_Info();
			case 2:
				return new Tab_Edit();
		}
		// Any position past 2, which exists when Titles has more than three entries, also gets a
		// Tab_Home.
		return new Tab_Home();
	}

	@Override
	public int getItemPosition(Object object) {
		// Returning POSITION_NONE makes the pager discard and recreate every page whenever
		// notifyDataSetChanged is called.
		return POSITION_NONE;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return Titles[position];
	}

	@Override
	public int getCount() {
		return Titles.length;
	}
}
