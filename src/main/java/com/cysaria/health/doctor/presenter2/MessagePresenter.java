/*
 * Gives the message screens the four message lists and one status update, each a direct call to
 * MessageRepository with no network check and no view callbacks; the lists come back straight to
 * the caller.
 */
package com.cysaria.health.doctor.presenter2;

import com.cysaria.health.common.entity.message.ConsultationMessage;
import com.cysaria.health.common.entity.message.InviteMessage;
import com.cysaria.health.common.presenter.BaseModel;
import com.cysaria.health.common.presenter.BasePresenter;
import com.cysaria.health.doctor.entity.PersonalMessage;
import com.cysaria.health.doctor.entity.SystemMessage;
import com.cysaria.health.doctor.presenter.MessageRepository;

import java.util.List;

public class MessagePresenter extends BasePresenter {

    @Override
    protected BaseModel createModel() {
        return newModel();
    }

    protected MessageRepository newModel() {
        return new MessageRepository();
    }

    public List<SystemMessage> getSystemMessages() {
        return ((MessageRepository) model).getSystemMessages();
    }

    public List<InviteMessage> getInviteMessages() {
        return ((MessageRepository) model).getInviteMessages();
    }

    public List<ConsultationMessage> getConsultationMessages() {
        return ((MessageRepository) model).getConsultationMessages();
    }

    public List<PersonalMessage> getPersonalMessages() {
        return ((MessageRepository) model).getPersonalMessages();
    }

    /**
     * Hands the message and status to the repository; nothing is returned and the view is not
     * told.
     */
    public void updateConsultationStatus(ConsultationMessage msg, int status) {
        ((MessageRepository) model).updateConsultationMessage(msg, status);
    }
}
