/*
 * Invite list that is also a DismissListener; it can show a whole list, a single InviteMessage, or
 * an empty state when there are none.
 */
package com.cysaria.health.doctor.view;

import com.cysaria.health.common.callback.DismissListener;
import com.cysaria.health.common.entity.message.InviteMessage;
import com.cysaria.health.common.presenter.BaseView;

import java.util.List;

public interface InviteMessageView extends BaseView, DismissListener {

    void showEmptyInvites();

    void showInvite(InviteMessage invite);

    void showInvites(List<InviteMessage> invites);
}
