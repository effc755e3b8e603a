/*
 * Hosts two fragments in a ViewPager and keeps the tab label colors and the indicator's offset in
 * step with the page shown, whether the change comes from a tab tap or a swipe. The fragments'
 * onRefresh callback reloads both fragments from page 1 and sets mChange. When mChange is set, the
 * back button returns RESULT_OK to the caller.
 */
package com.app.waynet.oa.activity;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.library.activity.BaseFragmentActivity;
import com.app.library.utils.ScreenUtil;
import com.app.waynet.R;
import com.app.waynet.oa.fragment.OAPendingApproveFragment;
import com.app.waynet.oa.fragment.OAUnApproveFragment;
import com.app.waynet.utils.TitleBuilder;

/**
 * 待审批列表界面
 * Two-tab screen: tab 0 holds unapproved items, tab 1 holds pending items. A sliding indicator
 * marks the active tab.
 */

public class OAPendingApproveListActivity extends BaseFragmentActivity implements View.OnClickListener, ViewPager.OnPageChangeListener, OAUnApproveFragment.OnRefreshCallback {

    private RelativeLayout mBtnLeft;
    private RelativeLayout mBtnRight;
    private TextView mTvNum, mTvLeft, mTvRight;
    private ImageView mIndicator;
    private ViewPager mViewPager;
    private OAUnApproveFragment mUnApproveFragment;
    private OAPendingApproveFragment mPendingApproveFragment;

    /**
     * Half the screen width: the width of one tab, and the distance the indicator travels between
     * tabs.
     */
    private int width;

    private boolean mChange = false; // 是否进行过审批

    @Override
    protected void onCreate(Bundle savedInstanceState, String savedInstance) {
        setContentView(R.layout.oa_pending_approve_list_activity);
        new TitleBuilder(this).setLeftText(R.string.back)
                .setLeftOnClickListener(this)
                .setTitleText(R.string.my_approval)
                .build();
    }

    @Override
    protected void findView() {
        mBtnLeft = (RelativeLayout) findViewById(R.id.btn_left);
        mBtnRight = (RelativeLayout) findViewById(R.id.btn_right);
        mTvNum = (TextView) findViewById(R.id.tv_num);
        mTvLeft = (TextView) findViewById(R.id.tv_left);
        mTvRight = (TextView) findViewById(R.id.tv_right);
        mIndicator = (ImageView) findViewById(R.id.indicator);

        mViewPager = (ViewPager) findViewById(R.id.view_pager);
        mBtnLeft.setOnClickListener(this);
        mBtnRight.setOnClickListener(this);
    }

    @Override
    protected void initialize() {
        width = ScreenUtil.getInstance().getScreenWidth() / 2;

        mUnApproveFragment = OAUnApproveFragment.newInstance();
        mPendingApproveFragment = OAPendingApproveFragment.newInstance();
        mViewPager.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));
        mViewPager.setOnPageChangeListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_right:
                // Acts only when the tap actually switches tabs. ViewPager also reports the change
                // through onPageSelected, which applies the same colors and indicator move.
                if (mViewPager.getCurrentItem() == 0) {
                    mViewPager.setCurrentItem(1, true);
                    setAnimator(0, width);
                    setTextColor(1);
                }
                break;
            case R.id.btn_left:
                if (mViewPager.getCurrentItem() == 1) {
                    mViewPager.setCurrentItem(0, true);
                    setAnimator(width, 0);
                    setTextColor(0);
                }
                break;
            case R.id.left_tv:
                // RESULT_OK is returned only after an approval has happened, so the caller can
                // tell whether to reload.
                if (mChange) {
                    setResult(RESULT_OK);
                }
                finish();
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onRefresh() {
        if (!mChange) {
            mChange = true;
        }
        mUnApproveFragment.request(1);
        mPendingApproveFragment.request(1);
    }

    @Override
    public void onPageSelected(int position) {
        mViewPager.setCurrentItem(position, true);
        setTextColor(position);

        // Odd positions are the right tab, so the indicator slides from 0 to width; even positions
        // slide it back. For example, on a 1080-pixel screen it moves between 0 and 540.
        if (position % 2 == 1) {
            setAnimator(0, width);
        } else {
            setAnimator(width, 0);
        }
    }

    //设置标题颜色切换
    private void setTextColor(int position) {
        if (position % 2 == 1) {
            mTvLeft.setTextColor(getResources().getColor(R.color.oa_gray_txt));
            mTvRight.setTextColor(getResources().getColor(R.color.oa_blue_normal));
        } else {
            mTvLeft.setTextColor(getResources().getColor(R.color.oa_blue_normal));
            mTvRight.setTextColor(getResources().getColor(R.color.oa_gray_txt));
        }
    }

    //指示器平移动画
    @SuppressLint("NewApi")
    private void setAnimator(float start, float end) {
        // Animates translationX over 500 ms; each call starts from the given start value rather
        // than from the indicator's current position.
        ObjectAnimator animator = ObjectAnimator.ofFloat(mIndicator, "translationX", start, end);
        animator.setDuration(500);
        animator.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mChange = false;
    }

    private class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // getCount is 2, so only positions 0 and 1 occur: 0 gives the unapproved fragment and
            // 1 gives the pending one. The same instances are returned that onRefresh calls into.
            if (position % 2 == 0) {
                return mUnApproveFragment;
            } else {
                return mPendingApproveFragment;
            }
        }

        @Override
        public int getCount() {
            return 2;
        }
    }
}
