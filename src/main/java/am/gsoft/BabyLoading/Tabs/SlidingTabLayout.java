/*
 * Builds one centred white text tab per adapter page and paints an underline under the tab of the
 * pager's current item. A page change only triggers a redraw, and onDraw looks up the current item
 * each time. isChanged is shared by changeTitle and onTabClick. setViewPager must run before
 * titles can be set, and activity must be assigned before a tap can arrive in the changed state.
 */
package am.gsoft.BabyLoading.Tabs;

import am.gsoft.BabyLoading.MainActivity;
import am.gsoft.BabyLoading.R;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One tab for each page of the pager, titled by its adapter. The selected tab is underlined in the
 * TabColorizer's colour. In the changed state the Edit tab reads as a save action, a tap on it
 * saves the activity's person, and the other tabs stay locked like the pager.
 */
public class SlidingTabLayout extends LinearLayout {
	private static final int EDIT_PAGE = 2;

	public interface TabColorizer {
		int getIndicatorColor(int position);
	}

	public MainActivity activity;
	private ViewPager viewPager;
	private TabColorizer tabColorizer;
	private boolean distributeEvenly = false;
	private boolean isChanged = false;
	private final Paint indicatorPaint = new Paint();
	private final float density = getResources().getDisplayMetrics().density;

	public SlidingTabLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		// LinearLayout skips onDraw by default, so without this the indicator would never be
		// painted.
		setWillNotDraw(false);
	}

	public void setDistributeEvenly(boolean distributeEvenly) {
		this.distributeEvenly = distributeEvenly;
	}

	public void setCustomTabColorizer(TabColorizer tabColorizer) {
		this.tabColorizer = tabColorizer;
		invalidate();
	}

	/**
	 * distributeEvenly is read only here, so it must be set before this call. A later call clears
	 * the old tabs but adds one more page listener to the pager.
	 */
	public void setViewPager(ViewPager pager) {
		removeAllViews();
		viewPager = pager;
		for (int i = 0; i < pager.getAdapter().getCount(); i++) {
			TextView tab = new TextView(getContext());
			tab.setGravity(Gravity.CENTER);
			tab.setPadding(0, (int) (12 * density), 0, (int) (12 * density));
			tab.setTextColor(getResources().getColor(R.color.colorWhite));
			final int position = i;
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					onTabClick(position);
				}
			});
			if (distributeEvenly)
				addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
			else
				addView(tab);
		}
		// Reapplies the stored state, so a flag set before this call takes effect now.
		changeTitle(isChanged);
		pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				invalidate();
			}
		});
	}

	/**
	 * Before setViewPager there are no children, so only the flag is kept.
	 */
	public void changeTitle(boolean changed) {
		isChanged = changed;
		for (int i = 0; i < getChildCount(); i++)
			((TextView) getChildAt(i)).setText(changed && i == EDIT_PAGE ? getContext().getString(R.string.save) : viewPager.getAdapter().getPageTitle(i));
	}

	/**
	 * The Edit tap saves, clears the changed flag and has the activity refresh the tabs.
	 */
	private void onTabClick(int position) {
		if (!isChanged)
			viewPager.setCurrentItem(position);
		else if (position == EDIT_PAGE) {
			activity.savePersonDate();
			activity.setIsPersonChange(false);
			activity.updateTabInfo();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// With no pager or no colorizer nothing is drawn. The bar is 3 dp high along the bottom
		// edge, for example 9 px at density 3.
		View tab = viewPager == null ? null : getChildAt(viewPager.getCurrentItem());
		if (tab != null && tabColorizer != null) {
			indicatorPaint.setColor(tabColorizer.getIndicatorColor(viewPager.getCurrentItem()));
			canvas.drawRect(tab.getLeft(), getHeight() - 3 * density, tab.getRight(), getHeight(), indicatorPaint);
		}
	}
}
