/*
 * Shows a screen where the user types a phone number or email address and forwards a bill-info
 * link by SMS or email. onCreate wires the buttons, then hands the launching intent to
 * onNewIntent. onNewIntent builds the link from the domain and bill path held by the shared
 * NewMoacallmanInfo instance, plus query parameters chosen by search_type. onClick reads the
 * single input field and starts the platform SMS or email activity with that link as the body.
 */
package com.quataren.payapp.payment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.gh.goodman.moaman.R;
import com.gh.goodman.moaman.info.NewMoacallmanInfo;

public class ActivityMailSmsSend extends Activity implements View.OnClickListener {

	//model
	private NewMoacallmanInfo mInfo;


	// fields
	private Button btnMailSmsSendActionMail;
	private Button btnMailSmsSendActionSms;
	private Button btnMailSmsSendActionFinish;

	private EditText editMailSmsSendPID;

	private String strSearchType;
	private String strSvcIdx;
	private String strMulNo;
	private String strPaymentType;

	private String strBillParams;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mail_sms_send);

		mInfo = NewMoacallmanInfo.getInstance();
		onViewSettings();
		onInit();

		// Reuses the new-intent parsing for the first launch, so strBillParams is set before any
		// button can be pressed. The intent must carry a search_type extra.
		onNewIntent(getIntent());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		strSearchType = intent.getStringExtra("search_type");

		// Only the literal "tranunige" takes this branch. For example, tranunige=123 and
		// payment_type=card append
		// paramsSearchType=tranunige&paramsTranunige=123&paramsPaymentType=card to the domain plus
		// bill path. Any other type sends svc_idx instead.
		if(strSearchType.equals("tranunige")) {
			strMulNo = intent.getStringExtra("tranunige");
			strPaymentType = intent.getStringExtra("payment_type");
			strBillParams = mInfo.getDomain()+mInfo.getBillInfoUrl() + "paramsSearchType="+strSearchType + "&paramsTranunige="+strMulNo + "&paramsPaymentType="+strPaymentType;
		}
		else {
			strSvcIdx = intent.getStringExtra("svc_idx");
			strBillParams = mInfo.getDomain()+mInfo.getBillInfoUrl() + "paramsSearchType="+strSearchType + "&paramsSvcIdx="+strSvcIdx;
		}

	}

	private void onViewSettings() {
		//버튼 - 이메일 발송
		this.btnMailSmsSendActionMail = (Button)findViewById(R.id.btnMailSmsSendActionMail);
		this.btnMailSmsSendActionMail.setOnClickListener(this);

		// 버튼 - SMS발송
		this.btnMailSmsSendActionSms = (Button)findViewById(R.id.btnMailSmsSendActionSms);
		this.btnMailSmsSendActionSms.setOnClickListener(this);

		// edittext
		this.editMailSmsSendPID = (EditText)findViewById(R.id.editMailSmsSendPID);

		// 버튼 - 완 료
		this.btnMailSmsSendActionFinish = (Button)findViewById(R.id.btnMailSmsSendActionFinish);
		this.btnMailSmsSendActionFinish.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {

			case R.id.btnMailSmsSendActionSms:

				// The same trimmed input serves as the SMS recipient here and as the email address
				// below, so its content must match whichever button is pressed.
				Intent sendIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + editMailSmsSendPID.getText().toString().trim()));
				// 내용
				sendIntent.putExtra("sms_body", ""+strBillParams);
				// 보여주기
				startActivity(sendIntent);
			break;

			case R.id.btnMailSmsSendActionMail:


				Intent sendEmailIntent = new Intent(Intent.ACTION_SEND);
				// 발송할 메일 주소
				sendEmailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] {editMailSmsSendPID.getText().toString().trim()});
				// 제목
				sendEmailIntent.putExtra(Intent.EXTRA_SUBJECT, "결제 영수증입니다.");
				// 내용
				sendEmailIntent.putExtra(Intent.EXTRA_TEXT, ""+strBillParams);
				sendEmailIntent.setType("text/plain");

				// A chooser lets the user pick which app handles the share, matched against the
				// text/plain type set above.
				startActivity(Intent.createChooser(sendEmailIntent, "Choose Email Client"));
			break;


			case R.id.btnMailSmsSendActionFinish:
				finish();
			break;
		}
	}

	private void onInit() {

	}
}
