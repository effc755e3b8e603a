/*
 * Shows one member's outing record with its sign-in entries. The intent supplies a record id, the
 * originator flag and a member name. initialize fetches the record through
 * OAOutMemberRecordInfoBiz and fills the header views and the sign-in list. A separate
 * MemberLevelBiz request, started in findView, sets isLevel, which onClick uses to decide whether
 * the permission check runs before the approval details open. infoBean holds the loaded record;
 * until that fetch succeeds, the approval-row and map taps return early and the chat tap does
 * nothing.
 */
package com.app.waynet.oa.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.library.activity.BaseActivity;
import com.app.library.utils.ToastUtil;
import com.app.waynet.R;
import com.app.waynet.activity.ImagePagerActivity;
import com.app.waynet.adapter.rvcommonadapter.CommonRecyclerViewAdapter;
import com.app.waynet.adapter.rvcommonadapter.base.ViewHolder;
import com.app.waynet.db.DaoSharedPreferences;
import com.app.waynet.oa.adapter.OutMemberDetailGVAdapter;
import com.app.waynet.oa.bean.ConfidentialLevelBean;
import com.app.waynet.oa.bean.OAOutMemberRecordInfoBean;
import com.app.waynet.oa.biz.MemberLevelBiz;
import com.app.waynet.oa.biz.OAOutMemberRecordInfoBiz;
import com.app.waynet.utils.GlideLoadUtils;
import com.app.waynet.utils.NameShowUtil;
import com.app.waynet.utils.TimeUtil;
import com.app.waynet.utils.TitleBuilder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.rong.imkit.RongIM;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 外出成员详情
 */
public class OAOutMemberDetailActivity extends BaseActivity implements View.OnClickListener {

    //用户头像、用户名、外出开始时间、外出结束时间、外出事由、签到列表
    private ImageView ivHead;
    private TextView tvName;
    private TextView tvStime;
    private TextView tvEtime;
    private TextView tvReason;
    private RecyclerView rv;

    /**
     * Set on every successful fetch, even when record_data is null, so the click handlers can
     * still read member_id, checker_ids and show_record; null before that.
     */
    private OAOutMemberRecordInfoBean infoBean;

    /**
     * Read from the "originator" intent extra; when true it lets the viewer past the permission
     * check in onClick.
     */
    private boolean originator;
    /**
     * True when the member's level is non-empty and not "5". It stays false until the level
     * request answers and after a failed request, so the permission check applies in those cases.
     */
    private boolean isLevel = false;


    @Override
    protected void onCreate(Bundle savedInstanceState, String savedInstances) {
        setContentView(R.layout.activity_oa_out_member_detail);
    }

    @Override
    protected void findView() {
        ivHead = (ImageView) findViewById(R.id.ivHead);
        tvName = (TextView) findViewById(R.id.tvName);
        tvStime = (TextView) findViewById(R.id.tvStime);
        tvEtime = (TextView) findViewById(R.id.tvEtime);
        tvReason = (TextView) findViewById(R.id.tvReason);
        rv = (RecyclerView) findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(mContext));
        findViewById(R.id.ll).setOnClickListener(this);
        findViewById(R.id.tvSend).setOnClickListener(this);
        findViewById(R.id.tvLook).setOnClickListener(this);
        // This request is independent of the record fetch in initialize, and either may answer
        // first; a tap on the approval row before this one answers sees isLevel as false.
        new MemberLevelBiz(new MemberLevelBiz.OnListener() {
            @Override
            public void onSuccess(ConfidentialLevelBean bean) {
                // For example, a level of "" or "5" gives false, and "1" gives true.
                if (TextUtils.isEmpty(bean.getLevels()) || bean.getLevels().equals("5")) {
                    isLevel = false;
                } else {
                    isLevel = true;
                }

            }

            @Override
            public void onFail(String msg, int code) {

            }
        }).request();
    }

    @Override
    protected void initialize() {
        // The extra named "ADDRESS" carries the id passed to the record request; the list screen
        // fills it from its row's address field.
        String extra_id = getIntent().getStringExtra("ADDRESS");
        originator = getIntent().getBooleanExtra("originator", false);
        String name = getIntent().getStringExtra("extra:member_name");
        new TitleBuilder(this)
                .setLeftText(R.string.back)
                .setLeftOnClickListener(this)
                .setTitleText(name + "的" + "外出")
                .build();
        new OAOutMemberRecordInfoBiz(new OAOutMemberRecordInfoBiz.OnCallbackListener() {
            @Override
            public void onSuccess(final OAOutMemberRecordInfoBean bean) {
                infoBean = bean;
                // Without record_data, the header stays blank and no sign-in list is built.
                if (bean.record_data == null) {
                    return;
                }
                final OAOutMemberRecordInfoBean.RecordDataBean data = bean.record_data;
                GlideLoadUtils.LoadCircleNobordImage(mContext, data.avatar, ivHead, R.drawable.com_default_head_ic);
                tvName.setText(data.name);
                // Start and end share one year/month/day and differ only in time of day.
                // padZero pads month and day, so "3" shows as "03".
                tvStime.setText("外出开始时间：" + data.year + "-" + padZero(data.mouth) + "-" + padZero(data.day) + " " + data.stime);
                tvEtime.setText("外出结束时间：" + data.year + "-" + padZero(data.mouth) + "-" + padZero(data.day) + " " + data.etime);
                tvReason.setText("外出事由：" + data.remark);
                // Sign-ins normally come from out_explain as a JSON array; when that is empty,
                // explain is read as a single JSON object holding one sign-in.
                if (TextUtils.isEmpty(data.out_explain)) {
                    List<OAOutMemberRecordInfoBean.OutExplain> list = new ArrayList<>();
                    Gson gson = new Gson();
                    if (TextUtils.isEmpty(data.explain)) {
                        rv.setVisibility(View.GONE);
                    } else {
                        OAOutMemberRecordInfoBean.OutExplain outExplain =
                                gson.fromJson(data.explain, OAOutMemberRecordInfoBean.OutExplain.class);
                        list.add(outExplain);
                        if (list.size() > 0) {
                            // Each row shows the sign-in time, the address, the remark and an
                            // optional image grid.
                            CommonRecyclerViewAdapter<OAOutMemberRecordInfoBean.OutExplain> adapter = new CommonRecyclerViewAdapter<OAOutMemberRecordInfoBean.OutExplain>(mContext, R.layout.item_oa_out_member_detail, list) {
                                @Override
                                protected void convert(ViewHolder holder, final OAOutMemberRecordInfoBean.OutExplain explain, int position) {
                                    // newTime is converted by TimeUtil into the given date
                                    // pattern, followed by a fixed sign-in label.
                                    holder.setText(R.id.tvTime, TimeUtil.TimeStamp2Date(explain.newTime, "yyyy-MM-dd HH:mm:ss") + " 外出签到");
                                    holder.setText(R.id.tvAddr, "地址：" + explain.location.content);
                                    holder.setText(R.id.tvRemark, "备注：" + explain.remarks);
                                    GridView gv = holder.getView(R.id.gv);
                                    // A null img list leaves the grid's visibility unchanged; an
                                    // empty list hides it.
                                    if (explain.img != null) {
                                        if (explain.img.size() > 0) {
                                            gv.setVisibility(View.VISIBLE);
                                            gv.setAdapter(new OutMemberDetailGVAdapter(mContext, explain.img));
                                            gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                                @Override
                                                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                                    // Gathers every image URL of this sign-in so the
                                                    // pager can swipe through all of them, starting at
                                                    // the tapped cell i; for example, tapping the second
                                                    // of three images passes index 1.
                                                    List<String> urls = new ArrayList<>();
                                                    for (OAOutMemberRecordInfoBean.OutExplain.ImgBean im : explain.img) {
                                                        urls.add(im.img);
                                                    }
                                                    String[] imgUrls = urls.toArray(new String[urls.size()]);
                                                    Intent intent = new Intent(OAOutMemberDetailActivity.this, ImagePagerActivity.class);
                                                    intent.putExtra("image_urls", imgUrls);
                                                    intent.putExtra("image_index", i);
                                                    intent.putExtra("come_from", true);
                                                    startActivity(intent);
                                                }
                                            });
                                        } else {
                                            gv.setVisibility(View.GONE);
                                        }
                                    }

                                }
                            };
                            rv.setAdapter(adapter);
                        } else {
                            rv.setVisibility(View.GONE);
                        }
                    }
                } else {
                    // parseList returns an empty list when out_explain is not valid JSON, which
                    // makes the branch below hide the list.
                    List<OAOutMemberRecordInfoBean.OutExplain> list =
                            parseList(data.out_explain, new TypeToken<List<OAOutMemberRecordInfoBean.OutExplain>>() {
                            }.getType());
                    if (list.size() > 0) {
                        // Binds rows exactly as the single-entry branch above does.
                        CommonRecyclerViewAdapter<OAOutMemberRecordInfoBean.OutExplain> adapter = new CommonRecyclerViewAdapter<OAOutMemberRecordInfoBean.OutExplain>(mContext, R.layout.item_oa_out_member_detail, list) {
                            @Override
                            protected void convert(ViewHolder holder, final OAOutMemberRecordInfoBean.OutExplain explain, int position) {
                                holder.setText(R.id.tvTime, TimeUtil.TimeStamp2Date(explain.newTime, "yyyy-MM-dd HH:mm:ss") + " 外出签到");
                                holder.setText(R.id.tvAddr, "地址：" + explain.location.content);
                                holder.setText(R.id.tvRemark, "备注：" + explain.remarks);
                                GridView gv = holder.getView(R.id.gv);
                                if (explain.img != null) {
                                    if (explain.img.size() > 0) {
                                        gv.setVisibility(View.VISIBLE);
                                        gv.setAdapter(new OutMemberDetailGVAdapter(mContext, explain.img));
                                        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                            @Override
                                            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                                List<String> urls = new ArrayList<>();
                                                for (OAOutMemberRecordInfoBean.OutExplain.ImgBean im : explain.img) {
                                                    urls.add(im.img);
                                                }
                                                String[] imgUrls = urls.toArray(new String[urls.size()]);
                                                Intent intent = new Intent(OAOutMemberDetailActivity.this, ImagePagerActivity.class);
                                                intent.putExtra("image_urls", imgUrls);
                                                intent.putExtra("image_index", i);
                                                intent.putExtra("come_from", true);
                                                startActivity(intent);
                                            }
                                        });
                                    } else {
                                        gv.setVisibility(View.GONE);
                                    }
                                }

                            }
                        };
                        rv.setAdapter(adapter);
                    } else {
                        rv.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onFailure(String msg, int code) {

            }
        }).request(extra_id);
    }

    /**
     * Parses body with Gson into a list of the given Type. Any exception is swallowed and the
     * empty list created first is returned. For example, an array of two objects gives two
     * entries, while "abc" gives an empty list.
     */
    private <T> List<T> parseList(String body, Type type) {
        List<T> dataList = new ArrayList<>();
        try {
            Gson gson = new Gson();
            dataList = gson.fromJson(body, type);
        } catch (Exception e) {
            // malformed JSON: fall back to an empty list
        }
        return dataList;
    }

    /**
     * Pads only one-character values: "3" becomes "03", "12" stays "12", and an empty string is
     * returned as is. A null value throws at length().
     */
    private String padZero(String value) {
        if (value.length() == 1) {
            return "0" + value;
        }
        return value;
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.left_tv) {//返回
            finish();
        } else if (i == R.id.ll) {
            // Ignores taps made before the record has loaded.
            if (infoBean == null) {
                return;
            }
            // Without an elevated level, the viewer must be the record's member, the originator,
            // listed in the comma-separated checker_ids, or listed in notice_ids; otherwise a
            // toast is shown. For example, member id "7" with checker_ids "3,7" passes.
            if (!isLevel) {
                String mid = DaoSharedPreferences.getInstance().getUserInfo().member_id;
                if (!(mid.equals(infoBean.member_id)) && !originator && !Arrays.asList(infoBean.checker_ids.split(",")).contains(mid)
                        && (TextUtils.isEmpty(infoBean.notice_ids) || !Arrays.asList(infoBean.notice_ids.split(",")).contains(mid))) {//您的权限不足
                    ToastUtil.show(mContext, "您的权限不足");
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString("extra:id", infoBean.id);
                // Opens the approval details for this record with request code 0x100; the
                // elevated-level branch below opens the same screen without the check.
                startActivityForResult(ApproveDetailsActivity.class, bundle, 0x100);
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("extra:id", infoBean.id);
                startActivityForResult(ApproveDetailsActivity.class, bundle, 0x100);
            }

        } else if (i == R.id.tvSend) {//发消息
            // Chat needs a loaded record with its record_data and a member id.
            if (infoBean != null && infoBean.record_data != null && !TextUtils.isEmpty(infoBean.member_id)) {
                // NameShowUtil picks the display name from name and nickname, and the chat is
                // opened with member_id as the partner.
                String name = NameShowUtil.showOthersName(infoBean.record_data.name, infoBean.record_data.nickname);
                RongIM.getInstance().startPrivateChat(mContext, infoBean.member_id, name);
            }
        } else if (i == R.id.tvLook) {
            if (infoBean == null) {
                return;
            }
            // Only a show_record of "1" opens the map, with the whole record passed as
            // "extra:info"; any other value shows a toast instead.
            if (infoBean.show_record.equals("1")) {
                Intent intent = new Intent(this, OAMapOutMemberActivity.class);
                intent.putExtra("extra:info", infoBean);
                startActivity(intent);
            } else {
                ToastUtil.show(this, "此用户未打开外勤轨迹，无法查看");
            }
        }
    }
}
