/*
 * Thin model over the app-wide MessageCache, which it takes from App once when the model is built,
 * with each method forwarding one call. saveSystemMessage calls removeSystemAt with the message
 * and position, and getMessageCount returns markAllSystemRead's result.
 */
package com.cysaria.health.doctor.mvp.model;

import com.cysaria.health.common.presenter.BaseModel;
import com.cysaria.health.doctor.app.App;
import com.cysaria.health.doctor.app.MessageCache;
import com.cysaria.health.doctor.entity.SystemMessage;

import java.util.List;

public class SystemMessageModel extends BaseModel {

    private MessageCache messageManager = App.getInstance().getMessageCache();

    public List<SystemMessage> getSystemMessages() {
        return messageManager.getSystemMessages();
    }

    public void saveSystemMessage(SystemMessage message, int position) {
        messageManager.removeSystemAt(message, position);
    }

    public int getMessageCount() {
        return messageManager.markAllSystemRead();
    }
}
