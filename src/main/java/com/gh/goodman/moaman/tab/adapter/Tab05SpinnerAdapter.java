/*
 * Fills a spinner from a fixed string array, styling the closed view as black text and each
 * drop-down row as white text on gray. Both views reuse convertView when the list hands one back
 * and inflate a platform layout only when it is null. Each then looks up its text1 TextView to set
 * the text and style.
 */
package com.gh.goodman.moaman.tab.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

public class Tab05SpinnerAdapter extends ArrayAdapter<String> {

    /** item */
    private String[] items;
    /** 문맥 */
    private Context context;

    /**
     * 생성자
     *
     * @param context 문맥
     * @param resource 레이아웃ID
     * @param items 데이터
     */
    public Tab05SpinnerAdapter(Context context, int resource, String[] items) {
        // The same array goes to ArrayAdapter, which counts items from it, so the positions passed
        // to the getters below index within items.
        super(context, resource, items);
        this.items = items;
        this.context = context;
    }

    /**
     * 드롭 다운이 선택 되었을 항목의 뷰 설정
     */
    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            view = inflater.inflate(
                    android.R.layout.simple_spinner_dropdown_item, parent, false);
        }
        TextView textView = (TextView) view.findViewById(android.R.id.text1);
        textView.setText(items[position]);
        // Style is applied on every call, not only on inflate, so a reused row takes the same look
        // each time. setTextSize(float) takes sp and setHeight takes pixels, so rows are 50 px
        // tall whatever the screen density.
        textView.setBackgroundColor(Color.GRAY);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(15f);
        textView.setHeight(50);

        return view;
    }

    /**
     * 표시되는 항목의 뷰 설정
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            view = inflater.inflate(android.R.layout.simple_spinner_item,
                    parent, false);
        }
        TextView textView = (TextView) view.findViewById(android.R.id.text1);
        textView.setText(items[position]);
        textView.setTextColor(Color.BLACK);
        textView.setTextSize(15f);

        return view;
    }
}
