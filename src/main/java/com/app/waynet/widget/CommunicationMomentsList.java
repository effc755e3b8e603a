/*
 * A pull-to-refresh list whose header shows one member's profile: avatar, cover, name with a
 * gender icon, album/work/fan counts, a linked newspaper or store name, a new-reply banner and an
 * empty hint. Each constructor inflates the header once through initHeadView. Callers then fill
 * it: initView for the member, setHeadNum for counts, and setRemindIsShow and setHeadBg as data
 * arrives. onClick routes header taps to activities using mMember (set by initView) or
 * mMemberDetail (set by setHeadNum), so those calls must come before the taps do anything.
 */
package com.app.waynet.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.library.utils.ImageLoader;
import com.app.library.utils.ToastUtil;
import com.app.library.widget.pulltorefresh.PullToRefreshListView;
import com.app.waynet.R;
import com.app.waynet.activity.CommunicationMomentsNewsListActivity;
import com.app.waynet.activity.CommunicationOtherMomentsActivity;
import com.app.waynet.activity.FansActivity;
import com.app.waynet.activity.RongAlbumActivity;
import com.app.waynet.activity.RongPersonWorkActivity;
import com.app.waynet.bean.Member;
import com.app.waynet.bean.MemberDetail;
import com.app.waynet.bean.Moments;
import com.app.waynet.bean.RemindMsg;
import com.app.waynet.bean.UserInfo;
import com.app.waynet.city.activity.CityCompanyDetailActivity;
import com.app.waynet.city.activity.CityNewsDeskDetailActivity;
import com.app.waynet.city.activity.CityShopDetailActivity;
import com.app.waynet.city.bean.StoreInfo;
import com.app.waynet.db.DaoSharedPreferences;
import com.app.waynet.shop.bean.MyShopsBean;
import com.app.waynet.utils.GlideRoundTransform;
import com.app.waynet.widget.moments.ImgScrollView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;

import java.util.List;

public class CommunicationMomentsList extends PullToRefreshListView implements View.OnClickListener {

    /**
     * The inflated header. Every header widget is looked up inside it, and it scrolls with the
     * list items because it is added as a list header.
     */
    private View headView;
	private ImageView mHeadIv;
	private ImageView mRemindIv;
    private ImageView mHeadBgIv;
    private ImageView mProgressIv;
	private TextView mShopNameTv;
    private TextView mUserNameTv;
    private TextView mTipsTv;
    private TextView mRemindNumTv;
	private RelativeLayout mRemindLayout;
    private ImgScrollView mScrollView;

	private View emptyLay;
	private ImageView emptyimg;

	private ImageLoader mImageLoader;
	/**
	 * Called for taps on head_rela. onClick calls it directly, so it must be set through
	 * setOnClickHeadView before that area can be tapped.
	 */
	private OnClickHeadView mOnClickHeadView;

    /**
     * Set by initView. The fan, work, avatar and shop-name taps all read it.
     */
    private Member mMember;
	private Context mContext;
    /**
     * Set by setHeadNum. Only the album tap reads it.
     */
    private MemberDetail mMemberDetail;
	private TextView tv_album,tv_work,tv_fan;

    /**
     * Counts become strings by concatenating with "". The gender icon is chosen from
     * userInfo.gender: 1 gives the nan drawable, 2 the nv drawable, and any other value, such as
     * 0, the nannvqiehuan drawable.
     */
    public void setHeadNum(MemberDetail memberDetail) {
		this.mMemberDetail = memberDetail;
		tv_album.setText(memberDetail.album_num + "");
		tv_work.setText(memberDetail.work_num + "");
		tv_fan.setText(memberDetail.fans_num + "");
		UserInfo userInfo = memberDetail.member;
		Drawable drawable = null;
		if (userInfo != null) {
			if(userInfo.gender == 1)
				drawable = ContextCompat.getDrawable(mContext, R.drawable.discover_new_nan);
			else if(userInfo.gender == 2)
				drawable = ContextCompat.getDrawable(mContext, R.drawable.discover_new_nv);
			else
				drawable = ContextCompat.getDrawable(mContext, R.drawable.discover_new_nannvqiehuan);
			// setCompoundDrawables draws with the drawable's own bounds, so without these bounds
			// the icon would have zero size.
			drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		}
		// With no user info the drawable stays null, which clears any icon left by an earlier
		// call.
		mUserNameTv.setCompoundDrawables(null, null, drawable, null);
    }

    /**
     * Each constructor stores the context first, because setHeadNum and the Glide calls in
     * initView read mContext.
     */
    public CommunicationMomentsList(Context context, AttributeSet attrs) {
		super(context, attrs);
        mContext = context;
        initHeadView(context);
        mImageLoader = new ImageLoader(context);
	}
    public CommunicationMomentsList(Context context) {
        super(context);
        mContext = context;
        initHeadView(context);
        mImageLoader = new ImageLoader(context);
    }

    public CommunicationMomentsList(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs);
        mContext = context;
        initHeadView(context);
        mImageLoader = new ImageLoader(context);
    }

	public void setOnClickHeadView(OnClickHeadView onClickHeadView){
		mOnClickHeadView = onClickHeadView;
	}


	private void initHeadView(Context context) {
		headView = LayoutInflater.from(context).inflate(R.layout.circle_header, null);
        // This runs in the constructor, so the header is in place before any adapter is set.
        getRefreshableView().addHeaderView(headView);
        mScrollView = (ImgScrollView) findViewById(R.id.scrollView1);
		mHeadIv = (ImageView) headView.findViewById(R.id.head_image);
        mHeadIv.setOnClickListener(this);
        mHeadBgIv = (ImageView) headView.findViewById(R.id.imageView1);
		mProgressIv = (ImageView) headView.findViewById(R.id.circleprogress);
		mShopNameTv = (TextView) headView.findViewById(R.id.shop_name_tv);
        mUserNameTv = (TextView) headView.findViewById(R.id.name_tv);
        mTipsTv = (TextView) headView.findViewById(R.id.tips_tv);
		// Bounds come from the minimum size. The icon is placed in the top slot, above the tip
		// text.
		Drawable drawable = getResources().getDrawable(R.drawable.moment_dianjishezi_icon);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		mTipsTv.setCompoundDrawables(null, drawable, null, null);
		mRemindNumTv = (TextView) headView.findViewById(R.id.remind_content_tv);
		mRemindIv = (ImageView) headView.findViewById(R.id.remind_iv);
		mRemindLayout = (RelativeLayout) headView.findViewById(R.id.msg_remind_layout);
		emptyLay = headView.findViewById(R.id.emptyLay);
		emptyimg = (ImageView) headView.findViewById(R.id.emptyImg);
		emptyimg.setBackgroundResource(R.drawable.moment_mine_quesheng_icon);

		// The reply banner, cover area, shop name, avatar and the three count blocks all share
		// onClick, which tells them apart by view id.
		headView.findViewById(R.id.msg_remind_layout).setOnClickListener(this);
        headView.findViewById(R.id.head_rela).setOnClickListener(this);
        mShopNameTv.setOnClickListener(this);

        // The listener removes itself on the first pre-draw after the header has a nonzero
        // measured height. Returning true lets every frame draw.
        headView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                if(headView.getMeasuredHeight() > 0){
                    headView.getViewTreeObserver().removeOnPreDrawListener(this);
                }
                return true;
            }
        });
        getRefreshableView().setSelector(new ColorDrawable(Color.WHITE));

        // Without this, focusable controls inside rows would not take focus.
        getRefreshableView().setItemsCanFocus(true);//让listview的item里面的控件获取焦点
        headView.findViewById(R.id.ll_album).setOnClickListener(this);
        headView.findViewById(R.id.ll_work).setOnClickListener(this);
        headView.findViewById(R.id.ll_fan).setOnClickListener(this);

		tv_album = (TextView) headView.findViewById(R.id.tv_album);
		tv_work = (TextView) headView.findViewById(R.id.tv_work);
		tv_fan = (TextView) headView.findViewById(R.id.tv_fan);
    }

	/**
	 * emptyLay sits inside the header, so the empty hint appears under the profile rather than
	 * replacing the list. GONE also frees its space.
	 */
	public void showEmptyView(boolean isShow) {
		if (isShow) {
			emptyLay.setVisibility(View.VISIBLE);
		} else {
			emptyLay.setVisibility(View.GONE);
		}
	}

	public void SetDataSource(List<Moments> data) {

	}

	/**
	 * Narrows the accepted adapter to moments and hands it to the parent unchanged.
	 */
	public void setAdapter(ArrayAdapter<Moments> adapter) {
		super.setAdapter(adapter);
	}

	public interface OnClickHeadView{
		public void onClickBg();
	}

	
	/**
	 * Shows a local bitmap straight away and hides the tip that invites setting a cover.
	 */
	public void setHeadBg(Bitmap bitmap) {
		mHeadBgIv.setImageBitmap(bitmap);
		// A new cover shows also where there was none, as in initView.
		mHeadBgIv.setVisibility(View.VISIBLE);
		mTipsTv.setVisibility(View.INVISIBLE);
	}

	/**
	 * Loads the cover by URL, using the default head image both while loading and on error.
	 * Visibility of the cover and the tip is left as it was.
	 */
	public void setHeadBg(String url) {
		Glide.with(mContext).load(url)
				.placeholder(R.drawable.com_default_head_ic)
				.error(R.drawable.com_default_head_ic)
				.into(mHeadBgIv);
	}
	
	/**
	 * The avatar is center-cropped and then rounded with radius 3. An empty moment_cover shows the
	 * tip and removes the cover view; otherwise the tip keeps its space but is hidden while the
	 * cover loads.
	 */
	public void initView(Context context, Member member) {
        mMember = member;

		Glide.with(mContext).load(member.avatar)
				.transform(new CenterCrop(mContext),new GlideRoundTransform(mContext, 3))
				.placeholder(R.drawable.com_default_head_ic)
				.error(R.drawable.com_default_head_ic)
				.into(mHeadIv);
		if (TextUtils.isEmpty(member.moment_cover)) {//朋友圈封面
			mTipsTv.setVisibility(View.VISIBLE);
            mHeadBgIv.setVisibility(View.GONE);
		} else {
            mTipsTv.setVisibility(View.INVISIBLE);
            mHeadBgIv.setVisibility(View.VISIBLE);
			Glide.with(mContext).load(member.moment_cover)
					.placeholder(R.drawable.com_default_head_ic)
					.error(R.drawable.com_default_head_ic)
					.into(mHeadBgIv);
		}
		
		mUserNameTv.setText(member.nickname);
        // The linked name is filled only when work_in_moments is exactly "1".
        if (mMember != null && !TextUtils.isEmpty(mMember.work_in_moments)
                && mMember.work_in_moments.equals("1")) {
            findViewById(R.id.shop_layout).setVisibility(View.VISIBLE);
            if (mMember.work_type != null) {
                // work_type must hold a decimal integer string, since Integer.valueOf parses it.
                // For example, "0" shows news_name, "1" to "4" show store_name, and "7" leaves the
                // text as it was.
                switch (Integer.valueOf(mMember.work_type)) {
                    case 0: // 报纸栏目
                        if(mMember.news != null)
                            mShopNameTv.setText(mMember.news.news_name);
                        break;
                    case 1: // 店铺
                    case 2: // 店铺
                    case 3: // 公司
                    case 4: // 社会组织
                        if(mMember.store != null)
                            mShopNameTv.setText(mMember.store.store_name);
						break;
                    default:
                        break;
                }
            }

			// On another member's profile the cover-area listener is removed, so onClickBg fires
			// only on the current user's own profile. This happens only in this branch, and it
			// needs member_id to be non-null.
			if(!mMember.member_id.equals(DaoSharedPreferences.getInstance().getUserId())){
				headView.findViewById(R.id.head_rela).setOnClickListener(null);
			}
		} else {
            // shop_layout is made visible in both branches; here it shows fixed text instead of a
            // name.
            findViewById(R.id.shop_layout).setVisibility(View.VISIBLE);
			mShopNameTv.setText("未开启");
        }
	}
	
	
	/**
	 * The banner is hidden for a null message or a reply_num of "0". For example, "3" shows 3
	 * followed by the suffix and loads reply_avatar. A non-null message must carry a non-null
	 * reply_num.
	 */
	public void setRemindIsShow(RemindMsg remindMsg) {
		if (remindMsg == null) {
			mRemindLayout.setVisibility(View.GONE);
		} else {
			if (remindMsg.reply_num.equals("0")) {
				mRemindLayout.setVisibility(View.GONE);
			} else {
				mRemindLayout.setVisibility(View.VISIBLE);
				mRemindNumTv.setText(remindMsg.reply_num + "条新消息");
				mImageLoader.DisplayImage(remindMsg.reply_avatar, mRemindIv, null, false, true);
			}
		}
	}


    @Override
    public void onClick(View v) {

        switch (v.getId()) {
			case R.id.ll_album:
				// When the shown member is the current user, the album opens with from_where 0 and
				// no member id. For anyone else, it passes their id and from_where 2.
				if(mMemberDetail!=null && mMemberDetail.member!=null) {
					Intent intent = new Intent(mContext, RongAlbumActivity.class);
					if(!mMemberDetail.member.member_id.equals(DaoSharedPreferences.getInstance().getUserInfo().member_id)){
						intent.putExtra("extra:member_id", mMemberDetail.member.member_id);
						intent.putExtra("extra:from_where", 2);
						mContext.startActivity(intent);
					}else{
						intent.putExtra("extra:from_where", 0);
						mContext.startActivity(intent);
					}
				}
				break;
			case R.id.ll_fan:
				// These cases do nothing until initView has set mMember.
				if(mMember!=null&&!TextUtils.isEmpty(mMember.member_id)){
					mContext.startActivity(new Intent(mContext,FansActivity.class).putExtra("extra:member_id",mMember.member_id));
				}
				break;
			case R.id.ll_work:
				if(mMember!=null&&!TextUtils.isEmpty(mMember.member_id)){
					Intent it = new Intent(mContext,RongPersonWorkActivity.class);
					it.putExtra("extra:member_id",mMember.member_id);
					mContext.startActivity(it);
				}
				break;
        // The avatar opens the member's moments page, always marked as a friend.
        case R.id.head_image:
			if(mMember!=null&&!TextUtils.isEmpty(mMember.member_id)) {
				Intent intent = new Intent(mContext,
						CommunicationOtherMomentsActivity.class);
				intent.putExtra("extra:member_id", mMember.member_id);
				intent.putExtra("extra:member_name", mMember.nickname);
				intent.putExtra("extra:is_friend", true);
				mContext.startActivity(intent);
			}
            break;
        case R.id.head_rela:
			mOnClickHeadView.onClickBg();
			break;
        case R.id.msg_remind_layout: {
			// The banner is hidden before leaving, so it does not show a stale count on return.
			setRemindIsShow(null);
			Intent intent = new Intent(mContext,
					CommunicationMomentsNewsListActivity.class);
			mContext.startActivity(intent);
			break;
        }
        case R.id.shop_name_tv:
			// Any work_in_moments value other than "0", including null, continues to the work_type
			// dispatch.
			if (mMember == null || "0".equals(mMember.work_in_moments))
				return;
			if (mMember.work_type != null) {
				switch (Integer.valueOf(mMember.work_type)) {
					case 0: { // 报纸栏目
						if (mMember.news == null)
							break;
						// Uses news_id from the newspaper section attached to the member.
						Intent newsIntent = new Intent(mContext, CityNewsDeskDetailActivity.class);
						newsIntent.putExtra("extra:news_id", mMember.news.news_id);
						mContext.startActivity(newsIntent);
						break;
					}
					case 1:
					case 2: { // 店铺

						// Status 0 shows the closed toast and does not navigate. A null store does
						// nothing, for types 1 to 4.
						if (mMember.store == null)
							break;
						if (mMember.store.status == 0) {
							ToastUtil.show(mContext, "店铺已关闭");
							break;
						}
						// Shop types 1 and 2 pass only the store name and id, with shop_type 1.
						StoreInfo storeInfo = new StoreInfo();
						storeInfo.store_name = mMember.store.store_name;
						storeInfo.store_id = mMember.store.store_id;
						Intent it = new Intent(mContext, CityShopDetailActivity.class);
						it.putExtra("extra:shop_type", 1);
						it.putExtra("extra:shop_item", storeInfo);
						mContext.startActivity(it);
						break;
					}
					case 3: { // 公司
						if (mMember.store == null)
							break;
						if (mMember.store.status == 0) {
							ToastUtil.show(mContext, "公司已关闭");
							break;
						}
						// For a company, the store id, company id and name are copied. An empty id
						// or name shows a toast and returns without navigating.
						MyShopsBean myShopsBean = new MyShopsBean();
						myShopsBean.store_id = mMember.store.store_id;
						myShopsBean.company_id = mMember.store.company_id;
						myShopsBean.name = mMember.store.store_name;
						if (TextUtils.isEmpty(myShopsBean.store_id)
								|| TextUtils.isEmpty(myShopsBean.name)) {
							ToastUtil.show(mContext, "无法获取该公司信息");
							return;
						}
						Intent it = new Intent(mContext,
								CityCompanyDetailActivity.class);
						it.putExtra("extra:shop_item",
								myShopsBean);
						mContext.startActivity(it);
						break;
					}
					case 4: { // 社会组织
						if (mMember.store == null)
							break;
						if (mMember.store.status == 0) {
							ToastUtil.show(mContext, "社会组织已关闭");
							break;
						}
						// Built the same way as the company case.
						MyShopsBean myShopsBean = new MyShopsBean();
						myShopsBean.store_id = mMember.store.store_id;
						myShopsBean.company_id = mMember.store.company_id;
						myShopsBean.name = mMember.store.store_name;
						if (TextUtils.isEmpty(myShopsBean.store_id)
								|| TextUtils.isEmpty(myShopsBean.name)) {
							ToastUtil.show(mContext, "无法获取该社会组织信息");
							return;
						}
						Intent it = new Intent(mContext,
								CityCompanyDetailActivity.class);
						it.putExtra("extra:shop_item",
								myShopsBean);
						// The only difference from the company case is this extra, set to 3.
						it.putExtra("extra:jump_to_home_shop_type",3);
						mContext.startActivity(it);
						break;
					}
					default:
						break;
				}
			}
            break;
        default:
            break;
        }
    }

}
