/*
 * Compound view that shows a span of time as month, day, hour, minute and second counters worked
 * out from a Person's start and end dates. Each init method subtracts date fields with borrowing
 * (seconds into minutes, hours into days, days into months, months into years), stores the results
 * in the public int fields and writes them into the TextViews, and shows zeros instead when the
 * start date is still ahead. intYear is computed too but has no view of its own.
 */
package am.gsoft.BabyLoading;

import android.content.Context;
import android.text.format.Time;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class DateText extends LinearLayout
{
	public TextView month;
	public TextView day;
	public TextView hour;
	public TextView minute;
	public TextView seconds;
	public Person person;
	private static final String TAG = "myLogs";

	public DateText(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// attachToRoot is true, so the layout's children are added to this LinearLayout and the
		// lookups below find them inside it.
		View v = inflater.inflate(R.layout.data_text, this, true);

		month = (TextView) v.findViewById(R.id.month);
		day = (TextView) v.findViewById(R.id.day);
		hour = (TextView) v.findViewById(R.id.hour);
		minute = (TextView) v.findViewById(R.id.minutes);
		seconds = (TextView) v.findViewById(R.id.seconds);
	}

	public int intMonth;
	public int intDay;
	public int intHour;
	public int intMinute;
	public int intSeconds;
	public int intYear;
	
	public Boolean initPassedTime(Person _person)
	{
		person = _person;

		Time timeStart = new Time();
		// Time.set takes second, minute, hour, day, month, year, so the start is midnight of the
		// start day; months are zero-based as in Calendar.
		timeStart.set(0, 0, 0, person.day_start, person.month_start, person.year_start);
		Time timeEnd = new Time();
		timeEnd.set(0, 0, 0, person.day_end, person.month_end, person.year_end);
		Time today = new Time(Time.getCurrentTimezone());
		today.setToNow();
		// Supplies the length of the start month when days are borrowed.
		Calendar myCal = new GregorianCalendar(person.year_start, person.month_start, person.day_start);

		if (timeStart.after(today) == true) {
			setDateTextNull ();
			return false;
		}

		// Because the start is at midnight, the current clock time is itself the elapsed hours,
		// minutes and seconds.
		intSeconds = today.second;
		intMinute = today.minute;
		intHour = today.hour - timeStart.hour;

		int deltaMonth = 0; int deltaYear = 0;

		if (today.monthDay >= timeStart.monthDay)
		{
			intDay = today.monthDay - timeStart.monthDay;
		}
		else
		{
			// Borrowing a month adds the rest of the start month to today's day: start 20 May,
			// today 5 June gives 5 + (31 - 20) = 16 days, and the borrowed month is taken off
			// below, leaving 0 months.
			intDay = today.monthDay + (myCal.getActualMaximum(Calendar.DAY_OF_MONTH) - timeStart.monthDay);
			deltaMonth = 1;

		}
		if (today.month - deltaMonth >= timeStart.month)
		{
			intMonth = today.month - timeStart.month - deltaMonth;
		}
		else
		{
			// Wrapping past a year: start in November (10), today in February (1) with no borrow
			// gives 12 + 1 - 10 = 3 months and borrows a year.
			intMonth = 12 + today.month - timeStart.month - deltaMonth;
			deltaYear = 1;
		}
		intYear = today.year - timeStart.year - deltaYear;

		seconds.setText(Integer.toString(intSeconds));
		minute.setText(Integer.toString(intMinute));
		hour.setText(Integer.toString(intHour));
		day.setText(Integer.toString(intDay));
		month.setText(Integer.toString(intMonth));
		return true;
	}

	public Boolean initLeftTime(Person person)
	{
		this.person = person;
		Time timeStart = new Time();
		timeStart.set(0, 0, 0, person.day_start, person.month_start, person.year_start);
		Time timeEnd = new Time();
		timeEnd.set(0, 0, 0, person.day_end, person.month_end, person.year_end);
		Time today = new Time(Time.getCurrentTimezone());
		today.setToNow();
		// Here borrowed days use the length of the current month, since the countdown runs from
		// today.
		Calendar myCal = new GregorianCalendar(today.year, today.month, today.monthDay);


		if (timeStart.after(today) == true) {
			setDateTextNull ();
			return false;
		}

		// The end is midnight of the end day, so once that day begins the countdown stops and
		// shows zeros.
		if (timeEnd.before(today) == true) {
			setDateTextNull ();
			return false;
		}

		int deltaMonth = 0; int deltaYear = 0; int delta = 0;

		// Counting toward the next whole minute: at 14:30:20 this gives 40 seconds, and with a
		// minute borrowed, 59 - 30 = 29 minutes.
		intSeconds = 60 - today.second;

		if (intSeconds == 0)
			intMinute = 60 - today.minute;
		else
			intMinute = 59 - today.minute;

		if (intSeconds == 0 && intMinute == 0) {
			if (timeEnd.hour >= today.hour)
				intHour = timeEnd.hour - today.hour;
			else {
				intHour = 24 + timeEnd.hour - today.hour;
				delta = 1;
			}
		}
		else {
			// The end is at hour 0, so this test fails for every current hour and a day is
			// borrowed: at 14:30:20 that is 24 + 0 - 14 - 1 = 9 hours, with delta carrying the
			// day.
			if ((timeEnd.hour - 1) >= today.hour)
				intHour = timeEnd.hour - today.hour - 1;
			else {
				intHour = 24 + timeEnd.hour - today.hour - 1;
				delta = 1;
			}
		}

		seconds.setText(Integer.toString(intSeconds));
		minute.setText(Integer.toString(intMinute));
		hour.setText(Integer.toString(intHour));

		// When seconds, minutes and hours are all zero, no day was borrowed, so the carry is
		// dropped.
		if (intSeconds == 0 && intMinute == 0 && intHour == 0)
			delta = 0;

		// With end 20 March and today 10 March at 14:30:20, 10 <= 19 gives 20 - 10 - 1 = 9 days
		// and then 0 months.
		if (today.monthDay <= timeEnd.monthDay - delta)
		{
			intDay = timeEnd.monthDay - today.monthDay - delta;
			day.setText(Integer.toString(intDay));
		}
		else
		{
			intDay =  timeEnd.monthDay + (myCal.getActualMaximum(Calendar.DAY_OF_MONTH) - today.monthDay) - delta;
			day.setText(Integer.toString(intDay));
			deltaMonth = 1;
		}

		if (today.month <= timeEnd.month - deltaMonth)
		{
			intMonth = timeEnd.month - deltaMonth - today.month;
			month.setText(Integer.toString(intMonth));
		}
		else
		{
			intMonth = 12 + timeEnd.month - deltaMonth - today.month;
			month.setText(Integer.toString(intMonth));
			deltaYear = 1;
		}
		intYear = timeEnd.year - deltaYear - today.year;

		return true;
	}

	/**
	 * Both times use the same hour, so hours, minutes and seconds come out 0 and no day is
	 * borrowed; e.g. start 10 June, end 17 March next year gives 7 days, 12 + 2 - 5 = 9 months,
	 * and borrows one year.
	 */
	public void initEndDate(Person person)
	{
		Time timeStart = new Time();
		timeStart.set(0, 0, 13, person.day_start,person.month_start, person.year_start);
		Time timeEnd = new Time();
		timeEnd.set(0, 0, 13, person.day_end, person.month_end, person.year_end);
		Time today = new Time(Time.getCurrentTimezone());
		today.setToNow();
		Calendar myCal = new GregorianCalendar(person.year_start, person.month_start, person.day_start);

		if (timeStart.after(today) == true) {
			setDateTextNull ();
			return ;
		}

		int deltaMonth = 0; int deltaYear = 0; int delta = 0;

		if (timeEnd.hour >= timeStart.hour)
			intHour = timeEnd.hour - timeStart.hour;
		else {
			intHour = 24 + timeEnd.hour - timeStart.hour;
			delta = 1;
		}

		intMinute = timeEnd.minute;
		intSeconds = timeEnd.second;

		if (timeEnd.monthDay >= timeStart.monthDay)
		{
			intDay = timeEnd.monthDay - timeStart.monthDay - delta;
		}
		else
		{
			intDay = timeEnd.monthDay + (myCal.getActualMaximum(Calendar.DAY_OF_MONTH) - timeStart.monthDay) - delta;

			deltaMonth = 1;
		}

		if (timeEnd.month >=timeStart.month)
		{
			intMonth = timeEnd.month - timeStart.month - deltaMonth;
		}
		else
		{
			intMonth = 12 + timeEnd.month - timeStart.month - deltaMonth;
			deltaYear = 1;
		}
		intYear = timeEnd.year - timeStart.year - deltaYear;

		seconds.setText(Integer.toString(intSeconds));
		minute.setText(Integer.toString(intMinute));
		hour.setText(Integer.toString(intHour));
		day.setText(Integer.toString(intDay));
		month.setText(Integer.toString(intMonth));
	}

	/**
	 * Only the views are zeroed; the int fields keep whatever an earlier call stored.
	 */
	private void setDateTextNull()
	{
		month.setText("0");
		day.setText("0");
		hour.setText("0");
		minute.setText("0");
		seconds.setText("0");
	}

}
