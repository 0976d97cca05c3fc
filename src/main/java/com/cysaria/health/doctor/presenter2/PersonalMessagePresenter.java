/*
 * Passes personal message reads and marks straight through to PersonalMessageModel, with no
 * network check and no view callbacks.
 */
package com.cysaria.health.doctor.presenter2;

import com.cysaria.health.common.presenter.BaseModel;
import com.cysaria.health.common.presenter.BasePresenter;
import com.cysaria.health.doctor.entity.PersonalMessage;
import com.cysaria.health.doctor.presenter.PersonalMessageModel;

import java.util.List;

public class PersonalMessagePresenter extends BasePresenter {

    @Override
    protected BaseModel createModel() {
        return newModel();
    }

    protected PersonalMessageModel newModel() {
        return new PersonalMessageModel();
    }

    public List<PersonalMessage> getPersonalMessages() {
        return ((PersonalMessageModel) model).getPersonalMessages();
    }

    /**
     * Hands the message id and style to the model's saveMessage exactly as given, without checking
     * either.
     */
    public void markPersonalMessage(String messageId, int style) {
        ((PersonalMessageModel) model).saveMessage(messageId, style);
    }

}
