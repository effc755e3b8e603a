/*
 * Robolectric tests for the approvals screen against a test server, covering its two tabs, the tab
 * switch, deciding an approval and the paging of the decided tab. Each test opens the activity
 * through ServerTest helpers, reads each tab's rows from the fragment's pull-to-refresh list, and
 * calls Start.settle so network answers arrive before it checks. A decision goes from a row of the
 * waiting tab to the detail screen and back through onActivityResult, after which a1 appears only
 * in the decided tab.
 */
package com.app.waynet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.app.library.utils.ScreenUtil;
import com.app.library.widget.pulltorefresh.PullToRefreshListView;
import com.app.waynet.host.Start;
import com.app.waynet.oa.activity.ApproveDetailsActivity;
import com.app.waynet.oa.activity.OAPendingApproveListActivity;
import com.app.waynet.oa.bean.ApproveBean;
import com.app.waynet.oa.fragment.OAUnApproveFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class ApprovalsTest extends ServerTest {

    private OAPendingApproveListActivity openApprovals() throws Exception {
        return open(OAPendingApproveListActivity.class, intent(OAPendingApproveListActivity.class));
    }

    /** The ids of the rows of tab 0 or 1. */
    private static List<String> ids(OAPendingApproveListActivity activity, int tab) {
        // The fragment manager's list is taken to hold tab 0's fragment first and tab 1's second.
        OAUnApproveFragment fragment = (OAUnApproveFragment) activity.getSupportFragmentManager().getFragments().get(tab);
        ListAdapter adapter = ((PullToRefreshListView) fragment.getView().findViewById(R.id.approve_list)).getRefreshableView().getAdapter();
        List<String> ids = new ArrayList<>();
        // Index 0 is the refresh header, so reading starts at 1, just as the fragment's click
        // handler subtracts one.
        for (int i = 1; i < adapter.getCount(); i++) {
            ids.add(((ApproveBean) adapter.getItem(i)).id);
        }
        return ids;
    }

    @Test
    public void tabsShowWaitingAndDecided() throws Exception {
        OAPendingApproveListActivity activity = openApprovals();
        assertEquals("我的审批", ((TextView) activity.findViewById(R.id.title_tv)).getText().toString());
        assertEquals(List.of("a1", "a9", "a15", "a21", "a27", "a30", "a33"), ids(activity, 0));
        // Ten rows is one full page of PAGE_SIZE on the decided tab.
        assertEquals(10, ids(activity, 1).size());
        assertTrue(ids(activity, 1).contains("a5"));
    }

    @Test
    public void switchingTabsSwapsColoursAndSlidesIndicator() throws Exception {
        OAPendingApproveListActivity activity = openApprovals();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.view_pager);
        View indicator = activity.findViewById(R.id.indicator);
        int blue = activity.getResources().getColor(R.color.oa_blue_normal);
        int gray = activity.getResources().getColor(R.color.oa_gray_txt);
        tap(activity, R.id.btn_right);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(gray, ((TextView) activity.findViewById(R.id.tv_left)).getCurrentTextColor());
        assertEquals(blue, ((TextView) activity.findViewById(R.id.tv_right)).getCurrentTextColor());
        // The indicator slides by half the screen width for each tab; the 0.5 tolerance absorbs
        // float rounding.
        assertEquals(ScreenUtil.getInstance().getScreenWidth() / 2, indicator.getTranslationX(), 0.5);
        // A second tap on the current tab changes nothing.
        tap(activity, R.id.btn_right);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(ScreenUtil.getInstance().getScreenWidth() / 2, indicator.getTranslationX(), 0.5);
        pager.setCurrentItem(0);
        // settle lets the page change finish before the colours and the offset are read.
        Start.settle();
        assertEquals(blue, ((TextView) activity.findViewById(R.id.tv_left)).getCurrentTextColor());
        assertEquals(0, indicator.getTranslationX(), 0.5);
    }

    @Test
    public void decidingMovesApprovalAndReportsChange() throws Exception {
        OAPendingApproveListActivity activity = openApprovals();
        OAUnApproveFragment waiting = (OAUnApproveFragment) activity.getSupportFragmentManager().getFragments().get(0);
        ((PullToRefreshListView) waiting.getView().findViewById(R.id.approve_list)).getRefreshableView().performItemClick(null, 1, 1);
        // Position 1 is the first data row after the header, so the fragment sends mDatas index 0,
        // which is a1.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("a1", request.intent.getStringExtra("extra:id"));
        ApproveDetailsActivity detail = open(ApproveDetailsActivity.class, request.intent);
        tap(detail, R.id.btn_agree);
        assertTrue(detail.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        // Handing the OK result back makes the fragment ask the activity to reload; settle waits
        // for both tabs' answers.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, null);
        Start.settle();
        assertFalse(ids(activity, 0).contains("a1"));
        assertTrue(ids(activity, 1).contains("a1"));
        // Once a decision has been made, going back reports RESULT_OK to the caller.
        tap(activity, R.id.left_tv);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void backWithoutDecisionIsNotOk() throws Exception {
        OAPendingApproveListActivity activity = openApprovals();
        tap(activity, R.id.left_tv);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }

    /** Tab 1 holds 12 decided: page 2 appends two rows, page 3 none; page 1 replaces them all. */
    @Test
    public void laterPagesAppendAndPageOneReplaces() throws Exception {
        OAPendingApproveListActivity activity = openApprovals();
        OAUnApproveFragment decided = (OAUnApproveFragment) activity.getSupportFragmentManager().getFragments().get(1);
        // Page 2 of tab 1 holds the two remaining rows, which are appended after the first ten.
        decided.request(2);
        Start.settle();
        assertEquals(12, ids(activity, 1).size());
        // Page 3 comes back empty while rows exist, so request keeps the rows and shows the
        // no-more toast.
        decided.request(3);
        Start.settle();
        assertEquals("没有更多数据了...", ShadowToast.getTextOfLatestToast());
        // Page 1 clears the list first, which leaves only its ten rows.
        decided.request(1);
        Start.settle();
        assertEquals(10, ids(activity, 1).size());
    }
}
