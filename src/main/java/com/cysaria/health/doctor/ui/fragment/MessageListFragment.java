/*
 * Fills the message tab from two sources: loadMessages reads unread counts and consultation
 * messages straight from MessagePresenter, then asks the InviteListPresenter for invites, which
 * come back later through showInvites or showEmptyInvites. Both paths end in showEntries, which
 * rebuilds the parallel entries and rows lists and refreshes the SimpleAdapter, so a row position
 * always indexes the matching entry for openEntry. A reload runs when the view is created, when
 * the fragment is shown again, on any of five local broadcasts, and from the showInvite and
 * onDismiss2 callbacks. The running-consultation list is a child fragment added once into its own
 * container.
 */
package com.cysaria.health.doctor.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.cysaria.health.common.entity.message.ConsultationMessage;
import com.cysaria.health.common.entity.message.InviteMessage;
import com.cysaria.health.common.presenter.BasePresenter;
import com.cysaria.health.common.ui.fragments.BaseFragment;
import com.cysaria.health.common.utils.ValueUtils;
import com.cysaria.health.doctor.R;
import com.cysaria.health.doctor.entity.PersonalMessage;
import com.cysaria.health.doctor.entity.SystemMessage;
import com.cysaria.health.doctor.presenter2.InviteListPresenter;
import com.cysaria.health.doctor.presenter2.MessagePresenter;
import com.cysaria.health.doctor.ui.activity.InviteMessageDetailActivity;
import com.cysaria.health.doctor.ui.activity.PersonalMessageListActivity;
import com.cysaria.health.doctor.ui.activity.SystemMessageListActivity;
import com.cysaria.health.doctor.ui.activity.consultation.ConsultationDetailActivity;
import com.cysaria.health.doctor.view.InviteMessageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 消息中心 (Main tab 2): unread counts of system and personal messages, the running
 * consultations (RunningConsultationListFragment, from the server), then the consultation messages
 * and the patients' sign-up requests from the local message cache. It is
 * reloaded when shown and on the message broadcasts.
 */
public class MessageListFragment extends BaseFragment implements View.OnClickListener, InviteMessageView {

    private TextView systemCountText;
    private TextView personalCountText;
    private TextView emptyText;
    private ListView listView;

    /**
     * Reads the message cache synchronously; it needs no view.
     */
    private MessagePresenter messagePresenter;

    /**
     * The consultation messages last read from the cache, replaced whole on each loadMessages.
     */
    private final List<ConsultationMessage> consultations = new ArrayList<>();
    /**
     * The invite list last delivered by the presenter; it survives a loadMessages until the new
     * list arrives, so for a moment the rows show the old invites next to the fresh consultations.
     */
    private final List<InviteMessage> invites = new ArrayList<>();
    /** consultations first, then invites, in the order of the list rows */
    private final List<Object> entries = new ArrayList<>();
    /**
     * Row maps for the SimpleAdapter, one per entry at the same index; the adapter holds this very
     * list, so it is cleared and refilled in place, never replaced.
     */
    private final List<Map<String, String>> rows = new ArrayList<>();
    private SimpleAdapter adapter;

    /**
     * Any action registered in registerMessageReceiver triggers a full reload; the intent's
     * contents are not read.
     */
    private BroadcastReceiver messageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            loadMessages();
        }
    };

    /**
     * Delegates to createPresenter, so a subclass that overrides that method changes the presenter
     * supplied here.
     */
    @Override
    protected BasePresenter isNetworkAvailable() {
        return createPresenter();
    }

    protected InviteListPresenter createPresenter() {
        return new InviteListPresenter();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_message_list, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Created before the loadMessages call at the end of this method, which reads from it.
        messagePresenter = new MessagePresenter();

        systemCountText = (TextView) view.findViewById(R.id.tv_system_message_count);
        personalCountText = (TextView) view.findViewById(R.id.tv_personal_message_count);
        emptyText = (TextView) view.findViewById(R.id.tv_empty);
        listView = (ListView) view.findViewById(R.id.lv_messages);

        view.findViewById(R.id.layout_system_message).setOnClickListener(this);
        view.findViewById(R.id.layout_personal_message).setOnClickListener(this);

        // Binds each row map's "title" and "content" keys to the two text lines of the stock
        // two-line item layout.
        adapter = new SimpleAdapter(getContext(), rows, android.R.layout.simple_list_item_2,
                new String[]{"title", "content"}, new int[]{android.R.id.text1, android.R.id.text2});
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openEntry(position);
            }
        });

        // Only on a fresh creation; after a restore the child fragment manager brings the
        // running-consultation fragment back itself, and adding again would stack a second copy.
        if (savedInstanceState == null) {
            getChildFragmentManager().beginTransaction()
                    .add(R.id.layout_running_consultations, new RunningConsultationListFragment()).commit();
        }
        // Registered before the first load, so broadcasts from now on also reload; it is
        // unregistered in onDestroy.
        registerMessageReceiver();
        loadMessages();
    }

    private void registerMessageReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("doctor_new_system_message");
        filter.addAction("doctor_new_consultation_message");
        filter.addAction("doctor_new_invite_message");
        filter.addAction("doctor_new_personal_message");
        filter.addAction("doctor_update_consultation");
        getLocalBroadcastManager().registerReceiver(messageReceiver, filter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getLocalBroadcastManager().unregisterReceiver(messageReceiver);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // listView stays null until onViewCreated has run, and loadMessages needs the views and
        // messagePresenter that are set there.
        if (!hidden && listView != null) {
            loadMessages();
        }
    }

    /**
     * Counts and consultations are read at once; the invites arrive in showInvites.
     */
    private void loadMessages() {
        // System messages count one each when unread, while personal messages add their own unread
        // counts; e.g. personal counts 2, 0 and 5 show 7.
        int systemUnread = 0;
        List<SystemMessage> systemMessages = messagePresenter.getSystemMessages();
        if (systemMessages != null) {
            for (SystemMessage message : systemMessages) {
                if (message.isUnread()) {
                    systemUnread++;
                }
            }
        }
        int personalUnread = 0;
        List<PersonalMessage> personalMessages = messagePresenter.getPersonalMessages();
        if (personalMessages != null) {
            for (PersonalMessage message : personalMessages) {
                personalUnread += message.getUnreadCount();
            }
        }
        systemCountText.setText(String.valueOf(systemUnread));
        personalCountText.setText(String.valueOf(personalUnread));

        // The consultation rows are shown at once alongside the invites last delivered; the fresh
        // invites replace those when the presenter calls back.
        consultations.clear();
        List<ConsultationMessage> consultationMessages = messagePresenter.getConsultationMessages();
        if (consultationMessages != null) {
            consultations.addAll(consultationMessages);
        }
        showEntries();

        ((InviteListPresenter) presenter).loadInviteMessages();
    }

    private void showEntries() {
        // entries and rows are rebuilt together in the same order, so a clicked position finds its
        // message in entries.
        entries.clear();
        rows.clear();
        for (ConsultationMessage message : consultations) {
            entries.add(message);
            // An unread count of 3 gives the suffix " (3)" and zero gives none; invites carry only
            // a flag, marked by " *".
            String unread = message.getUnreadCount() > 0 ? " (" + message.getUnreadCount() + ")" : "";
            rows.add(row(getString(R.string.main_message_consultation) + ValueUtils.orEmpty(message.getPatientName()) + unread,
                    ValueUtils.orEmpty(message.getConsultationTitle())));
        }
        for (InviteMessage message : invites) {
            entries.add(message);
            String unread = message.isUnread() ? " *" : "";
            rows.add(row(getString(inviteTitle(message)) + ValueUtils.orEmpty(message.getPatientName()) + unread,
                    ValueUtils.orEmpty(message.getReason())));
        }
        adapter.notifyDataSetChanged();
        // The empty hint shows only when there are neither consultations nor invites.
        emptyText.setVisibility(entries.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /** What the invitation is, as Main's notification of it says: a request, an agreement to be followed or signed, an ended signing. */
    private static int inviteTitle(InviteMessage message) {
        // Status 12 splits on type: type 1 picks the followed title, any other type the signed
        // one; every status other than 12 and 14 falls back to the request title.
        switch (message.getStatus()) {
            case 12:
                return message.getType() == 1 ? R.string.main_message_invite_followed : R.string.main_message_invite_signed;
            case 14:
                return R.string.main_message_invite_ended;
            default:
                return R.string.main_message_invite;
        }
    }

    private static Map<String, String> row(String title, String content) {
        Map<String, String> row = new HashMap<>();
        row.put("title", title);
        row.put("content", content);
        return row;
    }

    private void openEntry(int position) {
        // position is a row index into entries, which lines up with the adapter rows because
        // showEntries fills both together.
        Object entry = entries.get(position);
        if (entry instanceof ConsultationMessage) {
            startActivity(new Intent(getContext(), ConsultationDetailActivity.class)
                    .putExtra("process_id", ((ConsultationMessage) entry).getConsultationProcessID()));
        } else if (entry instanceof InviteMessage) {
            // The "position" extra is the index within invites, not the list row: with two
            // consultations listed first, the invite in row 2 is sent with position 0.
            startActivity(new Intent(getContext(), InviteMessageDetailActivity.class)
                    .putExtra("InviteMessage", (InviteMessage) entry)
                    .putExtra("position", invites.indexOf(entry)));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_system_message:
                startActivity(new Intent(getContext(), SystemMessageListActivity.class));
                break;
            case R.id.layout_personal_message:
                startActivity(new Intent(getContext(), PersonalMessageListActivity.class));
                break;
        }
    }

    @Override
    public void showInvites(List<InviteMessage> list) {
        // A null list is taken as empty.
        invites.clear();
        if (list != null) {
            invites.addAll(list);
        }
        showEntries();
    }

    @Override
    public void showEmptyInvites() {
        invites.clear();
        showEntries();
    }

    /**
     * An invite was answered: the lists are read again.
     */
    @Override
    public void showInvite(InviteMessage invite) {
        loadMessages();
    }

    @Override
    public void onDismiss2() {
        loadMessages();
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }
}
