/*
 * Collects driver's-license details (name, resident registration number, license number, serial
 * code, expiration date and license class), prefilled from the launching Intent, then validates
 * them locally and registers the license through remote checks. initView fills the form and keeps
 * the shared fields date, licenseType and the year/month/day strings in step with the DatePicker
 * and spinner. The enroll button's onClick validates the input, encrypts fields for a fallback
 * request and first asks the app server's government license check. A success code from either
 * check leads to saveVerification, which reads procType, stringBirth and date set earlier in
 * onClick, so it must only run after that pass. setBackground marks the active field blue and
 * setBackgroundRed marks the field an error names red.
 */
package com.gh.goodman.moaman;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.common.RestAPI;
import com.common.RetrofitLog;
import com.gh.goodman.moaman.info.NewMoacallmanInfo;
import com.gh.goodman.moaman.tab.TabMainActivity;
import com.gh.goodman.moaman.tab.dialog.CustomDialogOneButton;
import com.gh.goodman.moaman.tab.model.GetEnrollLicense;
import com.gh.goodman.moaman.tab.model.RiderInfoResultModel;
import com.gh.goodman.moaman.tab.model.TilkoModel;
import com.gh.goodman.moaman.tab.model.TilkoResponseModel;
import com.util.AES;
import com.util.Retrofits;

import java.security.Key;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.binary.Base64;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The activity is its own click, focus and text listener, so each callback below tells fields
 * apart by view id or by Editable identity.
 */
public class DriversLicenseEnrollActivity extends AppCompatActivity implements View.OnClickListener, View.OnFocusChangeListener, TextWatcher {
    /**
     * The three expiration EditTexts are only read by setBackgroundUnderV21 and afterTextChanged;
     * this layout takes the expiration from the DatePicker instead.
     */
    private EditText editName, editBirth, editDriversNumber, editDriversPw, editExpirationYear, editExpirationMonth, editExpirationDay;
    private Intent intent;
    private LinearLayout layoutName, layoutBirth, layoutDriversNumber,layoutDriversPw, layoutLicenseType;
    private RelativeLayout layoutExpiration;
    private DatePicker pickerExpirationDate;
    /**
     * Its bytes, in the platform default charset, are the raw AES key in encAES, so the byte
     * length must be 16, 24 or 32 or Cipher.init throws.
     */
    private String PRIVATE_KEY = "AES_KEY_16_BYTES";
    /**
     * date holds the expiration as yyyyMMdd and is compared as an integer with today's date; birth
     * is the 8-digit birth date built in onClick; procType is "register" or "update".
     */
    private String birth, stringBirth, stringYear, stringMonth, stringDay,date, procType;
    private String licenseType="12"; // 1종 보통 : 12, 2종 보통 : 32, 원동기 : 38, 1종 대형 : 11, 1종 소형 : 13, 2종 소형 : 33, 대형견인차 : 14, 구난차 : 15, 소형견인차 : 16
    private Spinner spinner;
    private CustomDialogOneButton customDialogOneButton;
    /**
     * Display labels for the spinner; onItemSelected matches on these exact strings, so renaming
     * an entry without its case leaves licenseType unchanged.
     */
    private String[] spinnerItems ={"1종보통", "2종보통", "원동기", "1종대형", "1종소형", "2종소형", "대형견인차(트레일러)", "구난차(래커)", "소형견인차"};

    /**
     * Shared singleton that supplies the server domain, the rider sequence and SharedPreferences
     * access.
     */
    private NewMoacallmanInfo mInfo;

    @Override
    public void onBackPressed() {
        intent = new Intent(this, DriversLicenseCameraActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drivers_license_enroll);
        initView();
    }

    private void initView() {
        // The singleton is fetched once; every later network call and preference read goes through
        // this reference.
        if (mInfo == null) {
            mInfo = NewMoacallmanInfo.getInstance();
        }

        editName = findViewById(R.id.drivers_edit_name);
        editBirth = findViewById(R.id.drivers_edit_birth);
        editDriversNumber = findViewById(R.id.drivers_edit_drivers_number);
        editDriversPw = findViewById(R.id.drivers_edit_drivers_pw);

        // Focus and text changes both recolor borders, so the field the user is in or typing into
        // stays blue.
        editName.setOnFocusChangeListener(this);
        editBirth.setOnFocusChangeListener(this);
        editDriversNumber.setOnFocusChangeListener(this);
        editDriversPw.setOnFocusChangeListener(this);

        editName.addTextChangedListener(this);
        editBirth.addTextChangedListener(this);
        editDriversNumber.addTextChangedListener(this);
        editDriversPw.addTextChangedListener(this);

        layoutName = findViewById(R.id.layout_name);
        layoutBirth = findViewById(R.id.layout_birth);
        layoutDriversNumber = findViewById(R.id.layout_drivers_number);
        layoutDriversPw = findViewById(R.id.layout_drivers_pw);

        layoutExpiration = findViewById(R.id.layout_expiration);

        layoutLicenseType = findViewById(R.id.layout_drivers_license_type);

        spinner = (Spinner)findViewById(R.id.spinner);
        // Spinner positions follow spinnerItems, so position 0 ("1종보통") matches the default
        // licenseType "12".
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, spinnerItems);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                // Any choice resets the other borders to gray and outlines the license-class box
                // blue, which also clears a red class error.
                setBackground(false, false, false, false, false, true);
                // Maps the chosen label to the class code sent to the server, e.g. "2종보통" gives
                // "32"; a label with no case keeps the previous code.
                switch (spinnerItems[position]){
                    case "1종보통":
                        licenseType = "12";
                        break;
                    case "2종보통":
                        licenseType = "32";
                        break;
                    case "원동기":
                        licenseType = "38";
                        break;
                    case "1종대형":
                        licenseType = "11";
                        break;
                    case "1종소형":
                        licenseType = "13";
                        break;
                    case "2종소형":
                        licenseType = "33";
                        break;
                    case "대형견인차(트레일러)":
                        licenseType = "14";
                        break;
                    case "구난차(래커)":
                        licenseType = "15";
                        break;
                    case "소형견인차":
                        licenseType = "16";
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                // Fires only when the selection goes away, and just resets the borders.
                setBackground(false, false, false, false, false, true);
            }
        });

        intent = getIntent();
        editName.setText(intent.getStringExtra("name"));
        try {
            // A birth extra that already contains a hyphen is shown as is; otherwise a hyphen is
            // inserted after the sixth character.
            if (intent.getStringExtra("birth") != null && intent.getStringExtra("birth").contains("-")) {
                editBirth.setText(intent.getStringExtra("birth"));
            } else {
                String str = intent.getStringExtra("birth");
                String strPhone = "";
                if (str != null) {
                    // Example: "9912311234567" becomes "991231-1234567"; a string shorter than 6
                    // characters throws and the catch leaves the field empty.
                    strPhone = str.substring(0, 6) + "-" + str.substring(6);
                }
                editBirth.setText(strPhone);
            }
        } catch (Exception e) {
            editBirth.setText("");
        }

        // A license number containing Hangul (a region-name prefix) gets a hyphen after its first
        // two characters; purely numeric numbers are shown unchanged.
        if (intent.getStringExtra("driverNumber").matches(".*[ㄱ-ㅎㅏ-ㅣ가-힣]+.*")) {
            String str = intent.getStringExtra("driverNumber");
            String strPhone = "";
            if (str != null) {
                // Example: "서울1234567890" becomes "서울-1234567890".
                strPhone = str.substring(0, 2) + "-" + str.substring(2);
            }
            editDriversNumber.setText(strPhone);
        } else {
            editDriversNumber.setText(intent.getStringExtra("driverNumber"));
        }
        editDriversPw.setText(intent.getStringExtra("driverPw"));

        //expirationDate가 8자리 숫자 날짜(yyyyMMdd)인지 확인
        if (isNumeric(intent.getStringExtra("expirationDate")) && intent.getStringExtra("expirationDate").length() == 8) {
            // An 8-character numeric extra is split as yyyy, MM, dd, e.g. "20301105" gives "2030",
            // "11", "05".
            stringYear = intent.getStringExtra("expirationDate").substring(0, 4);
            stringMonth = intent.getStringExtra("expirationDate").substring(4, 6);
            stringDay = intent.getStringExtra("expirationDate").substring(6, 8);
        } else {
            // Fallback date for a missing or malformed extra; it is already in the past, so
            // enrolling is refused as expired until the user picks a date.
            stringYear = "1985";
            stringMonth = "01";
            stringDay = "01";
        }

        // Seeds date so the expiry check in onClick works even if the picker is never touched.
        date = stringYear + stringMonth + stringDay;

        pickerExpirationDate = findViewById(R.id.drivers_edit_expiration_date);
        pickerExpirationDate.setOnFocusChangeListener(this);

        // DatePicker months are zero-based, hence the minus one: "11" opens the picker on
        // November.
        pickerExpirationDate.init(
                Integer.parseInt(stringYear),
                Integer.parseInt(stringMonth) - 1,
                Integer.parseInt(stringDay), new DatePicker.OnDateChangedListener() {
                    @Override
                    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // Moving the picker outlines the expiration box blue and clears other
                        // highlights.
                        setBackground(false, false, false, false, true, false);
                        stringYear = year + "";

                        // Zero-pads month and day so date stays 8 digits, e.g. monthOfYear 2 and
                        // dayOfMonth 7 give "03" and "07".
                        if (monthOfYear + 1 >= 10) {
                            stringMonth = (monthOfYear + 1) + "";
                        } else {
                            stringMonth = "0" + (monthOfYear + 1);
                        }
                        if (dayOfMonth >= 10) {
                            stringDay = dayOfMonth + "";
                        } else {
                            stringDay = "0" + dayOfMonth;
                        }

                        // Rebuilds date right away, so onClick and saveVerification always see the
                        // picker's current value.
                        date = stringYear + stringMonth + stringDay;
                    }
                });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.button_enroll:
                // Stored in a field because saveVerification later sends it without hyphens as the
                // registration number.
                stringBirth = editBirth.getText().toString().trim();

                // Only a 14-character value (six digits, hyphen, seven digits) reaches the
                // checksum; anything else falls to the hyphen-format error below.
                if ((!editBirth.getText().toString().trim().equals("")) && (editBirth.getText().toString().trim().length() == 14)) {
                    // A digit 5 to 8 right after a hyphen selects the foreign-resident checksum;
                    // other values use the domestic one.
                    if ((stringBirth.contains("-5") || stringBirth.contains("-6") || stringBirth.contains("-7") || stringBirth.contains("-8"))) {
                        if(!checkIdentificationNumberForeign(stringBirth)) {
                            customDialogOneButton = new CustomDialogOneButton(DriversLicenseEnrollActivity.this, "운전면허 등록 실패", "주민등록번호가 유효하지 않습니다.", "확인", buttonNgListener);
                            customDialogOneButton.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            customDialogOneButton.show();
                            return;
                        }
                    } else {
                        // A checksum failure shows the dialog and returns before any other field
                        // is checked.
                        if(!checkIdentificationNumberKorea(editBirth.getText().toString().trim())) {
                            customDialogOneButton = new CustomDialogOneButton(DriversLicenseEnrollActivity.this, "운전면허 등록 실패", "주민등록번호가 유효하지 않습니다.", "확인", buttonNgListener);
                            customDialogOneButton.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            customDialogOneButton.show();
                            return;
                        }

                    }
                } else if ((stringBirth.contains("-5") || stringBirth.contains("-6") || stringBirth.contains("-7") || stringBirth.contains("-8"))) {
                    // Both length-failure branches show the same message and mark only the birth
                    // field red.
                    customDialogOneButton = new CustomDialogOneButton(DriversLicenseEnrollActivity.this, "운전면허 등록 실패", "하이픈(-)을 포함한 13자리숫자를 입력해 주세요.", "확인", buttonNgListener);
                    customDialogOneButton.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    customDialogOneButton.show();
                    setBackgroundRed(false, true, false, false, false, false);
                    return;
                } else {
                    // Same outcome as the branch above, for input that carries no foreign-style
                    // marker.
                    customDialogOneButton = new CustomDialogOneButton(DriversLicenseEnrollActivity.this, "운전면허 등록 실패", "하이픈(-)을 포함한 13자리숫자를 입력해 주세요.", "확인", buttonNgListener);
                    customDialogOneButton.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    customDialogOneButton.show();
                    setBackgroundRed(false, true, false, false, false, false);
                    return;
                }

                // Name is checked after the registration number, so a bad number is reported first
                // even when the name is blank.
                if (editName.getText().toString().trim().equals("")) {
                    customDialogOneButton = new CustomDialogOneButton(DriversLicenseEnrollActivity.this, "운전면허 등록 실패", "이름을 입력해 주세요.", "확인", buttonNgListener);
                    customDialogOneButton.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    customDialogOneButton.show();
                    setBackgroundRed(true, false, false, false, false, false);
                } else if (!editBirth.getText().toString().trim().equals("") && editBirth.getText().toString().trim().length() == 14) {
                    // The license number must contain a hyphen; this is the only local format
                    // check before the server calls.
                    if (!editDriversNumber.getText().toString().trim().equals("") && editDriversNumber.getText().toString().trim().contains("-")) {
                        // Both dates are yyyyMMdd, so integer order equals date order: 20301105 >
                        // 20240101; a license expiring today passes.
                        int today = Integer.parseInt(dateToday());
                        int spanDate = Integer.parseInt(date);

                        //만료된 면허증은 등록 불가
                        if (spanDate < today) {
                            // An expired date stops here with the expiration box outlined red and
                            // no network call.
                            customDialogOneButton = new CustomDialogOneButton(DriversLicenseEnrollActivity.this, "운전면허 등록 실패", "기간이 만료된 면허증입니다.", "확인", buttonNgListener);
                            customDialogOneButton.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            customDialogOneButton.show();
                            setBackgroundRed(false, false, false, false, true, false);
                        } else {
                            // Shows the app-wide loading dialog, which each callback below
                            // dismisses through MyApp.CustomDialogDismiss.
                            MyApp.CustomDialog(this);

                            //필드 암호화
                            AES aes = new AES();
                            aes.setKey(PRIVATE_KEY.getBytes());
                            byte[] ivb = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
                            aes.setIv(ivb);

                            // The encrypted model is built up front but only sent in the fallback
                            // request when the first check returns a code other than "0000" or
                            // "1000".
                            TilkoModel linkTilkoModel = new TilkoModel();
                            try {
                                linkTilkoModel.setName(encAES(editName.getText().toString().trim()));
                            } catch (Exception e) {
                                Toast.makeText(this, "다시 시도해 주세요.", Toast.LENGTH_SHORT).show();
                                return;
                            }

                            // The digit after the hyphen picks the century: 3, 4, 7 or 8 gives
                            // "20", any other "19", e.g. "010101-3…" gives "20010101".
                            if(stringBirth.contains("-3") || stringBirth.contains("-4") || stringBirth.contains("-7") || stringBirth.contains("-8")) {
                                birth = "20" + stringBirth.substring(0, 6);
                            } else {
                                birth = "19" + stringBirth.substring(0, 6);
                            }

                            try {
                                linkTilkoModel.setBirthDate(encAES(birth));
                            } catch (Exception e) {
                                Toast.makeText(this, "다시 시도해 주세요.", Toast.LENGTH_SHORT).show();
                                return;
                            }

                            try {
                                // Hyphens are removed before the license number is encrypted,
                                // while the first check below gets the number with its hyphens.
                                linkTilkoModel.setLicNumber(encAES(editDriversNumber.getText().toString().replace("-", "").trim()));
                                linkTilkoModel.setSpecialNumber(encAES(editDriversPw.getText().toString().trim()));
                            } catch (Exception e) {
                                Toast.makeText(this, "다시 시도해 주세요.", Toast.LENGTH_SHORT).show();
                                return;
                            }

                            // The stored first-enrollment flag chooses whether the server inserts
                            // a new record or updates an existing one; saveVerification reads
                            // procType later.
                            if(mInfo.getSharePreferenceBooleanValue(DriversLicenseEnrollActivity.this, mInfo.getPrefEnrollLicenseIsFirst(), false)) {
                                procType = "register";
                            } else {
                                procType = "update";
                            }

                            // A new Retrofit client is built on each press, with a logging HTTP
                            // client and Gson conversion.
                            Retrofit retrofitNew = new Retrofit.Builder()
                                    .baseUrl(mInfo.getDomain())
                                    .client(RetrofitLog.getLogClient())
                                    .addConverterFactory(GsonConverterFactory.create())
                                    .build();
                            RestAPI apiNew = retrofitNew.create(RestAPI.class);

                            // The first check sends plain values: the license number as typed, the
                            // trimmed name, the 8-digit birth date, the serial code and the class
                            // code.
                            apiNew.checkGovernmentDriverLicense(editDriversNumber.getText().toString(), editName.getText().toString().trim(), birth,
                                            editDriversPw.getText().toString().trim(), licenseType).enqueue(new Callback<RiderInfoResultModel>() {
                                @Override
                                public void onResponse(Call<RiderInfoResultModel> call, Response<RiderInfoResultModel> response) {
                                    RiderInfoResultModel result = response.body();

                                    // "0000" means verified and goes straight to registration;
                                    // "1000" is a mismatch whose message picks the field to mark;
                                    // any other code tries the fallback service.
                                    if(result.getResultCode().equals("0000")) {
                                        saveVerification();
                                    } else if(result.getResultCode().equals("1000")) {
                                        // Known mismatch messages map to a friendlier text and a
                                        // red border on the class, name or number field; an
                                        // unknown message is shown unchanged.
                                        if(result.getResultMsg().equals("정보불일치(종별)")) {
                                            customDialogOneButton = new CustomDialogOneButton(DriversLicenseEnrollActivity.this, "운전면허 등록 실패", "운전면허 구분을 정확히 해주세요.", "확인", buttonNgListener);
                                            customDialogOneButton.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                            customDialogOneButton.show();
                                            setBackgroundRed(false, false, false, false, false, true);
                                        } else if(result.getResultMsg().equals("정보불일치(이름)")) {
                                            customDialogOneButton = new CustomDialogOneButton(DriversLicenseEnrollActivity.this, "운전면허 등록 실패", "이름을 정확히 입력 해주세요.", "확인", buttonNgListener);
                                            customDialogOneButton.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                            customDialogOneButton.show();
                                            setBackgroundRed(true, false, false, false, false, false);
                                        } else if(result.getResultMsg().equals("면허번호 없음")) {
                                            customDialogOneButton = new CustomDialogOneButton(DriversLicenseEnrollActivity.this, "운전면허 등록 실패", "면허증 번호를 정확히 입력 해주세요.", "확인", buttonNgListener);
                                            customDialogOneButton.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                            customDialogOneButton.show();
                                            setBackgroundRed(false, false, true, false, false, false);
                                        } else {
                                            customDialogOneButton = new CustomDialogOneButton(DriversLicenseEnrollActivity.this, "운전면허 등록 실패", result.getResultMsg(), "확인", buttonNgListener);
                                            customDialogOneButton.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                            customDialogOneButton.show();
                                        }
                                        // Dismisses the loading dialog after a mismatch dialog is
                                        // shown.
                                        MyApp.CustomDialogDismiss();
                                    } else {
                                        // Fallback check against an external license-verification
                                        // service, sending the AES-encrypted fields.
                                        Retrofit retrofit = Retrofits.getInstance(DriversLicenseEnrollActivity.this, "https://api.tilko.net/");

                                        RestAPI api = retrofit.create(RestAPI.class);

                                        // The encrypted model from earlier in onClick is captured
                                        // here, so a later edit of the form does not change what
                                        // is sent.
                                        api.checkDriverLicense(linkTilkoModel).enqueue(new Callback<TilkoResponseModel>() {
                                            @Override
                                            public void onResponse(Call<TilkoResponseModel> call, Response<TilkoResponseModel> response) {
                                                TilkoResponseModel tilkoresponse = response.body();

                                                // Status "OK" only means the service answered; the
                                                // result text decides whether the license actually
                                                // matched.
                                                if (tilkoresponse.getStatus().equals("OK")) {
                                                    // Success needs the match phrase and no
                                                    // identifier-mismatch phrase, so the combined
                                                    // "matches but identifier differs" text falls
                                                    // through to the serial-code error below.
                                                    if (tilkoresponse.getResult().contains("전산 자료와 일치 합니다.") && !tilkoresponse.getResult().contains("식별번호가 일치하지 않습니다.")) {
                                                        saveVerification();

                                                    } else if (tilkoresponse.getResult().equals("면허번호에 등록된 인적사항과 일치하지 않는 인적사항입니다.")) {
                                                        customDialogOneButton = new CustomDialogOneButton(DriversLicenseEnrollActivity.this, "운전면허 등록 실패", tilkoresponse.getResult(), "확인", buttonNgListener);
                                                        customDialogOneButton.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                                        customDialogOneButton.show();
                                                        setBackgroundRed(true, true, false, false, false, false);
                                                    } else if (tilkoresponse.getResult().equals("전산 자료와 일치 합니다. 식별번호가 일치하지 않습니다.")) {
                                                        customDialogOneButton = new CustomDialogOneButton(DriversLicenseEnrollActivity.this, "운전면허 등록 실패", "암호 일렬번호가 올바르지 않습니다.", "확인", buttonNgListener);
                                                        customDialogOneButton.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                                        customDialogOneButton.show();
                                                        setBackgroundRed(false, false, false, true, false, false);
                                                    } else if (tilkoresponse.getResult().equals("면허번호가 잘못 입력되었습니다.")) {
                                                        customDialogOneButton = new CustomDialogOneButton(DriversLicenseEnrollActivity.this, "운전면허 등록 실패", tilkoresponse.getResult(), "확인", buttonNgListener);
                                                        customDialogOneButton.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                                        customDialogOneButton.show();
                                                        setBackgroundRed(false, false, true, false, false, false);
                                                    } else {
                                                        customDialogOneButton = new CustomDialogOneButton(DriversLicenseEnrollActivity.this, "운전면허 등록 실패", tilkoresponse.getResult(), "확인", buttonNgListener);
                                                        customDialogOneButton.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                                        customDialogOneButton.show();
                                                    }
                                                } else if (tilkoresponse.getMessage().equals("운전면허번호 포멧(지역-XX-XXXXXX-XX)과 다릅니다.")) {
                                                    // A license-number format complaint from the service
                                                    // marks the number field red.
                                                    customDialogOneButton = new CustomDialogOneButton(DriversLicenseEnrollActivity.this, "운전면허 등록 실패", tilkoresponse.getResult(), "확인", buttonNgListener);
                                                    customDialogOneButton.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                                    customDialogOneButton.show();
                                                    setBackgroundRed(false, false, true, false, false, false);
                                                } else {
                                                    // Any other failure shows the service's message
                                                    // without highlighting a field.
                                                    customDialogOneButton = new CustomDialogOneButton(DriversLicenseEnrollActivity.this, "운전면허 등록 실패", tilkoresponse.getMessage(), "확인", buttonNgListener);
                                                    customDialogOneButton.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                                    customDialogOneButton.show();
                                                }

                                                // The fallback path dismisses the loading dialog
                                                // itself, whichever branch ran.
                                                MyApp.CustomDialogDismiss();
                                            }

                                            @Override
                                            public void onFailure(Call<TilkoResponseModel> call, Throwable t) {
                                                MyApp.CustomDialogDismiss();
                                            }
                                        });
                                    }
                                    // Runs for every result code as soon as onResponse returns, so
                                    // on the fallback path the loading dialog closes while that
                                    // request is still pending.
                                    MyApp.CustomDialogDismiss();
                                }

                                @Override
                                public void onFailure(Call<RiderInfoResultModel> call, Throwable t) {
                                    // A network failure only closes the loading dialog; no message
                                    // is shown.
                                    MyApp.CustomDialogDismiss();
                                }
                            });
                        }
                    } else {
                        // Reached when the license number is empty or lacks a hyphen.
                        customDialogOneButton = new CustomDialogOneButton(DriversLicenseEnrollActivity.this, "운전면허 등록 실패", "하이픈(-)이 포함된 면허증 번호를 입력해 주세요.", "확인", buttonNgListener);
                        customDialogOneButton.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        customDialogOneButton.show();
                        setBackgroundRed(false, false, true, false, false, false);
                    }
                }
                break;
            // The on-screen back arrow behaves like onBackPressed.
            case R.id.license_enroll_image_back:
                intent = new Intent(DriversLicenseEnrollActivity.this, DriversLicenseCameraActivity.class);
                startActivity(intent);
                finish();
                break;
        }
    }

    /**
     * Sends the registration; it relies on procType, stringBirth and date set by onClick, and is
     * called only from the two success branches there.
     */
    private void saveVerification() {
        //운전면허 등록
        Retrofit retrofitNew = new Retrofit.Builder()
                .baseUrl(mInfo.getDomain())
                .client(RetrofitLog.getLogClient())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        RestAPI apiNew = retrofitNew.create(RestAPI.class);

        // The registration number is sent as 13 digits without the hyphen, the expiry as yyyyMMdd,
        // and the last argument is always an empty string.
        apiNew.setDriverLicense(procType, mInfo.getGisaSeq(this), stringBirth.replace("-",""), date, editName.getText().toString().trim(), "").enqueue(new Callback<GetEnrollLicense>() {
            @Override
            public void onResponse(Call<GetEnrollLicense> call, Response<GetEnrollLicense> response) {
                try {
                    // Everything is inside try, so a body that throws while being read only closes
                    // the loading dialog.
                    GetEnrollLicense license = response.body();
                    MyApp.CustomDialogDismiss();
                    // A missing body or result state sends the user to the login screen and closes
                    // this one.
                    if (license == null || license.getResultState() == null) {
                        Toast.makeText(DriversLicenseEnrollActivity.this, "면허등록을 할 수 없습니다.\n본사에 문의주세요.", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(DriversLicenseEnrollActivity.this, NewLogInActivity.class);
                        //최상단 단일 Activity
                        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(intent);
                        finish();
                    } else {
                        if (license.getResultState().equals("succ")) {
                            //면허 등록일과 만료일 저장
                            mInfo.setSharePreferenceStringValue(DriversLicenseEnrollActivity.this, mInfo.getPrefLicenseEnrollDate(), dateToday());
                            // On success both today's date and the expiry are stored as yyyyMMdd
                            // strings in preferences.
                            mInfo.setSharePreferenceStringValue(DriversLicenseEnrollActivity.this, mInfo.getPrefLicenseExpirationDate(), date);

                            customDialogOneButton = new CustomDialogOneButton(DriversLicenseEnrollActivity.this, "운전면허 등록 성공", "등록 성공하였습니다.", "확인", buttonOkListener);
                            customDialogOneButton.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            // The success dialog cannot be dismissed by back or outside taps, so
                            // the user must press OK, which runs buttonOkListener.
                            customDialogOneButton.setCancelable(false);
                        } else {
                            // Any result state other than "succ" shows the server's message and
                            // leaves the user on the form.
                            customDialogOneButton = new CustomDialogOneButton(DriversLicenseEnrollActivity.this, "운전면허 등록 실패", license.getResultMsg(), "확인", buttonNgListener);
                            customDialogOneButton.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        }
                        customDialogOneButton.show();
                    }
                } catch (Exception e) {
                    MyApp.CustomDialogDismiss();
                }
            }

            @Override
            public void onFailure(Call<GetEnrollLicense> call, Throwable t) {
                MyApp.CustomDialogDismiss();
            }
        });
    }

    /**
     * After a successful registration this opens the main tab screen when the license-login
     * preference is true (true if unset), and always finishes this activity.
     */
    private View.OnClickListener buttonOkListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            customDialogOneButton.dismiss();

            if (mInfo.getSharePreferenceBooleanValue(DriversLicenseEnrollActivity.this, mInfo.getPrefLicenseLogin(), true)) {
                intent = new Intent(DriversLicenseEnrollActivity.this, TabMainActivity.class);
                startActivity(intent);
            }
            finish();
        }
    };

    /**
     * Error dialogs only close themselves, leaving the form filled in for correction.
     */
    private View.OnClickListener buttonNgListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            customDialogOneButton.dismiss();
        }
    };

    /**
     * Builds a 16-byte AES key from the UTF-8 bytes of a fixed string, truncating longer input and
     * zero-filling the rest when shorter; decAES uses it.
     */
    public Key getAESKey() throws Exception {
        Key keySpec;

        String iv = "1234567890123456";
        byte[] keyBytes = new byte[16];
        byte[] b = iv.getBytes("UTF-8");

        // Caps the copy at 16 bytes so arraycopy stays inside keyBytes.
        int len = b.length;

        if (len > keyBytes.length) {
            len = keyBytes.length;
        }

        System.arraycopy(b, 0, keyBytes, 0, len);
        keySpec = new SecretKeySpec(keyBytes, "AES");

        return keySpec;
    }

    /**
     * 암호화
     *
     * @param str 암호화할 문자열
     */
    public String encAES(String str) throws Exception {

        // Every field is encrypted with the same key and the same zero IV, so equal plaintexts
        // always give equal ciphertexts.
        String key = PRIVATE_KEY;

        // The key bytes come from getBytes() with the platform default charset, unlike the UTF-8
        // encoding used for the plaintext.
        SecretKeySpec skeySpec = new SecretKeySpec(key.getBytes(), 0, key.getBytes().length, "AES");

        // CBC with PKCS5 padding rounds output up to whole 16-byte blocks: a 9-byte UTF-8 name
        // (three Hangul characters) becomes 16 bytes, which Base64 makes 24 characters.
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");

        // The IV is 16 zero bytes; the fallback service must decrypt with the same IV.
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec, new IvParameterSpec(new byte[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0}));

        byte[] encrypted = cipher.doFinal(str.getBytes("UTF-8"));

        // Base64 text makes the ciphertext fit in a JSON string field of the request model.
        String s = new String(Base64.encodeBase64(encrypted));

        return s;
    }

    /**
     * 복호화
     *
     * @param encStr 복호화할 문자열
     */
    public String decAES(String encStr) throws Exception {

        // Decryption uses the key from getAESKey, not the one built from PRIVATE_KEY in encAES.
        Key aesKey = getAESKey();

        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");

        cipher.init(Cipher.DECRYPT_MODE, aesKey, new IvParameterSpec(new byte[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0}));

        // Reverses encAES's encoding: Base64-decode, decrypt, then read the bytes as UTF-8.
        byte[] encrypted = Base64.decodeBase64(encStr.getBytes("UTF-8"));

        byte[] decrypted = cipher.doFinal(encrypted);

        return new String(decrypted, "UTF-8");
    }

    /**
     * Each flag picks blue (true) or gray (false) for one field group; the callers pass a single
     * true so one field stays highlighted.
     */
    private void setBackground(boolean name, boolean birth, boolean drivernumber, boolean driverpw, boolean expiration, boolean licensetype) {
        if (name) {
            editName.setBackgroundResource(R.drawable.bottom_line_main_blue);
            layoutName.setBackgroundResource(R.drawable.round_white_main_blue_5radius);
        } else {
            editName.setBackgroundResource(R.drawable.bottom_line_gray_c);
            layoutName.setBackgroundResource(R.drawable.round_white_gray_c_5radius);
        }
        if (birth) {
            editBirth.setBackgroundResource(R.drawable.bottom_line_main_blue);
            layoutBirth.setBackgroundResource(R.drawable.round_white_main_blue_5radius);
        } else {
            editBirth.setBackgroundResource(R.drawable.bottom_line_gray_c);
            layoutBirth.setBackgroundResource(R.drawable.round_white_gray_c_5radius);
        }
        if (drivernumber) {
            editDriversNumber.setBackgroundResource(R.drawable.bottom_line_main_blue);
            layoutDriversNumber.setBackgroundResource(R.drawable.round_white_main_blue_5radius);
        } else {
            editDriversNumber.setBackgroundResource(R.drawable.bottom_line_gray_c);
            layoutDriversNumber.setBackgroundResource(R.drawable.round_white_gray_c_5radius);
        }

        if (driverpw) {
            editDriversPw.setBackgroundResource(R.drawable.bottom_line_main_blue);
            layoutDriversPw.setBackgroundResource(R.drawable.round_white_main_blue_5radius);
        } else {
            editDriversPw.setBackgroundResource(R.drawable.bottom_line_gray_c);
            layoutDriversPw.setBackgroundResource(R.drawable.round_white_gray_c_5radius);
        }

        if (expiration) {
            layoutExpiration.setBackgroundResource(R.drawable.round_white_main_blue_5radius);
        } else {
            layoutExpiration.setBackgroundResource(R.drawable.round_white_gray_c_5radius);
        }
        if(licensetype) {
            layoutLicenseType.setBackgroundResource(R.drawable.round_white_main_blue_5radius);
        } else {
            layoutLicenseType.setBackgroundResource(R.drawable.round_white_gray_c_5radius);
        }
    }

    /**
     * Marks the flagged fields red and the rest gray; called after a validation or server error to
     * point at the field to correct.
     */
    private void setBackgroundRed(boolean name, boolean birth, boolean drivernumber, boolean driverpw, boolean expiration, boolean licensetype) {
        if (name) {
            editName.setBackgroundResource(R.drawable.bottom_line_red_f8);
            layoutName.setBackgroundResource(R.drawable.round_white_red_f8_5radius);
        } else {
            editName.setBackgroundResource(R.drawable.bottom_line_gray_c);
            layoutName.setBackgroundResource(R.drawable.round_white_gray_c_5radius);
        }
        if (birth) {
            editBirth.setBackgroundResource(R.drawable.bottom_line_red_f8);
            layoutBirth.setBackgroundResource(R.drawable.round_white_red_f8_5radius);
        } else {
            editBirth.setBackgroundResource(R.drawable.bottom_line_gray_c);
            layoutBirth.setBackgroundResource(R.drawable.round_white_gray_c_5radius);
        }
        if (drivernumber) {
            editDriversNumber.setBackgroundResource(R.drawable.bottom_line_red_f8);
            layoutDriversNumber.setBackgroundResource(R.drawable.round_white_red_f8_5radius);
        } else {
            editDriversNumber.setBackgroundResource(R.drawable.bottom_line_gray_c);
            layoutDriversNumber.setBackgroundResource(R.drawable.round_white_gray_c_5radius);
        }

        if (driverpw) {
            editDriversPw.setBackgroundResource(R.drawable.bottom_line_red_f8);
            layoutDriversPw.setBackgroundResource(R.drawable.round_white_red_f8_5radius);
        } else {
            editDriversPw.setBackgroundResource(R.drawable.bottom_line_gray_c);
            layoutDriversPw.setBackgroundResource(R.drawable.round_white_gray_c_5radius);
        }

        if (expiration) {
            layoutExpiration.setBackgroundResource(R.drawable.round_white_red_f8_5radius);
        } else {
            layoutExpiration.setBackgroundResource(R.drawable.round_white_gray_c_5radius);
        }
        if(licensetype) {
            layoutLicenseType.setBackgroundResource(R.drawable.round_white_red_f8_5radius);
        } else {
            layoutLicenseType.setBackgroundResource(R.drawable.round_white_gray_c_5radius);
        }
    }

    /**
     * Variant used by onFocusChange before Lollipop; the three expiration flags share one layout
     * box, so the last flag (day) decides its final color.
     */
    private void setBackgroundUnderV21(boolean name, boolean birth, boolean drivernumber, boolean driverpw, boolean expirationyear, boolean expirationmonth, boolean expirationday) {
        if (name) {
            editName.setBackgroundResource(R.drawable.bottom_line_main_blue);
            layoutName.setBackgroundResource(R.drawable.round_white_main_blue_5radius);
        } else {
            editName.setBackgroundResource(R.drawable.bottom_line_gray_c);
            layoutName.setBackgroundResource(R.drawable.round_white_gray_c_5radius);
        }
        if (birth) {
            editBirth.setBackgroundResource(R.drawable.bottom_line_main_blue);
            layoutBirth.setBackgroundResource(R.drawable.round_white_main_blue_5radius);
        } else {
            editBirth.setBackgroundResource(R.drawable.bottom_line_gray_c);
            layoutBirth.setBackgroundResource(R.drawable.round_white_gray_c_5radius);
        }
        if (drivernumber) {
            editDriversNumber.setBackgroundResource(R.drawable.bottom_line_main_blue);
            layoutDriversNumber.setBackgroundResource(R.drawable.round_white_main_blue_5radius);
        } else {
            editDriversNumber.setBackgroundResource(R.drawable.bottom_line_gray_c);
            layoutDriversNumber.setBackgroundResource(R.drawable.round_white_gray_c_5radius);
        }

        if (driverpw) {
            editDriversPw.setBackgroundResource(R.drawable.bottom_line_main_blue);
            layoutDriversPw.setBackgroundResource(R.drawable.round_white_main_blue_5radius);
        } else {
            editDriversPw.setBackgroundResource(R.drawable.bottom_line_gray_c);
            layoutDriversPw.setBackgroundResource(R.drawable.round_white_gray_c_5radius);
        }

        if (expirationyear) {
            editExpirationYear.setBackgroundResource(R.drawable.bottom_line_main_blue);
            layoutExpiration.setBackgroundResource(R.drawable.round_white_main_blue_5radius);
        } else {
            editExpirationYear.setBackgroundResource(R.drawable.bottom_line_gray_c);
            layoutExpiration.setBackgroundResource(R.drawable.round_white_gray_c_5radius);
        }

        if (expirationmonth) {
            editExpirationMonth.setBackgroundResource(R.drawable.bottom_line_main_blue);
            layoutExpiration.setBackgroundResource(R.drawable.round_white_main_blue_5radius);
        } else {
            editExpirationMonth.setBackgroundResource(R.drawable.bottom_line_gray_c);
            layoutExpiration.setBackgroundResource(R.drawable.round_white_gray_c_5radius);
        }

        if (expirationday) {
            editExpirationDay.setBackgroundResource(R.drawable.bottom_line_main_blue);
            layoutExpiration.setBackgroundResource(R.drawable.round_white_main_blue_5radius);
        } else {
            editExpirationDay.setBackgroundResource(R.drawable.bottom_line_gray_c);
            layoutExpiration.setBackgroundResource(R.drawable.round_white_gray_c_5radius);
        }
    }

    /**
     * Runs both when a field gains and when it loses focus, since hasFocus is not checked.
     */
    @SuppressLint("NonConstantResourceId")
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        switch (v.getId()) {
            case R.id.drivers_edit_name:
                // Devices below API 21 go through setBackgroundUnderV21; newer ones through
                // setBackground.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    setBackgroundUnderV21(true, false, false, false, false, false, false);
                } else {
                    setBackground(true, false, false, false, false, false);
                }
                break;
            case R.id.drivers_edit_birth:
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    setBackgroundUnderV21(false, true, false, false, false, false, false);
                } else {
                    setBackground(false, true, false, false, false, false);
                }
                break;
            case R.id.drivers_edit_drivers_number:
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    setBackgroundUnderV21(false, false, true, false, false, false, false);
                } else {
                    setBackground(false, false, true, false, false, false);
                }
                break;
            case R.id.drivers_edit_drivers_pw:
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    setBackgroundUnderV21(false, false, false, true, false, false, false);
                } else {
                    setBackground(false, false, false, true, false, false);
                }
                break;
            // The DatePicker has the same style on every API level.
            case R.id.drivers_edit_expiration_date:
                setBackground(false, false, false, false, true, false);
                break;
            default:
                break;
        }
    }

    /**
     * Accepts anything Double.parseDouble parses, so signs, a decimal point or an exponent also
     * pass; the caller adds the length-8 check.
     */
    public static boolean isNumeric(String s) {
        try {
            Double.parseDouble(s);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * Returns the current local date as yyyyMMdd, compared with date in onClick and stored on
     * success.
     */
    private String dateToday() {
        long now = System.currentTimeMillis();
        Date date = new Date(now);
        SimpleDateFormat CurDateFormat = new SimpleDateFormat("yyyyMMdd");
        return CurDateFormat.format(date);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Editables are compared by reference to find which field changed; the first match wins and
     * highlights that field blue, which also clears a red error while the user types.
     */
    @Override
    public void afterTextChanged(Editable s) {
        if (s == editName.getEditableText()) {
            setBackground(true, false, false, false, false, false);
        } else if (s == editBirth.getEditableText()) {
            setBackground(false, true, false, false, false, false);
        } else if (s == editDriversNumber.getEditableText()) {
            setBackground(false, false, true, false, false, false);
        } else if (s == editDriversPw.getEditableText()) {
            setBackground(false, false, false, true, false, false);
        } else if (s == editExpirationYear.getEditableText()) {
            setBackground(false, false, false, false, true, false);
        } else if (s == editExpirationMonth.getEditableText()) {
            setBackground(false, false, false, false, true, false);
        } else if (s == editExpirationDay.getEditableText()) {
            setBackground(false, false, false, false, true, false);
        }
    }

    /**
     * Domestic checksum: the first 12 digits are weighted 2 to 9 then 2 to 5, and the check digit
     * is 11 minus the sum mod 11, then mod 10 if 10 or more.
     */
    private boolean checkIdentificationNumberKorea(String ssn) {
        Boolean bLegal = Boolean.FALSE ;

        // Reads the last character before the hyphen is removed; since the hyphen is never last,
        // it is still the check digit.
        int offset = ssn.charAt(ssn.length() - 1) - '0';    // 확인자리 추출

        int[] arg = new int[] {2,3,4,5,6,7,8,9,2,3,4,5}; //주민등록번호 가중치
        // After removing the hyphen, a 14-character input with one hyphen leaves 13 digits, so
        // ssnPart has exactly the 12 the loop reads.
        ssn = ssn.replace("-", "");
        String ssnPart = ssn.substring(0,ssn.length()-1);           // 확인자리를 제외한 번호 추출
        int sum =0;
        // Example "123456-1234563": the weighted products sum to 206.
        for(int i =0;i< 12; i++) {
            sum+=(ssnPart.charAt(i) - '0') * arg[i];       // 12자리까지 * 가중치로 나온값의 합계
        }

        // Continuing the example: 206 mod 11 is 8, and 11 − 8 = 3.
        int rem = 11 - sum%11;              // 11에서 합계를 11로 나눈 나머지를 뺌

        //나온 값이 10 이상이면 10으로 나눈 나머지를 사용
        if(rem >= 10) {
            // A sum mod 11 of 0 gives 11 and becomes 1, and 1 gives 10 and becomes 0, so rem is
            // always one digit.
            rem = rem % 10;                 // 0 ~ 1
        }

        // The example's check digit is 3, so it passes; "123456-1234567" fails.
        if(rem == offset) {
            bLegal = Boolean.TRUE;
        }
        return bLegal;
    }


    /**
     * Foreign-resident checksum: same weights and steps as the domestic check, but the result is
     * shifted by 2 and wrapped mod 10.
     */
    private boolean checkIdentificationNumberForeign(String ssn) {
        Boolean bLegal = Boolean.FALSE;

        int offset = ssn.charAt(ssn.length() - 1) - '0';    // 확인자리 추출
        int[] arg = new int[] {2,3,4,5,6,7,8,9,2,3,4,5};

        ssn = ssn.replace("-", "");
        String ssnPart = ssn.substring(0,ssn.length()-1);           // 확인자리를 제외한 번호 추출
        int sum =0;
        for(int i =0;i< 12; i++) {
            sum+=(ssnPart.charAt(i) - '0') * arg[i];       // 12자리까지 * 가중치로 나온값의 합계
        }

        int rem = 11 - sum%11;              // 11에서 합계를 11로 나눈 나머지를 뺌

        if(rem >= 10) {
            rem = rem % 10;                 // 0 ~ 1
        }

        // With the same first 12 digits as the domestic example, rem 3 becomes 5, so
        // "123456-5234565"-style input needs check digit 5; rem 8 or 9 wraps to 0 or 1.
        rem += 2;
        if(rem >= 10) {
            rem = rem % 10;                 // 0 ~ 1
        }

        if(rem == offset) {
            bLegal = Boolean.TRUE;
        }
        return bLegal;
    }
}
