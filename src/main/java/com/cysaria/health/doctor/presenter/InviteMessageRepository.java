/*
 * Gives synchronous access to the same app-wide MessageCache that InviteMessagePresenter uses, on
 * the caller's thread with no Rx scheduling.
 */
package com.cysaria.health.doctor.presenter;

import com.cysaria.health.common.entity.message.InviteMessage;
import com.cysaria.health.common.presenter.BaseModel;
import com.cysaria.health.doctor.app.App;
import com.cysaria.health.doctor.app.MessageCache;

import java.util.List;

public class InviteMessageRepository extends BaseModel {

    private MessageCache inviteStore;

    {inviteStore = App.getInstance().getMessageCache();}

    public List<InviteMessage> getInviteMessages() {
        return inviteStore.getInviteMessages();
    }

    /**
     * Passes the status on to the cache's removeInviteAt, in the same way as the presenter.
     */
    public void updateInviteStatus(InviteMessage invite, int status) {
        inviteStore.removeInviteAt(invite, status);
    }

    public void deleteInviteMessage(InviteMessage invite) {
        inviteStore.saveInviteMessage(invite);
    }


}
