/*
 * A thin synchronous wrapper over an InviteMessageRepository. Each public method casts model,
 * forwards its arguments and returns the repository's result where there is one. No view is
 * touched and no network check is made.
 */
package com.cysaria.health.doctor.presenter2;

import com.cysaria.health.common.entity.message.InviteMessage;
import com.cysaria.health.common.presenter.BaseModel;
import com.cysaria.health.common.presenter.BasePresenter;
import com.cysaria.health.doctor.presenter.InviteMessageRepository;

import java.util.List;

public class InviteStorePresenter extends BasePresenter {

    @Override
    protected BaseModel createModel() {
        return createInviteMessageRepository();
    }

    protected InviteMessageRepository createInviteMessageRepository() {
        return new InviteMessageRepository();
    }

    public void deleteInviteMessage(InviteMessage message) {
        ((InviteMessageRepository) model).deleteInviteMessage(message);
    }

    /**
     * i is forwarded as the status argument of the repository's updateInviteStatus.
     */
    public void saveInviteMessage(InviteMessage message, int i) {
        ((InviteMessageRepository) model).updateInviteStatus(message, i);
    }

    public List<InviteMessage> getInviteMessages() {
        return ((InviteMessageRepository) model).getInviteMessages();
    }
}
