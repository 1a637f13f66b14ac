/*
 * Shows a dialog for choosing which branches to include and, for group users, whether to show the
 * whole group or only the user's own group. onCreateView builds one list item per branch from
 * three stored strings that run in parallel, and marks as selected each branch found in the
 * previously saved selection. The select-all, clear-all and confirm buttons change or read the
 * same gonguList object that the adapter displays. Confirming saves the result to preferences and
 * reports it through the hosting context, which must implement GonguListener because it is cast to
 * that type before the call.
 */
package com.gh.goodman.moaman.tab.dialog;

import android.annotation.SuppressLint;
import android.app.DialogFragment;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gh.goodman.moaman.R;
import com.gh.goodman.moaman.info.NewMoacallmanInfo;
import com.gh.goodman.moaman.tab.adapter.Tab01GonguListAdapter;
import com.gh.goodman.moaman.tab.adapter.Tab01GonguModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@SuppressLint("ValidFragment")
public class Tab01GonguListDialogFragment extends DialogFragment implements View.OnClickListener
{

	private Context context;
	
	/**
	 * Comma-separated branch seqs read from the disabled-list preference. They are passed to the
	 * adapter, and clear-all leaves these branches selected.
	 */
	private String fixList = "";

	private Button btnRegion;
	private Button btnMyGroup;
	private LinearLayout titleRegion;
	private LinearLayout titleMyGroup;
	private RadioButton checkAll;
	private RadioButton checkMyGroup;


	private RecyclerView listView;
	private ArrayList<Tab01GonguModel.GonguList> gonguList;
	private Tab01GonguListAdapter gonguAdapter;

	private Tab01GonguModel.GonguList gonguModel;
	private NewMoacallmanInfo mInfo;

	
	public Tab01GonguListDialogFragment() {}
	/**
	 * The framework recreates a fragment with the no-arg constructor, which leaves context null;
	 * onCreateView then falls back to getActivity().
	 */
	public Tab01GonguListDialogFragment(Context context) { this.context=context; }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		View localView = inflater.inflate(
				R.layout.new_tab01_gongulist_dialog, container, false);
		
		// Window.requestFeature must run before the dialog's content is set, which is why it is
		// called here, before the view is returned.
		Tab01GonguListDialogFragment.this.getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		getDialog().setCanceledOnTouchOutside(true);
		if (context == null) context = getActivity();
		mInfo = NewMoacallmanInfo.getInstance();
		
		localView.findViewById(R.id.btn_ok).setOnClickListener(this);
		localView.findViewById(R.id.btn_all).setOnClickListener(this);
		localView.findViewById(R.id.btn_all_cancel).setOnClickListener(this);

		localView.findViewById(R.id.btn_ok_my_group).setOnClickListener(this);
		localView.findViewById(R.id.btn_all_my_group).setOnClickListener(this);
		localView.findViewById(R.id.btn_all_cancel_my_group).setOnClickListener(this);

		titleMyGroup = localView.findViewById(R.id.title_my_group);
		titleRegion = localView.findViewById(R.id.title_region);
		btnMyGroup = localView.findViewById(R.id.btn_my_group);
		btnRegion = localView.findViewById(R.id.btn_region);
		checkAll = localView.findViewById(R.id.check_all);
		checkMyGroup = localView.findViewById(R.id.check_my_group);


		// 그룹일 경우, 지역별 검색, 우리 그룹 탭 메뉴를 보여줌
		if(mInfo.getSharePreferenceStringValue(context, mInfo.getPrefRegionMyGroup(), "N").equals("Y"))
		{
			btnMyGroup.setVisibility(View.VISIBLE);
		}
		else
		{
			btnMyGroup.setVisibility(View.GONE);
		}


		// Restores the last saved group choice. "M" checks my group; any other value, including
		// the empty default, checks all.
		if(mInfo.getSharePreferenceStringValue(context, mInfo.getPrefCheckMyGroup(), "").equals("M"))
		{
			checkMyGroup.setChecked(true);
		}
		else
		{
			checkAll.setChecked(true);
		}

		// 지역별 검색, 우리 그룹 탭 전환
		localView.findViewById(R.id.btn_my_group).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// 탭 전환 시 Background와 Titles의 색상 변경
				btnRegion.setBackgroundResource(R.drawable.bottom_line_main_blue);
				btnRegion.setTextColor(getResources().getColor(R.color.Black));
				btnMyGroup.setBackgroundResource(R.color.main_blue);
				btnMyGroup.setTextColor(getResources().getColor(R.color.White));

				// 선택한 탭의 Title을 제외한 Title은 GONE처리
				titleRegion.setVisibility(View.GONE);
				titleMyGroup.setVisibility(View.VISIBLE);
			}
		});

		// 지역별 검색, 우리 그룹 탭 전환
		localView.findViewById(R.id.btn_region).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// 탭 전환 시 Background와 Titles의 색상 변경
				btnMyGroup.setBackgroundResource(R.drawable.bottom_line_main_blue);
				btnMyGroup.setTextColor(getResources().getColor(R.color.Black));
				btnRegion.setBackgroundResource(R.color.main_blue);
				btnRegion.setTextColor(getResources().getColor(R.color.White));

				// 선택한 탭의 Title을 제외한 Title은 GONE처리
				titleRegion.setVisibility(View.VISIBLE);
				titleMyGroup.setVisibility(View.GONE);

			}
		});

		// 우리그룹 전체
		checkAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

			}
		});

		// 우리그룹 단체
		checkMyGroup.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

			}
		});
		
		listView = (RecyclerView) localView.findViewById(R.id.listView);
		gonguList = new ArrayList<>();
		fixList = mInfo.getSharePreferenceStringValue(context, mInfo.getPrefDisabledList());
		// Seqs are split on commas, while names and phone numbers are split on pipes. Index i of
		// each array must describe the same branch, and the name and phone arrays need at least as
		// many entries as there are seqs. For example, "3,7" with "A|B" gives item 0 = (3, A).
		String[] gonguSeq = mInfo.getGonguList(context).split(",");
		String[] gonguName = mInfo.getGonguName(context).split("\\|");
		String[] gonguTel = mInfo.getGonguTel(context).split("\\|");
		// The saved selection decides each item's starting flag. With seqs "3,7" and a saved
		// selection of "7", branch 3 starts as "N" and branch 7 as "Y".
		List tmps = Arrays.asList(mInfo.getGonguListTmp(context).split(","));
		for(int i=0; i<gonguSeq.length; i++)
		{
			gonguModel = new Tab01GonguModel.GonguList();
			gonguModel.setRegionSeq(gonguSeq[i]);
			gonguModel.setRegionName(gonguName[i]);
			gonguModel.setRegionTel(gonguTel[i]);
			if(tmps.contains(gonguSeq[i])){
				gonguModel.setRegionFlag("Y");
			}
			else
			{
				gonguModel.setRegionFlag("N");
			}
			gonguList.add(gonguModel);
		}
		gonguAdapter = new Tab01GonguListAdapter(context, gonguList, mInfo, fixList);
		listView.setLayoutManager(new LinearLayoutManager(context));
		listView.setAdapter(gonguAdapter);
		listView.setOnClickListener(Tab01GonguListDialogFragment.this);


		gonguAdapter.notifyDataSetChanged();		

		return localView;
	}
	
	
	/**
	 * Stores and broadcasts the result only when it differs from the saved selection. The dialog
	 * closes either way, so confirming an unchanged choice just dismisses it.
	 */
	private void setGonguItems(String result)
	{
		if(!mInfo.getGonguListTmp(context).equals(result)) {
			mInfo.setSharePreferenceStringValue(context, mInfo.getPrefGonguListTmp(), result);
			((GonguListener)context).onGonguSelected(result);
		}
		dismiss();
	}


	@Override
	public void onClick(View view)
	{
		switch(view.getId())
		{



			case R.id.btn_all:
			{
				// Loops up to the adapter's item count while indexing gonguList, which is the same
				// list object handed to the adapter.
				for(int i=0; i<gonguAdapter.getItemCount(); i++){
					gonguList.get(i).setRegionFlag("Y");
				}
				gonguAdapter.notifyDataSetChanged();
			} break;
			case R.id.btn_all_cancel:
			{
				// 고정 목록에 있는 지점은 선택 해제하지 않음
				for(int i=0; i<gonguAdapter.getItemCount(); i++){
					// A branch whose seq appears in fixList keeps its flag. For example, with
					// fixList "3" and branches 3 and 7, only branch 7 becomes "N".
					String[] fixArr = fixList.split(",");
					if(fixArr.length > 0) {
						boolean flag = false;
						for(int j=0; j<fixArr.length; j++){
							if(fixArr[j].equals(gonguList.get(i).getRegionSeq())){
								flag = true;
							}
						}
						if(!flag){
							gonguList.get(i).setRegionFlag("N");
						}
					}
				}
				gonguAdapter.notifyDataSetChanged();

			} break;


			// 우리 그룹 전체
			case R.id.btn_all_my_group:
			{
				checkAll.setChecked(true);

			} break;


			// 우리 그룹 단체
			case R.id.btn_all_cancel_my_group:
			{
				checkAll.setChecked(false);
				checkMyGroup.setChecked(false);

			} break;



			case R.id.btn_ok:
			{
				StringBuffer seq = new StringBuffer("");
				try
				{
					for(int i=0; i<gonguAdapter.getItemCount(); i++)
					{
						if(gonguList.get(i).getRegionFlag().equals("Y")){
							seq.append(gonguList.get(i).getRegionSeq()+",");
						}
					}
				}
				catch(Exception e){
				}
				// If no branch is selected, a toast is shown and the dialog stays open, so the
				// listener never receives an empty branch list from this button.
				if(seq.length() == 0){
					Toast.makeText(context, "지점을 하나 이상 선택해주세요", Toast.LENGTH_SHORT).show();
				}else{
					seq.delete(seq.length()-1, seq.length());
					setGonguItems(seq.toString());
					Log.e("YJYJ", "RESULT ==> "+seq.toString());
				}
			} break;

			case R.id.btn_ok_my_group:
			{

				if(checkAll.isChecked() || checkMyGroup.isChecked()) {
					if (checkAll.isChecked()) {
						mInfo.setSharePreferenceStringValue(context, mInfo.getPrefCheckMyGroup(), "");
					} else if (checkMyGroup.isChecked()) {
						mInfo.setSharePreferenceStringValue(context, mInfo.getPrefCheckMyGroup(), "M");
					}
					((GonguListener) context).onGonguSelected("");
					dismiss();
				}else{
					Toast.makeText(context, "하나 이상 선택해주세요", Toast.LENGTH_SHORT).show();
				}
			} break;

			
			default: break;
		}
	}
	/**
	 * Implemented by the hosting context. It receives the comma-separated seqs from the branch
	 * tab, or "" from the group tab.
	 */
	public interface GonguListener{
		void onGonguSelected(String valu);
	}


}
