/*
 * Shows and sends messages for a single chat channel, keeping a local ChatStore copy in step with
 * the server. initLayout reads the channel from the intent, sets up the list and registers a
 * broadcast receiver. initData loads stored rows in a background task, and refreshChat does the
 * same on the calling thread right after a local insert. Outgoing text and images are stored and
 * shown first, then sent to the API; the stored row is removed again when the server answers 406
 * or a missing-profile 400. Block, unblock, report and delete call the API and update session
 * state and buttons. onResume and onPause publish the open channel through
 * AppHelper.openChannelId.
 */
package kr.co.weltetia.cheongchun.activity;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.os.Build;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import databinding.ActivityChat2DetailBinding;

import cz.msebera.android.httpclient.message.BasicNameValuePair;

import java.util.List;

import kr.co.weltetia.cheongchun.R;
import kr.co.weltetia.cheongchun.enty.AuthEnty;
import kr.co.weltetia.cheongchun.enty.BaseEnty;
import kr.co.weltetia.cheongchun.enty.ChatEnty;
import kr.co.weltetia.cheongchun.enty.ChatImgEnty;
import kr.co.weltetia.cheongchun.enty.MessageSendEnty;
import kr.co.weltetia.cheongchun.netutil.NetBase;
import kr.co.weltetia.cheongchun.util.AppHelper;
import kr.co.weltetia.cheongchun.util.DeviceChecker;
import kr.co.weltetia.cheongchun.util.ImagePicker;
import kr.co.weltetia.cheongchun.util.Navigator;
import kr.co.weltetia.cheongchun.util.TextUtil;
import kr.co.weltetia.cheongchun.util.ToastUtil;

import base.BaseActivity;

import dialog.DeleteChatDialog;
import dialog.MoreMenuDialog;
import dialog.PaymentDialog;
import dialog.ReportDialog;

import callback.Action;
import callback.OnOptionSelectedListener;

import store.ChatStore;

import adapter.ChatAdapter;
import decoration.ChatItemDecoration;
import listener.ImageClickListener;
import task.TaskRunner;

/**
 * Chat screen for one channel. chat is read from the launching intent in initLayout, and most
 * methods assume it is non-null after that.
 */
public class Activity_Chat_Detail extends BaseActivity {
    /**
     * Created in initLayout; every other method reaches the views through it.
     */
    private ActivityChat2DetailBinding binding;
    /**
     * Null until the first load; whichever of initData or refreshChat runs first creates it once,
     * and later loads append to it instead.
     */
    private ChatAdapter adapter;
    private ChatItemDecoration itemDecoration;
    private LinearLayoutManager layoutManager;
    private ChatEnty chat;
    private Handler handler;

    /**
     * Registered in initLayout and unregistered in onDestroy. The action strings here must match the
     * IntentFilter built in initLayout.
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            switch (action) {
                case "kr.co.weltetia.cheongchun.ACTION_CHAT":
                    String channelId = intent.getStringExtra("channelId");
                    // Only broadcasts for this channel reload it; initData then passes the
                    // adapter's last index to ChatStore.getChats and also marks the channel read
                    // again.
                    if (chat.channelId.equals(channelId)) {
                        initData();
                    }

                    break;
                // Shows the toast for any sender, with no channel check, and leaves the screen
                // open.
                case "kr.co.weltetia.cheongchun.ACTION_DISMISS":
                    ToastUtil.show(R.string.opponent_blocked);
                    break;
                case "kr.co.weltetia.cheongchun.ACTION_DELETE":
                    String id = intent.getStringExtra("channelId");

                    // The screen closes only when the deleted channel is the one shown here.
                    if (chat.channelId.equals(id)) {
                        ToastUtil.show(R.string.chat_deleted);
                        finish();
                    }

                    break;
            }
        }
    };

    // 차단 상태에 맞춰 버튼 표시 전환
    private void setBlockState(boolean block) {
        // The two button pairs are mutually exclusive: blocked shows delete and unblock, unblocked
        // shows block and add-friend.
        if (block) {
            showViews(binding.txtDelChat, binding.txtUnBlock);
            hideViews(binding.txtBlock, binding.txtAddFriend);
        } else {
            showViews(binding.txtBlock, binding.txtAddFriend);
            hideViews(binding.txtDelChat, binding.txtUnBlock);
        }
    }

    private void pickImage(final int id) {
        // R.id.llCamera selects the camera; any other id, in practice llGallery, selects the
        // gallery.
        ImagePicker.pick(this, id == R.id.llCamera, new ImagePicker.ImagePickCallback() {
            @Override
            public void onImagePicked(String name, List<byte[]> imgs) {
                // 받은 이미지를 API 서버에 업로드
                if (imgs != null && imgs.size() == 2) {
                    // Only the first of the two returned byte arrays is uploaded; the imageId from
                    // a successful upload is sent as a type 1 message, so images take the same
                    // store-then-send path as text.
                    AppHelper.api.uploadChatImage(imgs.get(0), new NetBase.ResponseHandler<ChatImgEnty>(context) {
                        @Override
                        public void onResult(boolean isSuccess, final ChatImgEnty object) {

                            if (isSuccess) {
                                // 채팅 메시지 전송
                                sendMessage(1, object.imageId);
                            }
                            else {
                                ToastUtil.show(R.string.send_picture_fail);
                            }
                        }
                    });
                } else {
                    ToastUtil.show(getString(R.string.profile_image_fail));
                }
            }

            @Override
            public void onImagePicked(String photoCapturePath) {

            }
        });
    }

    /**
     * Reads the store on the calling thread and appends to the adapter. This mirrors the
     * onPostExecute logic in initData, so keep the two in step.
     */
    final void refreshChat() {
        // refresh chat logs
        String channelId = chat.channelId;
        // Passes -1 before the adapter exists, otherwise the adapter's last index. initData
        // uses the same rule.
        List<ChatEnty> list = ChatStore.getChats(channelId, adapter == null ? -1 : adapter.getLastIndex());

        // The first call builds the adapter from the whole list and attaches it; later calls
        // append only the rows just read.
        if (adapter == null) {
            adapter = new ChatAdapter(context, imageClickListener, list, chat);
            binding.recyclerView.setAdapter(adapter);
        }
        else
            adapter.addChats(list);

        // getItemCount() - 1 is the newest row, e.g. 10 rows scroll to position 9.
        binding.recyclerView.scrollToPosition(binding.recyclerView.getAdapter().getItemCount() - 1);
    }

    /**
     * type 0 is typed text from btnSend, type 1 an image id from pickImage. The message is stored
     * and shown before the network call, and chatIndex, the value returned by insertChat, is what
     * both store and adapter use to undo it. Any exception is printed and otherwise ignored.
     */
    private void sendMessage(final int type, String msg) {
        try {
            // Normalized once, so the stored row and the sent text are the same string.
            final String m = TextUtil.normalize(msg);
            // 채팅 보내기 전에 로컬 디비에 저장
            final int chatIndex = ChatStore.insertChat(ChatEnty.getEnty(chat, chat.channelId, type, m));
            // fetch chat logs
            refreshChat();
            // The server call is addressed by otherUid, while the local row is keyed by channelId.
            AppHelper.api.sendMessage(chat.otherUid, type, m, new NetBase.ResponseHandler<MessageSendEnty>() {
                @Override
                public void onResult(boolean isSuccess, final MessageSendEnty object) {
                    // On 406 the toast is the nickname followed by the blocked text, and the row
                    // stored above is removed from store and adapter.
                    if ((object != null) && (object.responseMsgCode == 406)) {
                        // 406
                        ToastUtil.show(chat.nickname + getString(R.string.send_chat_blocked));
                        // 원복
                        ChatStore.deleteChat(chatIndex);
                        adapter.removeChat(chatIndex);

                    } else if ((object != null) && (object.responseMsgCode == 400)
                            && (object.desc.equals("Profile Info is null"))) {
                        // On a missing profile the stored row is removed from both the store and
                        // the adapter, and the profile screen is opened.
                        ToastUtil.show(R.string.input_profile);
                        ChatStore.deleteChat(chatIndex);
                        adapter.removeChat(chatIndex);
                        Navigator.start(Activity_More2_Profile.class);
                    }

                    // Checked apart from the codes above: 600 starts a login, which saves auth
                    // info and any new token; a blocked profile, or a failed login with 406,
                    // clears the session and restarts at Activity_Join with the task cleared. The
                    // stored message row stays in place.
                    if ((object != null) && (object.responseMsgCode == 600)) {
                        // get token
                        AppHelper.api.login(new NetBase.ResponseHandler<AuthEnty>() {
                            @Override
                            public void onResult(boolean isSuccess, final AuthEnty object) {
                                if (isSuccess) {
                                    if (object.userProfile.isBlock) {
                                        ToastUtil.show(R.string.penalty_basic);
                                        AppHelper.session.clearSession(); // 세션 초기화
                                        Navigator.startClearTask(Activity_Join.class);
                                        return;
                                    }

                                    AppHelper.session.setAuthInfo(object);
                                    // Without a token in the reply the previously saved token is
                                    // kept.
                                    if (object.token != null) {
                                        AppHelper.session.setToken(object.token);
                                    }
                                } else {
                                    if (object != null && (object.responseMsgCode == 406)) {
                                        // 제재 상태 처리
                                        ToastUtil.show(R.string.penalty_basic);
                                        AppHelper.session.clearSession(); // 세션 초기화
                                        Navigator.startClearTask(Activity_Join.class); // 가입 페이지로
                                    }
                                }
                            }
                        });
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reached from SendResultCallback on code 402; confirming opens the payment screen.
     */
    final void showPaymentDialog() {
        PaymentDialog.create(context).setOnConfirmListener(new Action() {
            @Override
            public void onAction() {
                Navigator.start(Activity_More3_Payment.class);
            }
        }).show();
    }

    @Override
    public void onViewClick(int id) {
        // Each case returns, so ids not listed here do nothing.
        switch (id) {
            case R.id.txtDelChat: // 채팅방 삭제
                confirmDeleteChat();
                return;
            case R.id.txtAddFriend: // 친구 추가
                if (chat != null) {
                    // Only the session records the friend; no API call is made.
                    AppHelper.session.addFriend(chat.otherUid);
                    ToastUtil.show(R.string.user_added);
                }
                return;
            case R.id.btnSend:
                // Input type and a three-line limit are set again on every send press.
                binding.edtChat.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_AUTO_COMPLETE | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                binding.edtChat.setMaxLines(3);
                // Read and trimmed before the field is cleared, so blank input also empties the
                // field; "   " trims to "" and only shows input_message.
                String msg = binding.edtChat.getText().toString().trim();
                binding.edtChat.getText().clear();

                if (!AppHelper.hasText(msg)) {
                    ToastUtil.show(R.string.input_message);
                    return;
                }

                sendMessage(0, msg);
                return;
            case R.id.btnBack:
                finish();
                return;
            case R.id.btnAction:
                showMoreMenu();
                return;
            case R.id.txtBlock:
                // Same handling as the block option in showMoreMenu: buttons and the session's
                // blocked list change only on success, and a failure returns silently.
                AppHelper.api.blockUser(chat.otherUid, new NetBase.ResponseHandler<BaseEnty>(context) {
                    @Override
                    public void onResult(boolean isSuccess, final BaseEnty object) {
                        if (!isSuccess) return;
                        ToastUtil.show(chat.nickname + getString(R.string.user_blocked));
                        // ui handling
                        setBlockState(true);
                        AppHelper.session.addBlockedUser(chat.otherUid);
                    }
                });
                return;
            case R.id.txtUnBlock:
                // Unlike blocking, a failed unblock shows a toast.
                AppHelper.api.unblockUser(chat.otherUid, new NetBase.ResponseHandler<BaseEnty>(context) {
                    @Override
                    public void onResult(boolean isSuccess, final BaseEnty object) {
                        if (isSuccess) {
                            ToastUtil.show(chat.nickname + getString(R.string.user_blocked_release_success));
                            // ui handling
                            setBlockState(false);
                            AppHelper.session.removeBlock(chat.otherUid);
                        } else {
                            ToastUtil.show(R.string.user_blocked_release_fail);
                        }
                    }
                });
                return;
        }
    }

    @Override
    public void initData() {
        if (chat != null) {
            // The distance text is worked out only while empty, so reloads from the receiver reuse
            // it.
            if (AppHelper.isEmptyText(chat.locationString)) {
                Location loc = DeviceChecker.getLocation();
                if ((chat.location != null) && (loc != null)) {
                    // The class "[|]" matches a literal pipe; a bare "|" would be an alternation
                    // of empty patterns. "37.5|127.0" gives chatX 37.5 and chatY 127.0, compared
                    // with the device's latitude and longitude.
                    String[] splitedLoc = chat.location.split("[|]");

                    // Any other number of parts leaves locationString empty, and the header shows
                    // nickAge alone.
                    if (splitedLoc.length == 2) {
                        double chatX = Double.valueOf(splitedLoc[0]);
                        double chatY = Double.valueOf(splitedLoc[1]);

                        double myX = loc.getLatitude();
                        double myY = loc.getLongitude();
                        chat.locationString = DeviceChecker.getDistanceText(chatX, chatY, myX, myY);
                    }
                }
            }

            // With a distance the header is nickAge, a space, then the distance text.
            binding.txtNickAge.setText(AppHelper.isEmptyText(chat.locationString) ? chat.nickAge : chat.nickAge + " " + chat.locationString);

            // The store read and mark-as-read run in doInBackground; the adapter is only created
            // or appended to in onPostExecute.
            TaskRunner.execute(new TaskRunner.Task<List>() {
                @Override
                public List doInBackground() {
                    String channelId = chat.channelId;

                    List<ChatEnty> list = ChatStore.getChats(
                            channelId, adapter == null ? -1 : adapter.getLastIndex());
                    // Marking read and clearing the global new-chat flag on each load means
                    // opening or reloading this screen counts as seeing every message.
                    ChatStore.markAsRead(chat.channelId);
                    AppHelper.setHasNewChat(false);

                    return list;
                }

                @Override
                public void onPostExecute(List list) {
                    if (adapter == null) {
                        // 초기에 한번만 생성
                        adapter = new ChatAdapter(context, imageClickListener, list, chat);
                        binding.recyclerView.setAdapter(adapter);
                    } else
                        adapter.addChats(list);

                    binding.recyclerView.scrollToPosition(binding.recyclerView.getAdapter().getItemCount() - 1);
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Pairs with registerReceiver in initLayout.
        unregisterReceiver(receiver);
    }

    @Override
    protected void onPause() {
        super.onPause();

        // AppHelper.openChannelId names this channel only between onResume and onPause.
        AppHelper.openChannelId = "";
    }

    @Override
    protected void onResume() {
        super.onResume();

        AppHelper.openChannelId = chat.channelId;
    }

    /**
     * Camera and gallery go to pickImage, block repeats the txtBlock handling from onViewClick,
     * and llAlert reports the chat.
     */
    private void showMoreMenu() {
        MoreMenuDialog.create(context).setOnOptionSelectedListener(new OnOptionSelectedListener() {
            @Override
            public void onOptionSelected(int id) {
                switch (id) {
                    case R.id.llCamera:
                        pickImage(R.id.llCamera);
                        return;
                    case R.id.llGallery:
                        pickImage(R.id.llGallery);
                        return;
                    case R.id.txtBlock:
                        AppHelper.api.blockUser(chat.otherUid, new NetBase.ResponseHandler<BaseEnty>(context) {
                            @Override
                            public void onResult(boolean isSuccess, final BaseEnty object) {
                                if (!isSuccess) return;
                                ToastUtil.show(chat.nickname + getString(R.string.user_blocked));
                                // ui handling
                                setBlockState(true);
                                AppHelper.session.addBlockedUser(chat.otherUid);
                            }
                        });
                        return;
                    case R.id.llAlert:
                        // The report body comes from ChatStore.getChatLog(20, channelId, 1); with
                        // no text in it the report is refused and no request is made.
                        String reportContent = ChatStore.getChatLog(20, chat.channelId, 1);

                        if (!AppHelper.hasText(reportContent)) {
                            ToastUtil.show(R.string.need_opponent_chat);
                            return;
                        }

                        AppHelper.api.reportChat(chat.otherUid, chat.nickname, reportContent, new NetBase.ResponseHandler<BaseEnty>(context) {
                            @Override
                            public void onResult(boolean isSuccess, final BaseEnty object) {
                                if (isSuccess) {
                                    ToastUtil.show(R.string.report_accept_success);
                                } else {
                                    ToastUtil.show(R.string.report_accept_fail);
                                }
                            }
                        });

                        return;
                }
            }
        }).show();
    }

    private void confirmDeleteChat() {
        // The server delete comes first; only on success are the channel's rows removed from
        // ChatStore and the screen closed, so a failed call keeps local history.
        DeleteChatDialog.create(context, chat.isMan(), chat.nickAge).setListener(new Action() {
            @Override
            public void onAction() {
                AppHelper.api.deleteMessage(chat.channelId, new NetBase.ResponseHandler<BaseEnty>() {
                    @Override
                    public void onResult(boolean isSuccess, final BaseEnty object) {
                        if (isSuccess) {
                            // Sqlite chat db & chat list db delete
                            ChatStore.deleteChannel(chat.channelId);
                            ToastUtil.show(R.string.chat_delete_success);
                            finish();
                        } else {
                            ToastUtil.show(R.string.chat_delete_fail);
                        }
                    }
                });
            }
        }).show();
    }

    /**
     * The dialog offers two paths: typing a message sends it through PreparedSendListener, and the
     * report action posts content to reportChat.
     */
    private void sendReport(final String content, final String otherUid, final String nickname, String locationString, final double latitude, final double longitude) {
        ReportDialog.create(context, nickname, locationString).setOnSendMessage(
                new PreparedSendListener(this, otherUid, nickname, latitude, longitude)
        ).setOnReport(new Action() {
            @Override
            public void onAction() {
                AppHelper.api.reportChat(otherUid, nickname, content, new NetBase.ResponseHandler<BaseEnty>() {
                    @Override
                    public void onResult(boolean isSuccess, final BaseEnty object) {
                        if (isSuccess) {
                            ToastUtil.show(R.string.report_accept_success);
                        } else {
                            ToastUtil.show(R.string.report_accept_fail);
                        }
                    }
                });
            }
        }).show();
    }

    public void sendChat(View view) {
        // Content, uid, nickname and coordinates all come from the session's megaphone values, and
        // the distance text is measured from those coordinates to the device location.
        String content = AppHelper.session.getMegaphoneMessage();
        String otherUid = AppHelper.session.getMegaphoneUid();
        String nickname = AppHelper.session.getMegaphoneNickname();

        double lat = AppHelper.session.getMegaphoneX();
        double lon = AppHelper.session.getMegaphoneY();
        Location loc = DeviceChecker.getLocation();
        sendReport(content, otherUid, nickname, DeviceChecker.getDistanceText(lat, lon, loc.getLatitude(), loc.getLongitude()), lat, lon);
    }

    @Override
    public void initLayout() {
        // Order matters: binding and chat must exist before setBlockState, the receiver, the
        // notification cancel and any later initData or refreshChat call.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_chat2_detail);
        binding.setActivity(this);

        itemDecoration = new ChatItemDecoration(context);
        binding.recyclerView.setItemAnimator(null);
        binding.recyclerView.setHasFixedSize(true);
        binding.recyclerView.addItemDecoration(itemDecoration);
        layoutManager = new LinearLayoutManager(context);
        binding.recyclerView.setLayoutManager(layoutManager);
        // 채팅 상대 받기
        chat = (ChatEnty) getIntentData();

        // 차단박스 상태 확인
        setBlockState(AppHelper.session.isBlocked(chat.otherUid));

        // 입력 영역이 나오면서 화면을 리스트 최하단으로 스크롤해주는 기능
        binding.recyclerView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Fires only when the bottom edge moves up, e.g. from 1800 to 1100 as the input
                // area opens; layouts that grow are ignored, and the scroll is posted 100 ms
                // later.
                if (bottom < oldBottom) {
                    binding.recyclerView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            binding.recyclerView.scrollToPosition(binding.recyclerView.getAdapter().getItemCount() - 1);
                        }
                    }, 100);
                }
            }
        });

        binding.edtChat.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (binding.edtChat.getText().length() > 0) {
                    binding.btnSend.setBackgroundResource(R.drawable.border_ok);
                } else {
                    binding.btnSend.setBackgroundResource(R.drawable.border_ok);
                }
            }
        });

        IntentFilter filter = new IntentFilter("kr.co.weltetia.cheongchun.ACTION_CHAT");
        filter.addAction("kr.co.weltetia.cheongchun.ACTION_DISMISS");
        filter.addAction("kr.co.weltetia.cheongchun.ACTION_DELETE");

        // The flag form exists from API 33; RECEIVER_NOT_EXPORTED keeps other apps' broadcasts
        // from reaching the receiver, while older versions use the two-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }

        // 푸시 알림을 없애주기
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // The notification id is channelId.hashCode(), so the channel's push notification must
        // have been posted with that same id to be removed here.
        manager.cancel(chat.channelId.hashCode());

        handler = new Handler();
    }

    private ImageClickListener imageClickListener = new ImageClickListener() {
        @Override
        public void onImageClick(String small, String big) {
            // Opens Activity_Image with both values passed as the extras "small" and "big".
            Navigator.startWithExtras(Activity_Image.class, new BasicNameValuePair("small", small), new BasicNameValuePair("big", big));
        }
    };
}
