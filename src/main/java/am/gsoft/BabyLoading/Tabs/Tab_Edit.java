/*
 * Edits the Person shared through MainActivity.baby, using a name field and two DatePickers for
 * the start and end dates. onCreateView takes the person, binds the widgets in initObject, tints
 * the picker dividers, and adds a TextWatcher that writes the name back. onDateChanged keeps the
 * end date after the start date and stores both dates with person.setDate. For a person that
 * already exists, name edits, date edits and activity results all call setIsPersonChange(true).
 * Below SDK 25, initPicker reaches into the platform picker by reflection to replace the month
 * labels with the app's short_months array.
 */
package am.gsoft.BabyLoading.Tabs;

import am.gsoft.BabyLoading.MainActivity;
import am.gsoft.BabyLoading.Person;
import am.gsoft.BabyLoading.R;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Calendar;

public class Tab_Edit extends Fragment implements DatePicker.OnDateChangedListener {
	private static final String ARG_SECTION_NUMBER = "section_number";
	private final static String TAG = "myLogs";

	private DatePicker datePickerStart;
	private DatePicker datePickerEnd;
	public EditText personEditText;
	private TextView lasstMenText;
	private TextView birthDayText;


	/**
	 * Holds the same object as MainActivity.baby, so changes made here are visible to other code
	 * that reads activity.baby.
	 */
	public Person person;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
	                         @Nullable Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View rootView = inflater.inflate(R.layout.tab_edit, container, false);

		Log.d(TAG, "Fragment1 Tab_Edit onCreateView");

		//Сохраняет фрагмент в состоянии паузы
		this.setRetainInstance(true);

		// This must run before initObject, which reads the person's dates and name.
		person = ((MainActivity) getActivity()).baby;
		initObject(rootView);
		colorizeDatePicker(datePickerStart);
		colorizeDatePicker(datePickerEnd);

		personEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Only an existing person raises the change flag, and only when the text differs
				// from the stored name. Typing back the same name therefore sets no flag.
				if (!person.isNewPerson)
					if (!person.name.equals(s.toString()))
						((MainActivity) getActivity()).setIsPersonChange(true);

				// The name is written back on every edit, whether or not the person is new.
				person.name = s.toString();

			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		Log.d(TAG, "Fragment1 Tab_Edit onCreateView  end");
		return rootView;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.d(TAG, "requestCode == " + requestCode);
		MainActivity myActivity = (MainActivity) getActivity();
		// Any result, whatever its request or result code, re-enables editing; for an existing
		// person it also marks the person as changed.
		myActivity.editEnable = true;

		if (!person.isNewPerson)
			((MainActivity) getActivity()).setIsPersonChange(true);
		Log.d(TAG, "onActivityResult onCreateView  im   end");

	}


	private void initObject(View _v) {
		// Every widget is looked up only inside this check. onCreateView uses personEditText and
		// both pickers right after initObject, so it relies on year_start being non-zero.
		if (person.year_start != 0) {
			datePickerStart = (DatePicker) _v.findViewById(R.id.datePickerStart);
			datePickerStart.init(person.year_start, person.month_start, person.day_start, this);
			datePickerEnd = (DatePicker) _v.findViewById(R.id.datePickerEnd);
			datePickerEnd.init(person.year_end, person.month_end, person.day_end, this);
			personEditText = (EditText) _v.findViewById(R.id.personEditText);

			personEditText.setText(person.name);

			lasstMenText = (TextView) _v.findViewById(R.id.last_men_text);
			birthDayText = (TextView) _v.findViewById(R.id.birth_day_text);
			lasstMenText.setText(this.getResources().getString(R.string.startDate));
			birthDayText.setText(this.getResources().getString(R.string.birthday));

			// On API 25 and above, the pickers keep the month labels the platform supplies.
			if (Build.VERSION.SDK_INT < 25) {
				initPicker(datePickerStart);
				initPicker(datePickerEnd);
			}
		}
	}

	/**
	 * If the picker has an mDelegate field, this switches to that object. It then overwrites
	 * mShortMonths or mAmPmStrings with short_months, pushes the same array into any month or
	 * AM/PM spinner through setDisplayedValues, and calls updateSpinners or updateAmPmControl to
	 * redraw. Any reflection failure is logged and the default labels stay.
	 */
	private void initPicker(Object object) {
		try {
			Field field[] = object.getClass().getDeclaredFields();
			String[] mShortMonths = this.getResources().getStringArray(R.array.short_months);

			for (Field f : field) {
				if (f.getName().equals("mDelegate")) {
					f.setAccessible(true);
					object = f.get(object);
					// From here on, the field search runs on the delegate object, which is where
					// the spinner fields are looked for.
					field = object.getClass().getDeclaredFields();
					break;
				}

			}

			// Display the new strings for AM/PM
			for (Field f : field) {

				if (f.getName().equals("mAmPmStrings") || f.getName().equals("mShortMonths")) {
					f.setAccessible(true);
					f.set(object, mShortMonths);
				} else if (f.getName().equals("mAmPmSpinner") || f.getName().equals("mMonthSpinner") || f.getName().equals("mMonthPicker")) {
					f.setAccessible(true);
					Object obj = f.get(object);
					Method method = obj.getClass().getDeclaredMethod("setDisplayedValues", String[].class);
					method.setAccessible(true);
					method.invoke(obj, new Object[]{mShortMonths});
				}
			}

			Method[] methods = object.getClass().getDeclaredMethods();
			for (Method f : methods) {
				if (f.getName().equals("updateAmPmControl") || f.getName().equals("updateSpinners")) {
					f.setAccessible(true);
					f.invoke(object);
					// Only the first matching update method is invoked.
					break;

				}
			}

		} catch (Exception ex) {
			Log.e(TAG, ex.getMessage(), ex);
		}
	}

	/**
	 * Looks up the day, month and year NumberPickers by their framework ids. A picker that is not
	 * found is null, and setDividerColor returns without doing anything for it.
	 */
	public static void colorizeDatePicker(DatePicker datePicker) {
		Resources system = Resources.getSystem();
		int dayId = system.getIdentifier("day", "id", "android");
		int monthId = system.getIdentifier("month", "id", "android");
		int yearId = system.getIdentifier("year", "id", "android");

		NumberPicker dayPicker = (NumberPicker) datePicker.findViewById(dayId);
		NumberPicker monthPicker = (NumberPicker) datePicker.findViewById(monthId);
		NumberPicker yearPicker = (NumberPicker) datePicker.findViewById(yearId);

		setDividerColor(dayPicker);
		setDividerColor(monthPicker);
		setDividerColor(yearPicker);
	}

	private static void setDividerColor(NumberPicker picker) {
		if (picker == null)
			return;

		final int count = picker.getChildCount();
		for (int i = 0; i < count; i++) {
			try {
				Field dividerField = picker.getClass().getDeclaredField("mSelectionDivider");
				dividerField.setAccessible(true);
				// The divider is replaced by a flat ColorDrawable in R.color.text_2, set on the
				// private mSelectionDivider field.
				ColorDrawable colorDrawable = new ColorDrawable(picker.getResources().getColor(R.color.text_2));
				dividerField.set(picker, colorDrawable);
				picker.invalidate();
			} catch (Exception e) {
				Log.w("setDividerColor", e);
			}
		}
	}

	@Override
	public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		switch (view.getId()) {
			case R.id.datePickerStart:
				// Changing the start date resets the end date to start plus 280 days. For example,
				// 1 Jan 2020 gives 7 Oct 2020; months are 0-based in cal.set.
				Calendar cal = Calendar.getInstance();
				cal.set(datePickerStart.getYear(), datePickerStart.getMonth(), datePickerStart.getDayOfMonth());
				cal.add(Calendar.DAY_OF_YEAR, 280);
				datePickerEnd.init(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH), this);
				break;

			case R.id.datePickerEnd:
				// An end year before the start year is raised to the start year. Within the start
				// year, an end month before the start month moves to the month after the start.
				// The same month on or before the start day moves one month on: with a start of 10
				// Mar, an end of 5 Mar becomes 5 Apr.
				if (year < datePickerStart.getYear())
					datePickerEnd.updateDate(datePickerStart.getYear(), monthOfYear, dayOfMonth);
				else if (year == datePickerStart.getYear())
					if (monthOfYear < datePickerStart.getMonth())
						datePickerEnd.updateDate(year, datePickerStart.getMonth() + 1, dayOfMonth);
					else if ((monthOfYear == datePickerStart.getMonth()) && (dayOfMonth <= datePickerStart.getDayOfMonth()))
						datePickerEnd.updateDate(year, monthOfYear + 1, dayOfMonth);
				break;
		}

		// Both dates are saved after every change, whichever picker moved.
		person.setDate(datePickerStart, datePickerEnd);
		if (!person.isNewPerson)
			((MainActivity) getActivity()).setIsPersonChange(true);
	}
}
