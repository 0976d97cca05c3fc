/*
 * Shows the doctor's system messages in a pull-to-refresh list, and a LoadDataLayout switches that
 * list between loading, content and empty states. The data comes synchronously from the
 * presenter's getMessages, both in loadData and when a local "doctor_new_system_message" broadcast
 * arrives. Both paths hand the list to the adapter and stop the refresh spinner. A long press
 * remembers the row and opens a confirm dialog; confirming asks the presenter to update that
 * message, broadcasts an unread_count of -1 and removes the row. Leaving with back broadcasts the
 * presenter's remaining count as a negative unread_count.
 */
package com.cysaria.health.doctor.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ganxin.library.LoadDataLayout;
import com.cysaria.health.common.listener.Processor;
import com.cysaria.health.common.presenter.BaseView;
import com.cysaria.health.common.ui.activities.BaseActivity;
import com.cysaria.health.common.widget.bar.NormalTitleBar;
import com.cysaria.health.common.widget.dialog.ActionDialog;
import com.cysaria.health.common.widget.dialog.DialogActionListener;
import com.cysaria.health.common.widget.itemdecoration.NormalDividerDecoration;
import com.cysaria.health.doctor.R;
import com.cysaria.health.doctor.adapter.SystemMessageListAdapter;
import com.cysaria.health.doctor.presenter2.SystemMessagePresenter;
import com.cysaria.health.doctor.entity.SystemMessage;

import java.util.List;

public class SystemMessageListActivity extends BaseActivity<SystemMessagePresenter> implements BaseView {

    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private LoadDataLayout loadDataLayout;

    private List<SystemMessage> messages;
    private SystemMessageListAdapter adapter;
    private ActionDialog confirmDialog;
    /**
     * Index of the long-pressed row, where -1 means no row has been picked yet. onConfirm does
     * nothing while it is -1 or selectedMessage is null. onActivityResult also uses it to find the
     * row to remove or refresh.
     */
    private int selectedPosition = -1;
    private SystemMessage selectedMessage;
    /**
     * Handles "doctor_new_system_message" by re-reading the list from the presenter, as loadData
     * does but without the LOADING state. Each null check skips work if the adapter or a view is
     * not set. The confirm dialog and onBackPressed send broadcasts with this same action.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case "doctor_new_system_message":
                    if (adapter != null) {
                        //刷新数据
                        messages = presenter.getMessages();
                        if (messages != null && messages.size() > 0 && loadDataLayout != null) {
                            loadDataLayout.setStatus(LoadDataLayout.SUCCESS);
                            adapter.setMessages(messages);
                            adapter.notifyDataSetChanged();
                        } else if (loadDataLayout != null) {
                            loadDataLayout.setReloadBtnVisible(false);
                            loadDataLayout.setStatus(LoadDataLayout.EMPTY);
                        }

                        if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    }
                    break;
            }
        }
    };

    @Override
    protected SystemMessagePresenter createPresenter() {
        return new SystemMessagePresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: initAdapter needs recyclerView from initViews, and initListeners
        // needs the adapter. applyStatusBar registers the broadcast receiver before loadData fills
        // the list for the first time.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_message_list);
        initViews();
        initAdapter();
        applyStatusBar();
        initListeners();
        loadData();
    }

    /**
     * 初始化各控件
     */
    private void initViews() {
        NormalTitleBar titleBar = (NormalTitleBar) findViewById(R.id.titleBar);
        titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        loadDataLayout = (LoadDataLayout) findViewById(R.id.loadDataLayout);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);
    }


    private void initAdapter() {
        // messages is still null at this point; the adapter receives its real list later through
        // setMessages, in loadData or in the receiver.
        adapter = new SystemMessageListAdapter(this, messages);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new NormalDividerDecoration(this));
        recyclerView.setAdapter(adapter);
    }

    /**
     * 监听器初始化
     */
    private void initListeners() {
        //选中未读消息
        adapter.setItemPickerListener(new Processor() {
            @Override
            public void onItemClick(Object o, int position) {

            }

            @Override
            public void onItemLongClick(Object o, int position) {
                // The row index and its SystemMessage are both stored before the dialog opens,
                // because onConfirm reads them only when the user confirms.
                selectedPosition = position;
                selectedMessage = (SystemMessage) o;
                showConfirmDialog();
            }
        });

        //下拉刷新
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull reloads straight from the presenter, and loadData itself stops the
                // spinner afterwards.
                loadData();
            }
        });
    }

    /**
     * 加载数据
     */
    private void loadData() {
        // Sets LOADING first. If the presenter returns at least one message it switches to
        // SUCCESS; otherwise it shows EMPTY with the reload button hidden, and a null list counts
        // as empty. The refresh spinner is cleared in both cases.
        loadDataLayout.setStatus(LoadDataLayout.LOADING);
        messages = presenter.getMessages();
        if (messages != null && messages.size() > 0) {
            loadDataLayout.setStatus(LoadDataLayout.SUCCESS);
            adapter.setMessages(messages);
            adapter.notifyDataSetChanged();
        } else {
            loadDataLayout.setReloadBtnVisible(false);
            loadDataLayout.setStatus(LoadDataLayout.EMPTY);
        }

        if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * 显示确认对话框
     */
    private void showConfirmDialog() {
        // The dialog and its listener are built once and then reused. The listener reads
        // selectedPosition and selectedMessage when confirm is pressed, so each showing acts on
        // the latest long-pressed row.
        if (confirmDialog == null) {
            confirmDialog = new ActionDialog(this, true);
            confirmDialog.setOnDialogActionListener(new DialogActionListener() {
                @Override
                public void onConfirm() {
                    //确定
                    if (selectedPosition != -1 && selectedMessage != null) {
                        // After the presenter update, an unread_count of -1 is broadcast and the
                        // row is animated out with notifyItemRemoved. The empty check reads
                        // messages, the list handed to the adapter, and switches to EMPTY only if
                        // no items remain at that point.
                        presenter.updateMessage(selectedMessage, selectedPosition);
                        //红点数值减 1
                        getLocalBroadcastManager().sendBroadcast(new Intent("doctor_new_system_message").putExtra("unread_count", -1));
                        adapter.notifyItemRemoved(selectedPosition);
                        //减少后刷新界面
                        //如果0没有消息
                        if (messages.size() == 0) {
                            loadDataLayout.setReloadBtnVisible(false);
                            loadDataLayout.setStatus(LoadDataLayout.EMPTY);
                        }
                    }
                }
            });
        }
        confirmDialog.show();
    }

    @Override
    public void onBackPressed() {
        // Any messages the presenter still counts are reported as a negative unread_count before
        // leaving; for example, a count of 3 sends -3. With a count of 0, nothing is sent.
        int count = presenter.getMessageCount();
        if (count > 0) {
            //有未读消息
            getLocalBroadcastManager().sendBroadcast(new Intent("doctor_new_system_message").putExtra("unread_count", -count));
        }
        super.onBackPressed();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 3 with result 1 removes the selected row and may show the empty state. With
        // RESULT_OK (-1) the row is only refreshed, and only when selectedPosition is below the
        // size of messages.
        if (requestCode == 3 && resultCode == 1) {
            adapter.notifyItemRemoved(selectedPosition);
            //减少后刷新界面
            //如果0没有消息
            if (messages.size() == 0) {
                loadDataLayout.setReloadBtnVisible(false);
                loadDataLayout.setStatus(LoadDataLayout.EMPTY);
            }
        } else if (requestCode == 3 && resultCode == RESULT_OK) {
            if (selectedPosition < messages.size()) {
                adapter.notifyItemChanged(selectedPosition);
            }
        }
    }

    /**
     * Both loading-indicator callbacks from BaseView do nothing; loading state is shown through
     * loadDataLayout instead.
     */
    @Override
    public void hideLoadingIndicator() {

    }

    @Override
    public void showLoadingIndicator() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver that applyStatusBar registered during onCreate.
        if (receiver != null) {
            getLocalBroadcastManager().unregisterReceiver(receiver);
        }
    }


    /**
     * 注册广播
     */
    private void applyStatusBar() {
        // The filter holds only the "doctor_new_system_message" action, which is the one case the
        // receiver's switch handles.
        IntentFilter filter = new IntentFilter();
        filter.addAction("doctor_new_system_message");
        getLocalBroadcastManager().registerReceiver(receiver, filter);
    }

}
