/*
 * Base for models that save a data string and report success or failure through a Boolean
 * ResultObserver.
 */
package com.cysaria.health.common.mvp.model;

import com.cysaria.health.common.presenter.BaseModel;
import com.cysaria.health.common.mvp.model.net.observer.ResultObserver;

public abstract class SaveModel extends BaseModel {

    public abstract void saveData(String data, ResultObserver<Boolean> observer);
}
