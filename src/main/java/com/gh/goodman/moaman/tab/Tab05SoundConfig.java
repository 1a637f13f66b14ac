/*
 * Lets the user pick one of fourteen notification sounds, one of three start sounds and one of
 * four end sounds, and saves the three picks as preference strings. setIDs binds the views,
 * creates an empty MediaPlayer, registers this activity as click listener of every checkbox and
 * the save button, then restores the stored picks through setBall, setBellStart and setBellEnd.
 * Each checkbox click goes through onClick to the matching setter, which updates a code field, a
 * label and the checked state of its group, and then for most boxes to playSound, which replaces
 * the shared mp field with a player for the chosen raw resource. The three code fields hold the
 * picks in memory until the save button writes them; onDestroy releases whatever player mp holds.
 */
package com.gh.goodman.moaman.tab;

import android.app.Activity;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.gh.goodman.moaman.R;
import com.gh.goodman.moaman.info.NewMoacallmanInfo;

/**
 * The activity is its own click listener, so a single onClick dispatches by view id for all
 * twenty-one checkboxes and the save button.
 */
public class Tab05SoundConfig extends Activity implements View.OnClickListener {

	/**
	 * Singleton fetched in setIDs; it supplies the preference keys and performs every read and
	 * write of the three saved codes.
	 */
	private NewMoacallmanInfo mInfo = null;

	// layout
	private TextView ball_text = null;
	/**
	 * Labels showing the current start and end picks; only setBellStart and setBellEnd rewrite
	 * them.
	 */
	private TextView txt_start = null;
	private TextView txt_end = null;
	/**
	 * Save button; clicking it is the only path that persists the picks, so checkbox changes alone
	 * are lost when the screen closes.
	 */
	private Button ball_btn = null;

	/**
	 * Fourteen notification checkboxes used as one exclusive group. Boxes 01 to 08 stand for codes
	 * 1 to 8 and boxes 09 to 14 for codes 100 to 105.
	 */
	private CheckBox ball_cb01 = null;
	private CheckBox ball_cb02 = null;
	private CheckBox ball_cb03 = null;
	private CheckBox ball_cb04 = null;
	private CheckBox ball_cb05 = null;
	private CheckBox ball_cb06 = null;
	private CheckBox ball_cb07 = null;
	private CheckBox ball_cb08 = null;
	private CheckBox ball_cb09 = null;
	private CheckBox ball_cb10 = null;
	private CheckBox ball_cb11 = null;
	private CheckBox ball_cb12 = null;
	private CheckBox ball_cb13 = null;
	private CheckBox ball_cb14 = null;			
	/**
	 * Start group of three boxes and end group of four, kept exclusive the same way by their own
	 * setters.
	 */
	private CheckBox chb_start_01 = null;
	private CheckBox chb_start_02 = null;
	private CheckBox chb_start_03 = null;
	private CheckBox chb_end_01 = null;
	private CheckBox chb_end_02 = null;
	private CheckBox chb_end_03 = null;
	private CheckBox chb_end_04 = null;

	// variable
	private int selectBall = 1;
	/**
	 * Together with selectBall these hold the current picks as the codes that get saved:
	 * selectBall is 1 to 8 or 100 to 105, startBell 1 to 3, endBell 1 to 4. A setter given an
	 * unknown code leaves its field unchanged.
	 */
	private int startBell = 1;
	private int endBell = 1;

	/**
	 * Single preview player, discarded and rebuilt on every playSound call. It starts as a fresh
	 * MediaPlayer in setIDs so the first playSound call has a non-null player to query and
	 * release.
	 */
	private MediaPlayer mp = null;

	/**
	 * The title feature is requested before setContentView, and setIDs runs after it because it
	 * looks up views in that layout.
	 */
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.new_ball_layout);

		setIDs();
	}

	/**
	 * Releases the preview player before the activity goes away; clearing the field after release
	 * means a later check sees null rather than a released player.
	 */
	@Override
	protected void onDestroy() {
		if (mp != null) {
			mp.release();
			mp = null;
		}
		super.onDestroy();
	}

	/**
	 * Every other method relies on the fields this fills, so it has to run once before any click
	 * or setter call.
	 */
	private void setIDs() {
		mp = new MediaPlayer();

		// var
		mInfo = NewMoacallmanInfo.getInstance();

		// layout
		ball_text = (TextView) findViewById(R.id.ball_text);

		txt_start = (TextView) findViewById(R.id.txt_start);
		txt_end = (TextView) findViewById(R.id.txt_end);

		ball_btn = (Button)findViewById(R.id.ball_btn);

		ball_cb01 = (CheckBox)findViewById(R.id.ball_cb01);
		ball_cb02 = (CheckBox)findViewById(R.id.ball_cb02);
		ball_cb03 = (CheckBox)findViewById(R.id.ball_cb03);
		ball_cb04 = (CheckBox)findViewById(R.id.ball_cb04);
		ball_cb05 = (CheckBox)findViewById(R.id.ball_cb05);
		ball_cb06 = (CheckBox)findViewById(R.id.ball_cb06);
		ball_cb07 = (CheckBox)findViewById(R.id.ball_cb07);
		ball_cb08 = (CheckBox)findViewById(R.id.ball_cb08);
		ball_cb09 = (CheckBox)findViewById(R.id.ball_cb09);
		ball_cb10 = (CheckBox)findViewById(R.id.ball_cb10);
		ball_cb11 = (CheckBox)findViewById(R.id.ball_cb11);
		ball_cb12 = (CheckBox)findViewById(R.id.ball_cb12);
		ball_cb13 = (CheckBox)findViewById(R.id.ball_cb13);
		ball_cb14 = (CheckBox)findViewById(R.id.ball_cb14);

		chb_start_01 = (CheckBox)findViewById(R.id.chb_start_01);
		chb_start_02 = (CheckBox)findViewById(R.id.chb_start_02);
		chb_start_03 = (CheckBox)findViewById(R.id.chb_start_03);

		chb_end_01 = (CheckBox)findViewById(R.id.chb_end_01);
		chb_end_02 = (CheckBox)findViewById(R.id.chb_end_02);
		chb_end_03 = (CheckBox)findViewById(R.id.chb_end_03);
		chb_end_04 = (CheckBox)findViewById(R.id.chb_end_04);

		// Event
		ball_btn.setOnClickListener(this);
		ball_cb01.setOnClickListener(this);
		ball_cb02.setOnClickListener(this);
		ball_cb03.setOnClickListener(this);
		ball_cb04.setOnClickListener(this);
		ball_cb05.setOnClickListener(this);
		ball_cb06.setOnClickListener(this);
		ball_cb07.setOnClickListener(this);
		ball_cb08.setOnClickListener(this);
		ball_cb09.setOnClickListener(this);
		ball_cb10.setOnClickListener(this);
		ball_cb11.setOnClickListener(this);
		ball_cb12.setOnClickListener(this);
		ball_cb13.setOnClickListener(this);
		ball_cb14.setOnClickListener(this);
		chb_start_01.setOnClickListener(this);
		chb_start_02.setOnClickListener(this);
		chb_start_03.setOnClickListener(this);
		chb_end_01.setOnClickListener(this);
		chb_end_02.setOnClickListener(this);
		chb_end_03.setOnClickListener(this);
		chb_end_04.setOnClickListener(this);

		// Saved codes are decimal strings; an empty string means nothing was saved yet, so code 1
		// is used. A stored value that is not an integer makes parseInt throw.
		String readSoundName = mInfo.getSharePreferenceStringValue(this, mInfo.getPrefSoundIndexName());
		if(readSoundName.equals("")) readSoundName = "1";

		// Restores checkbox state and selectBall from the saved code; a number outside the known
		// codes keeps the initial selectBall of 1 and leaves the boxes as the layout declared
		// them.
		setBall(Integer.parseInt(readSoundName));

		String readSoundStart = mInfo.getSharePreferenceStringValue(this, mInfo.getPrefSoundIndexStart());
		// The defaults here, 3, and for the end group, 4, are the last option of each group, which
		// is also the one option onClick selects without a preview.
		if(readSoundStart.equals("")) readSoundStart = "3";

		setBellStart(Integer.parseInt(readSoundStart));

		String readSoundEnd = mInfo.getSharePreferenceStringValue(this, mInfo.getPrefSoundIndexEnd());
		if(readSoundEnd.equals("")) readSoundEnd = "4";

		setBellEnd(Integer.parseInt(readSoundEnd));
	}

	/**
	 * Each case sets selectBall and the label, then sets all fourteen boxes so exactly one is
	 * checked; for example, code 102 checks ball_cb11 and unchecks the other thirteen. Codes 9 to
	 * 99, values below 1 and values above 105 match no case and change nothing.
	 */
	private void setBall(final int selcode) {
		switch (selcode) {
		case 1:
			selectBall = 1;
			ball_text.setText("선택된 알림음 : 알림음1");

			ball_cb01.setChecked(true);
			ball_cb02.setChecked(false);
			ball_cb03.setChecked(false);
			ball_cb04.setChecked(false);
			ball_cb05.setChecked(false);
			ball_cb06.setChecked(false);
			ball_cb07.setChecked(false);
			ball_cb08.setChecked(false);
			ball_cb09.setChecked(false);
			ball_cb10.setChecked(false);
			ball_cb11.setChecked(false);
			ball_cb12.setChecked(false);
			ball_cb13.setChecked(false);
			ball_cb14.setChecked(false);
			break;
		case 2:
			selectBall = 2;
			ball_text.setText("선택된 알림음 : 알림음2");

			ball_cb01.setChecked(false);
			ball_cb02.setChecked(true);
			ball_cb03.setChecked(false);
			ball_cb04.setChecked(false);
			ball_cb05.setChecked(false);
			ball_cb06.setChecked(false);
			ball_cb07.setChecked(false);
			ball_cb08.setChecked(false);
			ball_cb09.setChecked(false);
			ball_cb10.setChecked(false);
			ball_cb11.setChecked(false);
			ball_cb12.setChecked(false);
			ball_cb13.setChecked(false);
			ball_cb14.setChecked(false);
			break;
		case 3:
			selectBall = 3;
			ball_text.setText("선택된 알림음 : 알림음3");

			ball_cb01.setChecked(false);
			ball_cb02.setChecked(false);
			ball_cb03.setChecked(true);
			ball_cb04.setChecked(false);
			ball_cb05.setChecked(false);
			ball_cb06.setChecked(false);
			ball_cb07.setChecked(false);
			ball_cb08.setChecked(false);
			ball_cb09.setChecked(false);
			ball_cb10.setChecked(false);
			ball_cb11.setChecked(false);
			ball_cb12.setChecked(false);
			ball_cb13.setChecked(false);
			ball_cb14.setChecked(false);
			break;
		case 4:
			selectBall = 4;
			ball_text.setText("선택된 알림음 : 알림음4");

			ball_cb01.setChecked(false);
			ball_cb02.setChecked(false);
			ball_cb03.setChecked(false);
			ball_cb04.setChecked(true);
			ball_cb05.setChecked(false);
			ball_cb06.setChecked(false);
			ball_cb07.setChecked(false);
			ball_cb08.setChecked(false);
			ball_cb09.setChecked(false);
			ball_cb10.setChecked(false);
			ball_cb11.setChecked(false);
			ball_cb12.setChecked(false);
			ball_cb13.setChecked(false);
			ball_cb14.setChecked(false);
			break;
		case 5:
			selectBall = 5;
			ball_text.setText("선택된 알림음 : 알림음5");

			ball_cb01.setChecked(false);
			ball_cb02.setChecked(false);
			ball_cb03.setChecked(false);
			ball_cb04.setChecked(false);
			ball_cb05.setChecked(true);
			ball_cb06.setChecked(false);
			ball_cb07.setChecked(false);
			ball_cb08.setChecked(false);
			ball_cb09.setChecked(false);
			ball_cb10.setChecked(false);
			ball_cb11.setChecked(false);
			ball_cb12.setChecked(false);
			ball_cb13.setChecked(false);
			ball_cb14.setChecked(false);
			break;
		case 6:
			selectBall = 6;
			ball_text.setText("선택된 알림음 : 알림음6");

			ball_cb01.setChecked(false);
			ball_cb02.setChecked(false);
			ball_cb03.setChecked(false);
			ball_cb04.setChecked(false);
			ball_cb05.setChecked(false);
			ball_cb06.setChecked(true);
			ball_cb07.setChecked(false);
			ball_cb08.setChecked(false);
			ball_cb09.setChecked(false);
			ball_cb10.setChecked(false);
			ball_cb11.setChecked(false);
			ball_cb12.setChecked(false);
			ball_cb13.setChecked(false);
			ball_cb14.setChecked(false);
			break;
		case 7:
			selectBall = 7;
			ball_text.setText("선택된 알림음 : 알림음7");

			ball_cb01.setChecked(false);
			ball_cb02.setChecked(false);
			ball_cb03.setChecked(false);
			ball_cb04.setChecked(false);
			ball_cb05.setChecked(false);
			ball_cb06.setChecked(false);
			ball_cb07.setChecked(true);
			ball_cb08.setChecked(false);
			ball_cb09.setChecked(false);
			ball_cb10.setChecked(false);
			ball_cb11.setChecked(false);
			ball_cb12.setChecked(false);
			ball_cb13.setChecked(false);
			ball_cb14.setChecked(false);
			break;
		case 8:
			selectBall = 8;
			ball_text.setText("선택된 알림음 : 알림음8");

			ball_cb01.setChecked(false);
			ball_cb02.setChecked(false);
			ball_cb03.setChecked(false);
			ball_cb04.setChecked(false);
			ball_cb05.setChecked(false);
			ball_cb06.setChecked(false);
			ball_cb07.setChecked(false);
			ball_cb08.setChecked(true);
			ball_cb09.setChecked(false);
			ball_cb10.setChecked(false);
			ball_cb11.setChecked(false);
			ball_cb12.setChecked(false);
			ball_cb13.setChecked(false);
			ball_cb14.setChecked(false);
			break;
		case 100:
			selectBall = 100;
			ball_text.setText("선택된 알림음 : 내꺼!");

			ball_cb01.setChecked(false);
			ball_cb02.setChecked(false);
			ball_cb03.setChecked(false);
			ball_cb04.setChecked(false);
			ball_cb05.setChecked(false);
			ball_cb06.setChecked(false);
			ball_cb07.setChecked(false);
			ball_cb08.setChecked(false);
			ball_cb09.setChecked(true);
			ball_cb10.setChecked(false);
			ball_cb11.setChecked(false);
			ball_cb12.setChecked(false);
			ball_cb13.setChecked(false);
			ball_cb14.setChecked(false);
			break;
		case 101:
			selectBall = 101;
			ball_text.setText("선택된 알림음 : 똥콜");

			ball_cb01.setChecked(false);
			ball_cb02.setChecked(false);
			ball_cb03.setChecked(false);
			ball_cb04.setChecked(false);
			ball_cb05.setChecked(false);
			ball_cb06.setChecked(false);
			ball_cb07.setChecked(false);
			ball_cb08.setChecked(false);
			ball_cb09.setChecked(false);
			ball_cb10.setChecked(true);
			ball_cb11.setChecked(false);
			ball_cb12.setChecked(false);
			ball_cb13.setChecked(false);
			ball_cb14.setChecked(false);
			break;
		case 102:
			selectBall = 102;
			ball_text.setText("선택된 알림음 : 모아~콜");

			ball_cb01.setChecked(false);
			ball_cb02.setChecked(false);
			ball_cb03.setChecked(false);
			ball_cb04.setChecked(false);
			ball_cb05.setChecked(false);
			ball_cb06.setChecked(false);
			ball_cb07.setChecked(false);
			ball_cb08.setChecked(false);
			ball_cb09.setChecked(false);
			ball_cb10.setChecked(false);
			ball_cb11.setChecked(true);
			ball_cb12.setChecked(false);
			ball_cb13.setChecked(false);
			ball_cb14.setChecked(false);
			break;
		case 103:
			selectBall = 103;
			ball_text.setText("선택된 알림음 : 꿀~!");

			ball_cb01.setChecked(false);
			ball_cb02.setChecked(false);
			ball_cb03.setChecked(false);
			ball_cb04.setChecked(false);
			ball_cb05.setChecked(false);
			ball_cb06.setChecked(false);
			ball_cb07.setChecked(false);
			ball_cb08.setChecked(false);
			ball_cb09.setChecked(false);
			ball_cb10.setChecked(false);
			ball_cb11.setChecked(false);
			ball_cb12.setChecked(true);
			ball_cb13.setChecked(false);
			ball_cb14.setChecked(false);
			break;
		case 104:
			selectBall = 104;
			ball_text.setText("선택된 알림음 : 콜~");

			ball_cb01.setChecked(false);
			ball_cb02.setChecked(false);
			ball_cb03.setChecked(false);
			ball_cb04.setChecked(false);
			ball_cb05.setChecked(false);
			ball_cb06.setChecked(false);
			ball_cb07.setChecked(false);
			ball_cb08.setChecked(false);
			ball_cb09.setChecked(false);
			ball_cb10.setChecked(false);
			ball_cb11.setChecked(false);
			ball_cb12.setChecked(false);
			ball_cb13.setChecked(true);
			ball_cb14.setChecked(false);
			break;
		case 105:
			selectBall = 105;
			ball_text.setText("선택된 알림음 : 무음");

			ball_cb01.setChecked(false);
			ball_cb02.setChecked(false);
			ball_cb03.setChecked(false);
			ball_cb04.setChecked(false);
			ball_cb05.setChecked(false);
			ball_cb06.setChecked(false);
			ball_cb07.setChecked(false);
			ball_cb08.setChecked(false);
			ball_cb09.setChecked(false);
			ball_cb10.setChecked(false);
			ball_cb11.setChecked(false);
			ball_cb12.setChecked(false);
			ball_cb13.setChecked(false);
			ball_cb14.setChecked(true);
			break;
		}
	}

	/**
	 * Same pattern for the start group: codes 1 to 3 each check one of the three boxes and set
	 * startBell and the label; any other code does nothing.
	 */
	private void setBellStart(final int selcode) {
		switch (selcode) {
		case 1:
			startBell = 1;
			txt_start.setText("출근 알림음 : 출근!");

			chb_start_01.setChecked(true);
			chb_start_02.setChecked(false);
			chb_start_03.setChecked(false);
			break;
		case 2:
			startBell = 2;
			txt_start.setText("출근 알림음 : 오빠~ 안전운전");

			chb_start_01.setChecked(false);
			chb_start_02.setChecked(true);
			chb_start_03.setChecked(false);
			break;
		case 3:
			startBell = 3;
			txt_start.setText("출근 알림음 : 무음");

			chb_start_01.setChecked(false);
			chb_start_02.setChecked(false);
			chb_start_03.setChecked(true);
			break;
		}
	}

	/**
	 * Same pattern for the end group with codes 1 to 4 and four boxes; any other code does
	 * nothing.
	 */
	private void setBellEnd(final int selcode) {
		switch (selcode) {
		case 1:
			endBell = 1;
			txt_end.setText("퇴근 알림음 : 퇴근!");

			chb_end_01.setChecked(true);
			chb_end_02.setChecked(false);
			chb_end_03.setChecked(false);
			chb_end_04.setChecked(false);
			break;
		case 2:
			endBell = 2;
			txt_end.setText("퇴근 알림음 : 앗~싸퇴근!");

			chb_end_01.setChecked(false);
			chb_end_02.setChecked(true);
			chb_end_03.setChecked(false);
			chb_end_04.setChecked(false);
			break;
		case 3:
			endBell = 3;
			txt_end.setText("퇴근 알림음 : 오빠~ 고생많았어");

			chb_end_01.setChecked(false);
			chb_end_02.setChecked(false);
			chb_end_03.setChecked(true);
			chb_end_04.setChecked(false);
			break;
		case 4:
			endBell = 4;
			txt_end.setText("퇴근 알림음 : 무음");

			chb_end_01.setChecked(false);
			chb_end_02.setChecked(false);
			chb_end_03.setChecked(false);
			chb_end_04.setChecked(true);
			break;
		}
	}

	/**
	 * A CheckBox toggles itself before its click listener runs, so tapping an already checked box
	 * unchecks it; the setter then checks it again, which makes each group act like a set of radio
	 * buttons.
	 */
	@Override
	public void onClick(final View view) {
		switch (view.getId()) {
		case R.id.ball_cb01:
			setBall(1);
			playSound(0, 1);
			break;
		case R.id.ball_cb02:
			setBall(2);
			playSound(0, 2);
			break;
		case R.id.ball_cb03:
			setBall(3);
			playSound(0, 3);
			break;
		case R.id.ball_cb04:
			setBall(4);
			playSound(0, 4);
			break;
		case R.id.ball_cb05:
			setBall(5);
			playSound(0, 5);
			break;
		case R.id.ball_cb06:
			setBall(6);
			playSound(0, 6);
			break;
		case R.id.ball_cb07:
			setBall(7);
			playSound(0, 7);
			break;
		case R.id.ball_cb08:
			setBall(8);
			playSound(0, 8);
			break;
		// Boxes 09 to 14 pass codes 100 to 105 rather than 9 to 14, because those are the codes
		// setBall and playSound handle and the values that get saved.
		case R.id.ball_cb09:
			setBall(100);
			playSound(0, 100);
			break;
		case R.id.ball_cb10:
			setBall(101);
			playSound(0, 101);
			break;
		case R.id.ball_cb11:
			setBall(102);
			playSound(0, 102);
			break;
		case R.id.ball_cb12:
			setBall(103);
			playSound(0, 103);
			break;
		case R.id.ball_cb13:
			setBall(104);
			playSound(0, 104);
			break;
		// The last box of each group only updates the selection and never calls playSound; the
		// same holds for chb_start_03 and chb_end_04 below.
		case R.id.ball_cb14:
			setBall(105);
			break;
		case R.id.chb_start_01:
			setBellStart(1);
			playSound(1, 1);
			break;
		case R.id.chb_start_02:
			setBellStart(2);
			playSound(1, 2);
			break;
		case R.id.chb_start_03:
			setBellStart(3);
			break;
		case R.id.chb_end_01:
			setBellEnd(1);
			playSound(2, 1);
			break;
		case R.id.chb_end_02:
			setBellEnd(2);
			playSound(2, 2);
			break;
		case R.id.chb_end_03:
			setBellEnd(3);
			playSound(2, 3);
			break;
		case R.id.chb_end_04:
			setBellEnd(4);
			break;
		// Writes all three codes in one click; for picks 102, 2 and 4 the strings "102", "2" and
		// "4" are stored under their keys, and setIDs parses them back the next time the screen
		// opens.
		case R.id.ball_btn:
			mInfo.setSharePreferenceStringValue(getApplicationContext(), mInfo.getPrefSoundIndexName(), Integer
					.toString(selectBall));
			mInfo.setSharePreferenceStringValue(getApplicationContext(), mInfo.getPrefSoundIndexStart(), Integer
					.toString(startBell));
			mInfo.setSharePreferenceStringValue(getApplicationContext(), mInfo.getPrefSoundIndexEnd(), Integer
					.toString(endBell));

			Toast.makeText(getApplicationContext(), "알림음이 설정되었습니다.", Toast.LENGTH_SHORT).show();
			break;
		}
	}

	/**
	 * gubun selects the lookup table: 0 for the notification group, 1 for the start group, and any
	 * other value for the end group. index is the same code the setters take, so the onClick call
	 * for ball_cb12 is playSound(0, 103), which loads noti_sound_4.
	 */
	private void playSound(final int gubun, final int index) {
		// Stops any preview still playing before release so switching picks cuts it off, then
		// clears the field before a new player is assigned.
		if (mp.isPlaying()) {
			mp.stop();
		}
		mp.release();
		mp = null;

		if (gubun == 0) {
			switch (index) {
			case 1:
				mp = MediaPlayer.create(this, R.raw.call_01);
				break;
			case 2:
				mp = MediaPlayer.create(this, R.raw.call_02);
				break;
			// Resource names do not follow the codes one to one here: code 3 loads call_09 and
			// code 6 loads call_10, while the other codes 1 to 8 load the call file with their own
			// number.
			case 3:
				mp = MediaPlayer.create(this, R.raw.call_09);
				break;
			case 4:
				mp = MediaPlayer.create(this, R.raw.call_04);
				break;
			case 5:
				mp = MediaPlayer.create(this, R.raw.call_05);
				break;
			case 6:
				mp = MediaPlayer.create(this, R.raw.call_10);
				break;
			case 7:
				mp = MediaPlayer.create(this, R.raw.call_07);
				break;
			case 8:
				mp = MediaPlayer.create(this, R.raw.call_08);
				break;
			// Codes 100 to 104 map in order to noti_sound_1 through noti_sound_5.
			case 100:
				mp = MediaPlayer.create(this, R.raw.noti_sound_1);
				break;
			case 101:
				mp = MediaPlayer.create(this, R.raw.noti_sound_2);
				break;
			case 102:
				mp = MediaPlayer.create(this, R.raw.noti_sound_3);
				break;
			case 103:
				mp = MediaPlayer.create(this, R.raw.noti_sound_4);
				break;
			case 104:
				mp = MediaPlayer.create(this, R.raw.noti_sound_5);
				break;
			}
		}else if (gubun == 1){
			// Start codes 1 and 2 map to login_01 and login_02.
			switch (index) {
			case 1:
				mp = MediaPlayer.create(this, R.raw.login_01);
				break;
			case 2:
				mp = MediaPlayer.create(this, R.raw.login_02);
				break;
			}	
		}else{
			// End codes 1, 2 and 3 map to logout_01, logout_02 and logout_04.
			switch (index) {
			case 1:
				mp = MediaPlayer.create(this, R.raw.logout_01);
				break;
			case 2:
				mp = MediaPlayer.create(this, R.raw.logout_02);
				break;
			case 3:
				mp = MediaPlayer.create(this, R.raw.logout_04);
				break;
			}	
		}


		// Routes the preview to the media stream, so its loudness follows the device's media
		// volume.
		mp.setAudioStreamType(AudioManager.STREAM_MUSIC);

		// The listener is attached to the player just created and starts whatever player the field
		// holds when preparation is reported.
		mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				// The callback parameter is also named mp and shadows the field, so the field is
				// reached through the outer instance explicitly.
				Tab05SoundConfig.this.mp.start();
			}
		});
	}

}
