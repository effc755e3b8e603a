/*
 * A pull-to-refresh list that shows one member's moments under a header with avatar, cover, name,
 * counts and action buttons, plus a footer link to all moments. The constructors build and wire
 * the header and footer. The host then calls setAdapter, initView, setHeadNum and setClickable in
 * that order, because setClickable reads the adapter and mMemberDetail, and onClick reads
 * mPrivacyBean. onClick sends each tap to another screen or to a server request. Most taps are
 * gated by friend status, by whether the profile is the user's own, and by privacy flags. The
 * isFootAdd flag is shared by setFootVisible, setLookMore and showEmptyView, so the footer is
 * never added or removed twice.
 */
package com.app.waynet.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.library.activity.BaseActivity;
import com.app.library.utils.ToastUtil;
import com.app.library.widget.pulltorefresh.PullToRefreshListView;
import com.app.waynet.R;
import com.app.waynet.activity.CommunicationEditShopActivity;
import com.app.waynet.activity.CommunicationOtherMomentsActivity;
import com.app.waynet.activity.FansActivity;
import com.app.waynet.activity.ImagePagerActivity;
import com.app.waynet.activity.RongAddFriendSayHelloActivity;
import com.app.waynet.activity.RongAlbumActivity;
import com.app.waynet.activity.RongPersonWorkActivity;
import com.app.waynet.adapter.CommunicationDetailAdapter;
import com.app.waynet.bean.Member;
import com.app.waynet.bean.MemberDetail;
import com.app.waynet.bean.Moments;
import com.app.waynet.bean.UserInfo;
import com.app.waynet.biz.AcceptFriendBiz;
import com.app.waynet.biz.AddFansBiz;
import com.app.waynet.biz.DeleteFansBiz;
import com.app.waynet.biz.RemoveBlacklistBiz;
import com.app.waynet.city.activity.CityCompanyDetailActivity;
import com.app.waynet.city.activity.CityNewsDeskDetailActivity;
import com.app.waynet.city.activity.CityShopDetailActivity;
import com.app.waynet.city.bean.StoreInfo;
import com.app.waynet.db.DaoSharedPreferences;
import com.app.waynet.setting.activity.SettingBusinessCardActivity;
import com.app.waynet.setting.bean.PrivacyBean;
import com.app.waynet.shop.bean.MyShopsBean;
import com.app.waynet.utils.GlideRoundTransform;
import com.app.waynet.utils.NameShowUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CommunicationDetailListView extends PullToRefreshListView implements
		View.OnClickListener {
	/**
	 * Assigned only through setAdapter. setClickable and setFootVisible read its data source size,
	 * so it must be set before either runs.
	 */
	private CommunicationDetailAdapter mAdapter;
	private Context mContext;
	private Member mMember;
	private View headView, footView;
	private MemberDetail mMemberDetail;
	private LinearLayout ll_album, ll_work, ll_fan;
	private List<Moments> mDataList = new ArrayList<Moments>();
	private ImageView iv_idcard, iv_call, iv_send, iv_attend;
	private TextView tv_album, tv_work, tv_fan;
	/**
	 * Derived in setHeadNum from friend == 1. It decides which privacy rules onClick applies.
	 */
	private boolean mIsFriend;
	private ImageView mHeadIv;

	/**
	 * Becomes true once a friend request is accepted from this view and never goes back to false.
	 * From then on, taps behave as if apply_status were 1.
	 */
	private boolean access = false;
	private TextView mEditIv;
	private ImageView mHeadBgIv;
	private TextView mShopNameTv;
	private TextView mTipsTv;
	private TextView mUserNameTv;

	private View emptyLay;
	private ImageView emptyImg;
	private TextView emptyTxt;
	private RemoveBlacklistBiz mRemoveBlacklistBiz;
	private PopupView mNoPermissionView;
	/**
	 * Tracks whether footView is currently attached to the inner list, so each add or remove
	 * happens at most once.
	 */
	private boolean isFootAdd;
	/**
	 * Set by setClickable. onClick reads its flags for non-friends, where 0 means the action is
	 * denied.
	 */
	private PrivacyBean mPrivacyBean;

	public CommunicationDetailListView(Context context) {
		super(context);
		mContext = context;
		initHeadView(context);
	}

	public CommunicationDetailListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initHeadView(context);
	}

	public CommunicationDetailListView(Context context, AttributeSet attrs,
									   int defStyle) {
		super(context, attrs);
		mContext = context;
		initHeadView(context);
	}

	/**
	 * Applies privacy settings to the footer and feed. A fan viewing someone else gets the footer
	 * only when look_all_moments is nonzero. A stranger who is neither fan nor friend sees an
	 * emptied feed when stranger_to_circle is 0, and otherwise loses the footer. A friend who is
	 * not a fan is left unchanged.
	 */
	public void setClickable(PrivacyBean bean) {
		mPrivacyBean = bean;
		if (mMemberDetail.is_fans == 1) {
			if (!mMemberDetail.member.member_id.equals(DaoSharedPreferences
					.getInstance().getUserInfo().member_id)) {
				if (mPrivacyBean.look_all_moments == 0) {
					setFootVisible(false);
				} else {
					setFootVisible(true);
				}
			}
		} else {
			if (!mIsFriend) {
				if (mPrivacyBean.stranger_to_circle == 0) {

					// A fresh list replaces the adapter data only when it holds items, so an
					// already empty feed is not reset.
					if (mAdapter.getDataSource().size() > 0) {
						mAdapter.setDataSource(new ArrayList<Moments>());
					}
					showEmptyView(true);
				} else {
					setFootVisible(false);
				}
			}
		}
	}

	/**
	 * Fills the header from the loaded detail and chooses the action icons. The counts become text
	 * by string concatenation, so album_num 5 shows as "5".
	 */
	public void setHeadNum(MemberDetail memberDetail) {
		mMemberDetail = memberDetail;
		mIsFriend = memberDetail.friend == 1;
		tv_album.setText("" + memberDetail.album_num);
		tv_work.setText("" + memberDetail.work_num);
		tv_fan.setText("" + memberDetail.fans_num);

		Drawable sexDrawable = null;
		UserInfo member = memberDetail.member;
		if (member != null) {
			String nickname = "";
			String name = "";
			if (!TextUtils.isEmpty(member.nickname)) {
				nickname = member.nickname;
			}
			// The real name is appended only for friends who allow it, e.g. nickname "Tom" and
			// name "Li" give "Tom (Li)". Otherwise only the nickname shows.
			if (mIsFriend && member.friend_to_realname == 1
					&& !TextUtils.isEmpty(member.name)) {
				name = nickname + " (" + member.name + ")";
			} else {
				name = nickname;
			}
			mUserNameTv.setText(name);
			// Gender 1 and 2 get their own icons. Any other value, including 0, gets the neutral
			// icon.
			if (member.gender == 1) {

				sexDrawable = ContextCompat.getDrawable(mContext,
						R.drawable.discover_new_nan);
			} else if (member.gender == 2) {
				sexDrawable = ContextCompat.getDrawable(mContext,
						R.drawable.discover_new_nv);
			} else {
				sexDrawable = ContextCompat.getDrawable(mContext,
						R.drawable.discover_new_nannvqiehuan);
			}

			// setCompoundDrawables draws with the bounds it is given, so the icon needs bounds at
			// its intrinsic size or it would not appear.
			sexDrawable.setBounds(0, 0, sexDrawable.getIntrinsicWidth(),
					sexDrawable.getIntrinsicHeight());
		}
		// With no member the drawable stays null, which clears any gender icon shown before.
		mUserNameTv.setCompoundDrawables(null, null, sexDrawable, null);

		// These icons match the branches of the iv_call and iv_send clicks, so the two must be
		// changed together. A blacklisted friend shows the remove-from-blacklist icon. Any other
		// friend shows call and message. A non-friend shows add-friend. Without access or an
		// accepted application, the accept icon shows.
		if (access || memberDetail.apply_status == 1) {
			if (mIsFriend) {
				if (!TextUtils.isEmpty(memberDetail.black_status)
						&& memberDetail.black_status.equals("1")) {
					iv_call.setImageResource(R.drawable.ic_cmnc_remove_black);
					iv_send.setImageResource(R.drawable.ic_cmnc_hello);
				} else {
					iv_call.setImageResource(R.drawable.ic_cmnc_call);
					iv_send.setImageResource(R.drawable.ic_cmnc_send_msg);
				}

			} else {
				iv_call.setImageResource(R.drawable.ic_cmnc_jiahaoyou);
				iv_send.setImageResource(R.drawable.ic_cmnc_hello);
			}
		} else {
			iv_call.setImageResource(R.drawable.ic_cmnc_access);
			iv_send.setImageResource(R.drawable.ic_cmnc_hello);
		}

		// The follow icon only reflects is_fans. The iv_attend tap does not change it, so it
		// updates only when this method runs again.
		if (memberDetail.is_fans == 1) {
			iv_attend.setImageResource(R.drawable.ic_cmnc_attention_ed);
		} else {
			iv_attend.setImageResource(R.drawable.ic_cmnc_attention);
		}
	}

	/**
	 * Appends to mDataList without clearing earlier entries and does not touch the adapter.
	 */
	public void SetDataSource(List<Moments> list) {
		mDataList.addAll(list);
	}

	public void setOnClickHeadView(OnClickHeadView onClickHeadView) {
		mOnClickHeadView = onClickHeadView;
	}

	public static interface OnClickHeadView {
		public void onClickBg();
	}

	private OnClickHeadView mOnClickHeadView;

	/**
	 * Showing needs at least one item in the adapter. For example, calling it with true on an
	 * empty feed attaches nothing. Hiding detaches the footer whenever it is attached.
	 */
	private void setFootVisible(boolean isVisible) {
		if (isVisible) {
			if (mAdapter.getDataSource().size() > 0) {

				if (!isFootAdd) {
					isFootAdd = true;
					getRefreshableView().addFooterView(footView);
				}
			}
		} else {
			if (isFootAdd) {
				isFootAdd = false;
				getRefreshableView().removeFooterView(footView);
			}
		}

	}

	/**
	 * True detaches the footer and hides the button row and the ID-card icon. False attaches the
	 * footer whatever the feed size and shows the button row, but leaves the ID-card icon as it
	 * is.
	 */
	public void setLookMore(boolean isLookMore) {
		if (isLookMore) {
			if (isFootAdd) {
				isFootAdd = false;
				getRefreshableView().removeFooterView(footView);
			}
			headView.findViewById(R.id.ll_btn).setVisibility(View.GONE);
			iv_idcard.setVisibility(View.GONE);
		} else {
			if (!isFootAdd) {
				isFootAdd = true;
				getRefreshableView().addFooterView(footView);
			}
			headView.findViewById(R.id.ll_btn).setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Builds the "no permission" popup once, for reuse by every denied tap. A touch on its content
	 * dismisses it, and returning false lets the touch keep propagating.
	 */
	private void noPemissionView() {
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.popup_no_permission_notice, null);
		mNoPermissionView = new PopupView(mContext, view);
		view.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				mNoPermissionView.dismissView();
				return false;
			}
		});
	}

	/**
	 * Runs from every constructor, so the header is attached before any adapter is set. The footer
	 * is only inflated here; it is attached later, depending on data and privacy.
	 */
	private void initHeadView(Context context) {
		noPemissionView();
		headView = LayoutInflater.from(context).inflate(
				R.layout.circle_header, null);
		footView = LayoutInflater.from(context).inflate(
				R.layout.view_foot_comunication, null);

		getRefreshableView().addHeaderView(headView);
		footView.findViewById(R.id.tv_all).setOnClickListener(this);
		mHeadIv = (ImageView) headView.findViewById(R.id.head_image);
		mEditIv = (TextView) headView.findViewById(R.id.edit_iv);
		mHeadIv.setOnClickListener(this);
		mHeadBgIv = (ImageView) headView.findViewById(R.id.imageView1);
		mShopNameTv = (TextView) headView.findViewById(R.id.shop_name_tv);
		mTipsTv = (TextView) headView.findViewById(R.id.tips_tv);

		Drawable drawable = getResources().getDrawable(
				R.drawable.moment_zanweishezhi_icon);
		/// 这一步必须要做,否则不会显示.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),
				drawable.getMinimumHeight());
		mTipsTv.setCompoundDrawables(null, drawable, null, null);
		mTipsTv.setText("暂未设置");

		mUserNameTv = (TextView) headView.findViewById(R.id.name_tv);
		emptyLay = headView.findViewById(R.id.emptyLay);
		emptyImg = (ImageView) headView.findViewById(R.id.emptyImg);
		emptyImg.setBackgroundResource(R.drawable.moment_other_quesheng_icon);
		emptyTxt = (TextView) headView.findViewById(R.id.emptyTxt);
		emptyTxt.setText("这个人太懒，什么也没留下");
		mShopNameTv.setOnClickListener(this);
		// Removes itself once the header has a measured height. Returning true lets each frame
		// draw normally.
		headView.getViewTreeObserver().addOnPreDrawListener(
				new ViewTreeObserver.OnPreDrawListener() {
					@Override
					public boolean onPreDraw() {
						if (headView.getMeasuredHeight() > 0) {
							headView.getViewTreeObserver()
									.removeOnPreDrawListener(this);
						}
						return true;
					}
				});

		getRefreshableView().setSelector(new ColorDrawable(Color.WHITE));
		// Lets focusable views inside rows take focus instead of the whole row.
		getRefreshableView().setItemsCanFocus(true);
		ll_album = (LinearLayout) headView.findViewById(R.id.ll_album);
		ll_work = (LinearLayout) headView.findViewById(R.id.ll_work);
		ll_fan = (LinearLayout) headView.findViewById(R.id.ll_fan);
		ll_album.setOnClickListener(this);
		ll_work.setOnClickListener(this);
		ll_fan.setOnClickListener(this);
		iv_idcard = (ImageView) headView.findViewById(R.id.iv_idcard);
		iv_idcard.setVisibility(View.VISIBLE);
		iv_idcard.setOnClickListener(this);
		tv_album = (TextView) headView.findViewById(R.id.tv_album);
		tv_work = (TextView) headView.findViewById(R.id.tv_work);
		tv_fan = (TextView) headView.findViewById(R.id.tv_fan);

		iv_call = (ImageView) headView.findViewById(R.id.iv_call);
		iv_send = (ImageView) headView.findViewById(R.id.iv_send);
		iv_attend = (ImageView) headView.findViewById(R.id.iv_attend);
		iv_call.setOnClickListener(this);
		iv_send.setOnClickListener(this);
		iv_attend.setOnClickListener(this);
		// Created once and reused for every blacklist removal. Both callbacks use mContext, and
		// the cast in onSuccess requires the context to be a BaseActivity, or it throws
		// ClassCastException.
		mRemoveBlacklistBiz = new RemoveBlacklistBiz(new RemoveBlacklistBiz.OnListener() {

			@Override
			public void onSuccess(String msg, int code) {
				ToastUtil.show(mContext, "成功移出黑名单");

				((BaseActivity) mContext).sendBroadcast(73);
			}

			@Override
			public void onFail(String msg, int code) {
				ToastUtil.show(mContext, msg);
			}
		});
	}

	/**
	 * True shows the empty layout in the header and detaches the footer. False only hides the
	 * layout and does not attach the footer again.
	 */
	public void showEmptyView(boolean isFriend) {
		if (isFriend) {
			emptyLay.setVisibility(View.VISIBLE);
			if (isFootAdd) {
				isFootAdd = false;
				getRefreshableView().removeFooterView(footView);
			}
		} else {
			emptyLay.setVisibility(View.GONE);
		}
	}

	/**
	 * Keeps its own reference to the adapter so the footer and privacy logic can check how many
	 * items it holds.
	 */
	public void setAdapter(CommunicationDetailAdapter adapter) {
		mAdapter = adapter;
		super.setAdapter(adapter);
	}

	public void setHeadBg(Bitmap bitmap) {
		mHeadBgIv.setImageBitmap(bitmap);
		// A new cover shows also where there was none, as in initView.
		mHeadBgIv.setVisibility(View.VISIBLE);
		mTipsTv.setVisibility(View.INVISIBLE);
	}

	/**
	 * Binds the Member summary. The avatar is center-cropped, then rounded with radius 3, and
	 * falls back to the default head icon while loading or on error. Without a cover URL, the "not
	 * set" tip shows in place of the cover image.
	 */
	public void initView(Context context, Member member) {
		mMember = member;
		Glide
				.with(mContext)
				.load(member.avatar)
				.transform(new CenterCrop(mContext),
						new GlideRoundTransform(mContext, 3))
				.placeholder(R.drawable.com_default_head_ic)
				.error(R.drawable.com_default_head_ic).into(mHeadIv);

		if (TextUtils.isEmpty(member.moment_cover)) {
			mTipsTv.setVisibility(View.VISIBLE);
			mHeadBgIv.setVisibility(View.GONE);
		} else {
			mTipsTv.setVisibility(View.INVISIBLE);
			mHeadBgIv.setVisibility(View.VISIBLE);
			Glide
					.with(mContext)
					.load(member.moment_cover)
					.placeholder(R.drawable.com_default_head_ic)
					.error(R.drawable.com_default_head_ic).into(mHeadBgIv);
		}

		// When work_in_moments is "1", work_type picks the label: 0 takes the news name, 1 to 4
		// the store name, and other values leave the text unchanged. work_type must parse as an
		// integer, or Integer.valueOf throws NumberFormatException. Both branches show the shop
		// layout.
		if (member != null && !TextUtils.isEmpty(member.work_in_moments)
				&& member.work_in_moments.equals("1")) {
			findViewById(R.id.shop_layout).setVisibility(View.VISIBLE);
			if (member.work_type != null)
				switch (Integer.valueOf(member.work_type)) {
				default:
					break;
				case 0:
					if (null != member.news) {
						mShopNameTv.setText(member.news.news_name);
					}
					break;
				case 1:
				case 2:
				case 3:
				case 4:
					if (null != member.store) {
						mShopNameTv.setText(member.store.store_name);
					}
					break;
				}
		} else {
			findViewById(R.id.shop_layout).setVisibility(View.VISIBLE);
			mShopNameTv.setText("未开启");
		}

		// Only on the user's own profile do the header area, the cover and the edit button respond
		// to taps. On other profiles the edit button is hidden.
		if (!member.member_id.equals(DaoSharedPreferences.getInstance()
				.getUserInfo().member_id)) {
			mEditIv.setVisibility(View.GONE);

		} else {
			// 如果是自己
			headView.findViewById(R.id.head_rela).setOnClickListener(this);
			headView.findViewById(R.id.imageView1).setOnClickListener(this);
			mEditIv.setVisibility(View.VISIBLE);
			mEditIv.setOnClickListener(this);
			mShopNameTv.setOnClickListener(this);
		}
	}

	/**
	 * Sends each header or footer tap to its screen or request. For album, works and card,
	 * non-friends are checked against privacy flags, fans and strangers with separate flags.
	 * Friends are denied when hasAuthLook or moment_friend_open is "1". The user's own profile
	 * skips both checks.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.edit_iv:
			Intent shopIntent = new Intent(mContext,
					CommunicationEditShopActivity.class);
			shopIntent.putExtra("extra:moments_show_store",
					mMember.work_in_moments);
			mContext.startActivity(shopIntent);
			break;
		// Only wired on the user's own profile, and it calls the listener directly, so
		// setOnClickHeadView must have been called first.
		case R.id.head_rela:
		case R.id.imageView1:
			mOnClickHeadView.onClickBg();
			break;
		case R.id.head_image:
			if (mMember != null && mMember.avatar != null) {
				Intent headIntent = new Intent(mContext,
						ImagePagerActivity.class);
				// The pager gets a one-element URL array and starts at index 0, the avatar.
				String[] urls = { mMember.avatar };
				headIntent.putExtra("image_urls", urls);
				headIntent.putExtra("image_index", 0);
				mContext.startActivity(headIntent);
			}

			break;
		// For example, a non-friend who is a fan and has look_album 0 gets the popup and no album
		// screen. Strangers are checked against stranger_to_photo instead.
		case R.id.ll_album:
			if (!mIsFriend
					&& (mMemberDetail != null && mMemberDetail.member != null && !mMemberDetail.member.member_id
							.equals(DaoSharedPreferences.getInstance()
									.getUserInfo().member_id))) {
				if (mMemberDetail.is_fans == 1) {
					if (mPrivacyBean.look_album == 0) {
						mNoPermissionView.showView(v);
						return;
					}
				} else {

					if (mPrivacyBean.stranger_to_photo == 0) {
						mNoPermissionView.showView(v);
						return;
					}
				}

			}
			if (mMemberDetail != null && mMemberDetail.member != null) {
				if (mIsFriend
						&& !mMemberDetail.member.member_id
						.equals(DaoSharedPreferences.getInstance()
								.getUserInfo().member_id)) {
					if (mMemberDetail.hasAuthLook.equals("1")
							|| mMemberDetail.moment_friend_open.equals("1")) {
						mNoPermissionView.showView(v);
						return;
					}
				}
				Intent intent = new Intent(mContext, RongAlbumActivity.class);
				// Another member's album opens with their id and from_where 2. The user's own
				// album opens with from_where 0 and no member id.
				if (!mMemberDetail.member.member_id
						.equals(DaoSharedPreferences.getInstance()
								.getUserInfo().member_id)) {
					intent.putExtra("extra:member_id",
							mMemberDetail.member.member_id);
					intent.putExtra("extra:from_where", 2);
					mContext.startActivity(intent);
				} else {
					intent.putExtra("extra:from_where", 0);
					mContext.startActivity(intent);
				}
			}
			break;
		// Same gating as the album, with look_work for fans and stranger_to_work for strangers.
		// Unlike the album case, this case does not check member for null.
		case R.id.ll_work:
			if (mMemberDetail == null) {
				return;
			}
			if (!mIsFriend
					&& !mMemberDetail.member.member_id
					.equals(DaoSharedPreferences.getInstance()
							.getUserInfo().member_id)) {
				if (mMemberDetail.is_fans == 1) {
					if (mPrivacyBean.look_work == 0) {
						mNoPermissionView.showView(v);
						return;
					}
				} else {
					if (mPrivacyBean.stranger_to_work == 0) {
						mNoPermissionView.showView(v);
						return;
					}
				}

			}
			if (mIsFriend
					&& !mMemberDetail.member.member_id
					.equals(DaoSharedPreferences.getInstance()
							.getUserInfo().member_id)) {
				if (mMemberDetail.hasAuthLook.equals("1")
						|| mMemberDetail.moment_friend_open.equals("1")) {
					mNoPermissionView.showView(v);
					return;
				}
			}

			Intent intent = new Intent(mContext, RongPersonWorkActivity.class);
			intent.putExtra("extra:member_id", mMemberDetail.member.member_id);
			mContext.startActivity(intent);
			break;
		// Uses the summary mMember instead of mMemberDetail, so it works before the detail loads
		// and needs no privacy check.
		case R.id.ll_fan:
			if (mMember != null && !TextUtils.isEmpty(mMember.member_id)) {
				mContext.startActivity(
						new Intent(mContext, FansActivity.class).putExtra("extra:member_id", mMember.member_id));
			}

			break;
		// Same gating as works, with look_card and stranger_to_card, before the business-card
		// screen opens.
		case R.id.iv_idcard:
			if (mMemberDetail == null) {
				return;
			}
			if (!mIsFriend
					&& !mMemberDetail.member.member_id
					.equals(DaoSharedPreferences.getInstance()
							.getUserInfo().member_id)) {
				if (mMemberDetail.is_fans == 1) {
					if (mPrivacyBean.look_card == 0) {
						mNoPermissionView.showView(v);
						return;
					}
				} else {
					if (mPrivacyBean.stranger_to_card == 0) {
						mNoPermissionView.showView(v);
						return;
					}
				}
			}

			if (mIsFriend
					&& !mMemberDetail.member.member_id
					.equals(DaoSharedPreferences.getInstance()
							.getUserInfo().member_id)) {
				if (mMemberDetail.hasAuthLook.equals("1")
						|| mMemberDetail.moment_friend_open.equals("1")) {
					mNoPermissionView.showView(v);
					return;
				}
			}

			Intent cardIntent = new Intent(mContext,
					SettingBusinessCardActivity.class);
			cardIntent.putExtra("extra:member_id", mMemberDetail.member.member_id);
			mContext.startActivity(cardIntent);
			break;
		case R.id.iv_call:
			// The branches follow the icon chosen in setHeadNum. A blacklisted friend is removed
			// from the blacklist, and any other friend is called. A non-friend goes to the
			// add-friend screen. Without access or an accepted application, the pending request
			// apply_id is accepted. Nothing happens before the detail has loaded.
			if (mMemberDetail == null) {
				return;
			}
			if (access || mMemberDetail.apply_status == 1) {
				if (mIsFriend) {
					if (mMemberDetail != null) {
						if (!TextUtils.isEmpty(mMemberDetail.black_status)
								&& mMemberDetail.black_status.equals("1")) {
							mRemoveBlacklistBiz
									.request(mMemberDetail.member.member_id);
						} else {
							if (mMemberDetail.member.member_id
									.equals(DaoSharedPreferences.getInstance()
											.getUserInfo().member_id)) {
								ToastUtil.show(mContext, "不可以拨打自己");
								return;
							}
							// The phone number is taken from member_name. ACTION_CALL needs the
							// CALL_PHONE permission to be granted, or starting it throws
							// SecurityException.
							Intent call = new Intent();
							// 意图: 打电话
							call.setAction(Intent.ACTION_CALL);
							call.setData(Uri.parse("tel:"
									+ mMemberDetail.member.member_name));
							mContext.startActivity(call);
						}
					}

				} else {
					if (mMemberDetail != null) {
						if (mMemberDetail.member.member_id
								.equals(DaoSharedPreferences.getInstance()
										.getUserInfo().member_id)) {
							ToastUtil.show(mContext, "不能自己添加自己哦~");
							return;
						}
						Intent addFriends = new Intent(mContext,
								RongAddFriendSayHelloActivity.class);
						addFriends.putExtra("extra:member_id",
								mMemberDetail.member.member_id);
						// Opens the add-friend greeting screen with is_check false.
						addFriends.putExtra("extra:is_check", false);
						mContext.startActivity(addFriends);
					}
				}
			} else {
				if (!TextUtils.isEmpty(mMemberDetail.member.member_id)) {
					// Accepts using apply_id, not member_id. On success, access is set before the
					// broadcast, so later taps act as accepted even before the header is
					// refreshed.
					new AcceptFriendBiz(new AcceptFriendBiz.OnAcceptListener() {

						@Override
						public void onAcceptSuccess() {
							access = true;
							((BaseActivity) mContext).sendBroadcast(73);
						}

						@Override
						public void onAcceptFail(String msg, int code) {
							ToastUtil.show(mContext, msg);
						}
					}).request(mMemberDetail.apply_id);
				}
			}
			break;
		case R.id.iv_send:
			if (mMemberDetail == null) {
				return;
			}
			if (access || mMemberDetail.apply_status == 1) {
				if (mIsFriend) {
					if (!TextUtils.isEmpty(mMemberDetail.black_status)
							&& mMemberDetail.black_status.equals("1")) {
						// 黑名单
						if (mMemberDetail != null) {
							String title = mMemberDetail.member.nickname;
							Uri uri = Uri
									.parse("rong://"
											+ mContext
											.getApplicationInfo().packageName)
									.buildUpon()
									.appendPath("conversation")
									.appendPath(
											Conversation.ConversationType.PRIVATE
													.getName().toLowerCase(
													Locale.US))
									.appendQueryParameter("targetId",
											mMemberDetail.member.member_id)
									.appendQueryParameter("title", title)
									.appendQueryParameter("extra:isFriend",
											"0").build();
							mContext.startActivity(new Intent(
									Intent.ACTION_VIEW, uri));
						}
					} else {
						// 好友
						if (mMemberDetail.member != null) {
							String member_name = NameShowUtil.showOthersName(mMemberDetail.member.name, mMemberDetail.member.nickname);
							RongIM.getInstance().startPrivateChat(mContext,
									mMemberDetail.member.member_id,
									member_name);
						}
					}
				} else // 不是好友
				{
					if (mMemberDetail != null) {
						String title = mMemberDetail.member.nickname;
						Uri uri = Uri
								.parse("rong://"
										+ mContext.getApplicationInfo().packageName)
								.buildUpon()
								.appendPath("conversation")
								.appendPath(
										Conversation.ConversationType.PRIVATE
												.getName()
												.toLowerCase(Locale.US))
								.appendQueryParameter("targetId",
										mMemberDetail.member.member_id)
								.appendQueryParameter("title", title)
								.appendQueryParameter("extra:isFriend",
										"0").build();
						mContext.startActivity(new Intent(Intent.ACTION_VIEW,
								uri));
					}
				}

			} else
			{
				if (mMemberDetail != null) {
					String title = mMemberDetail.member.nickname;
					Uri uri = Uri
							.parse("rong://"
									+ mContext.getApplicationInfo().packageName)
							.buildUpon()
							.appendPath("conversation")
							.appendPath(
									Conversation.ConversationType.PRIVATE
											.getName().toLowerCase(Locale.US))
							.appendQueryParameter("targetId",
									mMemberDetail.member.member_id)
							.appendQueryParameter("title", title)
							.appendQueryParameter("extra:isFriend",
									"0").build();
					mContext.startActivity(new Intent(Intent.ACTION_VIEW, uri));
				}
			}
			break;
		// Toggles following. A fan unfollows through DeleteFansBiz, others follow through
		// AddFansBiz. Both only broadcast on success, and the host is expected to reload and call
		// setHeadNum.
		case R.id.iv_attend:
			if (mMemberDetail == null) {
				return;
			}
			if (mMemberDetail.is_fans == 1) {
				if (!TextUtils.isEmpty(mMemberDetail.member.member_id)) {
					new DeleteFansBiz(new DeleteFansBiz.OnAcceptListener() {

						@Override
						public void onAcceptSuccess() {
							((BaseActivity) mContext).sendBroadcast(73);
						}

						@Override
						public void onAcceptFail(String msg, int code) {
							ToastUtil.show(mContext, msg);
						}
					}).request(mMemberDetail.member.member_id);
				}
			} else {
				if (!TextUtils.isEmpty(mMemberDetail.member.member_id)) {
					new AddFansBiz(new AddFansBiz.OnAcceptListener() {

						@Override
						public void onAcceptSuccess() {
							((BaseActivity) mContext).sendBroadcast(73);
						}

						@Override
						public void onAcceptFail(String msg, int code) {
							ToastUtil.show(mContext, msg);
						}
					}).request(mMemberDetail.member.member_id);
				}
			}
			break;
		// Only friends are gated here. For non-friends, setClickable decides whether the footer
		// exists at all. The target screen gets the member id, nickname, friend flag and isUnClick
		// true.
		case R.id.tv_all:
			if (mMemberDetail == null) {
				return;
			}
			if (mIsFriend
					&& !mMemberDetail.member.member_id
					.equals(DaoSharedPreferences.getInstance()
							.getUserInfo().member_id)) {
				if (mMemberDetail.hasAuthLook.equals("1")
						|| mMemberDetail.moment_friend_open.equals("1")) {
					mNoPermissionView.showView(v);
					return;
				}
			}

			Intent allIntent = new Intent(mContext,
					CommunicationOtherMomentsActivity.class);
			allIntent.putExtra("extra:member_id", mMemberDetail.member.member_id);
			allIntent.putExtra("extra:member_name",
					mMemberDetail.member.nickname);
			allIntent.putExtra("extra:is_friend", mIsFriend);
			allIntent.putExtra("isUnClick", true);
			mContext.startActivity(allIntent);
			break;
			// Runs for any work_in_moments except exactly "0", including null. work_type must
			// parse as an integer, as in initView.
			case R.id.shop_name_tv:
				if (mMember != null) {
					if (!"0".equals(mMember.work_in_moments)) {
						if (null != mMember.work_type)
							switch (Integer.valueOf(mMember.work_type)) {
								// Without its news (case 0) or store (cases 1 to 4) the tap
								// does nothing.
								case 0:// 头条
									if (mMember.news == null) {
										return;
									}
									Intent newsIntent = new Intent(mContext, CityNewsDeskDetailActivity.class);
									newsIntent.putExtra("extra:news_id", mMember.news.news_id);
									mContext.startActivity(newsIntent);
									break;
								case 1:
								case 2:// 店铺 or 商圈
									if (mMember.store == null) {
										return;
									}
									// A store with status 0 is reported as closed and not opened.
									if (mMember.store.status == 0) {
										ToastUtil.show(mContext, "店铺已关闭");
										return;
									}
									// The shop screen gets a StoreInfo carrying only the name and
									// id, with shop_type 1.
									StoreInfo storeInfo = new StoreInfo();
									storeInfo.store_name = mMember.store.store_name;
									storeInfo.store_id = mMember.store.store_id;
									Intent storeIntent = new Intent(mContext, CityShopDetailActivity.class);
									storeIntent.putExtra("extra:shop_type", 1);
									storeIntent.putExtra("extra:shop_item", storeInfo);
									mContext.startActivity(storeIntent);
									break;
								case 3:// 公司
									if (mMember.store == null) {
										return;
									}
									if (mMember.store.status == 0) {
										ToastUtil.show(mContext, "公司已关闭");
										return;
									}
									MyShopsBean companyBean = new MyShopsBean();
									companyBean.store_id = mMember.store.store_id;
									companyBean.company_id = mMember.store.company_id;
									companyBean.name = mMember.store.store_name;
									// The company screen is opened only when both store_id and
									// name are present. Otherwise a toast is shown.
									if (TextUtils.isEmpty(companyBean.store_id) || TextUtils.isEmpty(companyBean.name)) {
										ToastUtil.show(mContext, "无法获取该公司信息");
										return;
									}
									Intent companyIntent = new Intent(mContext, CityCompanyDetailActivity.class);
									companyIntent.putExtra("extra:shop_item", companyBean);
									mContext.startActivity(companyIntent);
									break;
								case 4:// 社会组织
									if (mMember.store == null) {
										return;
									}
									if (mMember.store.status == 0) {
										ToastUtil.show(mContext, "社会组织已关闭");
										return;
									}
									MyShopsBean ngoBean = new MyShopsBean();
									ngoBean.store_id = mMember.store.store_id;
									ngoBean.company_id = mMember.store.company_id;
									ngoBean.name = mMember.store.store_name;
									if (TextUtils.isEmpty(ngoBean.store_id) || TextUtils.isEmpty(ngoBean.name)) {
										ToastUtil.show(mContext, "无法获取该社会组织信息");
										return;
									}
									Intent ngoIntent = new Intent(mContext, CityCompanyDetailActivity.class);
									ngoIntent.putExtra("extra:shop_item", ngoBean);
									// A social organization uses the same detail screen as a
									// company, told apart only by jump_to_home_shop_type 3.
									ngoIntent.putExtra("extra:jump_to_home_shop_type", 3);
									mContext.startActivity(ngoIntent);
									break;
							}
					}
				}
				break;
		}
	}
}
