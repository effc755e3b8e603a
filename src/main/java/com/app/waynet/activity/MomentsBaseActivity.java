package com.app.waynet.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ListView;

import com.app.library.activity.BaseActivity;
import com.app.library.utils.ToastUtil;
import com.app.library.widget.pulltorefresh.PullToRefreshBase;
import com.app.library.widget.pulltorefresh.PullToRefreshListView;
import com.app.waynet.R;
import com.app.waynet.adapter.CommunicationDetailAdapter;
import com.app.waynet.bean.MemberDetail;
import com.app.waynet.http.Api;
import com.app.waynet.utils.TitleBuilder;

import java.io.IOException;
import java.io.InputStream;

/**
 * What the moments screens share: the title bar, loading a member's page from the server into the
 * moments adapter, and picking a new cover when the member taps the cover of their own page.
 */
public abstract class MomentsBaseActivity extends BaseActivity {

    private static final int REQUEST_COVER = 0x31;

    protected CommunicationDetailAdapter mAdapter;
    private PullToRefreshListView mListView;

    protected void initTitle(String title) {
        new TitleBuilder(this).setLeftText(R.string.back).setTitleText(title)
                .setLeftOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
        mAdapter = new CommunicationDetailAdapter(this);
    }

    /** Loads the page now, and again whenever the list is pulled down. */
    protected void loadOnPull(PullToRefreshListView listView, final String memberId, final boolean feed) {
        mListView = listView;
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                load(memberId, feed);
            }
        });
        load(memberId, feed);
    }

    /** Loads the member's page; feed adds the friends' moments to one's own. */
    protected void load(String memberId, boolean feed) {
        Api.post("moments/member_detail", MemberDetail.class, new Api.Callback<MemberDetail>() {
            @Override
            public void onSuccess(MemberDetail detail) {
                mListView.onRefreshComplete();
                mAdapter.setDataSource(detail.moments);
                onLoaded(detail);
            }

            @Override
            public void onFail(String msg, int code) {
                mListView.onRefreshComplete();
                ToastUtil.show(mContext, msg);
            }
        }, "member_id", memberId, "feed", feed ? "1" : "0");
    }

    /** Hands the page to the screen's list; the adapter holds its moments already. */
    protected abstract void onLoaded(MemberDetail detail);

    protected abstract void setHeadBg(Bitmap bitmap);

    protected void pickCover() {
        startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_COVER);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_COVER || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        try (InputStream in = getContentResolver().openInputStream(data.getData())) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            if (bitmap != null) {
                setHeadBg(bitmap);
            }
        } catch (IOException e) {
            ToastUtil.show(this, "图片读取失败");
        }
    }
}
