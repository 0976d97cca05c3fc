package com.cysaria.health.doctor.presenter2;

import com.cysaria.health.common.presenter.BaseModel;
import com.cysaria.health.common.presenter.BasePresenter;
import com.cysaria.health.doctor.entity.SystemMessage;
import com.cysaria.health.doctor.mvp.model.SystemMessageModel;

import java.util.List;

/**
 * Thin pass-through to SystemMessageModel. It never touches the view.
 */
public class SystemMessagePresenter extends BasePresenter {
    @Override
    protected BaseModel createModel() {
        return newModel();
    }

    protected SystemMessageModel newModel() {
        return new SystemMessageModel();
    }

    /**
     * Synchronous read. The returned list is whatever the model gives.
     */
    public List<SystemMessage> getMessages(){
        return ((SystemMessageModel) model).getSystemMessages();
    }

    /**
     * state is forwarded unchanged to saveSystemMessage.
     */
    public void updateMessage(SystemMessage message, int state) {
        ((SystemMessageModel) model).saveSystemMessage(message, state);
    }

    public int getMessageCount() {
        return ((SystemMessageModel) model).getMessageCount();
    }
}
