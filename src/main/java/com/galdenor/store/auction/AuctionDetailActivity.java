/*
 * Shows one auction car. onResume calls reloadData, which fetches the detail using the car id from
 * the intent and, for a logged-in user, the user id; fillData then fills the photo banner, prices,
 * seller card, gated description and the state-dependent bottom button. Most actions need a
 * logged-in user, then refresh membership through getMemberStatus and run only in its callback,
 * and only if isMembership then holds. Quoting takes two steps: a QuoteDialog saves the typed
 * price in a field, a QuoteConfirmDialog shows it, and quoteConfirm sends it as a collective quote
 * or as a bid, depending on the auction state. Request subscriptions are added to
 * mPendingSubscriptions, and in the default auction state a one-second ticker counts the remaining
 * time down on a label.
 */
package com.galdenor.store.auction;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdenor.store.R;
import com.galdenor.store.base.AbsActivity;
import com.galdenor.store.data.DataLoader;
import com.galdenor.store.data.ErrorVerify;
import com.galdenor.store.data.RxTransformerHelper;
import com.galdenor.store.domain.BaseResponse;
import com.galdenor.store.domain.UserInfo;
import com.galdenor.store.domain.UserInfoHelper;
import com.galdenor.store.domain.bean.AuctionListInfo;
import com.galdenor.store.domain.bean.AuctionResponse;
import com.galdenor.store.domain.bean.AuctionResponseInfo;
import com.galdenor.store.domain.bean.ImgInfo;
import com.galdenor.store.domain.bean.MerchantInfo;
import com.galdenor.store.enums.CarStatusEnum;
import com.galdenor.store.im.SessionHelper;
import com.galdenor.store.im.SourceAttachment;
import com.galdenor.store.merchant.MerchantHomeActivity;
import com.galdenor.store.utils.AlertToast;
import com.galdenor.store.utils.BannerViewImageLoader;
import com.galdenor.store.utils.DateUtil;
import com.galdenor.store.utils.H5Util;
import com.galdenor.store.utils.HttpUtil;
import com.galdenor.store.utils.ImageLoader;
import com.galdenor.store.utils.LogUtil;
import com.galdenor.store.utils.PriceUtil;
import com.galdenor.store.utils.SpannableUtils;
import com.galdenor.store.utils.StringUtil;
import com.galdenor.store.view.dialog.QuoteConfirmDialog;
import com.galdenor.store.view.dialog.QuoteDialog;
import com.galdenor.store.view.dialog.UserStatusHintDialog;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.youth.banner.Banner;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func0;
import rx.schedulers.Schedulers;

public class AuctionDetailActivity extends AbsActivity {

    /**
     * Intent extra key written by createIntent and read in afterCreate, where a missing extra
     * gives -1.
     */
    private static final String ARG_AUCTION_CAR_ID = "auction_car_id";

    private Banner mBanner;
    private TextView mStateHintTv;
    private TextView mCarNameTv;
    private TextView mCarSpecTv;
    private TextView mCurrentPriceTv;
    private View mMsrpView;
    private TextView mMsrpPriceTv;
    private TextView mStatusTv;
    private TextView mLeftTimeTv;

    private ImageView mAvatarIv;
    private TextView mNameTv;
    private TextView mCompanyNameTv;
    private TextView mOnSaleCountTv;
    private TextView mCollectionPublishTv;
    private TextView mGoodRateTv;
    private TextView mTradeCountTv;

    private View mIntroductionContainer;
    private View mIntroductionView;
    private View mAnnexView;
    private TextView mCarConfigFileTv;
    private TextView mTranslateBtn;
    private ImageView mShadeView;
    private TextView mShadeTv;
    private WebView mIntroductionWv;

    private TextView mCollectBtn;
    private TextView mConnectBtn;
    private TextView mBottomBtn;

    /**
     * Car id from the intent; all requests on this screen, the link sent over IM and the screens
     * opened from the buttons use it.
     */
    private long mAuctionCarId;
    /**
     * Detail from the last successful load; the bottom-button, collect, IM and quote code read it
     * when they run, so they act on the latest load.
     */
    private AuctionListInfo mAuctionInfo;
    /**
     * State copied at load and passed to the quotation list; it stays 0 until a load succeeds.
     */
    private int mAuctionState;
    /**
     * One instance for the whole activity, filled field by field in fillData and handed to the
     * seller home screen by the user-info button.
     */
    private MerchantInfo mMerchantInfo = new MerchantInfo();
    /**
     * Seconds left until the auction finishes, computed at load and decremented by the ticker; at
     * zero or below, ticks no longer change the label.
     */
    private long mAuctionLastingTime = 0;
    /**
     * Handle of the current ticker, kept so a new load can remove the old one from
     * mPendingSubscriptions before adding another.
     */
    private Subscription mCountdownSubscription;

    /**
     * Built on first use and reused; the collection pair serves auctionState 1 and the auction
     * pair serves every other state.
     */
    private QuoteDialog mCollectionDialog;
    private QuoteDialog mAuctionDialog;
    private QuoteConfirmDialog mCollectionConfirmDialog;
    private QuoteConfirmDialog mAuctionConfirmDialog;
    /**
     * Last price entered in the matching QuoteDialog, read by the confirm dialog and by
     * quoteConfirm.
     */
    private double mCollectionPrice;
    private double mAuctionPrice;

    /**
     * Both hint dialogs are built on first use and reused.
     */
    private UserStatusHintDialog mLoginHintDialog;
    private UserStatusHintDialog mMemberHintDialog;

    /**
     * Builds the intent that opens this screen for one auction car, with the id carried as a long
     * extra.
     */
    public static Intent createIntent(Context context, long auctionCarId) {
        return new Intent(context, AuctionDetailActivity.class)
                .putExtra(ARG_AUCTION_CAR_ID, auctionCarId);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_auction_detail;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        super.afterCreate(savedInstanceState);
        // No data is loaded here; onResume calls reloadData afterwards, so the id has to be set
        // first.
        mAuctionCarId = getIntent().getLongExtra(ARG_AUCTION_CAR_ID, -1);
        // Views are bound before any load can reach fillData, which uses the fields that bindView
        // sets.
        bindView();
        initializeHeader("车辆详情");
    }

    /**
     * Runs on every onResume, so coming back from the login or membership pages redraws the gated
     * parts for the new user state. The progress view stays until fillData or an error callback
     * replaces it.
     */
    @Override
    protected void reloadData() {
        showProgressView();
        Map<String, String> request = new HashMap<>();
        request.put("auctionCarId", String.valueOf(mAuctionCarId));
        // The user id is optional, so guests still get the detail.
        if (UserInfoHelper.getUserInfo() != null)
            request.put("userId", String.valueOf(UserInfoHelper.getUserInfo().userId));

        // A server error shows its message in an error view and a network failure shows the
        // network-error view; only successful responses reach fillData, with result.info.
        Subscription s = DataLoader.getInstance().getAuctionDetail(request)
                .compose(RxTransformerHelper.<BaseResponse<AuctionResponse>>applySchedulersAndAllFilter(this, new ErrorVerify() {
                    @Override
                    public void call(String code, String desc) {
                        showServerErrorView(desc);
                    }

                    @Override
                    public void netError(Throwable throwable) {
                        showNetErrorView();
                    }
                }))
                .subscribe(response -> fillData(response.result.info));
        mPendingSubscriptions.add(s);

    }

    /**
     * Binds every view from one response. Later reads assume info, info.data, info.userTradeData
     * and info.data.detailInfo, so if any is null the empty view is shown and nothing is bound.
     */
    private void fillData(AuctionResponseInfo info) {
        if (info == null || info.data == null || info.userTradeData == null || info.data.detailInfo==null){
            showEmptyView();
            return;
        }
        mAuctionInfo = info.data.detailInfo;
        mAuctionState = info.data.detailInfo.auctionState;
        // The auction times are in milliseconds and the countdown runs in seconds, so the time left
        // until the finish is divided by 1000.
        mAuctionLastingTime = (mAuctionInfo.auctionFinishedTime - System.currentTimeMillis()) / 1000;
        // For the seconds computed above: a finish 120,500 ms ahead gives 120, because long
        // division truncates, and a finish in the past gives a negative value, which the ticker
        // never changes.
        showContentView();

        // One banner URL per photo in carWinPaper; with no photos a single fixed placeholder image
        // is used, so the banner is never empty.
        List<String> imgUrls = new ArrayList<>();
        if (info.data.detailInfo.carWinPaper != null && info.data.detailInfo.carWinPaper.size() > 0) {
            for (ImgInfo img : info.data.detailInfo.carWinPaper) {
                imgUrls.add(img.ossURL);
            }
        } else {
            imgUrls.add("https://assets.carstore.example/static/images/app_holder_3x.png");
        }
        mBanner.setImageLoader(new BannerViewImageLoader())
                .setImages(imgUrls)
                .setBannerStyle(2)
                .setIndicatorGravity(7)
                .setDelayTime(1500)
                .start();

        mCarNameTv.setText(info.data.detailInfo.title);
        // The bracketed spec is set only when carModel exists; otherwise the spec view keeps its
        // layout text.
        if (info.data.detailInfo.carModel != null)
            mCarSpecTv.setText(String.format("[%s]", info.data.detailInfo.carModel.carSpec));
        // Without a currency the MSRP row is hidden and the current-price text is not set at all.
        if (info.data.detailInfo.msrpCurrency != null) {
            // State 1 is the collective bidding stage, where the current price is masked; in other
            // states it shows as the currency symbol, a tab, then nowPrice with two decimals.
            if (info.data.detailInfo.auctionState == 1)
                mCurrentPriceTv.setText("***(集合出价阶段)");
            else mCurrentPriceTv.setText(String.format("%s\t%s",
                    info.data.detailInfo.msrpCurrency.getCurrencySymbol(), PriceUtil.format2Decimals(info.data.detailInfo.nowPrice)));
            // An MSRP of exactly 0 hides the row instead of showing a zero price.
            if (info.data.detailInfo.msrp == 0) {
                mMsrpView.setVisibility(View.GONE);
            } else {
                mMsrpPriceTv.setText(String.format("%s\t%s",
                        info.data.detailInfo.msrpCurrency.getCurrencySymbol(), PriceUtil.format2Decimals(info.data.detailInfo.msrp)));
            }
        } else {
            mMsrpView.setVisibility(View.GONE);
        }

        mStatusTv.setText(CarStatusEnum.valueOf(info.data.detailInfo.carState).getDesc());
        // Placeholder for the time label: the switch below replaces it for states 1, 3, 4 and 5.
        // In the default state it stays until a tick finds time left, and for a removed listing it
        // stays.
        mLeftTimeTv.setText("暂未开始");

        // The seller card and mMerchantInfo are filled only when a creator is present; an empty
        // avatar is passed as "", with the default avatar drawable as holder.
        if (info.data.detailInfo.creator != null) {
            ImageLoader.withCircleAndHolder(this, StringUtil.isEmpty(info.data.detailInfo.creator.avatar) ? "" : info.data.detailInfo.creator.avatar,
                    R.drawable.ic_avatar_default, mAvatarIv);
            mNameTv.setText(info.data.detailInfo.creator.nickname);
            mMerchantInfo.userId = info.data.detailInfo.creator.userId;
            mMerchantInfo.avatar = info.data.detailInfo.creator.avatar;
            mMerchantInfo.name = info.data.detailInfo.creator.nickname;
            if (info.data.detailInfo.creator.company != null) {
                mCompanyNameTv.setText(info.data.detailInfo.creator.company.companyName);
                mMerchantInfo.companyName = info.data.detailInfo.creator.company.companyName;
                mMerchantInfo.address = info.data.detailInfo.creator.company.registerAddress;
                // A certificateStatus of 2 on the company, on the first license only, or on the
                // person sets the matching merchant flag to 1; other values leave that flag as it
                // was.
                if (info.data.detailInfo.creator.company.certificateStatus == 2)
                    mMerchantInfo.companyStatus = 1;
                if (info.data.detailInfo.creator.company.licenses != null && info.data.detailInfo.creator.company.licenses.size() > 0
                        && info.data.detailInfo.creator.company.licenses.get(0).certificateStatus == 2)
                    mMerchantInfo.licenseStatus = 1;
            }
            if (info.data.detailInfo.creator.certificateStatus == 2)
                mMerchantInfo.personStatus = 1;
        }
        // Each counter is a label followed by the number in blue, and the same number is copied
        // into mMerchantInfo for the seller screen.
        mOnSaleCountTv.setText(SpannableUtils.getBuilder("在售\t\t\t\t")
                .append("" + info.data.inSellNum)
                .setForegroundColor(ContextCompat.getColor(AuctionDetailActivity.this, R.color.blue_3183F6))
                .create());
        mMerchantInfo.onSaleCount = info.data.inSellNum;
        mCollectionPublishTv.setText(SpannableUtils.getBuilder("累计发布\t\t")
                .append(info.userTradeData.completeNum)
                .setForegroundColor(ContextCompat.getColor(AuctionDetailActivity.this, R.color.blue_3183F6))
                .create());
        mMerchantInfo.collectionPublishCount = info.userTradeData.completeNum;
        // Good rate is praises over sales as a percentage, with 0 when nothing is sold. The float
        // cast makes the division fractional: 9 praises over 12 sales gives 0.75 × 100 = 75.0,
        // shown as "75.0%".
        float goodRate = info.userTradeData.soldNum == 0 ? 0 : (float) info.userTradeData.praiseNum / info.userTradeData.soldNum * 100;
        mMerchantInfo.goodRate = goodRate;
        mGoodRateTv.setText(SpannableUtils.getBuilder("好评率\t\t")
                .append(goodRate + "%")
                .setForegroundColor(ContextCompat.getColor(AuctionDetailActivity.this, R.color.blue_3183F6))
                .create());
        mTradeCountTv.setText(SpannableUtils.getBuilder("成交数\t\t\t")
                .append(info.userTradeData.soldNum + "")
                .setForegroundColor(ContextCompat.getColor(AuctionDetailActivity.this, R.color.blue_3183F6))
                .create());
        mMerchantInfo.tradeCount = info.userTradeData.soldNum;

        // The annex opens in the PDF preview only for members, after a fresh membership check, and
        // guests get the login hint. The lambda captures this load's info, so it opens the annex
        // from that load.
        mAnnexView.setOnClickListener(v -> {
            if (UserInfoHelper.getUserInfo() == null) {
                showLoginHintDialog();
            } else {
                Func0 func0 = () -> {
                    if (UserInfoHelper.getUserInfo().isMembership())
                        startActivity(PDFPreviewActivity.createIntent(this, info.data.detailInfo.title, info.data.detailInfo.annex.ossURL));
                    else showMemberHintDialog();
                    return true;
                };
                getMemberStatus(func0);

            }
        });
        // The introduction block is hidden when there is neither an annex nor a description;
        // otherwise the annex row and the description each show only if their own part is present.
        if (info.data.detailInfo.annex == null && StringUtil.isEmpty(info.data.detailInfo.carDesc)) {
            mIntroductionContainer.setVisibility(View.GONE);
        } else {
            mIntroductionContainer.setVisibility(View.VISIBLE);
            if (info.data.detailInfo.annex != null) {
                mAnnexView.setVisibility(View.VISIBLE);
                // The annex size is shown in KB, as computed by getFileSize.
                mCarConfigFileTv.setText(String.format("查看车辆配置单%s KB", getFileSize(info.data.detailInfo.annex.fileSize)));
            } else {
                mAnnexView.setVisibility(View.GONE);
            }

            if (StringUtil.isEmpty(info.data.detailInfo.carDesc)) {
                mIntroductionView.setVisibility(View.GONE);
                mTranslateBtn.setVisibility(View.GONE);
            } else {
                // The translate button stays hidden here; only the member branch below shows it.
                mTranslateBtn.setVisibility(View.GONE);
                mIntroductionView.setVisibility(View.VISIBLE);

                // Guests and non-members see a shade over the description, with a prompt that
                // opens the login or membership page; only members get the WebView loaded.
                if (UserInfoHelper.getUserInfo() == null) {
                    mShadeView.setVisibility(View.VISIBLE);
                    mShadeTv.setVisibility(View.VISIBLE);
                    mShadeTv.setText("请先登录以查看车源细节信息");
                    mShadeTv.setOnClickListener(v -> H5Util.turnLogin(this));
                } else if (!UserInfoHelper.getUserInfo().isMembership()) {
                    mShadeView.setVisibility(View.VISIBLE);
                    mShadeTv.setVisibility(View.VISIBLE);
                    mShadeTv.setText("请先付费以查看车源细节信息");
                    mShadeTv.setOnClickListener(v -> H5Util.turnMemberShip(this));
                } else {
                    mShadeView.setVisibility(View.GONE);
                    mShadeTv.setVisibility(View.GONE);
                    mTranslateBtn.setVisibility(View.VISIBLE);

                    // The description is not in the page URL. After the page loads, onPageFinished
                    // calls the page's getDesc with carDesc turned into a JavaScript string
                    // literal by JSONObject.quote, so quotes or line breaks in the text can't
                    // break the call.
                    mIntroductionWv.setWebViewClient(new WebViewClient() {
                        @Override
                        public void onPageFinished(WebView view, String url) {
                            super.onPageFinished(view, url);
                            LogUtil.e("success", url);
                            /**
                             * 注意调用的JS方法名要对应上
                             */
                            String js = "javascript:getDesc(" + JSONObject.quote(info.data.detailInfo.carDesc) + ")";
                            mIntroductionWv.loadUrl(js);
                        }

                        // Every navigation is handled here. Non-empty URLs without "wvjbscheme"
                        // load in this same view, URLs containing it are dropped, and returning
                        // true stops the default handling. A page loaded this way also ends in
                        // onPageFinished, which calls getDesc again.
                        @Override
                        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                            LogUtil.e("auctionDetail", " shouldOverrideUrlLoading url = " + url);
                            if (!TextUtils.isEmpty(url) && !url.contains("wvjbscheme")) {
                                mIntroductionWv.loadUrl(url);
                            }
                            return true;
                        }
                    });

                    mIntroductionWv.setWebChromeClient(new WebChromeClient());
                    // JavaScript must be enabled both for the page itself and for the getDesc and
                    // translate calls made into it.
                    mIntroductionWv.getSettings().setJavaScriptEnabled(true);
                    mIntroductionWv.loadUrl(HttpUtil.getBaseUrl() + "/wap/app/auction/auctionDetail.htm");
                }

            }
        }

        // The selected state mirrors isFavorite, and the collect listener later reads it to choose
        // between adding and removing.
        mCollectBtn.setSelected(info.isFavorite);
        mCollectBtn.setText(info.isFavorite ? "\t已收藏" : "\t收藏");

        // Messaging the seller checks login, then a fresh membership status, then the IM login, in
        // that order; each load replaces this listener.
        mConnectBtn.setOnClickListener(view -> {
            if (UserInfoHelper.getUserInfo() == null) {
                showLoginHintDialog();
            } else {
                Func0 func0 = () -> {
                    if (UserInfoHelper.getUserInfo().isMembership()) {
                        if (UserInfoHelper.getIMStatus()) sendMsg();
                        else AlertToast.show("请登录");
                    } else showMemberHintDialog();
                    return true;
                };
                getMemberStatus(func0);
            }
        });
        // Calls the page's translate function; the button is visible only to members once the page
        // is set up.
        mTranslateBtn.setOnClickListener(v -> {
            LogUtil.e("here", "translate");
            mIntroductionWv.loadUrl("javascript:translate()");
        });
        // A removed listing disables the bottom and contact buttons whatever its auction state,
        // and no countdown starts.
        if (info.data.detailInfo.isDelete()) {
            mStateHintTv.setVisibility(View.VISIBLE);
            mStateHintTv.setText("已下架");
            mStateHintTv.setTextColor(ContextCompat.getColor(this, R.color.white));
            mBottomBtn.setText("已下架");
            mBottomBtn.setEnabled(false);
            mConnectBtn.setEnabled(false);
        } else {
            // State 1 allows collective quotes, 3 is sold, 4 is unsold and 5 is waiting to start;
            // any other value counts as a live auction that takes bids and starts the countdown.
            switch (info.data.detailInfo.auctionState) {
                case 1:
                    mBottomBtn.setText("立即报价");
                    mStateHintTv.setVisibility(View.GONE);
                    mBottomBtn.setEnabled(true);
                    mLeftTimeTv.setText("集合出价中");
                    mBottomBtn.setBackgroundColor(ContextCompat.getColor(this, R.color.red_D0021B));
                    mConnectBtn.setEnabled(true);
                    break;

                case 3:
                    mStateHintTv.setVisibility(View.VISIBLE);
                    mStateHintTv.setText("已成交");
                    mStateHintTv.setTextColor(ContextCompat.getColor(this, R.color.red_D0021B));
                    mBottomBtn.setText("已成交");
                    mLeftTimeTv.setText("已成交");
                    mBottomBtn.setEnabled(false);
                    mConnectBtn.setEnabled(false);
                    break;

                case 4:
                    mStateHintTv.setVisibility(View.VISIBLE);
                    mStateHintTv.setText("流拍");
                    mStateHintTv.setTextColor(ContextCompat.getColor(this, R.color.white));
                    mBottomBtn.setText("已流拍，无法出价");
                    mLeftTimeTv.setText("已流拍");
                    mBottomBtn.setEnabled(false);
                    mConnectBtn.setEnabled(false);
                    break;

                case 5:
                    mLeftTimeTv.setText("等待拍卖");
                    mStateHintTv.setVisibility(View.VISIBLE);
                    mStateHintTv.setText("等待开始");
                    mStateHintTv.setTextColor(ContextCompat.getColor(this, R.color.white));
                    mBottomBtn.setText("即将开始");
                    mBottomBtn.setEnabled(false);
                    mConnectBtn.setEnabled(false);
                    break;

                default:
                    mBottomBtn.setText("立即出价");
                    mStateHintTv.setVisibility(View.GONE);
                    mBottomBtn.setEnabled(true);
                    mConnectBtn.setEnabled(true);
                    // Only this branch starts the ticker, so time left counts down only for a live
                    // auction.
                    startCountdownTask();
                    break;
            }
        }

        // The dialog is chosen from mAuctionInfo after the membership refresh: state 1 opens the
        // collective quote dialog and any other state opens the bid dialog. The states that
        // disable the button never reach here.
        mBottomBtn.setOnClickListener(v -> {
            if (UserInfoHelper.getUserInfo() == null) {
                showLoginHintDialog();
            } else {
                Func0 func0 = () -> {
                    if (UserInfoHelper.getUserInfo().isMembership()) {
                        if (mAuctionInfo.auctionState == 1)
                            showCollectionDialog();
                        else
                            showAuctionDialog();
                    } else showMemberHintDialog();
                    return true;
                };
                getMemberStatus(func0);
            }

        });
        // Users can't collect their own car; the check compares the logged-in user id with the
        // creator id, and is skipped when there is no creator.
        mCollectBtn.setOnClickListener(v -> {
            if (UserInfoHelper.getUserInfo() == null) {
                showLoginHintDialog();
            } else if (mAuctionInfo.creator != null && UserInfoHelper.getUserInfo().userId == mAuctionInfo.creator.userId) {
                AlertToast.show("无法收藏自己的车源");
            } else {
                // A selected button means the car is already collected, so collect(true) removes
                // it.
                collect(mCollectBtn.isSelected());
            }
        });
    }

    /**
     * The two actions open the registration page and the login page.
     */
    private void showLoginHintDialog() {
        if (mLoginHintDialog == null) {
            mLoginHintDialog = new UserStatusHintDialog(this,
                    "请先登录",
                    "快速注册", () -> {
                H5Util.turnRegister(this);
            },
                    "登录", () -> {
                H5Util.turnLogin(this);
            });
        }
        mLoginHintDialog.show();
    }

    /**
     * Only the second action has a handler, which opens the membership page.
     */
    private void showMemberHintDialog() {
        if (mMemberHintDialog == null) {
            mMemberHintDialog = new UserStatusHintDialog(this,
                    "抱歉，您还未成为付费会员。付费后才能享受此服务噢!",
                    "知道了", null,
                    "马上成为付费会员", () -> {
                H5Util.turnMemberShip(this);
            });
        }
        mMemberHintDialog.show();
    }

    /**
     * The dialog is built with the detail current at its first show and then reused. Its callback
     * saves the price, closes the dialog and opens the bid confirmation.
     */
    private void showAuctionDialog() {
        if (mAuctionDialog == null) {
            mAuctionDialog = new QuoteDialog(this, mAuctionInfo, price -> {
                mAuctionPrice = price;
                mAuctionDialog.dismiss();
                showAuctionConfirmDialog();
            });
        }
        mAuctionDialog.show();
    }

    /**
     * Same flow for the collective stage, saving the price into mCollectionPrice.
     */
    private void showCollectionDialog() {
        if (mCollectionDialog == null) {
            mCollectionDialog = new QuoteDialog(this, mAuctionInfo, price -> {
                mCollectionPrice = price;
                mCollectionDialog.dismiss();
                showCollectionConfirmDialog();
            });
        }
        mCollectionDialog.show();
    }

    /**
     * Built once, and given the latest mCollectionPrice before each show, so the dialog shows the
     * price that is sent.
     */
    private void showCollectionConfirmDialog() {
        if (mCollectionConfirmDialog == null) {
            mCollectionConfirmDialog = new QuoteConfirmDialog(this,
                    mAuctionInfo.msrpCurrency == null ? "" : mAuctionInfo.msrpCurrency.getCurrencySymbol(),
                    mCollectionPrice,
                    false,
                    this::quoteConfirm);
        }
        mCollectionConfirmDialog.setPrice(mCollectionPrice);
        mCollectionConfirmDialog.show();
    }

    /**
     * Works like the collection confirm, but with the bid price and the flag true; both confirm
     * dialogs call quoteConfirm.
     */
    private void showAuctionConfirmDialog() {
        if (mAuctionConfirmDialog == null) {
            mAuctionConfirmDialog = new QuoteConfirmDialog(this,
                    mAuctionInfo.msrpCurrency == null ? "" : mAuctionInfo.msrpCurrency.getCurrencySymbol(),
                    mAuctionPrice,
                    true,
                    this::quoteConfirm);
        }
        mAuctionConfirmDialog.setPrice(mAuctionPrice);
        mAuctionConfirmDialog.show();
    }

    /**
     * Sends either a collective quote (auctionType 1) or an auction bid (auctionType 2), depending
     * on the state at confirm time. The price field takes whole amounts only, so the long sent is the
     * price confirmed.
     */
    private void quoteConfirm() {
        // Both kinds of request share the car id, user id, an empty bidPriceCurrency and the
        // currency code, which is "" when there is no currency.
        Map<String, String> request = new HashMap<>();
        request.put("auctionCarId", String.valueOf(mAuctionCarId));
        request.put("userId", String.valueOf(UserInfoHelper.getUserInfo().userId));
        request.put("bidPriceCurrency", "");
        request.put("currency", mAuctionInfo.msrpCurrency == null ? "" : mAuctionInfo.msrpCurrency.currency);
        Subscription s;
        // The branch reads the state when confirm is tapped, not when the dialog opened.
        if (mAuctionInfo.auctionState==1) {
            request.put("auctionType", String.valueOf(1));
            // For example, a collective price of 12500.0 is sent as "12500".
            request.put("bidPrice", String.valueOf((long) mCollectionPrice));
            s = DataLoader.getInstance().
                    quoteCollection(request)
                    .compose(RxTransformerHelper.<BaseResponse>applySchedulersAndAllFilter(this, new ErrorVerify() {
                        @Override
                        public void call(String code, String desc) {
                            AlertToast.show(desc);
                        }

                        @Override
                        public void netError(Throwable throwable) {
                            AlertToast.show("网络异常");
                        }
                    }))
                    .subscribe(baseResponse -> {
                        // Only a success closes the confirm dialog and shows the server's message;
                        // on error this code shows a toast and leaves the dialog open.
                        if (mCollectionConfirmDialog != null) mCollectionConfirmDialog.dismiss();
                        AlertToast.show(baseResponse.mMsg);
                    });
            mPendingSubscriptions.add(s);
        } else {
            request.put("auctionType", String.valueOf(2));
            request.put("bidPrice", String.valueOf((long) mAuctionPrice));
            s = DataLoader.getInstance().
                    quoteAuction(request)
                    .compose(RxTransformerHelper.<BaseResponse>applySchedulersAndAllFilter(this, new ErrorVerify() {
                        @Override
                        public void call(String code, String desc) {
                            AlertToast.show(desc);
                        }

                        @Override
                        public void netError(Throwable throwable) {
                            AlertToast.show("网络异常");
                        }
                    }))
                    .subscribe(baseResponse -> {
                        // Same handling for the bid: the dialog closes only on success.
                        if (mAuctionConfirmDialog != null) mAuctionConfirmDialog.dismiss();
                        AlertToast.show(baseResponse.mMsg);
                    });
            mPendingSubscriptions.add(s);
        }
    }

    /**
     * Bytes to KB with two decimals; 1536 bytes gives 1.5 KB formatted by format2Decimals.
     */
    private String getFileSize(long fileSize) {
        // Dividing by a double keeps fractions for small files: 512 bytes gives 0.5.
        return PriceUtil.format2Decimals(fileSize / 1024.0);
    }


    /**
     * Binds every view field once. These four buttons get their listeners here because they need
     * only the car id or mMerchantInfo, not a loaded detail.
     */
    private void bindView() {
        mBanner = findViewById(R.id.banner_car);
        mStateHintTv = findViewById(R.id.tv_state_hint);
        mCarNameTv = findViewById(R.id.tv_car_name);
        mCarSpecTv = findViewById(R.id.tv_car_spec);
        mCurrentPriceTv = findViewById(R.id.tv_current_price);
        mMsrpView = findViewById(R.id.view_msrp);
        mMsrpPriceTv = findViewById(R.id.tv_msrp);
        mStatusTv = findViewById(R.id.tv_status);
        mLeftTimeTv = findViewById(R.id.tv_left_time);

        mAvatarIv = findViewById(R.id.iv_avatar);
        mNameTv = findViewById(R.id.tv_name);
        mCompanyNameTv = findViewById(R.id.tv_company_name);
        mOnSaleCountTv = findViewById(R.id.tv_on_sale_count);
        mCollectionPublishTv = findViewById(R.id.tv_collection_publish_count);
        mGoodRateTv = findViewById(R.id.tv_good_rate);
        mTradeCountTv = findViewById(R.id.tv_trade_count);

        mIntroductionContainer = findViewById(R.id.view_container);
        mIntroductionView = findViewById(R.id.view_introduction);
        mAnnexView = findViewById(R.id.view_annex);
        mCarConfigFileTv = findViewById(R.id.tv_car_attr_file);
        mTranslateBtn = findViewById(R.id.btn_translate);
        mShadeView = findViewById(R.id.view_shade);
        mShadeTv = findViewById(R.id.tv_shade_hint);
        mIntroductionWv = findViewById(R.id.wv_introduction);

        mCollectBtn = findViewById(R.id.btn_collect);
        mConnectBtn = findViewById(R.id.btn_connect);
        mBottomBtn = findViewById(R.id.btn_bottom);

        // Opens the seller screen with mMerchantInfo as it is at the click, which is still empty
        // before the first load.
        $(R.id.btn_user_info).setOnClickListener(v -> startActivity(MerchantHomeActivity.createIntent(this, mMerchantInfo)));
        // Quote history is for members only, checked after a fresh membership refresh, and it
        // receives mAuctionState from the last load.
        $(R.id.btn_auction_record).setOnClickListener(v -> {
            if (UserInfoHelper.getUserInfo() == null) {
                showLoginHintDialog();
            } else {
                Func0 func0 = () -> {
                    if (UserInfoHelper.getUserInfo().isMembership()) {
                        startActivity(QuotationListActivity.createIntent(this, mAuctionCarId, mAuctionState));
                    } else {
                        showMemberHintDialog();
                    }
                    return true;
                };
                getMemberStatus(func0);
            }
        });
        // The status flow and check report open for anyone, guests included.
        $(R.id.btn_car_status_flow).setOnClickListener(v -> {
            startActivity(CarStatusMapActivity.createIntent(this, mAuctionCarId));
        });
        $(R.id.btn_car_check_report).setOnClickListener(v -> {
            startActivity(CheckReportDetailActivity.createIntent(this, mAuctionCarId));
        });

    }

    /**
     * Adds or removes this car as a favourite. For example, a selected button gives collect(true),
     * which sends type "1"; on success the button is deselected, its text goes back to the collect
     * label and a cancel toast shows. collect(false) sends "0" and does the reverse.
     */
    public void collect(boolean isCollect) {
        Map<String, String> request = new HashMap<>();
        request.put("carId", String.valueOf(mAuctionCarId));
        // creator is the current user id; the click listener calls this only when a user is logged
        // in.
        if (UserInfoHelper.getUserInfo() != null)
            request.put("creator", String.valueOf(UserInfoHelper.getUserInfo().userId));
        request.put("type", String.valueOf(isCollect ? 1 : 0));
        Subscription s = DataLoader.getInstance().collectAuctionOrder(request)
                .compose(RxTransformerHelper.<BaseResponse>applySchedulersAndAllFilter(this, new ErrorVerify() {
                    @Override
                    public void call(String code, String desc) {
                        AlertToast.show(desc);
                    }

                    @Override
                    public void netError(Throwable throwable) {
                        AlertToast.show("网络异常");
                    }
                }))
                .subscribe(baseResponse -> {
                    // The button changes only after the server accepts; on error it keeps its
                    // state and a toast is shown.
                    mCollectBtn.setSelected(!isCollect);
                    mCollectBtn.setText(isCollect ? "\t收藏" : "\t已收藏");
                    AlertToast.show(isCollect ? "取消成功" : "收藏成功");
                });
        mPendingSubscriptions.add(s);

    }

    /**
     * Sends a product card to the seller over IM and then opens the chat. This needs creator to be
     * non-null; without a carModel the title has no spec. The price shown is the MSRP, not the
     * current bid.
     */
    private void sendMsg() {
        SourceAttachment attachment = new SourceAttachment();
        // The card links to the car page on the base URL, with the car id as a query parameter.
        attachment.setLink(HttpUtil.getBaseUrl() + "/carLib/showDetail.htm?carId=" + mAuctionCarId);
        attachment.setTitle(mAuctionInfo.title + (mAuctionInfo.carModel == null ? "" : String.format("[%s]", mAuctionInfo.carModel.carSpec)));

        if (mAuctionInfo.carWinPaper != null && mAuctionInfo.carWinPaper.size() > 0) {
            attachment.setImg(mAuctionInfo.carWinPaper.get(0).ossURL);
        } else {
            attachment.setImg("https://assets.carstore.example/static/images/app_holder_3x.png");
        }

        // For example, symbol "¥" and msrp 25000.0 give "+¥\t25000.0", since a double concatenated
        // into a string keeps its ".0". Without a currency or a positive MSRP, the
        // negotiable-price text is used.
        if (mAuctionInfo.msrpCurrency != null && mAuctionInfo.msrp > 0) {
            attachment.setPrice("+" + mAuctionInfo.msrpCurrency.currencySymbol + "\t" + mAuctionInfo.msrp);
        } else {
            attachment.setPrice("价格面议");
        }
        // The card goes to the seller's IM account as a one-to-one custom message with the title
        // as its text, and the chat opens right after the send call without waiting for the
        // result.
        IMMessage message = MessageBuilder.createCustomMessage(mAuctionInfo.creator.imAccid, SessionTypeEnum.P2P,
                attachment.getTitle(), attachment);
        NIMClient.getService(MsgService.class).sendMessage(message, true);
        SessionHelper.startP2PSession(this, mAuctionInfo.creator.imAccid, null);

    }

    /**
     * Ticks once per second on the main thread and decrements mAuctionLastingTime, the time left
     * when the data loaded. Because onResume reloads data and reloadData can reach this again, the
     * previous ticker is ended first, so only one runs at a time.
     */
    private void startCountdownTask() {
        if (mCountdownSubscription != null) mPendingSubscriptions.remove(mCountdownSubscription);
        // interval(0, ...) fires the first tick at once, so the label updates right away (120
        // seconds left shows 119), and observeOn puts the ticks on the main thread, where the
        // label can be set.
        mPendingSubscriptions.add(mCountdownSubscription = Observable.interval(0, 1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                    // At 0 the label shows the ended text; after that, as with a negative start,
                    // ticks change nothing, though the ticker keeps running.
                    if (mAuctionLastingTime > 0) {
                        mAuctionLastingTime--;
                        mLeftTimeTv.setText(mAuctionLastingTime > 0 ? DateUtil.getCountdown(mAuctionLastingTime) : "已结束");
                    }
                }));
    }

    /**
     * Reloads the detail each time the screen comes back, and for logged-in users refreshes
     * membership with no follow-up action.
     */
    @Override
    protected void onResume() {
        super.onResume();
        reloadData();
        if (UserInfoHelper.getUserInfo() != null)
            getMemberStatus(null);
    }

    /**
     * Fetches membership status, writes it into memberVerStatus on the UserInfo from
     * UserInfoHelper, then runs func0 if one is given; callers check isMembership inside func0,
     * which runs after that write. On either kind of error only a toast is shown and func0 does
     * not run, so the pending action is dropped.
     */
    private void getMemberStatus(Func0 func0) {
        Map<String, String> request = new HashMap<>();
        if (UserInfoHelper.getUserInfo() != null)
            request.put("userId", String.valueOf(UserInfoHelper.getUserInfo().userId));
        Subscription s = DataLoader.getInstance().getMemberStatus(request)
                .compose(RxTransformerHelper.<BaseResponse<Integer>>applySchedulersAndAllFilter(this, new ErrorVerify() {
                    @Override
                    public void call(String code, String desc) {
                        AlertToast.show("获取会员状态失败！请稍后再试");
                    }

                    @Override
                    public void netError(Throwable throwable) {
                        AlertToast.show("获取会员状态失败！请稍后再试");
                    }
                }))
                .subscribe(integerBaseResponse -> {
                    UserInfo userInfo = UserInfoHelper.getUserInfo();
                    // The write has to come before func0.call, because func0 calls isMembership
                    // after it.
                    userInfo.memberVerStatus = integerBaseResponse.result;
                    if (func0 != null)
                        func0.call();
                });
        mPendingSubscriptions.add(s);
    }
}
