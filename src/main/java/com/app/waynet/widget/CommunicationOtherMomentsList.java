/*
 * Shows another member's moments profile as a pull-to-refresh list whose header holds the avatar,
 * cover, name with gender icon, a linked news desk or store name, and album, work and fan counts.
 * Each constructor calls initHeadView, which inflates the header and routes its taps to onClick.
 * initView fills the header from a Member, setHeadNum fills it from a MemberDetail, and
 * setClickable supplies privacy flags. Album and work taps read mMemberDetail and mPrivacyBean,
 * while fan, avatar, edit and shop-name taps read mMember, so these setters are expected to run
 * before those taps.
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
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.library.utils.ToastUtil;
import com.app.library.widget.pulltorefresh.PullToRefreshListView;
import com.app.waynet.R;
import com.app.waynet.activity.CommunicationDetailActivity;
import com.app.waynet.activity.CommunicationEditShopActivity;
import com.app.waynet.activity.FansActivity;
import com.app.waynet.activity.RongAlbumActivity;
import com.app.waynet.activity.RongPersonWorkActivity;
import com.app.waynet.bean.Member;
import com.app.waynet.bean.MemberDetail;
import com.app.waynet.bean.Moments;
import com.app.waynet.city.activity.CityCompanyDetailActivity;
import com.app.waynet.city.activity.CityNewsDeskDetailActivity;
import com.app.waynet.city.activity.CityShopDetailActivity;
import com.app.waynet.city.bean.StoreInfo;
import com.app.waynet.db.DaoSharedPreferences;
import com.app.waynet.setting.bean.PrivacyBean;
import com.app.waynet.shop.bean.MyShopsBean;
import com.app.waynet.utils.GlideRoundTransform;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;

import java.util.List;

/**
 * 他人朋友圈List
 */
public class CommunicationOtherMomentsList extends PullToRefreshListView implements View.OnClickListener {

  private ImageView mHeadIv;
  private ImageView mHeadBgIv;
  private TextView mShopNameTv;
  private TextView mTipsTv;
  private TextView mUserNameTv;
  private Context mContext;
  private View headView;
  private View emptyLay;
  private ImageView emptyImg;
  private TextView emptyTxt;
  private PopupView mNoPermissionView;  // 提示权限弹窗
  private TextView tv_album;
  private TextView tv_work;
  private TextView tv_fan;
  /**
   * Set by setHeadNum and read by the album and work permission checks in onClick.
   */
  private MemberDetail mMemberDetail;
  /**
   * Set by initView and read by the fan, avatar, edit and shop-name taps.
   */
  private Member mMember;
  private boolean mIsFriend; // 是否是朋友
  /**
   * Flag values of 0 in look_album, look_work, stranger_to_photo or stranger_to_work deny the
   * matching page to non-friends.
   */
  private PrivacyBean mPrivacyBean;
  private boolean isUnClick;
  private TextView mEditIv;
  private TextView mCreditTv;

  /**
   * Album and work taps by a non-friend on someone else's profile read mPrivacyBean's fields, so
   * this is expected to be called before those taps.
   */
  public void setClickable(PrivacyBean privacyBean, boolean isUnClick) {
    this.mPrivacyBean = privacyBean;
    this.isUnClick = isUnClick;
  }

  /**
   * Counts become text by string concatenation, so an album_num of 12 shows as "12".
   */
  public void setHeadNum(MemberDetail memberDetail) {
    mMemberDetail = memberDetail;
    tv_album.setText(memberDetail.album_num + "");
    tv_work.setText(memberDetail.work_num + "");
    tv_fan.setText(memberDetail.fans_num + "");

    Drawable drawable = null;
    if (memberDetail.member != null) {
      //性别
      if (memberDetail.member.gender == 1) {
        drawable = ContextCompat.getDrawable(mContext, R.drawable.discover_new_nan);
      } else if (memberDetail.member.gender == 2) {
        drawable = ContextCompat.getDrawable(mContext, R.drawable.discover_new_nv);
      } else {
        drawable = ContextCompat.getDrawable(mContext, R.drawable.discover_new_nannvqiehuan);
      }
      // setCompoundDrawables draws using the drawable's own bounds, so without this the icon would
      // have zero size.
      drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
    }
    // When member is null the drawable stays null, which clears any earlier icon at the name's
    // right end.
    mUserNameTv.setCompoundDrawables(null, null, drawable, null);
  }

  /**
   * Every constructor builds the header at once, so the setters can use its views as soon as the
   * view exists.
   */
  public CommunicationOtherMomentsList(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.mContext = context;
    initHeadView(context);
  }

  public CommunicationOtherMomentsList(Context context) {
    super(context);
    this.mContext = context;
    initHeadView(context);
  }

  public CommunicationOtherMomentsList(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs);
    this.mContext = context;
    initHeadView(context);
  }

  /**
   * Receives taps on the header's head_rela area. initView removes that listener when the profile
   * is not the current user's.
   */
  private OnClickHeadView mOnClickHeadView;

  public void setOnClickHeadView(OnClickHeadView onClickHeadView) {
    this.mOnClickHeadView = onClickHeadView;
  }

  public interface OnClickHeadView {

    void onClickBg();
  }

  /**
   * Builds the no-permission popup once. Any touch on its content dismisses it, and returning
   * false lets the touch continue to other handlers.
   */
  private void noPemissionView() {
    View noPermissionView = LayoutInflater.from(mContext).inflate(R.layout.popup_no_permission_notice, null);
    mNoPermissionView = new PopupView(mContext, noPermissionView);
    noPermissionView.setOnTouchListener(new OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        mNoPermissionView.dismissView();
        return false;
      }
    });
  }

  private void initHeadView(Context context) {
    noPemissionView();
    // Inflated without a parent and added as a list header, so it scrolls together with the moment
    // rows.
    headView = LayoutInflater.from(context).inflate(R.layout.circle_header, null);
    getRefreshableView().addHeaderView(headView);
    mHeadIv = (ImageView) headView.findViewById(R.id.head_image);
    //去编辑
    mEditIv = (TextView) headView.findViewById(R.id.edit_iv);
    mHeadIv.setOnClickListener(this);
    mHeadBgIv = (ImageView) headView.findViewById(R.id.imageView1);
    //小店名称
    mShopNameTv = (TextView) headView.findViewById(R.id.shop_name_tv);
    mTipsTv = (TextView) headView.findViewById(R.id.tips_tv);
    Drawable drawable = getResources().getDrawable(R.drawable.moment_zanweishezhi_icon);
    // Like the gender icon, this needs bounds before it can show above the tips text.
    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
    mTipsTv.setCompoundDrawables(null, drawable, null, null);
    mUserNameTv = (TextView) headView.findViewById(R.id.name_tv);
    emptyLay = headView.findViewById(R.id.emptyLay);
    emptyImg = (ImageView) headView.findViewById(R.id.emptyImg);
    emptyImg.setBackgroundResource(R.drawable.moment_other_quesheng_icon);
    emptyTxt = (TextView) headView.findViewById(R.id.emptyTxt);
    emptyTxt.setText("这个人太懒，什么也没留下");
    headView.findViewById(R.id.head_rela).setOnClickListener(this);
    mShopNameTv.setOnClickListener(this);
    // Removes itself on the first pre-draw in which the header has a measured height above zero.
    // It returns true so the draw still goes ahead.
    headView.getViewTreeObserver().addOnPreDrawListener(
            new ViewTreeObserver.OnPreDrawListener() {
              @Override
              public boolean onPreDraw() {
                if (headView.getMeasuredHeight() > 0) {
                  headView.getViewTreeObserver().removeOnPreDrawListener(
                          this);
                }
                return true;
              }
            });
    getRefreshableView().setSelector(new ColorDrawable(Color.WHITE));
    // Lets focusable children inside rows take focus and their own clicks instead of the row.
    getRefreshableView().setItemsCanFocus(true);
    headView.findViewById(R.id.ll_album).setOnClickListener(this);
    headView.findViewById(R.id.ll_work).setOnClickListener(this);
    headView.findViewById(R.id.ll_fan).setOnClickListener(this);
    tv_album = (TextView) headView.findViewById(R.id.tv_album);
    tv_work = (TextView) headView.findViewById(R.id.tv_work);
    tv_fan = (TextView) headView.findViewById(R.id.tv_fan);
  }

  public void SetDataSource(List<Moments> moments) {
  }

  /**
   * The empty layout lives inside the header, and GONE frees its space instead of leaving a blank
   * gap.
   */
  public void showEmptyView(boolean isShow) {
    if (isShow) {
      emptyLay.setVisibility(View.VISIBLE);
    } else {
      emptyLay.setVisibility(View.GONE);
    }
  }

  public void setAdapter(ArrayAdapter<Moments> adapter) {
    super.setAdapter(adapter);
  }

  public void setHeadBg(Bitmap bitmap) {
    mHeadBgIv.setImageBitmap(bitmap);
    // A new cover shows also where there was none, as in initView.
    mHeadBgIv.setVisibility(View.VISIBLE);
    // INVISIBLE keeps the tips text's space in the layout, the same as in initView.
    mTipsTv.setVisibility(View.INVISIBLE);
  }

  public void initView(Context context, Member member, boolean isFriend) {
    mMember = member;
    mIsFriend = isFriend;

    // The avatar is centre-cropped, then rounded with radius 3. The default head shows while
    // loading and on failure.
    Glide.with(mContext).load(member.avatar)
            .transform(new CenterCrop(mContext), new GlideRoundTransform(mContext, 3))
            .placeholder(R.drawable.com_default_head_ic)
            .error(R.drawable.com_default_head_ic)
            .into(mHeadIv);
    // An empty cover URL shows the tips text and removes the cover image. Otherwise the cover is
    // loaded and the tips are hidden.
    if (TextUtils.isEmpty(member.moment_cover)) {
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
    if (member != null) {
      // Any value other than "1", including null or empty, shows the fixed placeholder text.
      // shop_layout is made visible in both branches.
      if (TextUtils.isEmpty(member.work_in_moments) || !member.work_in_moments.equals("1")) {
        findViewById(R.id.shop_layout).setVisibility(View.VISIBLE);
        mShopNameTv.setText("未开启");
      } else {
        findViewById(R.id.shop_layout).setVisibility(View.VISIBLE);
        if (member.work_type != null) {
          // work_type is parsed as a number. A value of 0 shows the news name, 1 to 4 show the
          // store name, and any other value leaves the text unchanged.
          switch (Integer.valueOf(member.work_type)) {
            case 0: // 资讯
              if (member.news != null) {
                mShopNameTv.setText(member.news.news_name);
              }
              break;
            case 1:
            case 2: // 商户
            case 3: // 公司
            case 4: // 社会组织
              if (member.store != null) {
                mShopNameTv.setText(member.store.store_name);
              }
              break;
          }
        }
      }
    } else {
      findViewById(R.id.shop_layout).setVisibility(View.VISIBLE);
      mShopNameTv.setText("未开启");
    }

    // For another member's profile, the edit icon is hidden and the head_rela listener is removed,
    // so onClickBg is not fired. For the user's own profile, the edit tap is enabled.
    if (!member.member_id.equals(DaoSharedPreferences.getInstance().getUserId())) {
      // 隐藏编辑icon
      mEditIv.setVisibility(View.GONE);
      mTipsTv.setText("暂未设置");
      headView.findViewById(R.id.head_rela).setOnClickListener(null);
    } else {
      mEditIv.setVisibility(View.VISIBLE);
      mEditIv.setOnClickListener(this);
      mShopNameTv.setOnClickListener(this);
    }
  }

  @Override
  public void onClick(View view) {
    Intent intent;
    switch (view.getId()) {
      case R.id.ll_album:
        // Starts as allowed. Only a non-friend viewing someone else is filtered: fans need
        // look_album to be non-zero, and non-fans need stranger_to_photo to be non-zero. For
        // example, a non-fan stranger with stranger_to_photo 0 gets the popup.
        boolean lookAlbum = true;
        if (!mIsFriend) {
          if (mMemberDetail != null && mMemberDetail.member != null && !mMemberDetail.member.member_id.equals(DaoSharedPreferences.getInstance().getUserInfo().member_id)) {
            if (mMemberDetail.is_fans == 1) {
              if (mPrivacyBean.look_album == 0) {
                lookAlbum = false;
              }
            } else {
              if (mPrivacyBean.stranger_to_photo == 0) {
                lookAlbum = false;
              }
            }
          }
        }
        if (!lookAlbum) {
          mNoPermissionView.showView(view);
        } else {
          if (mMemberDetail == null || mMemberDetail.member == null) {
            return;
          }
          // A friend viewing another member is still refused when hasAuthLook or
          // moment_friend_open is "1".
          if (mIsFriend && !mMemberDetail.member.member_id.equals(DaoSharedPreferences.getInstance().getUserInfo().member_id)
                  && (mMemberDetail.hasAuthLook.equals("1") || mMemberDetail.moment_friend_open.equals("1"))) {
            mNoPermissionView.showView(view);
          } else {
            intent = new Intent(mContext, RongAlbumActivity.class);
            // Another member's album receives that member's id and from_where 2. The user's own
            // album receives only from_where 0.
            if (!mMemberDetail.member.member_id.equals(DaoSharedPreferences.getInstance().getUserInfo().member_id)) {
              intent.putExtra("extra:member_id", mMemberDetail.member.member_id);
              intent.putExtra("extra:from_where", 2);
              mContext.startActivity(intent);
            } else {
              intent.putExtra("extra:from_where", 0);
              mContext.startActivity(intent);
            }
          }
        }
        break;
      case R.id.ll_work:
        if (mMemberDetail == null) {
          return;
        }
        // Follows the same rules as the album check, using look_work and stranger_to_work. Both
        // the popup check and the page launch need mMemberDetail.member.
        boolean openWork = true;
        if (!mIsFriend) {
          if (!mMemberDetail.member.member_id.equals(DaoSharedPreferences.getInstance().getUserInfo().member_id)) {
            if (mMemberDetail.is_fans == 1) {
              if (mPrivacyBean.look_work == 0) {
                openWork = false;
              }
            } else {
              if (mPrivacyBean.stranger_to_work == 0) {
                openWork = false;
              }
            }
          }
        }
        if (!openWork) {
          mNoPermissionView.showView(view);
        } else {
          if (mIsFriend && !mMemberDetail.member.member_id.equals(DaoSharedPreferences.getInstance().getUserInfo().member_id) &&
                  (mMemberDetail.hasAuthLook.equals("1") || mMemberDetail.moment_friend_open.equals("1"))) {
            mNoPermissionView.showView(view);
          } else {
            intent = new Intent(mContext, RongPersonWorkActivity.class);
            // Unlike the album, the work page always receives the member id, including on the
            // user's own profile.
            intent.putExtra("extra:member_id", mMemberDetail.member.member_id);
            mContext.startActivity(intent);
          }
        }
        break;
      case R.id.ll_fan:
        // The fan page opens only after initView has supplied a member with a non-empty id.
        if (mMember != null && !TextUtils.isEmpty(mMember.member_id)) {
          mContext.startActivity(new Intent(mContext, FansActivity.class)
                  .putExtra("extra:member_id", mMember.member_id));
        }
        break;
      case R.id.head_image:
        // Set through setClickable; when true the avatar opens nothing, nor before initView.
        if (isUnClick || mMember == null) {
          return;
        }
        intent = new Intent(mContext, CommunicationDetailActivity.class);
        intent.putExtra("extra:member_id", mMember.member_id);
        mContext.startActivity(intent);
        break;
      case R.id.edit_iv:
        // This listener is attached only by initView on the user's own profile. The current
        // work_in_moments value is passed on to the edit page.
        intent = new Intent(mContext, CommunicationEditShopActivity.class);
        intent.putExtra("extra:moments_show_store", mMember.work_in_moments);
        mContext.startActivity(intent);
        break;
      case R.id.shop_name_tv:
        // Only an explicit "0" stops the tap here. A null or empty value falls through to the
        // work_type switch.
        if (mMember == null || "0".equals(mMember.work_in_moments))
          return;
        if (mMember.work_type != null) {
          switch (Integer.valueOf(mMember.work_type)) {
            case 0: // 资讯
              if (mMember.news == null) {
                return;
              }
              intent = new Intent(mContext, CityNewsDeskDetailActivity.class);
              intent.putExtra("extra:news_id", mMember.news.news_id);
              mContext.startActivity(intent);
              break;
            case 1:
            case 2: // 商户
              // Store status 0 means closed; a toast is shown instead of opening the detail page.
              // Without a store the tap does nothing.
              if (mMember.store == null) {
                return;
              }
              if (mMember.store.status == 0) {
                ToastUtil.show(mContext, "店铺已关闭");
                return;
              }
              // The shop page gets a StoreInfo carrying just the name and id, with shop_type 1.
              StoreInfo storeInfo = new StoreInfo();
              storeInfo.store_name = mMember.store.store_name;
              storeInfo.store_id = mMember.store.store_id;
              intent = new Intent(mContext, CityShopDetailActivity.class);
              intent.putExtra("extra:shop_type", 1);
              intent.putExtra("extra:shop_item", storeInfo);
              mContext.startActivity(intent);
              break;
            case 3: // 公司
              if (mMember.store == null) {
                return;
              }
              if (mMember.store.status == 0) {
                ToastUtil.show(mContext, "公司已关闭");
                return;
              }
              // Company and social-organisation pages need both a store id and a name, otherwise a
              // toast is shown instead.
              MyShopsBean companyInfo = new MyShopsBean();
              companyInfo.store_id = mMember.store.store_id;
              companyInfo.company_id = mMember.store.company_id;
              companyInfo.name = mMember.store.store_name;
              if (TextUtils.isEmpty(companyInfo.store_id) || TextUtils.isEmpty(companyInfo.name)) {
                ToastUtil.show(mContext, "无法获取该公司信息");
                return;
              }
              intent = new Intent(mContext, CityCompanyDetailActivity.class);
              intent.putExtra("extra:shop_item", companyInfo);
              mContext.startActivity(intent);
              break;
            case 4: // 社会组织
              if (mMember.store == null) {
                return;
              }
              if (mMember.store.status == 0) {
                ToastUtil.show(mContext, "社会组织已关闭");
                return;
              }
              MyShopsBean soicalInfo = new MyShopsBean();
              soicalInfo.store_id = mMember.store.store_id;
              soicalInfo.company_id = mMember.store.company_id;
              soicalInfo.name = mMember.store.store_name;
              if (TextUtils.isEmpty(soicalInfo.store_id) || TextUtils.isEmpty(soicalInfo.name)) {
                ToastUtil.show(mContext, "无法获取该社会组织信息");
                return;
              }
              intent = new Intent(mContext, CityCompanyDetailActivity.class);
              intent.putExtra("extra:shop_item", soicalInfo);
              // Shares the company detail page and adds a jump type of 3.
              intent.putExtra("extra:jump_to_home_shop_type", 3);
              mContext.startActivity(intent);
              break;
          }
        }
        break;
      case R.id.head_rela:
        // Forwards head_rela taps to the callback registered through setOnClickHeadView.
        mOnClickHeadView.onClickBg();
        break;
    }
  }
}
