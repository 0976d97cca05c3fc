/*
 * Shows a swipe-refreshable list of personal messages read straight from a
 * PersonalMessagePresenter, switching a LoadDataLayout between success and empty. loadMessages is
 * the single path that reads the presenter's list, fills the adapter and stops the refresh
 * spinner. It runs on create, on pull-to-refresh, on each "doctor_new_personal_message" broadcast
 * and after a message is marked from the long-press dialog. Tapping an item only shows a toast.
 * Confirming the long-press dialog marks that message and broadcasts its unread count negated. The
 * receiver is registered in onCreate and unregistered in onDestroy.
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
import android.text.TextUtils;

import com.ganxin.library.LoadDataLayout;
import com.cysaria.health.common.listener.Processor;
import com.cysaria.health.common.presenter.BasePresenter;
import com.cysaria.health.common.presenter.BaseView;
import com.cysaria.health.common.ui.activities.BaseActivity;
import com.cysaria.health.common.utils.ToastUtils;
import com.cysaria.health.common.widget.dialog.ActionDialog;
import com.cysaria.health.common.widget.dialog.DialogActionListener;
import com.cysaria.health.common.widget.itemdecoration.NormalDividerDecoration;
import com.cysaria.health.doctor.R;
import com.cysaria.health.doctor.adapter.PersonalMessageListAdapter;
import com.cysaria.health.doctor.entity.PersonalMessage;
import com.cysaria.health.doctor.presenter2.PersonalMessagePresenter;

import java.util.List;

/**
 * Description:  个人消息
 */
public class PersonalMessageListActivity extends BaseActivity implements BaseView {

    private PersonalMessageListAdapter adapter;
    private SwipeRefreshLayout refreshLayout;
    private LoadDataLayout loadDataLayout;
    private RecyclerView recyclerView;
    private ActionDialog actionDialog;

    @Override
    protected BasePresenter createPresenter() {
        return createMessagePresenter();
    }

    /**
     * Whatever this returns becomes the presenter that loadMessages and the dialog cast to
     * PersonalMessagePresenter, so an override must still return that type.
     */
    protected PersonalMessagePresenter createMessagePresenter() {
        return new PersonalMessagePresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_message);

        // Views must be bound before setupRecyclerView and initListeners use them, and the adapter
        // must exist before initListeners sets its item listener; the receiver is registered
        // before the first load.
        initViews();
        setupRecyclerView();
        initListeners();
        registerMessageReceiver();
        loadMessages();
    }

    private void initViews() {
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        loadDataLayout = (LoadDataLayout) findViewById(R.id.loadDataLayout);
        // The reload button stays hidden because loadMessages only ever sets SUCCESS or EMPTY,
        // never an error state.
        loadDataLayout.setReloadBtnVisible(false);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
    }

    private void setupRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new PersonalMessageListAdapter();
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new NormalDividerDecoration(this));

        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
    }

    private void initListeners() {

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadMessages();
            }
        });

        adapter.setOnItemPickListener(new Processor() {
            @Override
            public void handleObject(Object object) {
                super.handleObject(object);
                PersonalMessage message = (PersonalMessage) object;
                ToastUtils.showMessage("功能完善中, 敬请期待");
            }

            @Override
            public void onItemLongClick(Object object, int position) {
                super.onItemLongClick(object, position);
                // The adapter position travels with the message into the dialog and is what
                // markPersonalMessage receives.
                showActionDialog(((PersonalMessage) object), position);
            }
        });
    }

    private void loadMessages() {

        // With a null or empty list the layout switches to EMPTY and the adapter is not given new
        // data.
        List<PersonalMessage> messages = ((PersonalMessagePresenter) presenter).getPersonalMessages();
        if (messages != null && messages.size() > 0) {
            adapter.setMessages(messages);
            loadDataLayout.setStatus(LoadDataLayout.SUCCESS);
        } else {
            loadDataLayout.setStatus(LoadDataLayout.EMPTY);
        }

        // Ends the spinner a pull-to-refresh started; the load above has already finished by this
        // point, so nothing else turns the spinner off.
        if (refreshLayout != null && refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
    }

    private void registerMessageReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("doctor_new_personal_message");
        getLocalBroadcastManager().registerReceiver(messageReceiver, filter);
    }

    private BroadcastReceiver messageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The filter registers only this one action, so it is the only case handled.
            switch (intent.getAction()) {
                case "doctor_new_personal_message":
                    loadMessages();
                    break;
            }
        }
    };

    private void showActionDialog(final PersonalMessage message, final int position) {
        // Built for each pick so the listener acts on the picked message
        actionDialog = new ActionDialog(this, true);
        actionDialog.setOnDialogActionListener(new DialogActionListener() {
            @Override
            public void onConfirm() {

                // Confirm does nothing unless the position is non-negative and the message has a
                // non-empty patient ID.
                if (position >= 0 && !TextUtils.isEmpty(message.getPatientID())) {
                    ((PersonalMessagePresenter) presenter).markPersonalMessage(message.getPatientID(), position);
                    // The broadcast carries the count negated, e.g. a message with 3 unread sends
                    // an "unread_count" of -3; the receiver above listens for the same action and
                    // reloads the list again.
                    int unreadCount = message.getUnreadCount();
                    loadMessages();
                    getLocalBroadcastManager().sendBroadcast(new Intent("doctor_new_personal_message")
                            .putExtra("unread_count", -unreadCount));
                }
            }
        });
        actionDialog.show();
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy, pairing the registration made in onCreate.
        getLocalBroadcastManager().unregisterReceiver(messageReceiver);
        super.onDestroy();
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }
}
