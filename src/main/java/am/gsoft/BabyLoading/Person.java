/*
 * Holds a name, a start date and an end date as separate year, month and day fields, with months
 * in the 0-based form that Calendar and DatePicker give. It also has a timer slot and a new-person
 * flag. Only the name and the six date fields travel through a Parcel. The parcel constructor
 * reads them in exactly the order writeToParcel writes them, so the two must change together.
 */
package am.gsoft.BabyLoading;

import android.os.Parcel;
import android.os.Parcelable;
import android.widget.DatePicker;

public class Person implements Parcelable {
    /**
     * Timer that drives this person's countdown display.
     */
    public MyTimer myTimer;
    public String name = "";
    public int year_start = 0;
    public int year_end = 0;
    public int month_start = 0;
    public int month_end = 0;
    public int day_start = 0;
    public int day_end = 0;
    /**
     * Set for a person created with default dates; MainActivity clears it once editing state is
     * applied.
     */
    public Boolean isNewPerson = false;

    protected Person(Parcel in) {
        name =   in.readString();
        year_start =   in.readInt();
        year_end =   in.readInt();
        month_start =   in.readInt();
        month_end =   in.readInt();
        day_start =   in.readInt();
        day_end =   in.readInt();
    }

    public Person(String _name , int _year_start, int _year_end, int _month_start,int _month_end, int _day_start, int _day_end, Boolean _isNewPerson){
        name = _name;
        year_end = _year_end;
        year_start = _year_start;
        month_start = _month_start;
        month_end = _month_end;
        day_start = _day_start;
        day_end = _day_end;
        this.isNewPerson = _isNewPerson;
    }

    /**
     * Copies both pickers' values as they are, with DatePicker.getMonth being 0-based like
     * Calendar.MONTH.
     */
    public void setDate(DatePicker start, DatePicker end){
        year_start = start.getYear();
        month_start= start.getMonth();
        day_start = start.getDayOfMonth();
        year_end = end.getYear();
        month_end = end.getMonth();
        day_end = end.getDayOfMonth();
    }

   @Override
   public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {

        // The order here is name, year_start, year_end, month_start, month_end, day_start,
        // day_end, matching the reads in Person(Parcel).
        parcel.writeString(name);
        parcel.writeInt(year_start);
        parcel.writeInt(year_end);
        parcel.writeInt(month_start);
        parcel.writeInt(month_end);
        parcel.writeInt(day_start);
        parcel.writeInt(day_end);
    }

    public static final Creator<Person> CREATOR = new Creator<Person>() {
        @Override
        public Person createFromParcel(Parcel in) {
            return new Person(in);
        }

        @Override
        public Person[] newArray(int size) {
            return new Person[size];
        }
    };
}
