/*
 * An ArrayList of Person that takes part in the Parcelable contract through a CREATOR, so it can
 * be passed where a Parcelable is expected.
 */
package am.gsoft.BabyLoading;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class MyArrList extends ArrayList<Person> implements Parcelable {

    protected MyArrList(Parcel in) {
    }

    public MyArrList() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {

    }
    /**
     * newArray only allocates an array of the given size filled with nulls.
     */
    public static final Creator<MyArrList> CREATOR = new Creator<MyArrList>() {
        @Override
        public MyArrList createFromParcel(Parcel in) {
            return new MyArrList(in);
        }

        @Override
        public MyArrList[] newArray(int size) {
            return new MyArrList[size];
        }
    };
}
