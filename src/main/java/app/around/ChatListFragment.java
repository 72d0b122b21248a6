/*
 * Shows the locally stored chat channels in a RecyclerView with an all/friends filter, and handles
 * mark-all-read, delete-all and per-channel delete through confirmation dialogs. refresh() reloads
 * the list from ChatStore and builds a new adapter each time, while refreshChats() keeps the
 * current adapter and only swaps its items; both read isFriendTab to pick the filter and the tab
 * colours. createView must run before anything else because every other method reaches the views
 * through binding. Outside changes arrive as strings through the static DefaultCallbacks message
 * listener, which this fragment takes over when its view is created. onPause records the scroll
 * position, and onResume restores it and opens a chat named by a pending push.
 */
package app.around;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import adapter.ChatListAdapter;

import base.BaseFragment;

import callback.Action;

import cz.msebera.android.httpclient.message.BasicNameValuePair;

import databinding.FragmentChat1MainBinding;

import store.ChatStore;

import dialog.DeleteAllChatDialog;
import dialog.DeleteChatDialog;
import dialog.ReadAllChatDialog;

import java.util.List;

import kr.co.weltetia.cheongchun.R;
import kr.co.weltetia.cheongchun.activity.Activity_Chat_Detail;
import kr.co.weltetia.cheongchun.activity.Activity_Image;
import kr.co.weltetia.cheongchun.enty.BaseEnty;
import kr.co.weltetia.cheongchun.enty.ChatEnty;
import kr.co.weltetia.cheongchun.netutil.NetBase;
import kr.co.weltetia.cheongchun.util.AppHelper;
import kr.co.weltetia.cheongchun.util.DefaultCallbacks;
import kr.co.weltetia.cheongchun.util.Navigator;
import kr.co.weltetia.cheongchun.util.ToastUtil;

import listener.ImageClickListener;

import banner.TopAdView;

public class ChatListFragment extends BaseFragment
{
    /**
     * Replaced on every reload. The click handlers index into whichever list was loaded last, so
     * positions line up with the adapter only because the list and the adapter are always set
     * together.
     */
    private List<ChatEnty> chatList;
    private FragmentChat1MainBinding binding;
    private ChatListAdapter chatAdapter;
    private TopAdView itemDecoration;
    /**
     * When true, the session's friend filter is passed to ChatStore.getChats. When false, null is
     * passed, which loads all chats.
     */
    private boolean isFriendTab = false;
    /**
     * -1 means no position has been saved yet, and onResume then skips restoring the scroll.
     */
    private int savedScrollPosition = -1;
    /**
     * Pixel offset of the first visible row's top edge from the list's top padding, used together
     * with savedScrollPosition.
     */
    private int savedScrollOffset;

    /**
     * Opens the image viewer with both image addresses passed as the "small" and "big" extras.
     */
    private ImageClickListener imageClickListener = new ImageClickListener()
    {
        public void onImageClick(String thumbnail, String largeImage)
        {
            Navigator.startWithExtras(Activity_Image.class, new BasicNameValuePair("small", thumbnail), new BasicNameValuePair("big", largeImage));
        }
    };

    /**
     * Compares the message with string resources. The refresh action rebuilds the adapter through
     * refresh(), while the chat and delete actions only swap the data through refreshChats(). Any
     * other string is ignored.
     */
    private DefaultCallbacks.MessageCallback refreshListener = new DefaultCallbacks.MessageCallback()
    {
        public void onMessage(String string)
        {
            if (getString(R.string.const_action_refresh).equals(string))
                refresh();

            else if (getString(R.string.const_action_chat).equals(string) ||
                    getString(R.string.const_action_delete).equals(string))
            {
                refreshChats();
            }
        }

        public void onCode(int code)
        {
        }
    };

    /**
     * Deletion runs on the server first. The local store is cleared, other screens are notified
     * through AppHelper.notifyUpdate, and the list is rebuilt only after a successful reply.
     * Nothing is sent while chatList is still null, that is, before the first refresh.
     */
    private void deleteAllChats()
    {
        DeleteAllChatDialog.create(context)
                .setListener(new Action()
                {
                    public void onAction()
                    {
                        if (chatList != null)
                        {
                            AppHelper.api.deleteAllMessages(new NetBase.ResponseHandler<BaseEnty>()
                            {
                                public void onResult(boolean success, BaseEnty response)
                                {
                                    if (success)
                                    {
                                        ChatStore.deleteAll();
                                        AppHelper.notifyUpdate();
                                        ToastUtil.show(R.string.all_chat_delete_success);
                                        refresh();
                                    }

                                    else
                                        ToastUtil.show(R.string.all_chat_delete_fail);
                                }
                            });
                        }
                    }
                }).show();
    }

    /**
     * Unlike delete-all, marking everything read is purely local. There is no server call, and the
     * store is updated as soon as the dialog is confirmed.
     */
    private void markAllRead()
    {
        ReadAllChatDialog.create(context)
                .setListener(new Action()
                {
                    public void onAction()
                    {
                        ChatStore.markAllRead();
                        AppHelper.notifyUpdate();
                        ToastUtil.show(R.string.all_chat_read);
                        refresh();
                    }
                }).show();
    }

    /**
     * isMale and nickAge only feed the dialog's display. The channelId alone decides what gets
     * deleted.
     */
    private void confirmDeleteChat(String channelId, boolean isMale,
            String nickAge)
    {
        DeleteChatDialog.create(context, isMale, nickAge)
                .setListener(new ChannelDeleteListener(this, channelId))
                .show();
    }

    /**
     * Holds both the fragment and the channel id explicitly, so the nested response callback can
     * reach them through its listener field.
     */
    class ChannelDeleteListener
            implements Action
    {
        final ChatListFragment fragment;
        final String channelId;

        ChannelDeleteListener(ChatListFragment chatFragment,
                String targetChannelId)
        {
            fragment = chatFragment;
            channelId = targetChannelId;
        }

        @Override
        public void onAction()
        {
            // The server deletion goes first, and the local store changes only inside the
            // callback, depending on the reply.
            AppHelper.api.deleteMessage(channelId,
                    new DeleteResponseCallback(this));
        }

        class DeleteResponseCallback extends
                NetBase.ResponseHandler<BaseEnty>
        {
            final ChannelDeleteListener listener;

            DeleteResponseCallback(
                    ChannelDeleteListener deleteListener)
            {
                listener = deleteListener;
            }

            @Override
            public void onResult(boolean success,
                    BaseEnty response)
            {
                // On success the channel is removed from ChatStore, listeners are notified, and
                // the fragment rebuilds its list through refresh(), which also creates a new
                // adapter.
                if (success)
                {
                    ChatStore.deleteChannel(listener.channelId);
                    AppHelper.notifyUpdate();
                    ToastUtil.show(R.string.chat_delete_success);
                    listener.fragment.refresh();
                }

                // a 404 from the server is handled like a successful delete
                else if (response != null &&
                        response.responseMsgCode == 404)
                {
                    ChatStore.deleteChannel(listener.channelId);
                    AppHelper.notifyUpdate();
                    ToastUtil.show(R.string.chat_delete_success);
                    listener.fragment.refresh();
                }

                else
                    ToastUtil.show(R.string.chat_delete_fail);
            }
        }
    }

    /**
     * Reloads the list each time the fragment becomes visible, so changes made while it was hidden
     * appear.
     */
    @Override
    protected void onVisible()
    {
        super.onVisible();
        refresh();
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container)
    {
        binding = DataBindingUtil.inflate(inflater,
                R.layout.fragment_chat1_main, container, false);
        binding.setListener(this);
        // Assigning the static field replaces any listener set before it, so refresh messages now
        // reach this fragment.
        DefaultCallbacks.messageListener = refreshListener;
        DefaultCallbacks.intListener.accept(1);

        itemDecoration = new TopAdView(context);
        binding.recyclerView.addItemDecoration(itemDecoration);

        // Item animations are switched off, and the list is marked fixed-size, because content
        // changes arrive as whole-list replacements rather than single-item updates.
        binding.recyclerView.setItemAnimator(null);
        binding.recyclerView.setHasFixedSize(true);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(context));

        return binding.getRoot();
    }

    /**
     * The tab cases set isFriendTab before calling refresh(), which reads it to choose the filter
     * and colours the tabs again itself.
     */
    @Override
    public void onViewClick(int id)
    {
        switch (id)
        {
            case R.id.txtAllChat:
                isFriendTab = false;
                binding.txtAllChat.setTextColor(getColorCompat(R.color.titlebg));
                binding.txtFriendChat.setTextColor(getColorCompat(R.color.black));
                refresh();
                break;

            case R.id.txtFriendChat:
                isFriendTab = true;
                binding.txtFriendChat.setTextColor(getColorCompat(R.color.titlebg));
                binding.txtAllChat.setTextColor(getColorCompat(R.color.black));
                refresh();
                break;

            case R.id.txtAllRead:
                markAllRead();
                break;
                
            case R.id.txtAllDelete:
                deleteAllChats();
                break;
        }
    }

    @Override
    public void refresh()
    {

        if (isFriendTab)
        {
            binding.txtFriendChat.setTextColor(getColorCompat(R.color.titlebg));
            binding.txtAllChat.setTextColor(getColorCompat(R.color.black));
        }
        else
        {
            binding.txtAllChat.setTextColor(getColorCompat(R.color.titlebg));
            binding.txtFriendChat.setTextColor(getColorCompat(R.color.black));
        }


        // For example, on the all tab getChats receives null. On the friend tab it receives the
        // session's current friend filter, so changing that filter takes effect on the next
        // reload.
        chatList = ChatStore.getChats(isFriendTab ?
                AppHelper.session.getFriendFilter() : null);

        chatAdapter = new ChatListAdapter(context, imageClickListener, chatList);
        binding.recyclerView.setAdapter(chatAdapter);
        // The listener reads the chatList field at click time, which refresh has just replaced, so
        // positions match the adapter that was just set.
        chatAdapter.setOnItemClickListener(
                new ChatListAdapter.OnItemClickListener()
                {
                    public void onItemClick(View view, int position)
                    {
                        // Tapping a row whose isMine equals 2 does nothing. All other rows open
                        // the detail screen with that entry.
                        if (2 == chatList.get(position).isMine)
                            return;

                        Navigator.startWithSerializable(Activity_Chat_Detail.class,
                                chatList.get(position));
                    }

                    public void onDeleteClick(View view, int position)
                    {
                        ChatEnty entry = chatList.get(position);
                        confirmDeleteChat(entry.channelId,
                                entry.isMan(), entry.nickAge);
                    }
                });

        // A channel id cached under the "channelId" key opens that chat's detail screen after the
        // list is rebuilt, but only if the id is non-empty and the channel exists in ChatStore.
        String pendingChannelId = AppHelper.takeCached("channelId");

        if (AppHelper.hasText(pendingChannelId))
        {
            ChatEnty entry = ChatStore.findByChannelId(pendingChannelId);

            if (entry != null)
                Navigator.startWithSerializable(Activity_Chat_Detail.class, entry);
        }
    }

    /**
     * Same filter and colour logic as refresh(), but it reuses chatAdapter, so it depends on
     * refresh() having created the adapter first.
     */
    public void refreshChats()
    {
        if (isFriendTab)
        {
            binding.txtFriendChat.setTextColor(getColorCompat(R.color.titlebg));
            binding.txtAllChat.setTextColor(getColorCompat(R.color.black));
        }
        else
        {
            binding.txtAllChat.setTextColor(getColorCompat(R.color.titlebg));
            binding.txtFriendChat.setTextColor(getColorCompat(R.color.black));
        }


        chatList = ChatStore.getChats(isFriendTab ?
                AppHelper.session.getFriendFilter() : null);

        chatAdapter.setItems(chatList);
        chatAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPause()
    {
        super.onPause();

        LinearLayoutManager layoutManager =
                (LinearLayoutManager)binding.recyclerView
                        .getLayoutManager();
        // Index of the first visible row. LinearLayoutManager returns -1 when the list is empty,
        // and onResume then skips restoring.
        savedScrollPosition = layoutManager.findFirstVisibleItemPosition();

        View child = binding.recyclerView.getChildAt(0);
        // For example, if the first row's top is at -30 and the top padding is 10, the offset is
        // -40. Passing that to scrollToPositionWithOffset puts the row 40 pixels above the padding
        // again. With no child, the offset is 0.
        savedScrollOffset = child != null ?
                (child.getTop() - binding.recyclerView.getPaddingTop()) : 0;
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // open the chat a push notification pointed to
        if (AppHelper.session.isPushed())
        {
            // The pushed chat is matched by exact nickAge text, and only the first matching entry
            // in the current list is opened.
            String nickAge = AppHelper.session.getPushedNickAge();

            for (int i = 0; i < chatList.size(); i++)
            {
                if (chatList.get(i).nickAge.equals(nickAge))
                {
                    Navigator.startWithSerializable(Activity_Chat_Detail.class, chatList.get(i));
                    break;
                }
            }

            // Clears both push keys so the same push opens its chat only once, even if nothing
            // matched.
            AppHelper.session.putBoolean("isPushed", false);
            AppHelper.session.putString("nickAge", "");
        }

        if (savedScrollPosition != -1)
        {
            ((LinearLayoutManager)binding.recyclerView
                    .getLayoutManager())
                    .scrollToPositionWithOffset(savedScrollPosition, savedScrollOffset);
        }
    }
}
