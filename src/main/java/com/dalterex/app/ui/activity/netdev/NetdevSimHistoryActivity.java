/*
 * Shows a SIM card's history in a ViewPager of one or two pages, each page being a SimHistoryBase
 * view. onCreate takes the SimInfo from TempObjectHolder and closes the screen if none was passed;
 * otherwise it binds the views, builds the page handlers and selects the first tab. The static
 * IS_ORDER_DETAIL flag selects a single order page. Otherwise a partner value above zero adds a
 * bill page beside flow detail. Tab taps and pager swipes both go through selectTab, which loads
 * that page's data and restyles the tab labels.
 */
package com.dalterex.app.ui.activity.netdev;

import app.util3.TempObjectHolder;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dalterex.app.R;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.netdev.model.SimInfo;
import com.dalterex.app.core.modules.netdev.service.NetdevService;
import com.dalterex.app.ui.handler.sim.SimHistoryBase;
import com.dalterex.app.ui.handler.sim.SimHistoryFlowBill;
import com.dalterex.app.ui.handler.sim.SimHistoryFlowDetail;
import com.dalterex.app.ui.handler.sim.SimHistoryUserOrder;
import com.dalterex.app.ui.widget.viewpager.MyViewPager;
import com.dalterex.base.ui.activity.AbsActionbarActivity;
import com.dalterex.libs.comnutils.utils.LogUtils;

import com.dalterex.libs.comnutils.utils.DensityUtils;

import app.sysutil.TextViewDrawables;

public class NetdevSimHistoryActivity extends AbsActionbarActivity {
	public static final String TAG = "NetdevSimHistoryActivity";
	/**
	 * Static and read in setupPages and getPageHandler, so it has to be set before this activity
	 * is created, and it stays set for later instances.
	 */
	public static boolean IS_ORDER_DETAIL = false;
	public TextView titleView;		// 标题
	public LinearLayout tabLayout;
	public TextView flowTab, monthTab;
	public MyViewPager pager;

	public NetdevService netdevService;
	public SimInfo simInfo;
	/**
	 * Count reported to the pager; setupPages sets it to 1 or 2 before the adapter is attached.
	 */
	public int pageCount = 2;
	/**
	 * setupPages creates only the handlers the current mode needs, and the others stay null.
	 */
	public SimHistoryBase flowDetailHandler;
	public SimHistoryBase flowBillHandler;
	public SimHistoryBase userOrderHandler;
	public HistoryPagerAdapter pagerAdapter;


	@Override public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_netdev_sim_history);

		netdevService = DalterexSDK.getModule(NetdevService.class);
		this.simInfo = (SimInfo) TempObjectHolder.takeTempObject(this);
		if (simInfo != null) {
			findViews();
			setupPages();
			selectTab(0);
		} else {
			finish();
		}
	}

	private void findViews() {
		titleView = (TextView) findViewById(R.id.right_Button);
		tabLayout = findViewById(R.id.ll_tab);
		flowTab = findViewById(R.id.netdev_flow_text);
		monthTab = findViewById(R.id.netdev_month_text);
		pager = findViewById(R.id.viewPager);
	}

	private void setupPages() {
		// Order-detail mode has one page and no tab bar, and its handler also needs the certid.
		if(IS_ORDER_DETAIL) {
			titleView.setText(R.string.order_detail);
			pageCount = 1;
			tabLayout.setVisibility(View.GONE);
			userOrderHandler = new SimHistoryUserOrder(this, simInfo.iccid, simInfo.certid);
		} else {
			titleView.setText(R.string.netdev_sim_history);
			// With a partner value above zero there are two pages, flow detail at 0 and bill at 1.
			if (simInfo.partner > 0) {
				pageCount = 2;
				tabLayout.setVisibility(View.VISIBLE);
				flowDetailHandler = new SimHistoryFlowDetail(this, simInfo.iccid);
				flowBillHandler = new SimHistoryFlowBill(this, simInfo.iccid);
			} else {
				pageCount = 1;
				tabLayout.setVisibility(View.GONE);
				flowDetailHandler = new SimHistoryFlowDetail(this, simInfo.iccid);
			}
		}
		// Attached only after the handlers exist, because instantiateItem adds them as the page
		// views.
		pagerAdapter = new HistoryPagerAdapter();
		pager.setAdapter(pagerAdapter);
		pager.addOnPageChangeListener(pageChangeListener);
	}

	public void onActionTabFlow(View view) {
		selectTab(0);
		pager.setCurrentItem(0);
	}

	/**
	 * Reachable only from the tab bar, which is visible only in two-page mode, so page 1 has
	 * flowBillHandler.
	 */
	public void onActionTabMonth(View view) {
		selectTab(1);
		pager.setCurrentItem(1);
	}

	/**
	 * Index 1 highlights monthTab, and any other index highlights flowTab. Each TextView in the
	 * tab bar is restyled: the matching one gets bold blue larger text with a check icon, and the
	 * rest get plain gray smaller text with no icon.
	 */
	private void selectTab(int pageIndex) {
		// Called on every selection, so returning to a tab loads its data again.
		pagerAdapter.getPageHandler(pageIndex).loadData();

		int checkId = flowTab.getId();
		if(pageIndex == 1) {
			checkId = monthTab.getId();
		}

		for (int i = 0; i < tabLayout.getChildCount(); i++){
			TextView child = (TextView) tabLayout.getChildAt(i);
			float selectSize = getResources().getDimension(R.dimen.w_14);
			float unselectSize = getResources().getDimension(R.dimen.w_12);
			float pdSize = getResources().getDimension(R.dimen.h_17);
			if (child != null) {
				if (child.getId()==checkId) {
					child.getPaint().setFakeBoldText(true);
					child.setTextColor(ContextCompat.getColor(this,R.color.blue_collect));
					// setTextSize expects sp, so the pixel dimension is converted back to sp.
					child.setTextSize(DensityUtils.pxToSp(getBaseContext(),selectSize));
					// The h_17 pixel size is converted to dp and back to pixels, so the padding
					// stays close to h_17 in pixels.
					child.setCompoundDrawablePadding((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, DensityUtils.px2dp(getBaseContext(), pdSize), getResources().getDisplayMetrics()));
					TextViewDrawables.setLeftDrawable(this, child, R.drawable.ic_success_blue);
				} else {
					child.getPaint().setFakeBoldText(false);
					child.setTextColor(ContextCompat.getColor(this, R.color.dark_gray));
					child.setTextSize(DensityUtils.pxToSp(getBaseContext(), unselectSize));
					child.setCompoundDrawablePadding((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, getResources().getDisplayMetrics()));
					TextViewDrawables.clearDrawables(this, child);
				}
			}
		}
	}

	public class HistoryPagerAdapter extends PagerAdapter {
		@Override public int getCount() {
			return pageCount;
		}

		@Override public boolean isViewFromObject(View view, Object obj) {
			// Each page object is the handler view itself.
			return view.equals(obj);
		}

		@Override public Object instantiateItem(ViewGroup container, int position) {
			LogUtils.logVerbose(TAG, "position=" + position);
			SimHistoryBase base = getPageHandler(position);
			container.addView(base);
			return base;
		}

		public SimHistoryBase getPageHandler(int position) {
			SimHistoryBase handler;
			// Position 1 is the bill page; position 0 is the order page in order-detail mode and
			// flow detail otherwise.
			if (position == 1) {
				handler = flowBillHandler;
			} else {
				handler = IS_ORDER_DETAIL ? userOrderHandler : flowDetailHandler;
			}
			return handler;
		}

		@Override public void destroyItem(ViewGroup container, int position, Object obj) {
			container.removeView((View)obj);
		}
	}

	/**
	 * Only onPageSelected acts: swiping to a page runs selectTab, so its data loads and its tab is
	 * highlighted.
	 */
	public ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int i) {
			selectTab(i);
		}

		@Override
		public void onPageScrollStateChanged(int i) {

		}
	};

}
