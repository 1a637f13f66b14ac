/*
 * A tab indicator: a RelativeLayout with the given background and a centred bold white label. A
 * red badge box with an empty TextView over it sits at the top right for "접수" always, and for "배차"
 * and "완료" while their count preferences are true (default true). On "접수", when the
 * sort-list-change preference is "Y", a sort-direction icon is added as well.
 */
package com.gh.goodman.moaman.tab;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gh.goodman.moaman.R;
import com.gh.goodman.moaman.info.NewMoacallmanInfo;

public class MainTabView extends RelativeLayout{

	private NewMoacallmanInfo mInfo;


	public MainTabView(Context context, int imgResId, String txt) {

		super(context);
		this.setBackgroundResource(imgResId);

		mInfo = NewMoacallmanInfo.getInstance();

		// Tab text decides which tabs get the count badge.
		if ((txt.equals("배차") && mInfo.getSharePreferenceBooleanValue(context, mInfo.getPrefMiddleCount(), true))
				|| txt.equals("접수") || (txt.equals("완료") && mInfo.getSharePreferenceBooleanValue(context, mInfo.getPrefEndCount(), true))) {

			// Each value is dp times screen density, rounded; at density 2.0, 34 dp gives 68 px,
			// 20 dp gives 40 px and 2 dp gives 4 px.
			int count_width = Math.round(60 * getResources().getDisplayMetrics().density);
			int count_height = Math.round(50 * getResources().getDisplayMetrics().density);
			int count_top = Math.round(50 * getResources().getDisplayMetrics().density);
			int count_right = Math.round(34 * getResources().getDisplayMetrics().density);
			int count_height2 = Math.round(20 * getResources().getDisplayMetrics().density);
			int count_top2 = Math.round(15 * getResources().getDisplayMetrics().density);
			int margin = Math.round(6 * getResources().getDisplayMetrics().density);
			int count_margin = Math.round(2 * getResources().getDisplayMetrics().density);

			ImageView iv = new ImageView(context);
			iv.setBackgroundResource(R.drawable.round_dark_red_4radius);

			iv.setLayoutParams(new RelativeLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			// The params just assigned are read back and edited in place.
			RelativeLayout.LayoutParams iv_layoutParams = (RelativeLayout.LayoutParams) iv
					.getLayoutParams();

			// The badge box is 34 dp wide and 20 dp tall, pinned to the right edge with 2 dp top
			// and right margins.
			iv_layoutParams.width = count_right;
			iv_layoutParams.height = count_height2;
			iv_layoutParams.topMargin = count_margin;
			iv_layoutParams.rightMargin = count_margin;
			iv_layoutParams.addRule(ALIGN_PARENT_RIGHT);

			iv.setLayoutParams(iv_layoutParams);
			addView(iv);

			// Starts empty. Its initial params are replaced by ones with the same geometry as the
			// badge box, so the text sits exactly over the red box.
			TextView tv = new TextView(context);
			tv.setText("");
			tv.setLayoutParams(new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));

			RelativeLayout.LayoutParams tv_layoutParams = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			tv_layoutParams.width = count_right;
			tv_layoutParams.height = count_height2;
			tv_layoutParams.topMargin = count_margin;
			tv_layoutParams.rightMargin = count_margin;
			tv_layoutParams.addRule(ALIGN_PARENT_RIGHT);
			tv.setLayoutParams(tv_layoutParams);

			tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
			tv.setTypeface(null, Typeface.BOLD);
			tv.setGravity(Gravity.CENTER_HORIZONTAL);
			tv.setTextColor(Color.WHITE);

			addView(tv);


			if(NewMoacallmanInfo.getInstance().getSharePreferenceStringValue(context, NewMoacallmanInfo.getInstance().getPrefSortListChange()).equals("Y")){

				// 접수에서만 나오게 하기
				if(txt.equals("접수")){

					ImageView iv_sort = new ImageView(context);
					// "B" selects the up icon; any other value, including an unset one, selects
					// the down icon.
					if(NewMoacallmanInfo.getInstance().getSharePreferenceStringValue(context, NewMoacallmanInfo.getInstance().getPrefListReverse()).equals("B")){//기본정렬일때
						iv_sort.setBackgroundResource(R.drawable.icon_sort_up);
					}else{//반대정렬일때
						iv_sort.setBackgroundResource(R.drawable.icon_sort_down);
					}
					iv_sort.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
					RelativeLayout.LayoutParams iv_sort_layoutParams = (RelativeLayout.LayoutParams) iv_sort.getLayoutParams();

					int count_height3 = Math.round(20 * getResources().getDisplayMetrics().density);
					int count_margin2 = Math.round(3 * getResources().getDisplayMetrics().density);

					// A 15 dp square with 3 dp margins and left padding. It has no alignment rule,
					// so it sits at the top left of the tab.
					iv_sort_layoutParams.width = count_top2;
					iv_sort_layoutParams.height = count_top2;
					iv_sort_layoutParams.topMargin = count_margin2;
					iv_sort_layoutParams.rightMargin = count_margin2;

					iv_sort.setLayoutParams(iv_sort_layoutParams);

					iv_sort.setPadding(count_margin2,0,0,0);

					addView(iv_sort);

				}

			}

		}

		// Added after the badge views so the label is drawn above them, centred in the tab.
		TextView tv_tab = new TextView(context);

		RelativeLayout.LayoutParams tv_layoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		tv_layoutParams.alignWithParent = true;
		tv_layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		tv_tab.setLayoutParams(tv_layoutParams);

		tv_tab.setText(txt);
		tv_tab.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
		tv_tab.setTypeface(null, Typeface.BOLD);
		tv_tab.setGravity(Gravity.CENTER);
		tv_tab.setTextColor(Color.WHITE);

		addView(tv_tab);

	}
}
