/*
 * The home tab shows the shared person's name, the end date in a MyCalendar, and the passed and
 * remaining time in two DateText views. It also shows a new-message icon that jumps to the info
 * page. onCreateView fills these views once, onResume starts the timer through startBabyTimer, and
 * onPause unlinks and drops the timer so it does not run while the tab is paused.
 */
package am.gsoft.BabyLoading.Tabs;

import am.gsoft.BabyLoading.DateText;
import am.gsoft.BabyLoading.MainActivity;
import am.gsoft.BabyLoading.MyTimer;
import am.gsoft.BabyLoading.Person;
import am.gsoft.BabyLoading.R;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Tab_Home extends Fragment {
	private static final String TAG = "myLogs";

	/**
	 * Used only to timestamp log lines to the millisecond.
	 */
	public SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
	private TextView personName;
	private TextView personNameBack;
	private DateText passed_time;
	private DateText left_time;
	private Person person;
	private View view;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
	                         @Nullable Bundle savedInstanceState) {

		view = inflater.inflate(R.layout.tab_timer, container, false);
		this.setRetainInstance(true);
		final MainActivity activity = (MainActivity) getActivity();
		Log.d(TAG, "Tab_Home onCreate = " + sdf.format(new Date()));

		person = activity.baby;

		//set Calendar
		((MyCalendar) view.findViewById(R.id.my_date)).initDate(person.day_end, person.month_end, person.year_end);

		//set Name
		personName = (TextView) view.findViewById(R.id.personName);
		personName.setText(person.name);
		// The name is also copied into a Back text view, in the same way MyCalendar keeps paired
		// front and back views.
		personNameBack = (TextView) view.findViewById(R.id.personNameBack);
		personNameBack.setText(person.name);

		passed_time = (DateText) view.findViewById(R.id.passed_time);
		left_time = (DateText) view.findViewById(R.id.left_time);

		//Проверка есть ли новое сообщение
		activity.newMassage = MainActivity.checkNewMessage(activity, activity.monthCount, "month_count", "not_reading");
		// The result is stored on the activity so other tabs can read it, and the icon is shown
		// only when a message is unread.
		if (activity.newMassage) {

			final ImageView message = (ImageView) view.findViewById(R.id.new_message);
			message.setVisibility(View.VISIBLE);
			//подключаем обработчик на инстансе кнопки
			message.setOnClickListener(messageListener);
		}
		Log.d(TAG, "MainActivity onCreate = " + sdf.format(new Date()));

		return view;
	}

	/**
	 * A fresh MyTimer drives both DateText views only when initLeftTime and initPassedTime both
	 * return true and the person is not new. When initLeftTime returns false, passed_time shows
	 * the end date instead.
	 */
	private void startBabyTimer() {
		if (left_time.initLeftTime(person)) {
			if (passed_time.initPassedTime(person) && !person.isNewPerson) {
				person.myTimer = new MyTimer();
				person.myTimer.startTimer((MainActivity) getActivity(), passed_time, left_time);
			}
		} else
			passed_time.initEndDate(person);
		Log.d(TAG, "MainActivity onCreate = " + sdf.format(new Date()));
	}

	// обработчик нажатия кнопки
	private View.OnClickListener messageListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			MainActivity activity = ((MainActivity) getActivity());
			// Moves to page 1, which ViewPagerAdapter fills with Tab_Info, then marks the month's
			// message as read and hides the icon.
			activity.pager.setCurrentItem(1);
			MainActivity.setMassageIsReading(activity, activity.monthCount, "month_count", "not_reading");
			v.setVisibility(View.GONE);
		}
	};


	@Override
	public void onResume() {
		// Runs each time the tab resumes, so a new timer replaces the one dropped in onPause.
		startBabyTimer();
		super.onResume();
	}

	@Override
	public void onPause() {
		Log.d(TAG, "onPause  Tab_HOME");
		// The null check is needed because startBabyTimer leaves myTimer unset for a new person or
		// when an init call returns false.
		if (person.myTimer != null) {
			person.myTimer.unLink();
			person.myTimer = null;
		}
		super.onPause();
	}
}
