/*
 * Settings screen: shows each stored rider preference as a CheckBox or Spinner and writes every
 * change straight back through the shared singleton. It also loads a banner list on a background
 * thread and opens sub-screens, web pages and dialogs from its buttons. As the registered
 * NewCallInterface, it turns push message codes into per-tab counters and tab highlights. The
 * static Tab05Count is zeroed in onPause and raised in onResume, and the designated-dispatch and
 * branch-message dialogs are shown only while it equals 1.
 */
package com.gh.goodman.moaman.tab;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.viewpager2.widget.ViewPager2;

import com.gh.goodman.moaman.NewStartActivity;
import com.gh.goodman.moaman.R;
import com.gh.goodman.moaman.info.NewCallInterface;
import com.gh.goodman.moaman.info.NewMoacallmanInfo;
import com.gh.goodman.moaman.tab.adapter.Tab05BannerAdapter;
import com.gh.goodman.moaman.tab.adapter.Tab05SpinnerAdapter;
import com.gh.goodman.moaman.tab.dialog.Tab05BackgroundColorDialog;
import com.gh.goodman.moaman.tab.model.Tab05BannerModel;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

/**
 * 설정 탭. Each control writes one preference that other screens read.
 */
public class Tab05 extends Activity implements NewCallInterface {

    /**
     * Zeroed by onPause and by the exit button and raised by onResume, so after a normal pause and
     * resume it is 1 while this screen is in front.
     */
    public static int Tab05Count = 0;

    /** Defaults of the alarm-stream and vibration preferences while they are unset. */
    public static boolean alarmFlag = false;
    public static boolean vibeOnOffFlag = true;

    /** Banner list: JSON array of {banner_idx, banner_title, banner_image, banner_link}. */
    private static final String BANNER_URL = "/mobile_svc/android/get_banner_list.php";

    /**
     * Stored as an int, for example "17" is stored as 17. The current size is found again by
     * matching its string, so a stored size that is not listed, such as 14, gives index -1 and is
     * left unselected.
     */
    private static final String[] TEXT_SIZES = {"13", "15", "17", "19", "21", "23", "25"};
    /**
     * Matched through Float's string form: 1.0f prints as "1.0" and selects index 2, and 0.75f
     * selects index 1.
     */
    private static final String[] SPEECH_VALUES = {"0.5", "0.75", "1.0", "1.25", "1.5", "2.0"};

    private NewMoacallmanInfo mInfo = null;

    private Dialog mDialog;
    private Dialog messageDialog;
    private Tab05BackgroundColorDialog colorDialog;

    private boolean showLogFlag = true;
    /**
     * True while a designated-dispatch dialog is open, so repeated pushes do not stack more
     * dialogs. dialogListener clears it.
     */
    private boolean mRandBFlag = false;

    private ViewPager2 bannerPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_tab05);

        // mInfo must be set before the CheckBoxes and Spinners are built, because both read their
        // keys and values from it.
        setmInfo();

        setCheckBoxes();
        setSpinners();

        bannerPager = (ViewPager2) findViewById(R.id.tab05BannerPager);
        getBanner();
    }

    private void setmInfo() {
        if (mInfo == null)
            mInfo = NewMoacallmanInfo.getInstance();
    }

    /**
     * One CheckBox per boolean preference, shown with the default its readers use.
     */
    private void setCheckBoxes() {
        // ids, keys and defaults are parallel arrays of 28 entries each, and entry i ties one view
        // to its key and default. A new CheckBox needs an entry at the same position in all three
        // arrays. For example, index 15 (chkCloseLogout) defaults to true, the same default
        // appExit reads for that key.
        int[] ids = {R.id.chkSwipe, R.id.chkViewSlide, R.id.chkDialogBtn, R.id.chkDialogBtn2, R.id.chkTab01Move,
                R.id.chkLock, R.id.chkTab01Time, R.id.chkTab02Time, R.id.chkAddr, R.id.chkAddrMap, R.id.chkMemo,
                R.id.chkMemoBlink, R.id.chkCashGone, R.id.chkMiddleCount, R.id.chkEndCount, R.id.chkCloseLogout,
                R.id.chkShortCut, R.id.chkAlarm, R.id.chkVibe, R.id.chkCall, R.id.chkTTS, R.id.chkBaechaTTS,
                R.id.chkBaechaMessage, R.id.chkNewMessage, R.id.chkChatSound, R.id.chkChatSpeech, R.id.chkKiccSkip,
                R.id.chkCardPopup};
        String[] keys = {mInfo.getPrefSwipeOnOffFlag(), mInfo.getPrefViewSlideType(), mInfo.getPrefTab01DialogBtnFlag(),
                mInfo.getPrefTab01DialogBtnFlag2(), mInfo.getPrefTab01OnOffFlag(), mInfo.getPrefLockOnOffFlag(),
                mInfo.getPrefTab01TimeFlag(), mInfo.getPrefTab02TimeFlag(), mInfo.getPrefAddrOnOffFlag(),
                mInfo.getPrefAddrMapOnOffFlag(), mInfo.getPrefMemoOnOffFlag(), mInfo.getPrefMemoBlinkOnOffFlag(),
                mInfo.getPrefCashVisibleGoneFlag(), mInfo.getPrefMiddleCount(), mInfo.getPrefEndCount(),
                mInfo.getPrefCloseLogoutNew(), mInfo.getPrefShortCut(), mInfo.getPrefAlarmOnOffFlag(),
                mInfo.getPrefViberator(), mInfo.getPrefCallOnOffFlag(), mInfo.getPrefTTSOnOffFlag(),
                mInfo.getPrefBaechaTTSOnOffFlag(), mInfo.getPrefBaechaMessageOnOffFlag(),
                mInfo.getPrefNewMessageOnOffFlag(), mInfo.getPrefChatOnOffFlag(), mInfo.getPrefSpeechOnOffFlag(),
                mInfo.getPrefKiccCardSkip(), mInfo.getPrefCreditCardResultPopup()};
        boolean[] defaults = {true, false, true, true, false, false, true, true, true, true, false, true, false,
                true, true, true, false, alarmFlag, vibeOnOffFlag, true, false, false, true, true, false, false,
                false, true};

        for (int i = 0; i < ids.length; i++) {
            // Copied to a final local on each pass so that every listener writes its own key.
            final String key = keys[i];
            CheckBox checkBox = (CheckBox) findViewById(ids[i]);
            // The stored state is applied before the listener is attached, so showing the screen
            // writes nothing back.
            checkBox.setChecked(mInfo.getSharePreferenceBooleanValue(this, key, defaults[i]));
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    mInfo.setSharePreferenceBooleanValue(Tab05.this, key, isChecked);

                    // Besides saving the flag, the shortcut box posts or cancels a notification
                    // that opens NewStartActivity.
                    if (buttonView.getId() == R.id.chkShortCut) {
                        setShortCut(isChecked);
                    }
                }
            });
        }

        // The branch fixes the take type with "S" (tap) or "T" (swipe); only other types leave it to the rider.
        String catchCallType = mInfo.getSharePreferenceStringValue(this, mInfo.getPrefCatchCallType());
        // With take type "S" or "T" the swipe box stays visible but is locked at its stored value.
        findViewById(R.id.chkSwipe).setEnabled(!catchCallType.equals("S") && !catchCallType.equals("T"));
        // Vibration not allowed by the branch: login has turned it off and it stays off.
        findViewById(R.id.chkVibe).setEnabled(!mInfo.getSharePreferenceStringValue(this, mInfo.getPrefAllowVibrateState()).equals("N"));
    }

    private void setShortCut(boolean on) {
        if (on) {
            mInfo.getNotification(this, mInfo.getPrefShortCutID(), new Intent(this, NewStartActivity.class),
                    getResources().getString(R.string.shortCutTicker),
                    getResources().getString(R.string.shortCutTitle),
                    getResources().getString(R.string.shortCutText));
        } else {
            mInfo.cencelNotification(this, mInfo.getPrefShortCutID());
        }
    }

    private void setSpinners() {
        // 글자 크기 (default 15)
        setSpinner(R.id.spinnerTextSize, TEXT_SIZES,
                Arrays.asList(TEXT_SIZES).indexOf("" + mInfo.getAllFontSize(this)), new SpinnerListener() {
                    @Override
                    public void onSelected(int position) {
                        mInfo.setSharePreferenceIntegerValue(Tab05.this, mInfo.getPrefTextSize(), Integer.parseInt(TEXT_SIZES[position]));
                    }
                });

        // 더블터치 간격: step n gives (n + 1) x 200 ms (default 5)
        String[] clickDelays = new String[6];
        for (int i = 0; i < clickDelays.length; i++)
            clickDelays[i] = ((i + 1) * 200) + "ms";
        setSpinner(R.id.spinnerDoubleClick, clickDelays,
                mInfo.getSharePreferenceIntegerValueZero(this, mInfo.getPrefDoublcClickDelay()), new SpinnerListener() {
                    @Override
                    public void onSelected(int position) {
                        mInfo.setSharePreferenceIntegerValue(Tab05.this, mInfo.getPrefDoublcClickDelay(), position);
                    }
                });

        // 접수 팝업 위치: 0-9 from the top, 10 as laid out, 11-20 from the bottom (default 10)
        String[] popPositions = new String[21];
        for (int i = 0; i < popPositions.length; i++)
            popPositions[i] = i < 10 ? "위 " + (10 - i) : (i == 10 ? "기본" : "아래 " + (i - 10));
        setSpinner(R.id.spinnerPopMargin, popPositions,
                mInfo.getSharePreferenceIntegerValueTen(this, mInfo.getPrefPopMarginBottom()), new SpinnerListener() {
                    @Override
                    public void onSelected(int position) {
                        mInfo.setSharePreferenceIntegerValue(Tab05.this, mInfo.getPrefPopMarginBottom(), position);
                    }
                });

        // 픽업 거리 제한: the steps Tab01 and the push filter turn into a radius (setDistance), 0 for none
        String[] distanceSteps = new String[11];
        for (int i = 0; i < distanceSteps.length; i++)
            distanceSteps[i] = i == 0 ? "제한 없음" : i + "단계";
        setSpinner(R.id.spinnerLimitDistance, distanceSteps,
                mInfo.getSharePreferenceIntegerValueZero(this, mInfo.getPrefLimitDistance()), new SpinnerListener() {
                    @Override
                    public void onSelected(int position) {
                        mInfo.setSharePreferenceIntegerValue(Tab05.this, mInfo.getPrefLimitDistance(), position);
                    }
                });

        // 음성 속도, 음성 높낮이 (default 1.0)
        setSpinner(R.id.spinnerSpeechRate, SPEECH_VALUES,
                Arrays.asList(SPEECH_VALUES).indexOf("" + mInfo.getSharePreferenceFloatValue(this, mInfo.getPrefSpeechRate())), new SpinnerListener() {
                    @Override
                    public void onSelected(int position) {
                        mInfo.setSharePreferenceFloatValue(Tab05.this, mInfo.getPrefSpeechRate(), Float.parseFloat(SPEECH_VALUES[position]));
                    }
                });
        setSpinner(R.id.spinnerSpeechPitch, SPEECH_VALUES,
                Arrays.asList(SPEECH_VALUES).indexOf("" + mInfo.getSharePreferenceFloatValue(this, mInfo.getPrefSpeechPitch())), new SpinnerListener() {
                    @Override
                    public void onSelected(int position) {
                        mInfo.setSharePreferenceFloatValue(Tab05.this, mInfo.getPrefSpeechPitch(), Float.parseFloat(SPEECH_VALUES[position]));
                    }
                });
    }

    /**
     * Receives only the selected position, so each caller maps it back to its own array.
     */
    private interface SpinnerListener {
        void onSelected(int position);
    }

    private void setSpinner(int id, String[] items, int selection, final SpinnerListener listener) {
        Spinner spinner = (Spinner) findViewById(id);
        spinner.setAdapter(new Tab05SpinnerAdapter(this, android.R.layout.simple_spinner_item, items));
        // An out-of-range selection, such as -1 from an indexOf miss, leaves the spinner on its
        // first item. false sets the item without animation.
        if (selection >= 0 && selection < items.length)
            spinner.setSelection(selection, false);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                listener.onSelected(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Loads the banners off the main thread; the pager stays hidden when there are none.
     */
    private void getBanner() {
        // Region and rider seq are passed as query parameters so the server can pick the banners
        // for this rider.
        final String url = mInfo.getDomain() + BANNER_URL + "?region_seq=" + mInfo.getRegionSeq(this) + "&gisa_seq=" + mInfo.getGisaSeq(this);
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                BufferedReader reader = null;
                try {
                    conn = (HttpURLConnection) new URL(url).openConnection();
                    // Connect and read each time out after 5 s. Any failure here, or in parsing,
                    // is only logged and the pager stays hidden.
                    conn.setConnectTimeout(5000);
                    conn.setReadTimeout(5000);
                    reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), StandardCharsets.UTF_8));
                    StringBuilder data = new StringBuilder();
                    String line;
                    while ((line = reader.readLine()) != null)
                        data.append(line);
                    reader.close();

                    // The whole body is joined without line breaks and parsed as one JSON array. A
                    // body with no JSON gives null, which the check below handles.
                    final List<Tab05BannerModel> banners = new Gson().fromJson(data.toString(), new TypeToken<List<Tab05BannerModel>>() {}.getType());
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Skips binding when the list is null or empty, or when the activity
                            // is already finishing by the time the download returns.
                            if (banners != null && banners.size() > 0 && !isFinishing()) {
                                bannerPager.setAdapter(new Tab05BannerAdapter(bannerPager, banners, mInfo));
                                bannerPager.setVisibility(View.VISIBLE);
                            }
                        }
                    });
                } catch (Exception e) {
                    mInfo.showMyLog("Tab05 / getBanner [Exception] : " + e, 5, showLogFlag);
                } finally {
                    if (reader != null) {
                        try {
                            reader.close();
                        } catch (Exception ignored) {
                        }
                    }
                    if (conn != null)
                        conn.disconnect();
                }
            }
        }).start();
    }

    /**
     * Click handler for the screen's buttons. Any button not matched below that carries a tag
     * opens the web page named by that tag.
     */
    public void mOnClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.tab05BtnMyInfo:
                startActivity(new Intent(this, Tab05MyInfo.class));
                break;
            case R.id.tab05BtnSound:
                startActivity(new Intent(this, Tab05SoundConfig.class));
                break;
            case R.id.tab05BtnColor:
                colorDialog = new Tab05BackgroundColorDialog(this, colorListener);
                colorDialog.show();
                break;
            case R.id.tab05BtnCardList: // 카드결제내역: opened by CreditCardActivity, which reports each cancel to the server
                // The static payment-device status is set before the card-list call.
                NewMoacallmanInfo.TYPE_PAYMENT_DEVICE_STATUS = 100000;
                mInfo.onPayappMageneticCardCancel(this, "", "called_list_cancel", "", "0", "", "", "", "", "", "", "", "", "", "", "", "", "");
                break;
            default: // web pages: the button's tag is the urlType
                if (v.getTag() != null) {
                    intent = new Intent(this, Tab05WebViewActivity.class);
                    intent.putExtra("urlType", v.getTag().toString());
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * Stores a two-letter background code for the chosen button. Any other id stores nothing, and
     * every click closes the dialog.
     */
    private View.OnClickListener colorListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.new_tab05_color_select_dialog_button_e6:
                    mInfo.setSharePreferenceStringValue(Tab05.this, mInfo.getBackgroundColor(), "e6");
                    break;
                case R.id.new_tab05_color_select_dialog_button_fb:
                    mInfo.setSharePreferenceStringValue(Tab05.this, mInfo.getBackgroundColor(), "fb");
                    break;
                case R.id.new_tab05_color_select_dialog_button_de:
                    mInfo.setSharePreferenceStringValue(Tab05.this, mInfo.getBackgroundColor(), "de");
                    break;
            }
            colorDialog.dismiss();
        }
    };

    @Override
    protected void onResume() {
        super.onResume();

        // Entering this tab zeroes the other tabs' counters, so only this one counts as shown.
        Tab01.Tab01Count = 0;
        Tab02.Tab02Count = 0;
        Tab03.Tab03Count = 0;
        Tab04.Tab04Count = 0;

        Tab05Count += 1;

        TabMainActivity.touchFlag = 1;

        setmInfo();

        mInfo.setCallInterface(this);
        // Both tab counts start at 0 here. Push codes in getCallMessage later raise them to 1 or
        // 2.
        mInfo.setTab01Count(this, 0);
        mInfo.setTab02Count(this, 0);

        // Because onPause zeroes the counter, this holds after each ordinary pause and resume, so
        // pending dialogs are checked again on each return.
        if (Tab05Count == 1) {
            checkRefreshR();
            checkBranchMessage();
        }

        mInfo.checkIntentLogin(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Tab05Count = 0;
    }

    private void checkRefreshR() {
        setmInfo();

        // The stored flag defaults to true, meaning nothing is pending. False means a designated
        // dispatch arrived, and mRandBFlag keeps a second dialog from opening over the first.
        if (!mInfo.getSharePreferenceBooleanValue(this, mInfo.getPrefRefreshR(), true) && !mRandBFlag) {
            mRandBFlag = true;

            mDialog = mInfo.getCustomDialog(this, 1, "배차", "지정배차 되었습니다.", "확인", "", mInfo.getCustomBtn1Flag(), false, dialogListener);
            mDialog.show();

            mInfo.showMyLog("지정배차 되었습니다.", 0, showLogFlag);
        }
    }

    private void checkBranchMessage() {
        setmInfo();

        String branchMessage = mInfo.getSharePreferenceStringValue(this, mInfo.getPrefBranchMessage());
        // Needs the stored flag, this screen in front and a non-null message. The listener clears
        // both the flag and the message, so the dialog appears once per message.
        if (mInfo.getSharePreferenceBooleanValue(this, mInfo.getPrefBranchMessageFlag(), false)
                && Tab05Count == 1 && branchMessage != null) {
            messageDialog = mInfo.getCustomDialog(this, 1, "지점알림", branchMessage, "답장", "확인", mInfo.getCustomBtn2Flag(), false, branchMessageDialogListener);
            messageDialog.show();
        }
    }

    @Override
    public void getCallMessage(String message) {
        // Push codes: R or B raise Tab01 to 2 and Tab02 to 1, any code starting with "C" does the
        // reverse, and "Refresh" raises Tab01 to 2 and empties refreshList. H raises Tab02 to 2, G
        // raises Tab02 to 1, and O or V raise Tab01 to 1. M and P only re-mark tab 3. Only the "C"
        // prefix and O or V are case-sensitive.
        if (message.equalsIgnoreCase("R") || message.equalsIgnoreCase("B")) {
            if (Tab05Count == 1)
                checkRefreshR();

            mInfo.setTab01Count(this, 2);
            mInfo.setTab02Count(this, 1);
        } else if (message.startsWith("C")) {
            mInfo.setTab01Count(this, 1);
            mInfo.setTab02Count(this, 2);
        } else if (message.equalsIgnoreCase("Refresh")) {
            mInfo.setTab01Count(this, 2);
            mInfo.refreshList.clear();

            if (Tab05Count == 1)
                checkRefreshR();
        } else if (message.equalsIgnoreCase("H")) {
            mInfo.setTab02Count(this, 2);
        } else if (message.equals("O") || message.equals("V")) {
            mInfo.setTab01Count(this, 1);
        } else if (message.equalsIgnoreCase("G")) {
            if (Tab05Count == 1)
                checkRefreshR();

            mInfo.setTab02Count(this, 1);
        } else if (message.equalsIgnoreCase("M")) {
            // Swaps the background of tab index 3 to R.drawable.tab_d_2 when a manager message
            // arrives.
            TabMainActivity.mTabHost.getTabWidget().getChildTabViewAt(3).setBackgroundResource(R.drawable.tab_d_2);
        } else if (message.equalsIgnoreCase("P")) {
            TabMainActivity.mTabHost.getTabWidget().getChildTabViewAt(3).setBackgroundResource(R.drawable.tab_d_2);
            if (Tab05Count == 1)
                checkBranchMessage();
        }
    }

    private View.OnClickListener dialogListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.custom_btn3:
                    try {
                        // Any error from the request is dropped. Either way the flag is reset to
                        // true and mRandBFlag is cleared, so a later push can show the dialog
                        // again.
                        mInfo.designationRequest(Tab05.this);
                    } catch (Exception e) {
                    }

                    mInfo.setSharePreferenceBooleanValue(Tab05.this, mInfo.getPrefRefreshR(), true);

                    mRandBFlag = false;

                    mDialog.dismiss();
                    break;
            }
        }
    };

    /**
     * 지점 메세지: 답장 opens the chat tab, whose onResume switches to the manager page.
     */
    private View.OnClickListener branchMessageDialogListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Either button clears the flag and the stored text, so the same message is not shown
            // again on the next resume.
            mInfo.setSharePreferenceBooleanValue(Tab05.this, mInfo.getPrefBranchMessageFlag(), false);
            mInfo.setSharePreferenceStringValue(Tab05.this, mInfo.getPrefBranchMessage(), "");
            messageDialog.dismiss();

            if (v.getId() == R.id.custom_btn1) {
                mInfo.setSharePreferenceStringValue(Tab05.this, mInfo.getPrefBranchMessageReply(), "Y");
                TabMainActivity.mTabHost.setCurrentTab(3);
            }
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed and asks for confirmation. If building the dialog throws, the
        // screen shows a toast and closes instead. Other keys return false.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            try {
                setmInfo();

                mDialog = mInfo.getCustomDialog(this, 1, "알림", "종료하시겠습니까?", "종료", "취소", mInfo.getCustomBtn2Flag(), true, appExit);
                mDialog.show();

                return true;
            } catch (Exception e) {
                Toast.makeText(this, getResources().getString(R.string.exit_ok), Toast.LENGTH_SHORT).show();
                finish();
            }
        }

        return false;
    }

    private View.OnClickListener appExit = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.custom_btn1: // exit
                    // Exit zeroes every tab counter before logging out or finishing, so no tab
                    // treats itself as shown afterwards.
                    Tab01.Tab01Count = 0;
                    Tab02.Tab02Count = 0;
                    Tab03.Tab03Count = 0;
                    Tab04.Tab04Count = 0;
                    Tab05Count = 0;

                    mInfo.setExitCheck(true);

                    mDialog.dismiss();

                    // Defaults to true, like the chkCloseLogout box. When true the app logs out.
                    // Otherwise it only stops the background service and closes this screen.
                    if (mInfo.getSharePreferenceBooleanValue(Tab05.this, mInfo.getPrefCloseLogoutNew(), true)) {
                        mInfo.GlobalLogOut(Tab05.this, false);
                    } else {
                        mInfo.setBackgroundServiceOff(Tab05.this);
                        finish();
                    }
                    break;
                case R.id.custom_btn2: // cancel
                    mDialog.dismiss();
                    break;
            }
        }
    };
}
