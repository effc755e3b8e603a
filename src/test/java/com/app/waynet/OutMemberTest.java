/*
 * Robolectric tests for the out-member list and the out-record detail screen against a test
 * server. The list is checked for its first page, its empty view, paging, pull-to-refresh and the
 * rules that decide which rows open. The detail screen is checked for its record fields, sign-ins,
 * photo pager, approval row, chat and track map. Rows are addressed by list position, where 0 is
 * the refresh header, and each tap is settled before the started intent is read. Several tests
 * first restart the server on edited data or sign in another member.
 */
package com.app.waynet;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.library.widget.pulltorefresh.PullToRefreshListView;
import com.app.waynet.activity.ImagePagerActivity;
import com.app.waynet.host.Start;
import com.app.waynet.oa.activity.ApproveDetailsActivity;
import com.app.waynet.oa.activity.OAMapOutMemberActivity;
import com.app.waynet.oa.activity.OAOutMemberDetailActivity;
import com.app.waynet.oa.activity.OAOutMemberListActivity;
import com.google.gson.JsonArray;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

public class OutMemberTest extends ServerTest {

    private OAOutMemberListActivity openList(boolean superManager) throws Exception {
        // Only superManager varies; originator and signManager are always false here.
        return open(OAOutMemberListActivity.class, intent(OAOutMemberListActivity.class)
                .putExtra("originator", false).putExtra("superManager", superManager).putExtra("signManager", false));
    }

    private static ListView list(Activity activity) {
        return ((PullToRefreshListView) activity.findViewById(R.id.record_list)).getRefreshableView();
    }

    /** Data rows, without the refresh header. */
    private static int rows(Activity activity) {
        return list(activity).getCount() - 1;
    }

    private static void scrollToEnd(Activity activity) throws Exception {
        // Selecting the last position makes the list report its last item visible, which asks for
        // the next page.
        list(activity).setSelection(list(activity).getCount() - 1);
        Start.settle();
    }

    private static Intent tapRow(Activity activity, int position) throws Exception {
        // position also serves as the row id; positions count the header, so 1 is the first
        // record.
        list(activity).performItemClick(null, position, position);
        Start.settle();
        return started(activity);
    }

    private OAOutMemberDetailActivity openDetail(String id, String name) throws Exception {
        // ADDRESS carries the record id, such as a1, and the member name travels alongside it for
        // the title.
        return open(OAOutMemberDetailActivity.class, intent(OAOutMemberDetailActivity.class)
                .putExtra("ADDRESS", id).putExtra("extra:member_name", name));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void listShowsFirstPage() throws Exception {
        OAOutMemberListActivity activity = openList(false);
        // A full first page is 30 rows, so paging starts after them.
        assertEquals(30, rows(activity));
        assertEquals(View.GONE, activity.findViewById(R.id.oa_empty_layout).getVisibility());
    }

    /** Restarts the server on the data without any out record. */
    private void emptyServer() throws Exception {
        // Only the approvals array is emptied; the rest of the server data stays.
        restart(data -> data.add("approvals", new JsonArray()));
    }

    @Test
    public void listWithoutMembersShowsEmptyView() throws Exception {
        emptyServer();
        OAOutMemberListActivity activity = openList(false);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.oa_empty_layout).getVisibility());
        assertEquals("暂无外勤成员", text(activity, R.id.oa_empty_tv));
    }

    @Test
    public void lastRowLoadsNextPageThenSaysNoMore() throws Exception {
        OAOutMemberListActivity activity = openList(false);
        scrollToEnd(activity);
        // The second page adds three rows and shows no toast.
        assertEquals(33, rows(activity));
        assertNull(ShadowToast.getTextOfLatestToast());
        scrollToEnd(activity);
        // An empty third page keeps the 33 rows and shows the no-more toast.
        assertEquals(33, rows(activity));
        assertEquals("没有更多数据了...", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void lastRowTwiceBeforeTheAnswerLoadsThePageOnce() throws Exception {
        OAOutMemberListActivity activity = openList(false);
        activity.onLastItemVisible();
        // Both calls come before any answer, so the second must not ask for page 2 again; 36 rows
        // would mean a double load.
        activity.onLastItemVisible();
        Start.settle();
        assertEquals(33, rows(activity));
    }

    /** A pull past the threshold reloads page 0 in place of the rows; a short one does nothing. */
    @Test
    public void pullToRefreshReplacesRows() throws Exception {
        OAOutMemberListActivity activity = openList(false);
        View view = activity.findViewById(R.id.record_list);
        // A plain pull on full data reloads and again shows 30 rows.
        Start.pull(view);
        Start.settle();
        assertEquals(30, rows(activity));
        emptyServer();
        long t = SystemClock.uptimeMillis();
        // This hand-made drag of 70 px, from y 10 to 80, is the short pull that must not reload.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 50, 60, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 50, 80, 0));
        Start.settle();
        // The rows stay at 30 although the server now has none, which shows that no reload ran.
        assertEquals(30, rows(activity));
        Start.pull(view);
        Start.settle();
        // A full pull on the empty server clears all rows and shows the empty view.
        assertEquals(0, rows(activity));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.oa_empty_layout).getVisibility());
        server.stop();
        Start.pull(view);
        Start.settle();
        // With the server stopped, the pull fails with a network toast.
        assertEquals("网络连接失败", ShadowToast.getTextOfLatestToast());
        // The refresh header's first child is hidden again after the failure, so the refreshing
        // state has ended.
        assertEquals(View.GONE, ((ViewGroup) list(activity).getChildAt(0)).getChildAt(0).getVisibility());
    }

    @Test
    public void rowOpensDetailForCheckerAndRefusesOthers() throws Exception {
        OAOutMemberListActivity activity = openList(false);
        Intent detail = tapRow(activity, 1);
        assertEquals(OAOutMemberDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("a1", detail.getStringExtra("ADDRESS"));
        assertEquals("李娜", detail.getStringExtra("extra:member_name"));
        // The read defaults to true, so false shows that the list passed its own false value.
        assertFalse(detail.getBooleanExtra("originator", true));
        // Row 2 is refused with a toast and opens nothing.
        assertNull(tapRow(activity, 2));
        assertEquals("您的权限不足", ShadowToast.getTextOfLatestToast());
    }

    /** Row 2 (a2 of m3, checked by m4) opens by level, manager flag or ownership; row 1 by notice_ids. */
    @Test
    public void rowPermissionBranches() throws Exception {
        // Each branch signs in first and opens a fresh list, so the rule is applied to that
        // member.
        Start.signIn(server, "m2");
        assertEquals("a2", tapRow(openList(false), 2).getStringExtra("ADDRESS"));
        Start.signIn(server, "m1");
        assertEquals("a2", tapRow(openList(true), 2).getStringExtra("ADDRESS"));
        Start.signIn(server, "m3");
        OAOutMemberListActivity activity = openList(false);
        assertEquals("a2", tapRow(activity, 2).getStringExtra("ADDRESS"));
        assertEquals("a1", tapRow(activity, 1).getStringExtra("ADDRESS"));
        // Row 3 stays refused for m3.
        assertNull(tapRow(activity, 3));
        // m1 is not m12, in a2's notice_ids, on the list nor on the record.
        restart(data -> data.getAsJsonArray("approvals").get(1).getAsJsonObject().addProperty("notice_ids", "m12"));
        Start.signIn(server, "m1");
        assertNull(tapRow(openList(false), 2));
        OAOutMemberDetailActivity detail = openDetail("a2", "张强");
        // The approval row of the detail screen applies the same refusal.
        tap(detail, R.id.ll);
        assertNull(started(detail));
        assertEquals("您的权限不足", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void detailShowsRecordAndSignIns() throws Exception {
        OAOutMemberDetailActivity activity = openDetail("a1", "李娜");
        assertEquals("李娜的外出", text(activity, R.id.title_tv));
        assertEquals("李娜", text(activity, R.id.tvName));
        // Start and end times are shown in yyyy-MM-dd HH:mm form.
        assertEquals("外出开始时间：2026-04-02 09:00", text(activity, R.id.tvStime));
        assertEquals("外出结束时间：2026-04-02 12:00", text(activity, R.id.tvEtime));
        assertEquals("外出事由：送货上门", text(activity, R.id.tvReason));
        RecyclerView rv = (RecyclerView) activity.findViewById(R.id.rv);
        assertEquals(2, rv.getAdapter().getItemCount());
        View first = rv.getLayoutManager().findViewByPosition(0);
        // The address and the remark of the first sign-in come with their labels.
        assertEquals("地址：上海市浦东新区世纪大道100号", ((TextView) first.findViewById(R.id.tvAddr)).getText().toString());
        assertEquals("备注：到达客户公司", ((TextView) first.findViewById(R.id.tvRemark)).getText().toString());
        // The time text varies, so only its fixed suffix is checked.
        assertTrue(((TextView) first.findViewById(R.id.tvTime)).getText().toString().endsWith(" 外出签到"));
        // The first sign-in has three photos in its grid.
        assertEquals(3, ((GridView) first.findViewById(R.id.gv)).getCount());
    }

    /** a2 has only the single explain object; a3 has neither. */
    @Test
    public void detailSignInSources() throws Exception {
        RecyclerView rv = (RecyclerView) openDetail("a2", "张强").findViewById(R.id.rv);
        // a2's single explain object becomes the one sign-in row.
        assertEquals(1, rv.getAdapter().getItemCount());
        assertEquals("地址：杭州市西湖区文三路1号", ((TextView) rv.getLayoutManager().findViewByPosition(0).findViewById(R.id.tvAddr)).getText().toString());
        // Without any sign-in the list is hidden rather than shown empty.
        assertEquals(View.GONE, openDetail("a3", "陈杰").findViewById(R.id.rv).getVisibility());
    }

    @Test
    public void photoOpensPagerAtThatPhoto() throws Exception {
        OAOutMemberDetailActivity activity = openDetail("a1", "李娜");
        GridView gv = (GridView) ((RecyclerView) activity.findViewById(R.id.rv)).getLayoutManager().findViewByPosition(0).findViewById(R.id.gv);
        // Tapping the second photo, at position 1, opens the pager on all three photos of that
        // sign-in.
        gv.performItemClick(gv.getChildAt(1), 1, 1);
        Intent pager = started(activity);
        assertArrayEquals(new String[]{"http://127.0.0.1:18080/img/a1-1.jpg", "http://127.0.0.1:18080/img/a1-2.jpg",
                "http://127.0.0.1:18080/img/a1-3.jpg"}, pager.getStringArrayExtra("image_urls"));
        ImagePagerActivity shown = open(ImagePagerActivity.class, pager);
        assertEquals(1, ((ViewPager) shown.findViewById(R.id.pager)).getCurrentItem());
        // The pager starts at index 1 and its indicator counts from 1, which gives 2/3.
        assertEquals("2/3", text(shown, R.id.indicator));
    }

    @Test
    public void approvalRowOpensApprovalForChecker() throws Exception {
        OAOutMemberDetailActivity activity = openDetail("a1", "李娜");
        tap(activity, R.id.ll);
        ShadowActivity.IntentForResult approval = shadowOf(activity).getNextStartedActivityForResult();
        // 0x100 is the same value the approvals tab uses as REQUEST_DETAIL for its detail screen.
        assertEquals(0x100, approval.requestCode);
        assertEquals("a1", approval.intent.getStringExtra("extra:id"));
        // The approval detail opens from the requested intent and shows the applicant.
        ApproveDetailsActivity shown = open(ApproveDetailsActivity.class, approval.intent);
        assertEquals("申请人：李娜", text(shown, R.id.tv_name));
        // The decide buttons show because the signed-in member checks a1.
        assertEquals(View.VISIBLE, shown.findViewById(R.id.ll_decide).getVisibility());
    }

    /** m1 (level 5) is nothing to a2; m2's level 1,3 skips the check. */
    @Test
    public void approvalRowLevelRule() throws Exception {
        // The default member gets a toast and no started screen.
        OAOutMemberDetailActivity activity = openDetail("a2", "张强");
        tap(activity, R.id.ll);
        assertNull(started(activity));
        assertEquals("您的权限不足", ShadowToast.getTextOfLatestToast());
        Start.signIn(server, "m2");
        // A fresh detail screen is opened after signing in m2.
        activity = openDetail("a2", "张强");
        tap(activity, R.id.ll);
        assertEquals("a2", started(activity).getStringExtra("extra:id"));
    }

    @Test
    public void sendOpensPrivateChat() throws Exception {
        OAOutMemberDetailActivity activity = openDetail("a1", "李娜");
        tap(activity, R.id.tvSend);
        Intent chat = started(activity);
        assertEquals(Intent.ACTION_VIEW, chat.getAction());
        // The conversation URI names m2 as the target and carries the percent-encoded name as the
        // title.
        assertEquals("rong://com.app.waynet/conversation/private?targetId=m2&title=%E6%9D%8E%E5%A8%9C", chat.getData().toString());
        // The intent must resolve to the chat library's conversation screen.
        assertEquals(io.rong.imkit.ConversationActivity.class.getName(), resolved(chat));
    }

    @Test
    public void trackOpensMapOnlyWhenShown() throws Exception {
        OAOutMemberDetailActivity activity = openDetail("a1", "李娜");
        tap(activity, R.id.tvLook);
        Intent map = started(activity);
        assertEquals(OAMapOutMemberActivity.class.getName(), map.getComponent().getClassName());
        // The map receives the record itself as a serializable extra, which is checked by its id.
        assertEquals("a1", ((com.app.waynet.oa.bean.OAOutMemberRecordInfoBean) map.getSerializableExtra("extra:info")).id);
        activity = openDetail("a2", "张强");
        tap(activity, R.id.tvLook);
        assertNull(started(activity));
        // a2's member has the track turned off, so a toast replaces the map.
        assertEquals("此用户未打开外勤轨迹，无法查看", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backClosesBothScreens() throws Exception {
        Activity list = openList(false);
        tap(list, R.id.left_tv);
        assertTrue(list.isFinishing());
        Activity detail = openDetail("a1", "李娜");
        tap(detail, R.id.left_tv);
        assertTrue(detail.isFinishing());
    }
}
