/*
 * Inflates the info page and fills its title and text from the activity's monthCount each time the
 * view is created.
 */
package am.gsoft.BabyLoading.Tabs;

import am.gsoft.BabyLoading.MainActivity;
import am.gsoft.BabyLoading.R;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Shows the info of the activity's month, monthCount (1 to 10), read each time the page is made.
 */
public class Tab_Info extends Fragment {

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
	                         @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.tab_info, container, false);
		// The text is the entry at index monthCount - 1, so month 4 shows the fourth entry and the
		// array needs at least monthCount entries.
		int monthCount = ((MainActivity) getActivity()).monthCount;
		((TextView) view.findViewById(R.id.info_month)).setText(getString(R.string.month_title, monthCount));
		((TextView) view.findViewById(R.id.info_text)).setText(getResources().getStringArray(R.array.month_info)[monthCount - 1]);
		return view;
	}
}
