/*
 * Wraps the App's shared MessageCache: it reads the personal message list and, through
 * saveMessage, delegates to removePersonalAt for a user and position.
 */
package com.cysaria.health.doctor.presenter;

import com.cysaria.health.common.presenter.BaseModel;
import com.cysaria.health.doctor.app.App;
import com.cysaria.health.doctor.app.MessageCache;
import com.cysaria.health.doctor.entity.PersonalMessage;

import java.util.List;

public class PersonalMessageModel extends BaseModel {
    private final MessageCache messageStore = App.getInstance().getMessageCache();

    public PersonalMessageModel() {
    }

    public List<PersonalMessage> getPersonalMessages() {
        return messageStore.getPersonalMessages();
    }

    public void saveMessage(String userId, int position) {
        messageStore.removePersonalAt(userId, position);
    }
}
