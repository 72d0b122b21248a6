/*
 * Shows a paged feed of nearby talk posts in a RecyclerView, either as a single-column list or a
 * three-column grid, filtered by a gender tab and sorted by time or distance. Every reload goes
 * through requestData, which sends the inherited page counter with sortOrder, genderFilter and
 * gridMode; onResponse then removes locally reported posts and either rebuilds the adapter (page
 * 1) or appends rows (later pages). Tab clicks, the static message bus listener, the load-more
 * callback and the report dialog all change this shared state and then call requestData.
 * createView has to run first, since it creates binding, the banners and selectedTab, which later
 * handlers read.
 */
package app.around;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.databinding.AroundFragmentBinding;

import cz.msebera.android.httpclient.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;

import kr.co.weltetia.cheongchun.R;
import kr.co.weltetia.cheongchun.activity.Activity_Image;
import kr.co.weltetia.cheongchun.activity.Activity_Intro;
import kr.co.weltetia.cheongchun.activity.Activity_Join;
import kr.co.weltetia.cheongchun.activity.Activity_More2_Profile;
import kr.co.weltetia.cheongchun.activity.Activity_More3_Payment;
import kr.co.weltetia.cheongchun.enty.AuthEnty;
import kr.co.weltetia.cheongchun.enty.BaseEnty;
import kr.co.weltetia.cheongchun.enty.ChatEnty;
import kr.co.weltetia.cheongchun.enty.MessageSendEnty;
import kr.co.weltetia.cheongchun.enty.ReportTalkEnty;
import kr.co.weltetia.cheongchun.enty.TalkEnty;
import kr.co.weltetia.cheongchun.enty.TalkEnty.TalkDto;
import kr.co.weltetia.cheongchun.netutil.NetBase;
import kr.co.weltetia.cheongchun.util.AppHelper;
import kr.co.weltetia.cheongchun.util.DefaultCallbacks;
import kr.co.weltetia.cheongchun.util.Navigator;
import kr.co.weltetia.cheongchun.util.TextUtil;
import kr.co.weltetia.cheongchun.util.ToastUtil;

import adapter.GridTalkAdapter;
import adapter.ListTalkAdapter;

import listener.TalkItemListener;

import base.BaseListFragment;

import dialog.PaymentDialog;
import dialog.ReportDialog;

import banner.BottomAdView;
import banner.TopAdView;

import callback.Action;
import callback.InputCallback;

import store.ChatStore;
import store.ReportStore;

/**
 * The type argument ties the base class's response callback to TalkEnty, which is what lets
 * requestData pass responseCallback() straight to getRegionTalks and get results back in
 * onResponse.
 */
public class AroundFragment extends BaseListFragment<TalkEnty> {
    private AroundFragmentBinding binding;
    private GridTalkAdapter gridAdapter;
    private ListTalkAdapter listAdapter;
    private TopAdView topBanner;
    private BottomAdView bottomBanner;
    private TextView selectedTab;
    /**
     * The rows currently shown. A page-1 response replaces this reference and later pages append
     * to it, so the grid span lookup always reads the current size.
     */
    private List<TalkDto> talkList = new ArrayList<>();
    /**
     * Pages are 1-based. A value of 1 replaces the list and anything higher appends to it.
     */
    // page 는 BaseListFragment 의 필드
    private int sortOrder = 1;
    /**
     * 2 is the txtAll tab, 1 is txtWoman and 0 is txtMan, matching onViewClick. createView
     * overwrites this with 0 or 1 from the session.
     */
    private int genderFilter = 2;
    /**
     * Chooses the grid adapter and layout when true and the list ones when false. It is changed
     * only through onCode codes 3 and 2.
     */
    private boolean gridMode = false;

    /**
     * Both banners are removed before one is added, so that repeated page-1 loads or a switch
     * between grid and list never leave two banners attached at the same time.
     */
    private void showBanners(boolean grid) {
        binding.recyclerView.removeItemDecoration(topBanner);
        binding.recyclerView.removeItemDecoration(bottomBanner);

        binding.recyclerView.addItemDecoration(
                grid ? bottomBanner : topBanner
        );
    }

    /**
     * On confirm, the payment screen opens. The send-message path calls this when the server
     * answers with code 402.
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
     * Handles callbacks from both adapters. Load-more moves to the next page, and tapping a post
     * opens the action dialog for that post.
     */
    private TalkItemListener itemListener = new TalkItemListener() {
        @Override
        public void onImageClick(String small, String big) {
            Navigator.startWithExtras(Activity_Image.class,
                    new BasicNameValuePair("small", small),
                    new BasicNameValuePair("big", big));
        }

        @Override
        public void onDeleteClick() {
        }

        @Override
        public void onLoadMore() {
            // Raising page above 1 makes onResponse append the results instead of replacing the
            // list. If that page comes back empty, onResponse lowers page again, so the next
            // load-more asks for the same page.
            page++;
            requestData();
        }

        @Override
        public void onTalkClick(final TalkDto talk) {
            showReportDialog(talk);
        }
    };

    /**
     * Wires the dialog's four actions for one post: send a message, report the post, block the
     * user and report the user. Each action is an asynchronous API call whose handler decides what
     * happens next.
     */
    private void showReportDialog(final TalkDto talk) {
        ReportDialog.create(context, talk)
                .setOnSendMessage(new InputCallback() {
                    @Override
                    public void onInput(String reportContent) {
                        String msg = TextUtil.normalize(reportContent);
                        // The message goes to the post's author uid, with 0 as the second
                        // argument.
                        AppHelper.api.sendNewMessage(talk.uid,
                                0, msg,
                                new NetBase.ResponseHandler<MessageSendEnty>(context) {
                                    @Override
                                    public void onResult(boolean success, MessageSendEnty data) {
                                        if (success) {
                                            ToastUtil.show(R.string.send_chat_success);
                                            // On success the server returns the new point balance,
                                            // and it replaces the session's value.
                                            AppHelper.session.setPoint(data.afterPoint);
                                            AppHelper.session.setLastMessage(msg);
                                            // A local chat entry is recorded only when the
                                            // response names exactly one channel, because that
                                            // channel id is needed to build the ChatEnty. With
                                            // zero or several channels, nothing is stored.
                                            if (data.channelResponseList != null &&
                                                    data.channelResponseList.size() == 1) {
                                                ChatStore.insertChat(ChatEnty.getEnty(talk, data.channelResponseList.get(0).channelId, data.sendDate, msg));
                                            }
                                        } else {
                                            // The failure branches are checked in order and only
                                            // the first match runs. Code 402 opens the payment
                                            // dialog, a desc of "blocked" (any case) shows the
                                            // blocked toast, and 400 with the exact profile
                                            // message sends the user to profile editing. Anything
                                            // else, including 600, shows the generic failure
                                            // toast.
                                            if (data != null && data.responseMsgCode == 402) {
                                                showPaymentDialog();
                                            } else if (data != null && data.desc.toLowerCase().equals("blocked")) {
                                                ToastUtil.show(talk.nickname + getString(R.string.send_chat_blocked));
                                            } else if (data != null && data.responseMsgCode == 400 && data.desc.equals("Profile Info is null")) {
                                                ToastUtil.show(R.string.input_profile);
                                                Navigator.start(Activity_More2_Profile.class);
                                            } else {
                                                ToastUtil.show(R.string.send_chat_fail);
                                            }

                                            // 600: the login has to be renewed
                                            if (data != null && data.responseMsgCode == 600) {
                                                // After a successful renewal the message is not sent
                                                // again. A blocked profile, or a failed login with
                                                // code 406, clears the session and restarts at the
                                                // join screen with the task cleared.
                                                AppHelper.api.login(new NetBase.ResponseHandler<AuthEnty>() {
                                                    @Override
                                                    public void onResult(boolean success, AuthEnty data) {
                                                        if (success) {
                                                            if (data.userProfile.isBlock) {
                                                                ToastUtil.show(R.string.penalty_basic);
                                                                AppHelper.session.clearSession();
                                                                Navigator.startClearTask(Activity_Join.class);
                                                            } else {
                                                                AppHelper.session.setAuthInfo(data);
                                                                final String token = data.token;
                                                                if (token != null) {
                                                                    AppHelper.session.setToken(token);
                                                                }
                                                            }
                                                        } else {
                                                            if (data != null && data.responseMsgCode == 406) {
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
                }).setOnReport(new Action() {
            @Override
            public void onAction() {
                // The report text is the post title plus a fixed suffix, which tells this post
                // report apart from the user report below.
                String content = talk.title + " : 주변에서 신고";
                AppHelper.api.reportChat(talk.uid, talk.nickname, content, new NetBase.ResponseHandler<BaseEnty>() {
                    @Override
                    public void onResult(boolean success, BaseEnty data) {
                        if (success) {
                            ToastUtil.show(R.string.report_accept_success);

                            // Saving the uid/title pair locally is what later hides this post,
                            // because onResponse drops any result whose uid and title match a
                            // stored report.
                            Log.d("========", "resultId = " + ReportStore.insert(talk.uid, talk.title));

                            // Resetting to page 1 reloads and replaces the whole list, so the
                            // report just stored is filtered out of the fresh results.
                            page = 1;
                            requestData();
                        } else {
                            ToastUtil.show(R.string.report_accept_fail);
                        }
                    }
                });
            }
        }).setOnBlock(new Action() {
            @Override
            public void onAction() {
                // The toast and the local blocked-user entry happen only when the server blocks.
                AppHelper.api.blockUser(talk.uid, new NetBase.ResponseHandler<BaseEnty>(context) {
                    @Override
                    public void onResult(boolean success, BaseEnty data) {
                        if (!success) return;
                        ToastUtil.show(talk.nickname + getString(R.string.user_blocked));
                        AppHelper.session.addBlockedUser(talk.uid);
                    }
                });
            }
        }).setOnUserReport(new Action() {
            @Override
            public void onAction() {
                // Same flow as the post report, except for the suffix in the report text. The post
                // is still stored in ReportStore and is hidden after the page-1 reload.
                String content = talk.title + " : 주변에서 유저신고";
                AppHelper.api.reportChat(talk.uid, talk.nickname, content, new NetBase.ResponseHandler<BaseEnty>() {
                    @Override
                    public void onResult(boolean success, BaseEnty data) {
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
        }).show();
    }

    /**
     * Page is reset to 1 before the switch, so every tab or sort click replaces the list. An
     * unknown id still resets page but sends no request.
     */
    @Override
    public void onViewClick(int btnId) {
        page = 1;
        TextView tab = null;
        switch (btnId) {
            case R.id.txtTimeOrder:
                sortOrder = 0;
                // The sort buttons recolor themselves here. The gender tabs are recolored after
                // the switch through the selectedTab comparison.
                binding.txtTimeOrder.setTextColor(colorList(R.color.titlebg));
                binding.txtDistanceOrder.setTextColor(colorList(R.color.black));
                requestData();
                break;

            case R.id.txtDistanceOrder:
                sortOrder = 1;
                binding.txtDistanceOrder.setTextColor(colorList(R.color.titlebg));
                binding.txtTimeOrder.setTextColor(colorList(R.color.black));
                requestData();
                break;

            case R.id.txtAll:
                tab = binding.txtAll;
                genderFilter = 2;
                requestData();
                break;

            case R.id.txtWoman:
                tab = binding.txtWoman;
                genderFilter = 1;
                requestData();
                break;

            case R.id.txtMan:
                tab = binding.txtMan;
                genderFilter = 0;
                requestData();
                break;
        }

        // selectedTab must already be set, which createView guarantees. Tapping the tab that is
        // already selected reloads the data but leaves the colors alone.
        if (tab != null && !selectedTab.equals(tab)) {
            tab.setTextColor(getColorCompat(R.color.titlebg));
            selectedTab.setTextColor(colorList(R.color.black));
            selectedTab = tab;
        }
    }

    /**
     * Receives app-wide events. createView installs it into the static
     * DefaultCallbacks.messageListener, replacing whatever listener was there before.
     */
    private DefaultCallbacks.MessageCallback actionBusListener = new DefaultCallbacks.MessageCallback() {
        @Override
        public void onMessage(String action) {
            if ("kr.co.weltetia.cheongchun.ACTION_REFRESH".equals(action)) {
                page = 1;
                requestData();
            }
        }

        // Code 2 switches to list mode and code 3 to grid mode, and each echoes the code back
        // through intListener. Any other code still reloads page 1 in the current mode.
        @Override
        public void onCode(int code) {
            // Page 1 is required because onResponse rebuilds the layout manager and adapter only
            // for page 1. Switching modes while appending would notify an adapter that is not
            // attached.
            page = 1;
            if (code == 2) {
                DefaultCallbacks.intListener.accept(2);
                gridMode = false;
            } else if (code == 3) {
                DefaultCallbacks.intListener.accept(3);
                gridMode = true;
            }
            requestData();
        }
    };

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_around1_main, container, false);
        binding.setFragment(this);
        DefaultCallbacks.messageListener = actionBusListener;

        // Tells other listeners the current mode with the same codes onCode uses: 3 for grid and 2
        // for list.
        DefaultCallbacks.intListener.accept(gridMode ? 3 : 2);

        topBanner = new TopAdView(context);
        bottomBanner = new BottomAdView(context);

        page = 1;
        // Session gender 0 selects filter 1 (the txtWoman tab), and any other value selects filter
        // 0 (the txtMan tab). The tab highlight below is chosen from this value.
        genderFilter = (AppHelper.session.getGender() == 0) ? 1 : 0;
        if (selectedTab == null) {
            selectedTab = binding.txtAll;
        }
        // Every gender tab and the time button are first set to black, so only the tab chosen
        // below, and the active sort button, end up highlighted.
        setTextColors(colorList(R.color.black),
                binding.txtTimeOrder,
                binding.txtAll,
                binding.txtWoman,
                binding.txtMan);

        switch (genderFilter) {
            case 0:
                selectedTab = binding.txtMan;
                selectedTab.setTextColor(getColorCompat(R.color.titlebg));
                break;
            case 1:
                selectedTab = binding.txtWoman;
                selectedTab.setTextColor(getColorCompat(R.color.titlebg));
                break;
            case 2:
                selectedTab = binding.txtAll;
                selectedTab.setTextColor(getColorCompat(R.color.titlebg));
                break;
        }

        // sortOrder keeps its value across view re-creation, so the highlighted sort button is
        // restored from it rather than reset.
        if (sortOrder == 0) {
            binding.txtDistanceOrder.setTextColor(getColorCompat(R.color.black));
            binding.txtTimeOrder.setTextColor(getColorCompat(R.color.titlebg));
        } else {
            binding.txtDistanceOrder.setTextColor(getColorCompat(R.color.titlebg));
            binding.txtTimeOrder.setTextColor(getColorCompat(R.color.black));
        }

        return binding.getRoot();
    }

    @Override
    public void requestData() {
        // The fourth argument is true in list mode and false in grid mode.
        AppHelper.api.getRegionTalks(page, sortOrder, genderFilter, !gridMode, responseCallback());
    }

    @Override
    public void onResponse(boolean success, TalkEnty data) {
        if (success) {
            // filtering reported channel: 이미 신고한 대화방 display하지 않기
            List<ReportTalkEnty> reportedList = ReportStore.getAll();
            List<TalkDto> resultList = data.talkDtoList();
            List<TalkDto> dismissList = new ArrayList<>();
            // Each result is compared against every stored report, matching both uid and title
            // case-insensitively. A post is dropped only when both fields match the same report,
            // so one user's other posts stay visible.
            for (ReportTalkEnty one : reportedList) {
                String uid = one.uid;
                String title = one.title;
                for (TalkDto oneOfResult : resultList) {
                    if (oneOfResult.uid.equalsIgnoreCase(uid) && oneOfResult.title.equalsIgnoreCase(title)) {
                        dismissList.add(oneOfResult);
                    }
                }
            }
            // The matches are collected first and removed afterwards, which avoids changing
            // resultList while it is being iterated.
            resultList.removeAll(dismissList);

            if (page > 1) {
                // An empty later page undoes the increment from onLoadMore. For example, a request
                // for page 3 that returns nothing leaves page at 2, so the next load-more asks for
                // page 3 again.
                if (resultList.size() == 0) {
                    page--;
                }

                // Rows are appended to talkList and only the adapter that matches the current mode
                // is notified. That adapter is the one built by the last page-1 response.
                talkList.addAll(resultList);
                if (gridMode) {
                    gridAdapter.notifyDataSetChanged();
                } else {
                    listAdapter.notifyDataSetChanged();
                }
            } else {
                // On page 1, the layout manager, banner and adapter are all rebuilt from scratch.
                // This is also the path that applies a grid/list mode switch.
                talkList = resultList;
                binding.recyclerView.setItemAnimator(null);
                binding.recyclerView.setHasFixedSize(false);

                // banner
                showBanners(gridMode);

                if (gridMode) {
                    GridLayoutManager gridLm = new GridLayoutManager(context, 3);
                    gridLm.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                        @Override
                        public int getSpanSize(int position) {
                            // the row after the last item takes the whole width
                            if (talkList.size() == position) {
                                return 3;
                            }
                            return 1;
                        }
                    });

                    gridAdapter = new GridTalkAdapter(context, itemListener, talkList, false);
                    binding.recyclerView.setLayoutManager(gridLm);
                    binding.recyclerView.setAdapter(gridAdapter);
                } else {
                    listAdapter = new ListTalkAdapter(context, itemListener, talkList, false);
                    binding.recyclerView.setLayoutManager(new LinearLayoutManager(context));
                    binding.recyclerView.setAdapter(listAdapter);
                }

            }
        } else {
            // 406 ends the session and returns to the join screen. 401 returns to the intro
            // screen. Each returns early so that the 600 and fallback handling below is skipped.
            if (data != null && data.responseMsgCode == 406) {
                ToastUtil.show(R.string.penalty_basic);
                AppHelper.session.clearSession();
                Navigator.startClearTask(Activity_Join.class);
                return;
            }
            if (data != null && data.responseMsgCode == 401) {
                ToastUtil.show(R.string.reauth);
                Navigator.startClearTask(Activity_Intro.class);
                return;
            }

            // 600: renew the login and load again
            if (data != null && data.responseMsgCode == 600) {
                // After a successful renewal the feed reloads with the same page and filters, but
                // only when a token came back. A blocked profile, or a login failure with code
                // 406, clears the session instead.
                AppHelper.api.login(new NetBase.ResponseHandler<AuthEnty>() {
                    @Override
                    public void onResult(boolean success, AuthEnty data) {
                        if (success) {
                            if (data.userProfile.isBlock) {
                                ToastUtil.show(R.string.penalty_basic);
                                AppHelper.session.clearSession();
                                Navigator.startClearTask(Activity_Join.class);
                            } else {
                                AppHelper.session.setAuthInfo(data);
                                final String token = data.token;
                                if (token != null) {
                                    AppHelper.session.setToken(token);
                                    requestData();
                                }
                            }
                        } else {
                            if (data != null && data.responseMsgCode == 406) {
                                ToastUtil.show(R.string.penalty_basic);
                                AppHelper.session.clearSession();
                                Navigator.startClearTask(Activity_Join.class);
                            }
                        }
                    }
                });
            } else {
                // Any other failure, including a null response, shows the reauth toast and
                // restarts at the intro screen with the task cleared.
                ToastUtil.show(R.string.reauth);
                Navigator.startClearTask(Activity_Intro.class);
            }
        }
    }
}
