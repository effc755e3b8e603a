package com.app.waynet.oa.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.app.library.utils.ToastUtil;
import com.app.library.widget.pulltorefresh.PullToRefreshBase;
import com.app.library.widget.pulltorefresh.PullToRefreshListView;
import com.app.waynet.R;
import com.app.waynet.http.Api;
import com.app.waynet.oa.activity.ApproveDetailsActivity;
import com.app.waynet.oa.bean.ApproveBean;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * The approvals that wait for the signed-in member's decision, paged. Pull-to-refresh asks for
 * page 1, which replaces the rows; the last row asks for the next page. A row opens the approval,
 * and a decision there makes the activity reload its tabs.
 */
public class OAUnApproveFragment extends Fragment implements PullToRefreshBase.OnRefreshListener<ListView>,
        PullToRefreshBase.OnLastItemVisibleListener, AdapterView.OnItemClickListener {

    /** The activity that holds the tabs reloads them when an approval has been decided. */
    public interface OnRefreshCallback {
        void onRefresh();
    }

    private static final int PAGE_SIZE = 10;
    private static final int REQUEST_DETAIL = 0x100;

    private PullToRefreshListView mListView;
    private final List<ApproveBean> mDatas = new ArrayList<>();
    private ArrayAdapter<ApproveBean> mAdapter;
    /** The next page to request; pages start at 1. */
    private int mPage = 1;

    public static OAUnApproveFragment newInstance() {
        return new OAUnApproveFragment();
    }

    /** The list that this tab asks the server for: 0 waits for the member, 1 is decided. */
    protected int listType() {
        return 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.oa_approve_list_fragment, container, false);
        mListView = (PullToRefreshListView) view.findViewById(R.id.approve_list);
        mAdapter = new ArrayAdapter<ApproveBean>(getActivity(), R.layout.item_oa_approve, R.id.tv_name, mDatas) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View row = super.getView(position, convertView, parent);
                ApproveBean bean = getItem(position);
                ((TextView) row.findViewById(R.id.tv_name)).setText(bean.name + "的外出申请");
                ((TextView) row.findViewById(R.id.tv_info)).setText(bean.time + "  " + ApproveBean.STATUS_TEXT[bean.status]);
                return row;
            }
        };
        mListView.setAdapter(mAdapter);
        mListView.setOnRefreshListener(this);
        mListView.setOnLastItemVisibleListener(this);
        mListView.setOnItemClickListener(this);
        request(1);
        return view;
    }

    /** Loads the page; page 1 replaces the rows and a later page appends to them. */
    public void request(final int page) {
        Api.post("oa/approve_list", new TypeToken<List<ApproveBean>>() {
        }.getType(), new Api.Callback<List<ApproveBean>>() {
            @Override
            public void onSuccess(List<ApproveBean> list) {
                mListView.onRefreshComplete();
                if (page == 1) {
                    mDatas.clear();
                }
                if (!list.isEmpty()) {
                    mDatas.addAll(list);
                    mPage = page + 1;
                } else if (!mDatas.isEmpty()) {
                    ToastUtil.show(getActivity(), "没有更多数据了...");
                }
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(String msg, int code) {
                mListView.onRefreshComplete();
                ToastUtil.show(getActivity(), msg);
            }
        }, "type", String.valueOf(listType()), "page", String.valueOf(page), "pagesize", String.valueOf(PAGE_SIZE));
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        request(1);
    }

    @Override
    public void onLastItemVisible() {
        request(mPage);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Row positions include the list's refresh header.
        Intent intent = new Intent(getActivity(), ApproveDetailsActivity.class);
        intent.putExtra("extra:id", mDatas.get(position - 1).id);
        startActivityForResult(intent, REQUEST_DETAIL);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_DETAIL && resultCode == Activity.RESULT_OK) {
            ((OnRefreshCallback) getActivity()).onRefresh();
        }
    }
}
