/*
 * Feeds a ListView with card-payment records held as Dictionary rows. Views are recycled, with a
 * ViewHolder kept in each row view's tag. Each bind colours the trade number, amount and approval
 * number blue for trade_type "CO" and red otherwise, and marks the cancelable flag blue or red. A
 * tap on a row passes its position to the callback supplied by the host.
 */
package com.quataren.listadapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.common.Dictionary;
import com.gh.goodman.moaman.R;

import java.util.ArrayList;

public class ListAdapter_CancelCardPayment extends BaseAdapter {

	private ArrayList<Dictionary> mDic;
	private onCancelCardPayment_Interface onCancelCardPayment_Interface;
	private Context mContext = null;

	public ListAdapter_CancelCardPayment(Context context, ArrayList<Dictionary> dic, onCancelCardPayment_Interface itf) {
		mDic = dic;
		mContext = context;
		onCancelCardPayment_Interface = itf;
	}

	@Override
	public int getCount() {
		// Reads the list's size on every call, so the list passed in must not be null; changes to
		// it show only after the ListView refreshes.
		return mDic.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		View v = convertView;
		onViewHolder holder = null;

		// Inflates and looks up the seven TextViews only for a new row; a recycled view reuses the
		// holder stored in its tag.
		if (v == null) {
			v = LayoutInflater.from(mContext).inflate(R.layout.row_cancel_card_payment, null);
			holder = new onViewHolder();
			holder.txtCancelCardPaymentTradeNo = (TextView) v.findViewById(R.id.txtCancelCardPaymentTradeNo);
			holder.txtCancelCardPaymentGoodsPay = (TextView) v.findViewById(R.id.txtCancelCardPaymentGoodsPay);
			holder.txtCancelCardPaymentCancelableStatus = (TextView) v.findViewById(R.id.txtCancelCardPaymentCancelableStatus);
			holder.txtCancelCardPaymentGoodsName = (TextView) v.findViewById(R.id.txtCancelCardPaymentGoodsName);
			holder.txtCancelCardPaymentMulNo = (TextView) v.findViewById(R.id.txtCancelCardPaymentMulNo);
			holder.txtCancelCardPaymentDestination = (TextView) v.findViewById(R.id.txtCancelCardPaymentDestination);
			holder.txtCancelCardPaymentTradeDate = (TextView) v.findViewById(R.id.txtCancelCardPaymentTradeDate);
			v.setTag(holder);
		}
		else
			holder = (onViewHolder) v.getTag();

		// Red is the default; for example, a row whose trade_type is "CO" switches to blue, and
		// any other value, such as "CA", stays red. The match is exact and case-sensitive.
		String result_color = "<font color='#ff0000'>";

		if (mDic.get(pos).getString("trade_type").equals("CO"))
			result_color = "<font color='#0000ff'>";

		String result_cancelable = "<font color='#ff0000'>(" + mContext.getString(R.string.txt_cancelable_false) + ")</font>";

		// Expects cancelable_status to hold a Boolean; for example, true gives a blue
		// "(cancelable)" text from the string resources, and false keeps the red one.
		if ((Boolean) mDic.get(pos).getObject("cancelable_status"))
			result_cancelable = "<font color='#0000ff'>(" + mContext.getString(R.string.txt_cancelable_true) + ")</font>";

		// The opening font tag from result_color is closed here, so Html.fromHtml renders only
		// this label and value in that colour.
		holder.txtCancelCardPaymentTradeNo.setText(Html.fromHtml(result_color + "번호 : " + mDic.get(pos).getString("trade_no") + "</font>"));
		holder.txtCancelCardPaymentGoodsPay.setText(Html.fromHtml(result_color + "금액 : " + mDic.get(pos).getString("goods_pay") + "</font>"));
		holder.txtCancelCardPaymentCancelableStatus.setText(Html.fromHtml(result_cancelable));
		// Store name, date and destination are set as plain text with no colour markup.
		holder.txtCancelCardPaymentGoodsName.setText("가맹점 : " + mDic.get(pos).getString("goods_name"));
		holder.txtCancelCardPaymentMulNo.setText(Html.fromHtml(result_color + "승인 번호 : " + mDic.get(pos).getString("mul_no") + "</font>"));
		holder.txtCancelCardPaymentTradeDate.setText("날짜 : " + mDic.get(pos).getString("trade_date"));
		holder.txtCancelCardPaymentDestination.setText("목적지 : " + mDic.get(pos).getString("destination_address"));
		// The listener is replaced on every bind, so a recycled view reports its current position
		// rather than the one it was first built for.
		v.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onCancelCardPayment_Interface.onCancelCardPayment_OnClickBody(pos);
			}
		});

		return v;
	}

	/**
	 * Implemented by the host, which receives the tapped row's index and looks up its record in
	 * the same list.
	 */
	public interface onCancelCardPayment_Interface {
		void onCancelCardPayment_OnClickBody(int pos);
	}
	// 리스트 아이템ViewHolder
	public static class onViewHolder {
		/**
		 * Cached references to the row's TextViews, filled once at inflation so later binds skip
		 * findViewById.
		 */
		public TextView txtCancelCardPaymentTradeNo;
		public TextView txtCancelCardPaymentGoodsPay;
		public TextView txtCancelCardPaymentCancelableStatus;
		public TextView txtCancelCardPaymentGoodsName;
		public TextView txtCancelCardPaymentMulNo;
		public TextView txtCancelCardPaymentDestination;
		public TextView txtCancelCardPaymentTradeDate;

	}
}
