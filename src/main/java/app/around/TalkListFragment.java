/*
 * Shows a paged feed of talk posts in a RecyclerView, either as a one-column list or a
 * three-column grid, filtered by a distance radius or limited to the user's own talk. Tab clicks,
 * item actions and the callback registered in DefaultCallbacks.messageListener reset or advance
 * page and call requestData, which picks one of three api calls. The result arrives in onResponse,
 * which hides talks reported from this device, handles the trailing notice item and passes the
 * list to showTalkList. showTalkList builds a new adapter and layout manager for page 1 and
 * otherwise appends to the shared talkList and notifies the current adapter. createView also
 * expires and shows the write-guide and review prompts from session flags.
 */
package app.around;

import android.content.res.ColorStateList;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import cz.msebera.android.httpclient.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;

import kr.co.weltetia.cheongchun.R;
import kr.co.weltetia.cheongchun.activity.Activity_Image;
import kr.co.weltetia.cheongchun.activity.Activity_Intro;
import kr.co.weltetia.cheongchun.activity.Activity_Join;
import kr.co.weltetia.cheongchun.activity.Activity_More2_Profile;
import kr.co.weltetia.cheongchun.activity.Activity_More3_Payment;
import kr.co.weltetia.cheongchun.activity.Activity_Talk_Write;
import kr.co.weltetia.cheongchun.enty.AuthEnty;
import kr.co.weltetia.cheongchun.enty.BaseEnty;
import kr.co.weltetia.cheongchun.enty.ChatEnty;
import kr.co.weltetia.cheongchun.enty.MessageSendEnty;
import kr.co.weltetia.cheongchun.enty.PointEnty;
import kr.co.weltetia.cheongchun.enty.ReportTalkEnty;
import kr.co.weltetia.cheongchun.enty.TalkEnty;
import kr.co.weltetia.cheongchun.enty.TalkEnty.TalkDto;
import kr.co.weltetia.cheongchun.netutil.NetBase.ResponseHandler;
import kr.co.weltetia.cheongchun.util.AppHelper;
import kr.co.weltetia.cheongchun.util.DefaultCallbacks;
import kr.co.weltetia.cheongchun.util.DefaultCallbacks.MessageCallback;
import kr.co.weltetia.cheongchun.util.Navigator;
import kr.co.weltetia.cheongchun.util.NoticeStore;
import kr.co.weltetia.cheongchun.util.TextUtil;
import kr.co.weltetia.cheongchun.util.ToastUtil;

import adapter.GridTalkAdapter;
import adapter.ListTalkAdapter;

import app.databinding.TalkMainBinding;

import base.BaseListFragment;

import listener.TalkItemListener;

import dialog.DeleteConfirmDialog;
import dialog.PaymentDialog;
import dialog.ReportDialog;
import dialog.ReviewDialog;
import dialog.WriteGuideDialog;

import banner.BottomAdView;
import banner.TopAdView;

import callback.Action;
import callback.InputCallback;

import store.ChatStore;
import store.ReportStore;

public class TalkListFragment extends BaseListFragment<TalkEnty> {
    private TalkMainBinding binding;
    private ListTalkAdapter listAdapter;
    private GridTalkAdapter gridAdapter;

    private TopAdView topAdView;
    private BottomAdView bottomAdView;

    private TextView selectedTab;
    /**
     * Built from NoticeStore.noticeMsg on each list-mode, non-own-talk response and appended to
     * the end of each page shown in that mode; it stays null until the first such response.
     */
    private TalkDto noticeTalk;
    /**
     * The list the current adapter was built on. A page-1 load replaces this reference and builds
     * a new adapter on it, and later pages add into it, so appended items appear after
     * notifyDataSetChanged.
     */
    private List<TalkDto> talkList = new ArrayList<>();

    private Handler handler = new Handler();
    /**
     * updateDate of the last item in the most recent non-empty response, sent with
     * getUpdatedTalkList for every page above 1; it stays empty until such a response arrives.
     */
    private String lastUpdateDate = "";

    // page 는 BaseListFragment 의 필드
    private int radius = 1000;
    /**
     * When true, requestData ignores page and radius and asks only for the user's own talk, and no
     * notice item is appended.
     */
    private boolean myTalkOnly = false;
    private boolean gridMode = false;
    /**
     * Set when the write screen is opened from the tab bar; onVisible consumes it once to reload
     * page 1.
     */
    private boolean needsRefresh = false;
    /**
     * Recomputed in each requestData from radius: true only when radius is 1000, the value the
     * txtAll tab sets.
     */
    private boolean allRadius = false;
    /**
     * Set in the review reward callback and turned into a toast by the next onResume, which then
     * clears it.
     */
    private boolean reviewRewarded = false;

    /**
     * Passed to whichever adapter showTalkList builds, so item clicks in both list and grid mode
     * go through these callbacks.
     */
    private TalkItemListener itemListener = new TalkItemListener() {
        @Override
        public void onImageClick(String small, String big) {
            Navigator.startWithExtras(Activity_Image.class, new BasicNameValuePair("small", small), new BasicNameValuePair("big", big));
        }

        @Override
        public void onTalkClick(TalkDto talk) {
            showReportDialog(talk);
        }

        @Override
        public void onDeleteClick() {
            showDeleteDialog();
        }

        @Override
        public void onLoadMore() {
            // page is raised before the request, so requestData takes the getUpdatedTalkList path
            // with lastUpdateDate, except in own-talk mode, which always calls getTalkInfo.
            page++;
            requestData();
        }
    };

    /**
     * Registered as DefaultCallbacks.messageListener in createView, so it only receives events
     * after the view has been created.
     */
    private MessageCallback eventListener = new MessageCallback() {
        @Override
        public void onMessage(String arg) {
            // A refresh message reloads from page 1 while keeping the current mode, radius and
            // tab.
            if ("kr.co.weltetia.cheongchun.ACTION_REFRESH".equals(arg)) {
                page = 1;
                requestData();
            }
        }

        @Override
        public void onCode(int arg) {
            // Code 2 switches to list mode and 3 to grid mode, each echoed to intListener; any
            // other code keeps the mode but still reloads page 1, which also rebuilds the adapter
            // for the current mode.
            page = 1;
            if (arg == 2) {
                DefaultCallbacks.intListener.accept(2);
                gridMode = false;
            } else if (arg == 3) {
                DefaultCallbacks.intListener.accept(3);
                gridMode = true;
            }
            requestData();
        }
    };

    /**
     * The passed list is changed in place, since the notice item may be appended to it before it
     * is shown.
     */
    private void showTalkList(List<TalkDto> list) {
        // Page 1 builds a new adapter; pages above 1 append to talkList and notify the adapter
        // that belongs to the current mode.
        if (page > 1) {
            if (list.size() == 0) {
                // An empty page steps page back, so the next load-more asks for the same number
                // again: page 3 returning nothing sets page to 2, and the following onLoadMore
                // asks for 3 once more.
                page--;
            }
            // onResponse removes the trailing notice before each list-mode append, so the notice
            // stays last: [a, b, N] plus a page [c] becomes [a, b] and then [a, b, c, N].
            if (noticeTalk != null && !myTalkOnly && !gridMode) {
                list.add(noticeTalk);
            }
            talkList.addAll(list);

            if (gridMode) {
                gridAdapter.notifyDataSetChanged();
            } else {
                listAdapter.notifyDataSetChanged();
            }

        } else {
            if (noticeTalk != null && !myTalkOnly && !gridMode) {
                list.add(noticeTalk);
            }
            // The reference is replaced before either adapter is built, so the new adapter and the
            // span lookup below work on this list.
            this.talkList = list;
            binding.recyclerView.setItemAnimator(null);
            binding.recyclerView.setHasFixedSize(false);
            // Decorations are swapped here, on every page-1 load, because the ad view used depends
            // on the mode.
            applyItemDecor(gridMode);

            if (gridMode) {
                // Three columns per row; the lookup reads the talkList field at call time, so it
                // compares against the list as it grows with later pages.
                final GridLayoutManager manager = new GridLayoutManager(context, 3);
                manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        // the position right after the last item takes the whole row
                        if (talkList.size() == position) {
                            return 3;
                        }
                        return 1;
                    }
                });

                // Only the adapter for the current mode is rebuilt, so a mode change must go
                // through a page-1 load (as onCode does) before a later page notifies the matching
                // adapter.
                gridAdapter = new GridTalkAdapter(context, itemListener, talkList, myTalkOnly);
                binding.recyclerView.setLayoutManager(manager);
                binding.recyclerView.setAdapter(gridAdapter);

            } else {
                listAdapter = new ListTalkAdapter(context, itemListener, talkList, myTalkOnly);
                binding.recyclerView.setLayoutManager(new LinearLayoutManager(context));
                binding.recyclerView.setAdapter(listAdapter);

            }
        }
    }

    /**
     * Removing both views first keeps each decoration added at most once, however many page-1
     * loads rebuild the list.
     */
    private void applyItemDecor(boolean gridMode) {
        binding.recyclerView.removeItemDecoration(topAdView);
        binding.recyclerView.removeItemDecoration(bottomAdView);

        // Both ad views are removed first. Then only one is added: the bottom view in grid mode, the
        // top view in list mode.
        binding.recyclerView.addItemDecoration((gridMode) ? bottomAdView : topAdView);
    }

    /**
     * Shown when sending a message fails with code 402; confirming opens the payment screen.
     */
    final void showPaymentDialog() {
        PaymentDialog.create(context)
                .setOnConfirmListener(new Action() {
                    @Override
                    public void onAction() {
                        Navigator.start(Activity_More3_Payment.class);
                    }
                })
                .show();
    }

    /**
     * Asks for confirmation, then calls deleteTalk with no talk id; success reloads from page 1,
     * failure only shows a toast.
     */
    private void showDeleteDialog() {
        DeleteConfirmDialog.create(context)
                .setOnConfirm(new Action() {
                    @Override
                    public void onAction() {
                        AppHelper.api.deleteTalk(new ResponseHandler<BaseEnty>() {
                            @Override
                            public void onResult(boolean success, BaseEnty result) {
                                if (success) {
                                    ToastUtil.show(R.string.my_talk_delete_success);
                                    page = 1;
                                    requestData();
                                } else {
                                    ToastUtil.show(R.string.my_talk_delete_fail);
                                }
                            }
                        });
                    }
                })
                .show();
    }

    /**
     * Wires the four dialog actions for one talk: sending a message to its poster, reporting the
     * talk, blocking the poster and reporting the poster.
     */
    private void showReportDialog(final TalkDto talk) {
        ReportDialog.create(context, talk)
                .setOnSendMessage(new InputCallback() {
                    @Override
                    public void onInput(String arg) {
                        String msg = TextUtil.normalize(arg);
                        // The text is passed through TextUtil.normalize before sending. The
                        // converted text is also what is saved as the last message and in the
                        // local chat entry.
                        AppHelper.api.sendNewMessage(talk.uid, 0, msg, new ResponseHandler<MessageSendEnty>(context) {
                            @Override
                            public void onResult(boolean success, MessageSendEnty result) {
                                if (success) {
                                    ToastUtil.show(R.string.send_chat_success);

                                    // On success the session takes the point balance returned by
                                    // the server rather than computing it locally.
                                    AppHelper.session.setPoint(result.afterPoint);
                                    AppHelper.session.setLastMessage(msg);

                                    // A local chat entry is stored only when exactly one channel
                                    // is returned; with zero or several channels nothing is
                                    // inserted.
                                    if (result.channelResponseList != null && result.channelResponseList.size() == 1) {
                                        ChatStore.insertChat(ChatEnty.getEnty(talk, result.channelResponseList.get(0).channelId, result.sendDate, msg));
                                    }
                                } else {
                                    // Failure cases are checked in order; a null result falls
                                    // through to the generic failure toast.
                                    if (result != null && result.responseMsgCode == 402) {
                                        showPaymentDialog();
                                    } else if (result != null && result.desc.toLowerCase().equals("blocked")) {
                                        ToastUtil.show(talk.nickname + getString(R.string.send_chat_blocked));
                                    } else if (result != null && result.responseMsgCode == 400 && result.desc.equals("Profile Info is null")) {
                                        ToastUtil.show(R.string.input_profile);
                                        Navigator.start(Activity_More2_Profile.class);
                                    } else {
                                        ToastUtil.show(R.string.send_chat_fail);
                                    }

                                    // Code 600 triggers a new login after the failure toast:
                                    // success stores the new auth info and a non-null token, a 406
                                    // failure clears the session and opens the join screen, and
                                    // any other failure does nothing; the message is not sent
                                    // again.
                                    if (result != null && result.responseMsgCode == 600) {
                                        AppHelper.api.login(new ResponseHandler<AuthEnty>() {
                                            @Override
                                            public void onResult(boolean success, AuthEnty auth) {
                                                if (success) {
                                                    if (auth.userProfile.isBlock) {
                                                        ToastUtil.show(R.string.penalty_basic);
                                                        AppHelper.session.clearSession();
                                                        Navigator.startClearTask(Activity_Join.class);
                                                    } else {
                                                        AppHelper.session.setAuthInfo(auth);
                                                        if (auth.token != null) {
                                                            AppHelper.session.setToken(auth.token);
                                                        }
                                                    }
                                                } else {
                                                    if (auth != null && auth.responseMsgCode == 406) {
                                                        ToastUtil.show(R.string.penalty_basic);
                                                        AppHelper.session.clearSession();
                                                        Navigator.startClearTask(Activity_Join.class);
                                                    }
                                                }
                                            }
                                        });
                                    }
                                }
                            }
                        });
                    }
                })
                .setOnReport(new Action() {
                    @Override
                    public void onAction() {
                        // The report text is the talk title followed by a fixed suffix that tells
                        // this report apart from the user report below.
                        String reportMsg = talk.title + " : 토크에서 신고";
                        AppHelper.api.reportChat(talk.uid, talk.nickname, reportMsg, new ResponseHandler<BaseEnty>() {
                            @Override
                            public void onResult(boolean success, BaseEnty result) {
                                if (success) {
                                    ToastUtil.show(R.string.report_accept_success);
                                    // Recording uid and title in ReportStore lets onResponse hide
                                    // this talk, and the page-1 reload that follows removes it
                                    // from the list at once.
                                    Log.d("========", "resultId = " + ReportStore.insert(talk.uid, talk.title));
                                    page = 1;
                                    requestData();
                                } else {
                                    ToastUtil.show(R.string.report_accept_fail);
                                }
                            }
                        });
                    }
                })
                .setOnBlock(new Action() {
                    @Override
                    public void onAction() {
                        // Blocking is sent to the server first; the blocked user is added to the
                        // session only after the request succeeds.
                        AppHelper.api.blockUser(talk.uid, new ResponseHandler<BaseEnty>(context) {
                            @Override
                            public void onResult(boolean success, BaseEnty result) {
                                // The toast and the local block list update run only when the
                                // request succeeded.
                                if (!success) return;
                                ToastUtil.show(talk.nickname + getString(R.string.user_blocked));
                                AppHelper.session.addBlockedUser(talk.uid);
                            }
                        });
                    }
                })
                .setOnUserReport(new Action() {
                    @Override
                    public void onAction() {
                        // Same flow as the talk report above, with a different fixed suffix in the
                        // report text.
                        String reportMsg = talk.title + " : 토크에서 유저신고";
                        AppHelper.api.reportChat(talk.uid, talk.nickname, reportMsg, new ResponseHandler<BaseEnty>() {
                            @Override
                            public void onResult(boolean success, BaseEnty result) {
                                if (success) {
                                    ToastUtil.show(R.string.report_accept_success);
                                    Log.d("========", "resultId = " + ReportStore.insert(talk.uid, talk.title));
                                    page = 1;
                                    requestData();
                                } else {
                                    ToastUtil.show(R.string.report_accept_fail);
                                }
                            }
                        });
                    }
                })
                .show();
    }

    /**
     * Reloads page 1 at most once after the write screen was opened, since the flag is cleared
     * before the request.
     */
    @Override
    protected void onVisible() {
        super.onVisible();

        if (needsRefresh) {
            needsRefresh = false;

            page = 1;
            requestData();
        }
    }

    /**
     * Every click resets page to 1. The write tab only opens the write screen and marks a refresh;
     * the other ids first clear myTalkOnly, and each radius tab sets its radius before requesting.
     */
    @Override
    public void onViewClick(int id) {
        TextView tab = null;
        page = 1;

        if (R.id.txtWriteTalk == id) {
            Navigator.start(Activity_Talk_Write.class);
            needsRefresh = true;
            return;
        } else {
            myTalkOnly = false;
            switch (id) {
                case R.id.txtAll:
                    tab = binding.txtAll;
                    radius = 1000;
                    requestData();
                    break;
                case R.id.txtNear:
                    tab = binding.txtNear;
                    radius = 15;
                    requestData();
                    break;
                case R.id.txtArea:
                    tab = binding.txtArea;
                    radius = 70;
                    requestData();
                    break;
                case R.id.txtTown:
                    tab = binding.txtTown;
                    radius = 40;
                    requestData();
                    break;
                case R.id.txtMyTalk:
                    tab = binding.txtMyTalk;
                    // The own-talk tab leaves radius as it was, so when that tab is left the
                    // earlier radius still picks the highlighted tab in createView.
                    myTalkOnly = true;
                    requestData();
                    break;
            }

            // An id not matched above leaves tab null, so nothing is requested and the highlight
            // stays, although page and myTalkOnly were already reset.
            if (tab != null) {
                // The colors are only swapped when a different tab is chosen: the new tab gets
                // titlebg and the previous one goes back to black.
                if (!selectedTab.equals(tab)) {
                    tab.setTextColor(getColorCompat(R.color.titlebg));
                    selectedTab.setTextColor(colorList(R.color.black));

                    selectedTab = tab;
                }
            }
        }
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent) {
        // The expiry checks run before the prompts below are considered, so a prompt whose hide
        // period has passed can show again during this same call.
        long currentTime = System.currentTimeMillis();

        // a dismissed prompt may show again after ten minutes
        if (AppHelper.session.isWriteGuideHidden()) {
            // Example: hidden at time T, the guide counts as visible again once currentTime
            // reaches T + 600000 ms.
            if (currentTime >= AppHelper.session.getWriteGuideHiddenTime() + 10 * 60 * 1000L) {
                AppHelper.session.setWriteGuideHidden(false);
            }
        }

        if (AppHelper.session.isReviewHidden()) {
            if (currentTime >= AppHelper.session.getReviewHiddenTime() + 10 * 60 * 1000L) {
                AppHelper.session.setReviewHidden(false);
            }
        }

        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_talk1_main, parent, false);
        binding.setFragment(this);
        // The fragment's listener replaces whatever was registered before, so later messages and
        // codes reach this fragment.
        DefaultCallbacks.messageListener = eventListener;
        // 3 stands for grid mode and 2 for list mode, the same codes onCode handles.
        DefaultCallbacks.intListener.accept(gridMode == true ? 3 : 2);

        topAdView = new TopAdView(context);
        bottomAdView = new BottomAdView(context);

        // A new view always starts at page 1.
        page = 1;

        if (selectedTab == null) {
            selectedTab = binding.txtAll;
        }

        // All five tabs are reset to black and the tab matching myTalkOnly or radius is
        // highlighted, so the selection survives recreation of the view.
        ColorStateList original = colorList(R.color.black);
        setTextColors(original, binding.txtMyTalk, binding.txtAll, binding.txtArea, binding.txtTown, binding.txtNear);

        if (myTalkOnly) {
            selectedTab = binding.txtMyTalk;
            selectedTab.setTextColor(getColorCompat(R.color.titlebg));
        } else {
            switch (radius) {
                case 1000:
                    selectedTab = binding.txtAll;
                    selectedTab.setTextColor(getColorCompat(R.color.titlebg));
                    break;
                case 15:
                    selectedTab = binding.txtNear;
                    selectedTab.setTextColor(getColorCompat(R.color.titlebg));
                    break;
                case 70:
                    selectedTab = binding.txtArea;
                    selectedTab.setTextColor(getColorCompat(R.color.titlebg));
                    break;
                case 40:
                    selectedTab = binding.txtTown;
                    selectedTab.setTextColor(getColorCompat(R.color.titlebg));
                    break;
            }
        }

        // The write guide is offered only to users without a registered talk who have not hidden
        // it, or whose hide period has expired above.
        if (!AppHelper.session.isTalkRegistered()) {
            if (!AppHelper.session.isWriteGuideHidden()) {
                WriteGuideDialog.create(context)
                        .setOnWrite(new Action() {
                            @Override
                            public void onAction() {
                                Navigator.start(Activity_Talk_Write.class);
                            }
                        })
                        .setOnHide(new Action() {
                            @Override
                            public void onAction() {
                                // Hiding stores both the flag and the time, which createView
                                // compares against the ten-minute limit.
                                AppHelper.session.setWriteGuideHidden(true);
                                AppHelper.session.setWriteGuideHiddenTime(System.currentTimeMillis());

                            }
                        })
                        .show();
            }
        }

        // The review prompt needs the session flag to allow it, no completed review and no active
        // hide period.
        if (AppHelper.session.isShowReviewAndroid()) {
            if (!AppHelper.session.isReviewDone()) {
                if (!AppHelper.session.isReviewHidden()) {
                    ReviewDialog.create(context)
                            .setOnHide(new Action() {
                                @Override
                                public void onAction() {
                                    AppHelper.session.setReviewHidden(true);
                                    AppHelper.session.setReviewHiddenTime(System.currentTimeMillis());

                                }
                            })
                            .setOnReview(new Action() {
                                @Override
                                public void onAction() {
                                    AppHelper.api.requestReviewPoint(new ResponseHandler<PointEnty>() {
                                        @Override
                                        public void onResult(boolean success, PointEnty result) {
                                            if (success) {
                                                // The reward counts only when desc equals
                                                // "reviewsuccess", case ignored; any other desc
                                                // shows the already-joined toast, and in both cases
                                                // the market is opened, while a failed request does
                                                // neither.
                                                if (result.desc.toLowerCase().equals("reviewsuccess")) {
                                                    AppHelper.session.setPoint(result.afterPoint);

                                                    AppHelper.session.setReviewDone(true);
                                                    // The reward toast is deferred to onResume instead
                                                    // of being shown here, since the market screen opens
                                                    // right after.
                                                    reviewRewarded = true;


                                                } else {
                                                    ToastUtil.show("이미 참여 하셨습니다.");
                                                }
                                                Navigator.openMarket();
                                            }
                                        }
                                    });

                                }

                            })
                            .show();
                }
            }
        }
        return binding.getRoot();
    }

    /**
     * Results of all three calls go to onResponse through responseCallback; !gridMode is passed as
     * the list-mode flag.
     */
    @Override
    public void requestData() {
        if (1000 == radius) {
            allRadius = true;
        } else {
            allRadius = false;
        }

        if (myTalkOnly) {
            // Own-talk mode ignores page, radius and lastUpdateDate.
            AppHelper.api.getTalkInfo(responseCallback());
        } else {
            if (page > 1) {
                // Pages above 1 also send lastUpdateDate, the updateDate of the last item of the
                // previous response.
                AppHelper.api.getUpdatedTalkList(page, radius, !gridMode, allRadius, lastUpdateDate, responseCallback());
            } else {
                AppHelper.api.getTalkList(page, radius, !gridMode, allRadius, responseCallback());
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Shows the reward toast once after returning from the market and clears the flag so it is
        // not shown again.
        if (true == reviewRewarded) {
            ToastUtil.show(R.string.review_point_awarded);
            reviewRewarded = false;
        }


    }

    @Override
    public void onResponse(boolean success, TalkEnty result) {

        if (success) {
            List<ReportTalkEnty> reportTalks = ReportStore.getAll();
            // This local talkList shadows the field; this.talkList below is the list already on
            // screen.
            List<TalkDto> talkList = myTalkOnly ? result.getMyTalkDto() : result.talkDtoList();

            if (talkList.size() != 0) {
                // The cursor is taken before reported talks are filtered out, so it advances even
                // when the last item is hidden.
                lastUpdateDate = talkList.get(talkList.size() - 1).updateDate;
            }

            // hide talks that were reported from this device
            List<TalkDto> removeList = new ArrayList<TalkDto>();
            // A talk is hidden when both its uid and title match a stored report, case ignored;
            // each report is checked against every item.
            for (ReportTalkEnty rt : reportTalks) {
                String uid = rt.uid;
                String title = rt.title;

                for (TalkDto talk : talkList) {
                    if (talk.uid.equalsIgnoreCase(uid) && talk.title.equalsIgnoreCase(title)) {
                        removeList.add(talk);
                    }
                }
            }

            // removeAll drops every element equal to one in removeList, so a talk matched by
            // several reports is still removed.
            talkList.removeAll(removeList);

            // Own-talk and grid modes carry no notice item, so no removal is needed before the
            // list is shown.
            if (myTalkOnly || gridMode) {
                showTalkList(talkList);
            } else {
                // the notice item sits at the end, so drop it before the next page is appended
                if (this.talkList.size() > 0) {
                    // Only a trailing notice item is removed; on page 1 this touches the old list,
                    // which showTalkList replaces anyway.
                    if (this.talkList.get(this.talkList.size() - 1).isNotice) {
                        this.talkList.remove(this.talkList.size() - 1);
                    }
                }

                noticeTalk = TalkDto.getEnty(NoticeStore.noticeMsg);
                showTalkList(talkList);
            }
        } else {
            // Code 406 clears the session and opens the join screen, 401 opens the intro screen
            // without clearing the session, 600 logs in again, and anything else, a null result
            // included, opens the intro screen.
            if (result != null && result.responseMsgCode == 406) {
                ToastUtil.show(R.string.penalty_basic);
                AppHelper.session.clearSession();
                Navigator.startClearTask(Activity_Join.class);
            } else if (result != null && result.responseMsgCode == 401) {
                ToastUtil.show(R.string.reauth);
                Navigator.startClearTask(Activity_Intro.class);
            } else if (result != null && result.responseMsgCode == 600) {
                AppHelper.api.login(new ResponseHandler<AuthEnty>() {
                    @Override
                    public void onResult(boolean success, AuthEnty result) {
                        if (success) {
                            // A blocked profile on the new login is handled like code 406: the
                            // session is cleared and the join screen opens.
                            if (result.userProfile.isBlock) {
                                ToastUtil.show(R.string.penalty_basic);
                                AppHelper.session.clearSession();
                                Navigator.startClearTask(Activity_Join.class);
                            } else {
                                AppHelper.session.setAuthInfo(result);
                                if (result.token != null) {
                                    AppHelper.session.setToken(result.token);

                                    // The retry runs only when the login returned a token, and it
                                    // keeps the current page and filters.
                                    requestData();
                                }
                            }
                        } else {
                            if (result != null && result.responseMsgCode == 406) {
                                ToastUtil.show(R.string.penalty_basic);
                                AppHelper.session.clearSession();
                                Navigator.startClearTask(Activity_Join.class);
                            }
                        }
                    }
                });
            } else {
                ToastUtil.show(R.string.reauth);
                Navigator.startClearTask(Activity_Intro.class);
            }
        }
    }
}
