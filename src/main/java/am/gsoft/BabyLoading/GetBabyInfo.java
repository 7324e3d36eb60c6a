/*
 * Derives day counts, a percentage, a month number and week-and-day strings from start and end
 * dates saved in the "person_info" preferences. The constructor loads the dates and, when a start
 * year was saved, computes the elapsed and total day counts once; the getters then read those
 * fields. getAgeString and getMonthCount cap the stored elapsed count at the total, which changes
 * what getLeftString reports if it is called afterwards. Without saved dates every getter returns
 * an empty string or zero.
 */
package am.gsoft.BabyLoading;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;

import java.util.Calendar;

public class GetBabyInfo {
    private Person person;
    private Context context;
    private  int percent = 0;
    private  int dayCount;
    private int totalDayCount;
    private boolean showProgress = true;

    public GetBabyInfo(Context _context)
    {
        context = _context;
        loadPerson ();
        if (person != null)
            initDate ();
    }

    private void loadPerson ()
    {
        Resources res = context.getResources();
        SharedPreferences sPref = context.getSharedPreferences("person_info", Context.MODE_PRIVATE);
        person = new Person (sPref.getString("name", res.getString(R.string.name)),
                sPref.getInt("year_start", 0), sPref.getInt("year_end", 0),
                sPref.getInt("month_start", 0), sPref.getInt("month_end", 0),
                sPref.getInt("day_start", 0), sPref.getInt("day_end", 0), false);
        // A start year of 0 means nothing was saved, so the person is dropped and no counts are
        // computed.
        if (person.year_start == 0)
            person = null;
    }

    private void initDate ()
    {
        Calendar calStart = Calendar.getInstance();
        // Calendar.set with only a date keeps the current time of day, so the differences below
        // come out close to whole days.
        calStart.set(person.year_start, person.month_start, person.day_start);
        Calendar calEnd = Calendar.getInstance();
        calEnd.set(person.year_end, person.month_end, person.day_end);

        long difL, difB;
        Calendar today = Calendar.getInstance();

        difL = today.getTimeInMillis() - calStart.getTimeInMillis(); // time passed since start
        difB = calEnd.getTimeInMillis() - calStart.getTimeInMillis(); // total time from start to end

        dayCount = (int)(difL/(1000*60*60*24));
        totalDayCount = (int)(difB/(1000*60*60*24));

        // Before the start date the percent stays 0 and showProgress empties both text getters.
        if (today.before(calStart))
        {
            percent = 0;
            showProgress = false;
        }
        else
        {
            // Integer math, e.g. 140 days passed of 280 gives 140 * 100 / 280 = 50.
            percent = (dayCount * 100)/totalDayCount;
        }
    }

    public String getLeftString ()
    {
        String leftStr;
        if (person == null)
            return "";

        int weekCount, dayCountLeft;
        // Remaining days split into weeks and days: 280 in total with 250 passed leaves 30, that
        // is 4 weeks and 2 days.
        weekCount = (totalDayCount - dayCount)/7;
        dayCountLeft = (totalDayCount - dayCount)%7;

        String weekStr;
        // The word form depends on the count: week_1 for 1, 21, 31 and 41, week_2 for 2 to 4, 22
        // to 24, 32 to 34 and 42 to 44, week_3 otherwise; the day forms follow the same split for
        // 1 and 2 to 4.
        if (weekCount == 1 || weekCount == 21 || weekCount == 31 || weekCount == 41) weekStr = context.getString(R.string.week_1);
        else {
            if ((weekCount < 5 && weekCount > 1)||
                    (weekCount < 25 && weekCount > 21)||
                    (weekCount < 35 && weekCount > 31)||
                    (weekCount < 45 && weekCount > 41))
                weekStr = context.getString(R.string.week_2);
            else weekStr = context.getString(R.string.week_3);
        }

        String dayStr;
        if (dayCountLeft == 1) dayStr = context.getString(R.string.day_1);
        else {
            if ((dayCountLeft < 5 && dayCountLeft > 1))
                dayStr = context.getString(R.string.day_2);
            else
                dayStr = context.getString(R.string.day_3);
        }

        if (showProgress == false) leftStr = "";
        else {
            // Past the end date the remainder is zero or negative, so both parts are at most 0 and
            // the text is empty.
            if (weekCount <= 0 && dayCountLeft <= 0)
                leftStr = "";
            else if (weekCount == 0)
                leftStr = dayCountLeft + " " + dayStr;
            else if (dayCountLeft == 0)
                leftStr = weekCount + " " + weekStr;
            else
                leftStr = weekCount + " " + weekStr + ", " + dayCountLeft + " " + dayStr;
        }
        return leftStr;
    }

    public int getMonthCount ()
    {
        int monthCount;

        if (person == null)
            return 0;

        // The cap is written back into dayCount, which getAgeString and getLeftString also read.
        if (totalDayCount < dayCount)
        dayCount = totalDayCount;


        // Months of 28 days numbered from 1 and held to 1..10: 100 days gives 100 / 28 = 3, shown
        // as 4, and 252 days or more gives 10.
        monthCount = dayCount / 28;
        if (monthCount >= 0 && monthCount < 10)
            monthCount = monthCount + 1 ;
        else if (monthCount < 0)
            monthCount = 1;
        else
            monthCount = 10;
        return monthCount;
    }

    public String getAgeString ()
    {
        int weekCount, dayCountAge;
        String ageStr;
        String weekStr, dayStr;

        if (person == null)
            return "";

        if (totalDayCount < dayCount)
            dayCount = totalDayCount;

        weekCount = dayCount/7;
        dayCountAge = dayCount%7;

        if (weekCount == 1 || weekCount == 21 || weekCount == 31 || weekCount == 41) weekStr = context.getString(R.string.week_1);
        else {
            if ( (weekCount < 5 && weekCount > 1) ||
                    (weekCount < 25 && weekCount > 21) ||
                    (weekCount < 35 && weekCount > 31) ||
                    (weekCount < 45 && weekCount > 41) )
                weekStr = context.getString(R.string.week_2);
            else weekStr = context.getString(R.string.week_3);
        }

        if (dayCountAge == 1) dayStr = context.getString(R.string.day_1);
        else {
            if ((dayCountAge < 5) && (dayCountAge > 1))
                dayStr = context.getString(R.string.day_2);
            else
                dayStr = context.getString(R.string.day_3);
        }

        if (showProgress == false) ageStr = "";
        else
        {
            // A zero count, as on the start day itself, yields an empty string.
            if (weekCount == 0 && dayCountAge == 0)
                ageStr = "";
            else if (weekCount == 0)
                ageStr =  dayCountAge + " " + dayStr;
            else if (dayCountAge == 0)
                ageStr = weekCount + " " + weekStr;
            else
                ageStr = weekCount + " " + weekStr + ", " + dayCountAge + " " + dayStr;
        }

        return ageStr;
    }

    public int getPercent ()
    {
        // After the end date elapsed days exceed the total, so the percent is held at 100.
        return percent <= 100 ? percent: 100;
    }

}
