/*
 * Runs two on-screen clocks, one counting up from the start date and one counting down to the end
 * date. It ticks once a second on the Timer's thread and applies each tick on the activity's UI
 * thread. Each tick first renders both DateText values, carrying or borrowing across seconds,
 * minutes, hours, days, months and years, and then moves the seconds by one. Because rendering
 * comes before the step, a counter that reaches 60 or -1 is normalized on the next tick. unLink
 * cancels the Timer, and a cancelled java.util.Timer cannot be scheduled again.
 */
package am.gsoft.BabyLoading;

import java.io.Serializable;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Timer;
import java.util.TimerTask;

public class MyTimer extends Timer implements Serializable {

    public MainActivity activity;

    /**
     * The first run is immediate and later runs follow every 1000 ms. The task uses the activity
     * argument, not the linked field, and returns this so the call can be chained.
     */
    public MyTimer startTimer(final MainActivity activity, final DateText passed_time, final DateText left_time){

        this.scheduleAtFixedRate( new TimerTask(){
            @Override
            public void run() {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The display comes before the step, so a passed_time.intSeconds of 59
                        // shows 59, becomes 60, and on the next tick is shown as 0 with the minute
                        // carried.
                        setTextUp(passed_time);
                        setTextDown(left_time);
                        passed_time.intSeconds++;
                        left_time.intSeconds--;
                    }
                });
            }
        }, 0, 1000);
        return this;
    }

    public void link(MainActivity act){
        this.activity = act;
    }
    public void unLink(){
        this.activity = null;
        this.cancel();
    }

    private void setTextUp(DateText passed_time) {

        // Each unit resets and carries only when the one below it overflows. Only the TextViews
        // whose value changed are rewritten, apart from seconds, which are rewritten every tick.
        if (passed_time.intSeconds == 60) {
            passed_time.intSeconds = 0;
            passed_time.intMinute++;
            if (passed_time.intMinute == 60) {
                passed_time.intMinute = 0;
                passed_time.intHour++;
                if (passed_time.intHour == 24) {
                    passed_time.intHour = 0;
                    passed_time.intDay++;
                    GregorianCalendar calendarUp = new GregorianCalendar( passed_time.person.year_start + passed_time.intYear, passed_time.person.month_start + passed_time.intMonth, 1);
                    // The day wraps to 1 once it passes the length of the calendar month that the
                    // current month since the start runs through.
                    if (passed_time.intDay > calendarUp.getActualMaximum(Calendar.DAY_OF_MONTH)) {
                        passed_time.intDay = 1;
                        passed_time.intMonth++;
                        // Months run from 1 to 12, so reaching 13 starts a new year.
                        if (passed_time.intMonth == 13) {
                            passed_time.intMonth = 1;
                            passed_time.intYear++;
                        }
                        passed_time.month.setText(Integer.toString(passed_time.intMonth));
                    }
                    passed_time.day.setText(Integer.toString(passed_time.intDay));
                }
                passed_time.hour.setText(Integer.toString(passed_time.intHour));
            }
            passed_time.minute.setText(Integer.toString(passed_time.intMinute));
        }
        passed_time.seconds.setText(Integer.toString(passed_time.intSeconds));
    }

    private void setTextDown(DateText left_time) {

        // Borrowing runs the other way. For example, day 1, hour 0, minute 0 and seconds -1 become
        // seconds 59, minute 59 and hour 23, and day 0 then lowers the month and refills the day.
        if (left_time.intSeconds == -1) {
            left_time.intSeconds = 59;
            left_time.intMinute--;
            if (left_time.intMinute == -1) {
                left_time.intMinute = 59;
                left_time.intHour--;
                if (left_time.intHour == -1) {
                    left_time.intHour = 23;
                    left_time.intDay--;
                    if (left_time.intDay == 0) {
                        left_time.intMonth--;
                        // The month borrows from the year when it drops to 0, so it stays between
                        // 1 and 12.
                        if (left_time.intMonth == 0) {
                            left_time.intMonth = 12;
                            left_time.intYear--;
                        }
                        left_time.month.setText(Integer.toString(left_time.intMonth));
                        // The day is reset to the length of the borrowed month: the calendar month
                        // before the one that lies intMonth months before the end.
                        GregorianCalendar calendarDown = new GregorianCalendar(left_time.person.year_end - left_time.intYear, left_time.person.month_end - left_time.intMonth - 1, 1);
                        left_time.intDay = calendarDown.getActualMaximum(Calendar.DAY_OF_MONTH);
                    }
                    left_time.day.setText(Integer.toString(left_time.intDay));
                }
                left_time.hour.setText(Integer.toString(left_time.intHour));
            }
            left_time.minute.setText(Integer.toString(left_time.intMinute));
        }
        left_time.seconds.setText(Integer.toString(left_time.intSeconds));
    }

    @Override
    public void cancel() {
        super.cancel();
    }

}
