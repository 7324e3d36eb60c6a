/*
 * Hosts the main screen: a tabbed pager over one Person whose start and end dates drive a week
 * count, a month count from 1 to 10, and read/unread notices. onCreate restores that Person from
 * saved instance state, from a bundle sent by changeLanguages, or from SharedPreferences. If none
 * of these holds a Person, it creates one running from today to 280 days later, then wires up the
 * pager, tabs and ads. Read flags live in the "new_message" preferences through checkNewMessage
 * and setMassageIsReading, and the dates live in "person_info" through savePersonDate and
 * loadPerson. A Handler shows interstitial ads on a delay that onPause cancels, and sharing
 * renders the background view to a JPEG on external storage.
 */
package am.gsoft.BabyLoading;

import am.gsoft.BabyLoading.Tabs.CustomViewPager;
import am.gsoft.BabyLoading.Tabs.SlidingTabLayout;
import am.gsoft.BabyLoading.Tabs.ViewPagerAdapter;

import android.Manifest;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.util.Pair;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.Locale;

public class MainActivity extends AppCompatActivity implements ViewPager.OnPageChangeListener{
    /**
     * The Person the screen shows; it is restored or created in onCreate, saved in
     * onSaveInstanceState and carried across a language change.
     */
    public Person baby;
    private static final int START = 1;
    /**
     * Month number from 1 to 10 as computed by getMonthCount, kept in saved state so a recreated
     * activity does not need to recompute it.
     */
    public int monthCount;
    public String[] Titles;
    ViewPagerAdapter adapter;
    public CustomViewPager pager;
    private static final String PERSON_INFO = "person_info";
    /**
     * Snapshot taken by saveCurrentPersonValue, returned from
     * onRetainCustomNonConfigurationInstance and picked up again in onCreate across configuration
     * changes.
     */
    private Person currentPerson;
    private static final String CURRENT_PAGE_NUMBER = "current_page_number";
    private static final String BUNDLE = "bundle";
    private InterstitialAd mInterstitialAd;
    private static final int SHARE_CODE = 100;
    private static final String COUNT = "day_count";
    private static final String TAG = "myLogs";
    /**
     * Each START message builds and loads a new interstitial; messages are queued 25 s after
     * onCreate and 120 s after an ad closes.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            MainActivity.this.createInterstitial();
            Log.d(TAG, "handleMessage");
        }
    };
    SlidingTabLayout tabs;
    /**
     * Last image handed to the share chooser, deleted in onDestroy.
     */
    private File deleteImageFile = null;
    /**
     * True while the person is being edited; setIsPersonChange keeps pager paging switched off for
     * as long as it holds.
     */
    private boolean isPersonChange = false;
    /**
     * When true, selecting page 1 marks the current month as read and refreshes the tabs.
     */
    public boolean newMassage = false;
    public Boolean editEnable = true;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context with the saved language's locale makes every resource this
        // activity loads come from that language.
        Locale myLocale = new Locale(MyContextWrapper.getLanguage(newBase));
        super.attachBaseContext(MyContextWrapper.wrap(newBase, myLocale));
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.d(TAG, "MainActivity    ________________________ 1" );
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
        }

        Titles = getResources().getStringArray(R.array.tab_title_arr);

        // Saved state wins over the intent bundle, which wins over stored preferences, so a
        // rotation keeps unsaved edits.
        if (savedInstanceState != null) {
            baby = savedInstanceState.getParcelable("baby");
            monthCount = savedInstanceState.getInt("monthCount");
            isPersonChange = savedInstanceState.getBoolean("isPersonChange");
        } else if (getIntent() != null && getIntent().getBundleExtra(BUNDLE) != null) {
            Log.d(TAG, "aaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaa");
            Bundle bundle = getIntent().getBundleExtra(BUNDLE);
            baby = bundle.getParcelable("baby");
            monthCount = bundle.getInt("monthCount");
            isPersonChange = bundle.getBoolean("isPersonChange");
        } else {
            baby = loadPerson(this);
            if (baby == null) {
                Calendar calStart = Calendar.getInstance();
                Calendar calEnd = Calendar.getInstance();
                // The default end date is 280 days after today, and the new Person is flagged new
                // and written to preferences at once.
                calEnd.add(Calendar.DAY_OF_YEAR, 280);
                baby = new Person(getString(R.string.name), calStart.get(Calendar.YEAR), calEnd.get(Calendar.YEAR), calStart.get(Calendar.MONTH) , calEnd.get(Calendar.MONTH) ,calStart.get(Calendar.DAY_OF_MONTH) , calEnd.get(Calendar.DAY_OF_MONTH) , true);
                savePersonDate();
            }
            monthCount = getMonthCount(baby);
        }
        // Null on a fresh start; non-null only after a configuration change, when
        // onRetainCustomNonConfigurationInstance returned a snapshot.
        currentPerson = (Person) getLastCustomNonConfigurationInstance();
        adapter = new ViewPagerAdapter(getSupportFragmentManager(), Titles);
        pager = (CustomViewPager) findViewById(R.id.pager);
        // Paging is locked while a person edit is in progress.
        pager.setPagingEnabled(!isPersonChange);
        pager.setAdapter(adapter);
        pager.addOnPageChangeListener(this);

        tabs = (SlidingTabLayout) findViewById(R.id.tabs);
        tabs.setDistributeEvenly(true);

        tabs.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {
            @Override
            public int getIndicatorColor(int position) {
                return getResources().getColor(R.color.colorWhite);
            }
        });

        tabs.setViewPager(pager);
        tabs.activity = this;

        // A new person opens on page 2 with paging locked, so the dates get filled in before other
        // tabs can be reached.
        if (baby.isNewPerson) {
            tabs.changeTitle(true);
            pager.setCurrentItem(2);
            pager.setPagingEnabled(false);
        } else {
            int currentPage;
            // Defaults to page 0 unless the intent names a page, as changeLanguages does with page
            // 2.
            currentPage = getIntent().getIntExtra(CURRENT_PAGE_NUMBER , 0);
            pager.setCurrentItem(currentPage);
            Pair<Long, Long> WeekDay;
            WeekDay = getWeekAndDayCount(baby);
            // The key is the current week number. It counts as new when the stored value differs
            // or "is_sending" is still true, which is the default.
            if (checkNewMessage(this , WeekDay.first.intValue() , COUNT , "is_sending")) {
                createNotification(WeekDay.first, WeekDay.second);
                setMassageIsReading(this, WeekDay.first.intValue(), COUNT ,"is_sending");
            }
            // Opening straight onto page 1 counts as reading the current month's message.
            if (currentPage == 1) {
                setMassageIsReading(this, monthCount ,"month_count", "not_reading");
            }
            // Also clears isNewPerson and updates the tab title to match the edit state.
            setIsPersonChange(isPersonChange);
        }

        AdView mAdView = (AdView) findViewById(R.id.adViewDraw);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        // The first interstitial is requested 25 seconds after the screen is created.
        handler.sendEmptyMessageDelayed(START, 25000);
        Log.d(TAG, "MainActivity    ________________________ 10 ===== " + monthCount );
    }

    private void setTranslucentStatus(boolean on) {

        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        // Sets or clears only the translucent-status bit and leaves every other window flag as it
        // was.
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    private void createNotification(long week_count, long afterTime) {
        // Schedules one RTC_WAKEUP alarm that starts BabyLoadingService with the week number as
        // "day_count". afterTime is added to the current time as milliseconds. Setting an alarm
        // with an equal PendingIntent replaces any alarm set before it.
        Intent myIntent = new Intent(this, BabyLoadingService.class);
        myIntent.putExtra("day_count", week_count);
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        PendingIntent pendingIntent = PendingIntent.getService(this, 0 , myIntent, 0);
        Calendar calendar = Calendar.getInstance();
        alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis() + afterTime, pendingIntent);
    }

    /* Return date  Week, Day */
    private  Pair<Long, Long>  getWeekAndDayCount(Person _baby){

        Calendar calStart = Calendar.getInstance();
        calStart.set(_baby.year_start, _baby.month_start ,_baby.day_start);

        Calendar today = Calendar.getInstance();
        // Whole days between the start date and now, using integer division. For example, 17 days
        // gives week 1 + 17/7 = 3 and day 17 % 7 = 3.
        long count = (today.getTimeInMillis() - calStart.getTimeInMillis()) / (1000 * 60 * 60 * 24);

        return  new Pair<>(1 + count / 7, count % 7);
    }

    /**
     * Month number counted in 28-day blocks since the start date, kept between 1 and 10. For
     * example, 60 days gives 60/28 = 2 and so month 3. A start date 28 or more days in the future
     * gives 1, and 280 or more days gives 10.
     */
    public static int getMonthCount(Person _baby) {

        int monthNumber = 10;
        Calendar calStart = Calendar.getInstance();
        calStart.set(_baby.year_start, _baby.month_start ,_baby.day_start);

        Calendar today = Calendar.getInstance();
        int fullMonths = (int) (((today.getTimeInMillis() - calStart.getTimeInMillis()) / (1000 * 60 * 60 * 24)) / 28);
        if (fullMonths >= 0 && fullMonths < 10) { monthNumber = fullMonths + 1;
        } else if (fullMonths < 0) {        monthNumber = 1;       }
        return  monthNumber;
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    public void onClickShare(View v) {

        // When VersionUtils.isAfter14 is true, the storage permission must be granted first;
        // otherwise onRequestPermissionsResult repeats the share after the user grants it.
        if (VersionUtils.isAfter14()) {
            if (GrandPermission.isPermissionGranted(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                shareFromFile(createImageFileFromView(findViewById(R.id.app_background)));
            } else {
                GrandPermission.requestPermissionGranted(this, SHARE_CODE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
        } else {
            shareFromFile(createImageFileFromView(findViewById(R.id.app_background)));
        }
    }

    public void updateTabInfo(){
        // Recomputes the month from the current dates and makes the adapter rebuild its pages.
        monthCount = getMonthCount(baby);
        adapter.notifyDataSetChanged();

    }

    public void setIsPersonChange(boolean b) {
        // Passing true locks paging for the edit, and either value clears isNewPerson.
        pager.setPagingEnabled(!b);
        isPersonChange = b;
        baby.isNewPerson = false;
        tabs.changeTitle(b);
    }


    private void shareFromFile(File shareImageFile) {
        // A null file means the image could not be written, so nothing is shared.
        if (shareImageFile == null) return;
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("image/jpeg");
        sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + shareImageFile.getAbsolutePath()));
        sendIntent.putExtra(Intent.EXTRA_TEXT, baby.name);
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
        sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(sendIntent, "Share"));
        // Remembered so that onDestroy can remove the image.
        deleteImageFile = shareImageFile;
    }

    /**
     * Always writes the same path, overwriting the previous image. Returns null when the image
     * cannot be written.
     */
    public File createImageFileFromView(View _content) {

        String imageName  = "Pic_Baby.jpg";
        // The folder is created on first use, directly under the external storage root.
        File imagePath = new File(Environment.getExternalStorageDirectory() + "/Baby/");
        if( !imagePath.exists()){
            imagePath.mkdir();
        }
        File imageFile = new File(imagePath, imageName);
        try {
            FileOutputStream outputStream;
            // The bitmap is copied out of the drawing cache before the cache is turned off again.
            _content.setDrawingCacheEnabled(true);
            Bitmap image = Bitmap.createBitmap(_content.getDrawingCache());
            _content.setDrawingCacheEnabled(false);
            outputStream = new FileOutputStream(imageFile);
            image.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            outputStream.close();
        } catch (IOException e) { return null; }
        return imageFile;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only a granted result for the share request triggers the share, and a denial does
        // nothing.
        if (requestCode == SHARE_CODE && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            shareFromFile(createImageFileFromView(findViewById(R.id.app_background)));
        }
    }

    public boolean getIsPersonChange(){
        return isPersonChange;
    }

    /**
     * Builds a fresh InterstitialAd on every START message; the listener shows it as soon as it
     * loads and queues the next START 120 s after it is closed.
     */
    private void createInterstitial(){
    // Create the InterstitialAd and set the adUnitId.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial));

        AdRequest adRequestInt = new AdRequest.Builder().build();
        // Load ads into Interstitial Ads
        mInterstitialAd.loadAd(adRequestInt);
        mInterstitialAd.setAdListener(new AdListener() {
           @Override
           public void onAdLoaded() {
               showInterstitial();
           }
            @Override
            public void onAdClosed() {
                handler.sendEmptyMessageDelayed(START, 120000);
            }
       });
  }

    private void showInterstitial() {
        // Shows the ad only if loading has finished, so calling this early does nothing.
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }

    public void  saveCurrentPersonValue() {
         // Builds a new Person from baby's fields, so later edits to baby leave the snapshot
         // unchanged.
         currentPerson = new Person (baby.name, baby.year_start, baby.year_end, baby.month_start, baby.month_end,baby.day_start, baby.day_end, baby.isNewPerson);
     }
     public Person getSavePerson() {
         return currentPerson;
     }

    public static Person loadPerson(Context context) {
        Person person;
        SharedPreferences sPref = context.getSharedPreferences(PERSON_INFO, Context.MODE_PRIVATE);
        // A stored start year of 0, which is also the default when the key is missing, means no
        // person has been saved, so null is returned. Any Person that is loaded has isNewPerson
        // set to false.
        if (sPref.getInt("year_start", 0) == 0) {
            return null;
        } else {
            person = new Person(
                    sPref.getString("name", context.getString(R.string.name)),
                    sPref.getInt("year_start", 0),
                    sPref.getInt("year_end", 0),
                    sPref.getInt("month_start", 0),
                    sPref.getInt("month_end", 0),
                    sPref.getInt("day_start", 0),
                    sPref.getInt("day_end", 0),
                    false);
        }
        return person;
    }
    @Override
    public boolean onCreateOptionsMenu (Menu menu){
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        // Uses the same keys that onCreate reads back from savedInstanceState.
        outState.putParcelable("baby", baby);
        outState.putBoolean("isPersonChange", isPersonChange);
        outState.putInt("monthCount", monthCount);
        Log.d(TAG, "onSaveInstanceState");
        super.onSaveInstanceState(outState);
    }

    @Override
    public Object onRetainCustomNonConfigurationInstance()
    {
        Log.d(TAG, "onRetainCustomNonConfigurationInstance");
        return currentPerson;
    }

    public void savePersonDate(){
        // Writes the name and the six date fields that loadPerson reads; apply() saves in the
        // background.
        SharedPreferences sPref = getSharedPreferences (PERSON_INFO, Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = sPref.edit();
        ed.putString("name", baby.name);
        ed.putInt("year_start", baby.year_start);
        ed.putInt("month_start", baby.month_start);
        ed.putInt("day_start", baby.day_start);
        ed.putInt("year_end", baby.year_end);
        ed.putInt("month_end", baby.month_end);
        ed.putInt("day_end", baby.day_end);
        ed.apply();
    }

    /**
     * True when the stored int under intName differs from the given value, or when the flag under
     * boolName is still true. A flag that was never written defaults to true, so the first check
     * always reports a new message.
     */
    public static boolean checkNewMessage(Context context, int monthCount , String intName, String boolName){

        SharedPreferences sPref = context.getSharedPreferences("new_message", Context.MODE_PRIVATE);
        return sPref.getInt(intName, 0) != monthCount || sPref.getBoolean(boolName, true);
    }

    /**
     * Records the value as seen and sets the flag to false. After this, checkNewMessage with the
     * same value returns false until the value changes.
     */
    public static void setMassageIsReading(Context context, int _monthCount , String intName, String boolName){
        Log.d(TAG, "setMassageIsReading kanchec" + _monthCount );
        SharedPreferences sPref = context.getSharedPreferences("new_message", Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = sPref.edit();
        ed.putInt(intName, _monthCount);
        ed.putBoolean(boolName, false);
        ed.apply();

    }
    @Override
    protected void onPause() {
        // Refreshes the widget whenever the screen leaves the foreground, and drops any pending ad
        // message so no ad appears while paused.
        updateWidget();
        handler.removeMessages(START);
        super.onPause();
    }

    private void updateWidget() {
        // Broadcasts an update to every instance of BabyWidget on the home screen.
        Intent intent = new Intent(this, BabyWidget.class);
        intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);

        AppWidgetManager widgetManager = AppWidgetManager.getInstance(getApplication());
        int[] ids = widgetManager.getAppWidgetIds(new ComponentName(getApplication(), BabyWidget.class));

        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
        sendBroadcast(intent);
    }
    @Override
    protected void onDestroy() {

        // Removes the image from the last share, if there was one.
        if ( deleteImageFile != null) {
            deleteImageFile.delete();
        }
        super.onDestroy();
    }
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }
    @Override
    public void onPageSelected(int position) {

        // Only page 1 reacts, and only when newMassage is set.
        if (position == 1 & newMassage) {
            setMassageIsReading(this, monthCount ,"month_count" ,"not_reading");
            updateTabInfo();
        }
    }
    @Override
    public void onPageScrollStateChanged(int state) {

        // Any change in swipe state hides the soft keyboard for the focused view.
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public void onClickSelectLanguages(View v){
        // The activity is restarted only when isChangeCurrentLocale returns true, and an unknown
        // view falls back to English.
        switch (v.getId()){
            case R.id.ru_ln:
                if (MyContextWrapper.isChangeCurrentLocale(this, getString(R.string.ru)))
                    changeLanguages(getString(R.string.ru));
                break;
            case R.id.en_ln:
                if (MyContextWrapper.isChangeCurrentLocale(this, getString(R.string.en)))
                    changeLanguages(getString(R.string.en));
                break;
            case R.id.zh_ln:
                if (MyContextWrapper.isChangeCurrentLocale(this, getString(R.string.zh)))
                    changeLanguages(getString(R.string.zh));
                break;
            default:
                if (MyContextWrapper.isChangeCurrentLocale(this, getString(R.string.en)))
                    changeLanguages(getString(R.string.en));
                break;
        }
    }

    private void changeLanguages(String sLocale) {
        // The language is saved before the restart, so attachBaseContext of the new instance picks
        // it up.
        MyContextWrapper.saveLanguage(this, sLocale);
        // Packs the same three values as onSaveInstanceState, so the new instance takes the
        // intent-bundle branch of onCreate.
        Bundle outState = new Bundle();
        outState.putParcelable("baby", baby);
        outState.putBoolean("isPersonChange", isPersonChange);
        outState.putInt("monthCount", monthCount);
        Intent intent = new Intent(this, MainActivity.class);
        // The restarted screen opens on page 2.
        intent.putExtra(CURRENT_PAGE_NUMBER, 2);
        intent.putExtra(BUNDLE, outState);
        startActivity(intent);
        // onPause is called directly here to refresh the widget and drop pending ad messages
        // before this instance finishes.
        onPause();
        finish();
    }
}
