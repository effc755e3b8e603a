/*
 * Robolectric tests for the three moments screens: a member's detail page, another member's
 * moments page and the signed-in member's own feed, with m1 acting as that member. Helpers open a
 * screen with a member id and the isUnClick flag, tap views found by their id names, and report
 * what a tap opened as a short class name or as action and data. Icons are told apart by the first
 * pixel of their bitmaps. The tests cover relation buttons, privacy notices, the shop row,
 * pull-to-refresh, avatar and cover, and the feed's reply reminder.
 */
package com.app.waynet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.waynet.activity.CommunicationDetailActivity;
import com.app.waynet.activity.CommunicationMomentsActivity;
import com.app.waynet.activity.CommunicationOtherMomentsActivity;
import com.app.waynet.host.Start;

import io.rong.imkit.ConversationActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

public class MomentsTest extends ServerTest {

    private Activity open(Class<? extends Activity> cls, String memberId, boolean unClick) throws Exception {
        // isUnClick travels with every screen opened here; detail pages pass false.
        return open(cls, intent(cls).putExtra("extra:member_id", memberId).putExtra("isUnClick", unClick));
    }

    private Activity detail(String memberId) throws Exception {
        return open(CommunicationDetailActivity.class, memberId, false);
    }

    /** Taps the view and answers the screen it opened, or null. */
    private Intent tap(Activity activity, String id) throws Exception {
        // The next started activity is read after settle, so a tap that only reloads or shows a
        // toast answers null.
        Start.find(activity, id).performClick();
        Start.settle();
        return shadowOf(activity).getNextStartedActivity();
    }

    private String opened(Activity activity, String id) throws Exception {
        Intent intent = tap(activity, id);
        // An explicit intent gives its short class name; an implicit one gives action and data, as
        // in a call to a tel: number.
        return intent.getComponent() != null ? intent.getComponent().getShortClassName() : intent.getAction() + " " + intent.getData();
    }

    private String text(Activity activity, String id) {
        return ((TextView) Start.find(activity, id)).getText().toString();
    }

    private boolean shown(Activity activity, String id) {
        View view = Start.find(activity, id);
        // isShown also needs every ancestor to be visible, so a view inside a hidden container
        // counts as not shown.
        return view != null && view.isShown();
    }

    /** The colour of the icon, which tells the placeholder icons apart. */
    private int icon(Activity activity, String id) {
        // Pixel (0,0) of the drawn bitmap is compared with the same pixel of a drawable resource
        // read through color.
        return ((BitmapDrawable) ((ImageView) Start.find(activity, id)).getDrawable()).getBitmap().getPixel(0, 0);
    }

    private int color(int drawable) {
        return ((BitmapDrawable) RuntimeEnvironment.getApplication().getDrawable(drawable)).getBitmap().getPixel(0, 0);
    }

    private HeaderViewListAdapter list(Activity activity) {
        // The first adapter view in the window holds a HeaderViewListAdapter, whose wrapped
        // adapter counts data rows only.
        return (HeaderViewListAdapter) Start.adapterView(activity.getWindow().getDecorView()).getAdapter();
    }

    private int rows(Activity activity) {
        return list(activity).getWrappedAdapter().getCount();
    }

    /** Whether the tap shows the no-permission notice and opens nothing; a touch dismisses it. */
    private boolean barred(Activity activity, String id) throws Exception {
        Intent intent = tap(activity, id);
        View notice = activity.findViewById(R.id.no_permission_tv);
        // A notice together with an opened screen does not count, and neither does a tap that
        // opens nothing without showing the notice.
        boolean barred = intent == null && notice != null && notice.isShown();
        if (notice != null) {
            ((View) notice.getParent()).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        }
        return barred;
    }

    @Test
    public void detailPageShowsTheMemberAndTheRelation() throws Exception {
        Activity page = detail("m2");
        // m2's page shows the nickname with the real name in brackets; the stranger m4 shows the
        // nickname alone until the relation changes.
        assertEquals("娜娜 (李娜)", text(page, "name_tv"));
        assertTrue(shown(page, "imageView1"));
        // Album, work and fan counts are joined with slashes so that all three are checked at
        // once.
        assertEquals("5/2/2", text(page, "tv_album") + "/" + text(page, "tv_work") + "/" + text(page, "tv_fan"));
        assertEquals("娜娜头条", text(page, "shop_name_tv"));
        assertEquals(color(R.drawable.ic_cmnc_call), icon(page, "iv_call"));
        assertEquals(color(R.drawable.ic_cmnc_attention_ed), icon(page, "iv_attend"));
        // m2 has two data rows and one footer; the stranger m4 has no rows and shows the empty
        // text instead.
        assertEquals(2, rows(page));
        assertEquals(1, list(page).getFootersCount());

        Activity stranger = detail("m4");
        assertEquals("敏敏", text(stranger, "name_tv"));
        assertEquals("暂未设置", text(stranger, "tips_tv"));
        assertEquals("未开启", text(stranger, "shop_name_tv"));
        assertEquals(color(R.drawable.ic_cmnc_access), icon(stranger, "iv_call"));
        assertTrue(shown(stranger, "emptyTxt"));
        assertEquals(0, rows(stranger));
    }

    @Test
    public void relationActionsReloadThePage() throws Exception {
        Activity page = detail("m4");
        // m4's first call tap opens nothing, but the page reloads and then shows the real name and
        // one row.
        assertNull(tap(page, "iv_call"));
        assertEquals("敏敏 (赵敏)", text(page, "name_tv"));
        assertEquals(1, rows(page));
        // After that reload the same button dials the member's number.
        assertEquals("android.intent.action.CALL tel:13800000004", opened(page, "iv_call"));
        assertNull(tap(page, "iv_attend"));
        // Following raises the fan count to 1 and fills the follow icon.
        assertEquals("1", text(page, "tv_fan"));
        assertEquals(color(R.drawable.ic_cmnc_attention_ed), icon(page, "iv_attend"));
    }

    @Test
    public void relationBranches() throws Exception {
        Activity blacked = detail("m5");
        assertEquals(color(R.drawable.ic_cmnc_remove_black), icon(blacked, "iv_call"));
        // For a blacklisted member the button removes the block, shows a toast and turns back into
        // the call icon.
        assertNull(tap(blacked, "iv_call"));
        assertEquals("成功移出黑名单", ShadowToast.getTextOfLatestToast());
        assertEquals(color(R.drawable.ic_cmnc_call), icon(blacked, "iv_call"));

        Activity stranger = detail("m6");
        // A stranger's call button opens the say-hello screen instead of dialling.
        assertEquals(".activity.RongAddFriendSayHelloActivity", opened(stranger, "iv_call"));
        Intent hello = tap(stranger, "iv_send");
        // The colon in extra:isFriend is percent-encoded in the URI, so the check looks for %3A.
        assertTrue(hello.getData().toString().endsWith("extra%3AisFriend=0"));
        assertEquals(ConversationActivity.class.getName(), resolved(hello));

        Activity followed = detail("m2");
        Intent chat = tap(followed, "iv_send");
        // A followed member's chat carries the real name as its title and no isFriend parameter,
        // so that part reads null.
        assertEquals("m2 李娜 null", chat.getData().getQueryParameter("targetId") + " " + chat.getData().getQueryParameter("title")
                + " " + chat.getData().getQueryParameter("extra:isFriend"));
        assertEquals(ConversationActivity.class.getName(), resolved(chat));
        // Unfollowing m2 lowers the fan count from 2 to 1 and empties the follow icon.
        tap(followed, "iv_attend");
        assertEquals("1", text(followed, "tv_fan"));
        assertEquals(color(R.drawable.ic_cmnc_attention), icon(followed, "iv_attend"));
    }

    @Test
    public void headerTapsOpenTheMembersScreens() throws Exception {
        Activity page = detail("m2");
        Intent album = tap(page, "ll_album");
        // from_where is 2 for another member's album; the own album in privacyGates gives 0.
        assertEquals("m2/2", album.getStringExtra("extra:member_id") + "/" + album.getIntExtra("extra:from_where", -1));
        assertEquals(".activity.RongPersonWorkActivity", opened(page, "ll_work"));
        assertEquals(".setting.activity.SettingBusinessCardActivity", opened(page, "iv_idcard"));
        assertEquals(".activity.FansActivity", opened(page, "ll_fan"));
        Intent all = tap(page, "tv_all");
        assertEquals(".activity.CommunicationOtherMomentsActivity", all.getComponent().getShortClassName());
        // The see-all link opens the other member's moments page with isUnClick true.
        assertTrue(all.getBooleanExtra("isUnClick", false));
    }

    @Test
    public void privacyGates() throws Exception {
        Activity stranger = detail("m6");
        // For the stranger m6 the album and the card are barred while work opens.
        assertTrue(barred(stranger, "ll_album"));
        assertEquals(".activity.RongPersonWorkActivity", opened(stranger, "ll_work"));
        assertTrue(barred(stranger, "iv_idcard"));
        // Following m6 opens the album but leaves the card barred.
        tap(stranger, "iv_attend");
        assertEquals(".activity.RongAlbumActivity", opened(stranger, "ll_album"));
        assertTrue(barred(stranger, "iv_idcard"));

        // m3 bars its moments list; m1's own album opens with from_where 0.
        assertTrue(barred(detail("m3"), "tv_all"));
        assertEquals(0, tap(detail("m1"), "ll_album").getIntExtra("extra:from_where", -1));
    }

    @Test
    public void pullReloadsEachMomentsPage() throws Exception {
        Activity[] pages = {detail("m2"), open(CommunicationOtherMomentsActivity.class, "m2", false),
                open(CommunicationMomentsActivity.class, null, false)};
        // Nicknames change on the server after the pages have loaded, so only a reload can show
        // them.
        server.member("m2").addProperty("nickname", "新娜");
        server.member("m1").addProperty("nickname", "新伟");
        for (Activity page : pages) {
            Start.pull(Start.find(page, "list"));
            Start.settle();
        }
        // The own feed shows m1's new nickname; the detail page keeps the real name in brackets.
        assertEquals("新娜 (李娜)/新娜/新伟", text(pages[0], "name_tv") + "/" + text(pages[1], "name_tv") + "/" + text(pages[2], "name_tv"));
    }

    @Test
    public void shopRowOpensTheWork() throws Exception {
        // m2's shop row opens its work as news item n1.
        assertEquals("n1", tap(detail("m2"), "shop_name_tv").getStringExtra("extra:news_id"));
    }

    @Test
    public void shopRowBranches() throws Exception {
        Activity own = detail("m1");
        Intent shop = tap(own, "shop_name_tv");
        // The own shop row passes the StoreInfo of store s1.
        assertEquals("s1", ((com.app.waynet.city.bean.StoreInfo) shop.getSerializableExtra("extra:shop_item")).store_id);
        assertEquals(".activity.CommunicationEditShopActivity", opened(own, "edit_iv"));
        Intent organisation = tap(detail("m5"), "shop_name_tv");
        assertEquals(".city.activity.CityCompanyDetailActivity", organisation.getComponent().getShortClassName());
        // m5's row opens a company detail with shop type 3; m6 and m3 only show a toast.
        assertEquals(3, organisation.getIntExtra("extra:jump_to_home_shop_type", 0));
        assertNull(tap(detail("m6"), "shop_name_tv"));
        assertEquals("店铺已关闭", ShadowToast.getTextOfLatestToast());
        assertNull(tap(detail("m3"), "shop_name_tv"));
        assertEquals("无法获取该公司信息", ShadowToast.getTextOfLatestToast());
        // m1's work turns to a news desk and m2's to a store, neither of which they have: the taps do nothing.
        restart(data -> {
            // The server data is edited before the restart, so pages opened afterwards see the new
            // work types.
            data.getAsJsonArray("profiles").get(0).getAsJsonObject().addProperty("work_type", "0");
            data.getAsJsonArray("profiles").get(1).getAsJsonObject().addProperty("work_type", "1");
        });
        for (Activity page : new Activity[]{detail("m1"), open(CommunicationOtherMomentsActivity.class, "m1", false),
                open(CommunicationMomentsActivity.class, null, false), detail("m2"), open(CommunicationOtherMomentsActivity.class, "m2", false)}) {
            // The check runs on every page kind that shows these members.
            assertNull(tap(page, "shop_name_tv"));
        }
    }

    /** With the page not loaded (the server is down), the header's taps open nothing. */
    @Test
    public void tapsBeforeThePageLoads() throws Exception {
        // Stopping the server before any page opens leaves every page unloaded.
        server.stop();
        for (Activity page : new Activity[]{detail("m2"), open(CommunicationOtherMomentsActivity.class, "m2", false),
                open(CommunicationMomentsActivity.class, null, false)}) {
            for (String id : new String[]{"iv_call", "iv_send", "ll_fan", "ll_work", "head_image"}) {
                // Five header targets on three page kinds must each open nothing.
                assertNull(tap(page, id));
            }
        }
    }

    @Test
    public void avatarOpensTheImageAndTheOwnCoverIsPicked() throws Exception {
        Intent image = tap(detail("m2"), "head_image");
        // The image viewer gets the avatar URL as the first entry of image_urls.
        assertEquals(server.member("m2").get("avatar").getAsString(), image.getStringArrayExtra("image_urls")[0]);

        Activity own = detail("m1");
        // The own page hides the cover until one is picked, while m2's page showed it.
        assertFalse(shown(own, "imageView1"));
        Intent pick = tap(own, "head_rela");
        assertEquals(Intent.ACTION_GET_CONTENT + " image/*", pick.getAction() + " " + pick.getType());
        // A local drawable file comes back as the picked image; after settle the cover is shown as
        // a bitmap.
        shadowOf(own).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(new File("src/main/res/drawable/ic_cmnc_call.png"))));
        Start.settle();
        assertTrue(shown(own, "imageView1"));
        assertTrue(((ImageView) Start.find(own, "imageView1")).getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void avatarTargetsOnMomentsPages() throws Exception {
        assertEquals(".activity.CommunicationDetailActivity", opened(open(CommunicationOtherMomentsActivity.class, "m2", false), "head_image"));
        // With isUnClick true the avatar opens nothing.
        assertNull(tap(open(CommunicationOtherMomentsActivity.class, "m2", true), "head_image"));
        Intent self = tap(open(CommunicationMomentsActivity.class, null, false), "head_image");
        // The own feed's avatar opens m1's moments page.
        assertEquals(".activity.CommunicationOtherMomentsActivity m1", self.getComponent().getShortClassName() + " " + self.getStringExtra("extra:member_id"));
    }

    @Test
    public void otherMembersMomentsPage() throws Exception {
        Activity page = open(CommunicationOtherMomentsActivity.class, "m2", false);
        assertEquals("娜娜", text(page, "name_tv"));
        // m2 has two moments and no empty layout; m6 shows the empty layout.
        assertEquals(2, rows(page));
        assertFalse(shown(page, "emptyLay"));
        assertTrue(shown(open(CommunicationOtherMomentsActivity.class, "m6", false), "emptyLay"));
    }

    @Test
    public void myMomentsFeedWithTheReplyReminder() throws Exception {
        Activity feed = open(CommunicationMomentsActivity.class, null, false);
        assertEquals("阿伟", text(feed, "name_tv"));
        assertEquals(5, rows(feed));
        assertEquals("2条新消息", text(feed, "remind_content_tv"));
        // Opening the reminder hides it afterwards.
        assertEquals(".activity.CommunicationMomentsNewsListActivity", opened(feed, "msg_remind_layout"));
        assertFalse(shown(feed, "msg_remind_layout"));
    }
}
