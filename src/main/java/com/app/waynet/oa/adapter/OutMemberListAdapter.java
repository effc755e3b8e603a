/*
 * Lists field members, one item_oa_out_member row each with the avatar from GlideLoadUtils and the
 * name; the list is replaced whole through setDataSource.
 */
package com.app.waynet.oa.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.waynet.R;
import com.app.waynet.oa.bean.OutMemberBean;
import com.app.waynet.utils.GlideLoadUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A row per field member: avatar and name.
 */
public class OutMemberListAdapter extends BaseAdapter {

    private final Context mContext;
    /**
     * Starts empty so the list shows no rows, rather than failing, before the first setDataSource.
     */
    private List<OutMemberBean> mDatas = new ArrayList<>();

    public OutMemberListAdapter(Context context) {
        mContext = context;
    }

    public void setDataSource(List<OutMemberBean> datas) {
        // Keeps the caller's list itself rather than a copy; a later edit to it shows only after
        // notifyDataSetChanged.
        mDatas = datas;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public OutMemberBean getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflated only when there is no recycled row; a reused row gets its avatar and name
        // overwritten below.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_oa_out_member, parent, false);
        }
        OutMemberBean bean = getItem(position);
        GlideLoadUtils.LoadCircleNobordImage(mContext, bean.avatar, (ImageView) convertView.findViewById(R.id.ivHead), R.drawable.com_default_head_ic);
        ((TextView) convertView.findViewById(R.id.tvName)).setText(bean.name);
        return convertView;
    }
}
