/*
 * Shows a full-screen dialog with no title bar and a transparent window background. It holds three
 * buttons and a back image, and all four send their clicks to the single listener the caller
 * passes to the constructor.
 */
package com.gh.goodman.moaman.tab.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import com.gh.goodman.moaman.R;

public class Tab05BackgroundColorDialog extends Dialog {

	/**
	 * Set in the constructor, so it is already in place when onCreate runs on first show and
	 * attaches it to the views.
	 */
	private View.OnClickListener btnListener;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	
		// This must come before setContentView, which Android requires for window features.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		ColorDrawable colorDrawable= new ColorDrawable(Color.TRANSPARENT);
		getWindow().setBackgroundDrawable(colorDrawable);
		// -1 is MATCH_PARENT for both width and height, so the transparent window fills the
		// screen.
		getWindow().setLayout(-1, -1);
		setContentView(R.layout.new_tab05_color_select_dialog);
		setCancelable(true);
		
		Button btnE6 = (Button) findViewById(R.id.new_tab05_color_select_dialog_button_e6);
		Button btnFb = (Button) findViewById(R.id.new_tab05_color_select_dialog_button_fb);
		Button btnDe = (Button) findViewById(R.id.new_tab05_color_select_dialog_button_de);
		ImageView imageBack = (ImageView) findViewById(R.id.new_tab05_color_select_dialog_image_back);
		
		btnE6.setOnClickListener(btnListener);
		btnFb.setOnClickListener(btnListener);
		btnDe.setOnClickListener(btnListener);
		imageBack.setOnClickListener(btnListener);
	}
	
	public Tab05BackgroundColorDialog(Context context, View.OnClickListener l) {
		super(context);
		btnListener = l;
	}

}
