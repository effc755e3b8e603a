/*
 * Shows a list of Moments through the platform ArrayAdapter, one item_moment row per moment with
 * the author's nickname and the text; setDataSource swaps the whole list with a single refresh.
 */
package com.app.waynet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.app.waynet.R;
import com.app.waynet.bean.Moments;

import java.util.ArrayList;
import java.util.List;

/**
 * The moments of a moments page, a row each.
 */
public class CommunicationDetailAdapter extends ArrayAdapter<Moments> {

    /**
     * The same list object the ArrayAdapter was built on, so getDataSource hands back the list
     * that clear and addAll change.
     */
    private final List<Moments> mDataSource;

    public CommunicationDetailAdapter(Context context) {
        this(context, new ArrayList<Moments>());
    }

    private CommunicationDetailAdapter(Context context, List<Moments> dataSource) {
        super(context, 0, dataSource);
        mDataSource = dataSource;
    }

    public List<Moments> getDataSource() {
        return mDataSource;
    }

    public void setDataSource(List<Moments> list) {
        // Turned off so clear and addAll do not each refresh the list; notifyDataSetChanged then
        // refreshes once and turns automatic notifying back on.
        setNotifyOnChange(false);
        clear();
        addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_moment, parent, false);
        }
        Moments moments = getItem(position);
        ((TextView) convertView.findViewById(R.id.moment_name_tv)).setText(moments.nickname);
        ((TextView) convertView.findViewById(R.id.moment_content_tv)).setText(moments.content);
        return convertView;
    }
}
