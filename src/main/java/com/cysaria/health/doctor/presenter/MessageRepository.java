/*
 * Gives presenters synchronous access to the App-wide MessageCache. It reads the four message
 * lists and removes one consultation entry. Nothing is scheduled onto another thread, so each call
 * runs on the caller's thread and returns the cache's own result.
 */
package com.cysaria.health.doctor.presenter;

import com.cysaria.health.common.entity.message.ConsultationMessage;
import com.cysaria.health.common.entity.message.InviteMessage;
import com.cysaria.health.common.presenter.BaseModel;
import com.cysaria.health.doctor.app.App;
import com.cysaria.health.doctor.app.MessageCache;
import com.cysaria.health.doctor.entity.PersonalMessage;
import com.cysaria.health.doctor.entity.SystemMessage;

import java.util.List;

public class MessageRepository extends BaseModel {

    private final MessageCache messageManager;

    public MessageRepository() {
        this.messageManager = App.getInstance().getMessageCache();
    }

    public List<SystemMessage> getSystemMessages() {
        return messageManager.getSystemMessages();
    }

    public List<InviteMessage> getInviteMessages() {
        return messageManager.getInviteMessages();
    }

    public List<ConsultationMessage> getConsultationMessages() {
        return messageManager.getConsultationMessages();
    }

    public List<PersonalMessage> getPersonalMessages() {
        return messageManager.getPersonalMessages();
    }

    /**
     * Delegates both the message and its index to removeConsultationAt. The cache decides how the
     * two are used to remove the entry.
     */
    public void updateConsultationMessage(ConsultationMessage message, int index) {
        messageManager.removeConsultationAt(message, index);
    }
}
