/*
 * Lets the user adjust a delivery arrival time, or in pickup mode a requested number of minutes,
 * in steps of one or five minutes, and then send the change to the server. The time starts as
 * yy/MM/dd and HH:mm strings, and each step re-parses them into epoch milliseconds, shifts the
 * value, and in date mode writes it back. pickupTimeChange keeps the net number of minutes moved,
 * and timeTmp keeps the displayed minute count. Confirming builds a GET URL from these fields and
 * runs it with MyAsyncTaskTab02. The dialog sets the shared arrival-time flag to true when the
 * server answers "Y", or to false when Back is pressed.
 */
package com.gh.goodman.moaman.tab.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gh.goodman.moaman.R;
import com.gh.goodman.moaman.async.MyAsyncTaskInterfaceTab02;
import com.gh.goodman.moaman.async.MyAsyncTaskTab02;
import com.gh.goodman.moaman.info.NewMoacallmanInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

@SuppressLint("SimpleDateFormat")
public class Tab02DeliveryArrivalTimeDialog extends Dialog implements android.view.View.OnClickListener
{
	/**
	 * Passed to showMyLog when starting the request fails.
	 */
	private boolean showLogFlag = true;
	private Context context;
	private NewMoacallmanInfo mInfo = null;
	private String mCompany_seq ="";
	private String mRequest_seq ="";
	private String mArrivalData ="";
	private String mArrivalTime ="";
	private String pojangDefault ="";
	private String arrivalTimeChangeURL = "";
	/**
	 * Net minutes added since the dialog opened. For example, +5, +1 and then -1 gives 5. It is
	 * sent as PickupTimeChange.
	 */
	private int pickupTimeChange = 0;
	/**
	 * Minute count shown in pickup mode. It starts at the parsed pojang value and moves by the
	 * same steps as pickupTimeChange.
	 */
	private int timeTmp = 0;
	private String pojangDefaultText ;
	private TextView textArrivalDate = null;
	private TextView textArrivalTime = null;
	// true이면 날짜를 숨기고 요청시간(분)만 표시
	private boolean pickupTimeChangeFlag = false;
	
	public Tab02DeliveryArrivalTimeDialog(Context context, String Company_seq, String Request_seq, String ArrivalData, String ArrivalTime, String pojang, boolean pickupTimeChangeFlag)
	{
		super(context);
		this.context = context; 
		mCompany_seq = Company_seq;
		mRequest_seq = Request_seq;
		mArrivalData = ArrivalData;
		mArrivalTime = ArrivalTime;
		// pojang must be digits, optionally followed by "분". For example, "30분" becomes "30" and
		// then 30; any other text makes parseInt throw NumberFormatException.
		pojangDefault = pojang.replace("분", "");
		timeTmp = Integer.parseInt(pojangDefault);
		this.pickupTimeChangeFlag = pickupTimeChangeFlag;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		this.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		
		setContentView(R.layout.new_arrivaltime_layout);
		setCancelable(true);
		setIDs();
	}

	@Override
	public void onClick(View v)
	{
		// Step buttons map to tags passed to setArrivalDateAndTime: 0 is +1 minute, 1 is +5, 2 is
		// -1 and 3 is -5.
		switch(v.getId())
		{
			case R.id.btnArrivalTimeBack:
				// Clears the shared flag so that a cancel is not read as a successful change.
				mInfo.setArrivalTimeFalg(false);
				dismiss();
				return;
			case R.id.btnarrivalTimeConfirm:
				String[] sendParams = getArrivalURL(pickupTimeChangeFlag);
				sendArrivalTimeChange(sendParams);
				return;
			case R.id.btnPlusOneTime:
				setArrivalDateAndTime(0);
				return;
			case R.id.btnPlusFiveTime:
				setArrivalDateAndTime(1);
				return;
			case R.id.btnMinusOneTime:
				setArrivalDateAndTime(2);
				return;
			case R.id.btnMinusFiveTime:
				setArrivalDateAndTime(3);
				return;
			default:
				return;
		}
	}
	
	@SuppressLint("SimpleDateFormat")
	private void setArrivalDateAndTime(int tag)
	{
		// 1분/5분 단위로 증감시킴
		long timeValue = getMillisTime(mArrivalData, mArrivalTime);
		switch(tag){
			case 0:
				pickupTimeChange = pickupTimeChange + 1;
				timeTmp = timeTmp + 1;
				pojangDefaultText = String.valueOf(timeTmp);
				timeValue = timeValue + (1*60*1000);
				break;
			case 1:
				pickupTimeChange = pickupTimeChange + 5;
				timeTmp = timeTmp + 5;
				pojangDefaultText = String.valueOf(timeTmp);
				timeValue = timeValue + (5*60*1000);
				break;
			case 2:
				pickupTimeChange = pickupTimeChange - 1;
				timeTmp = timeTmp - 1;
				pojangDefaultText = String.valueOf(timeTmp);
				timeValue = timeValue - (1*60*1000);
				break;
			case 3:
				pickupTimeChange = pickupTimeChange - 5;
				timeTmp = timeTmp - 5;
				pojangDefaultText = String.valueOf(timeTmp);
				timeValue = timeValue - (5*60*1000);
				break;
		}
		
		// Pickup mode shows only the minute count; date mode shows the shifted date and time in
		// Korean units.
		if(pickupTimeChangeFlag){
			textArrivalTime.setText(pojangDefaultText+"분");
		}else{
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy년 MM월 dd일");
			SimpleDateFormat timeFormat = new SimpleDateFormat("HH시 mm분");
			String date = String.valueOf(dateFormat.format(new Date(timeValue)));
			String time = String.valueOf(timeFormat.format(new Date(timeValue)));
			textArrivalDate.setText(date);
			textArrivalTime.setText(time);
			mArrivalData = String.valueOf(new SimpleDateFormat("yy/MM/dd").format(new Date(timeValue)));
			mArrivalTime = String.valueOf(new SimpleDateFormat("HH:mm").format(new Date(timeValue)));
		}
	}
	
	private void sendArrivalTimeChange(String[] sendParams)
	{
		// The result arrives asynchronously in taskInterface, which alone decides whether the
		// dialog closes after confirming.
		MyAsyncTaskTab02 asyncTaskAQADD = new MyAsyncTaskTab02(context, true, taskInterface);
		
		try
		{
			asyncTaskAQADD.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, sendParams);
		}
		catch(Exception e)
		{
			mInfo.showMyLog("sendArrivalTimeChange [Exception] : " + e,
					Toast.LENGTH_SHORT, showLogFlag);
		}
	}
	
	private MyAsyncTaskInterfaceTab02 taskInterface = new MyAsyncTaskInterfaceTab02()
	{
		@Override
		public void getAsyncTaskMessage(ArrayList<HashMap<String, String>> results)
		{
			// The flag is set and the dialog dismissed if any returned row has Result equal to
			// "Y". A null result list leaves the dialog open.
			if(results != null)
			{
				String resultCode = "N";
				for(int i = 0; i < results.size(); i++)
				{
					resultCode = results.get(i).get("Result");
					if(resultCode.toString().equals("Y"))
					{
						mInfo.setArrivalTimeFalg(true);
						dismiss();
					}
				}
			}
		}
		
	};
	
	private long getMillisTime(String arrivalData, String arrivalTime)
	{
		// Concatenates "20" with the yy, MM and dd parts and the HH and mm parts, which gives
		// 20yyMMddHHmm. The century is therefore always 20.
		String[] arrivalDateArr = arrivalData.split("\\/");
		String[] arrivalTimeArr = arrivalTime.split("\\:");
		String date = "20";
		for(int i = 0; i < arrivalDateArr.length; i++)
		{
			date = date + arrivalDateArr[i];
		}
		for(int i = 0; i < arrivalTimeArr.length; i++)
		{
			date = date + arrivalTimeArr[i];
		}
		// 초가 없으면 00초로 채움
		if(arrivalTimeArr.length < 3)
		{
			date = date + "00";
		}
		
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
		Date timeDate = null;
		
		try
		{
			timeDate = dateFormat.parse(date);
		}
		catch(ParseException e)
		{
		}
		
		long timeValue = timeDate.getTime();
		
		return timeValue;
	}
	
	private String[] getArrivalURL(boolean pickupTimeChangeFlag)
	{
		// ArrivalDate is sent as 20yyMMdd and ArrivalTime as HHmm. PojangDefault is the original
		// minute value, unchanged by the steps, while PickupTimeChange carries the net change.
		arrivalTimeChangeURL = mInfo.getDomain() + mInfo.getTab02DeliveryArrivalTimeURL();
		
		arrivalTimeChangeURL = arrivalTimeChangeURL + "?" + "CompanySeq=" + mCompany_seq;
		arrivalTimeChangeURL = arrivalTimeChangeURL + "&" + "RequestSeq=" + mRequest_seq;
		arrivalTimeChangeURL = arrivalTimeChangeURL + "&" + "ArrivalDate=" + "20" + mArrivalData.replace("/", "");
		arrivalTimeChangeURL = arrivalTimeChangeURL + "&" + "ArrivalTime=" + mArrivalTime.replace(":", "");
		arrivalTimeChangeURL = arrivalTimeChangeURL + "&" + "PojangDefault=" + pojangDefault;
		arrivalTimeChangeURL = arrivalTimeChangeURL + "&" + "PickupTimeChange=" + String.valueOf(pickupTimeChange);
		
		String referFlagTit = "false";
		// The URL, "false" and "6" become the async task's execute parameters, in that order.
		String[] sendParams = new String[] { arrivalTimeChangeURL, referFlagTit, "6" };
		return sendParams;
	}
	
	/**
	 * Runs from onCreate after setContentView, because findViewById needs the inflated layout.
	 */
	private void setIDs()
	{
		mInfo = NewMoacallmanInfo.getInstance();
		
		// ID 할당
		TextView topText = (TextView) this.findViewById(R.id.topText);
		TextView centerText = (TextView) this.findViewById(R.id.centerText);
		Button btnArrivalTimeBack = (Button) this.findViewById(R.id.btnArrivalTimeBack);
		btnArrivalTimeBack.setOnClickListener(this);
		Button btnArrivalTimeConfirm = (Button) this.findViewById(R.id.btnarrivalTimeConfirm);
		btnArrivalTimeConfirm.setOnClickListener(this);
		Button btnPlusOneTime = (Button) this.findViewById(R.id.btnPlusOneTime);
		btnPlusOneTime.setOnClickListener(this);
		Button btnPlusFiveTime = (Button) this.findViewById(R.id.btnPlusFiveTime);
		btnPlusFiveTime.setOnClickListener(this);
		Button btnMinusOneTime = (Button) this.findViewById(R.id.btnMinusOneTime);
		btnMinusOneTime.setOnClickListener(this);
		Button btnMinusFiveTime = (Button) this.findViewById(R.id.btnMinusFiveTime);
		btnMinusFiveTime.setOnClickListener(this);
		textArrivalDate = (TextView) this.findViewById(R.id.textArrivalDate);
		textArrivalTime = (TextView) this.findViewById(R.id.textArrivalTime);
		
		// 각 항목 폰트 사이즈 적용
		topText.setTextSize(mInfo.getAllFontSize(context));
		centerText.setTextSize(mInfo.getAllFontSize(context));
		btnArrivalTimeBack.setTextSize(mInfo.getAllFontSize(context));
		btnArrivalTimeConfirm.setTextSize(mInfo.getAllFontSize(context));
		btnPlusOneTime.setTextSize(mInfo.getAllFontSize(context));
		btnPlusFiveTime.setTextSize(mInfo.getAllFontSize(context));
		btnMinusOneTime.setTextSize(mInfo.getAllFontSize(context));
		btnMinusFiveTime.setTextSize(mInfo.getAllFontSize(context));
		textArrivalDate.setTextSize(mInfo.getAllFontSize(context));
		textArrivalTime.setTextSize(mInfo.getAllFontSize(context));
		// 도착 날짜 표시 (yy/MM/dd -> 20yy년 MM월 dd일)
		String[] arrivalDateArr = mArrivalData.split("\\/");
		textArrivalDate.setText("20"+arrivalDateArr[0]+"년 "+arrivalDateArr[1]+"월 "+arrivalDateArr[2]+"일");
		
		// 도착 시간 표시 (HH:mm -> HH시 mm분)
		String[] arrivalTimeArr = mArrivalTime.split("\\:");
		textArrivalTime.setText(arrivalTimeArr[0]+"시 "+arrivalTimeArr[1]+"분");
		// Pickup mode replaces the label, hides the date and shows the stored minute value instead
		// of the clock time.
		if(pickupTimeChangeFlag){
			centerText.setText("요청시간");
			textArrivalDate.setVisibility(View.GONE);
			textArrivalTime.setText(pojangDefault+"분");
		}
		//리니어 레이아웃 크기 기계에 맞게 변경
		int deviceWidth = mInfo.getDeviceWidth(context);
		// Scales the layout to the screen width. For example, a device width of 1080 gives a unit
		// of 10, so the layout becomes 900 by 1300 pixels.
		int setWidth = deviceWidth/100;
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((setWidth*90),(setWidth*130));
		LinearLayout arrivalLayout = (LinearLayout)this.findViewById(R.id.arrivalTimeLayout);
		arrivalLayout.setLayoutParams(lp);
		
	}
	
}
