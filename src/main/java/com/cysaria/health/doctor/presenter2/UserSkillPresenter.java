/*
 * Reads, adds and replaces the current user's skills through UserSkillModel and reflects each
 * outcome in a UserSkillView. The two write actions check the network, calling showError when
 * offline, and wrap the request in a loading dialog that each outcome hides before the view is
 * told the result. Reading skills makes no network check and shows no dialog. In every callback
 * the base observer's handling runs before the view calls.
 */
package com.cysaria.health.doctor.presenter2;

import com.cysaria.health.common.presenter.BaseModel;
import com.cysaria.health.common.presenter.BasePresenter;
import com.cysaria.health.common.mvp.model.net.observer.MessageObserver;
import com.cysaria.health.common.mvp.model.net.observer.ResultObserver;
import com.cysaria.health.common.mvp.model.net.observer.VoidObserver;
import com.cysaria.health.doctor.mvp.model.UserSkillModel;
import com.cysaria.health.doctor.mvp.view.UserSkillView;

public class UserSkillPresenter extends BasePresenter {
    @Override
    protected BaseModel createModel() {
        return newModel();
    }

    protected UserSkillModel newModel() {
        return new UserSkillModel();
    }

    /**
     * No network check and no loading dialog are used here. The skill array from the model goes
     * straight to showSkills, and any failure goes to showSkillsLoadFailure.
     */
    public void loadUserSkills() {
        ((UserSkillModel) model).requestUserSkills(new ResultObserver<String[]>() {
            @Override
            public void onResultNext(String[] strings) {
                super.onResultNext(strings);
                ((UserSkillView) UserSkillPresenter.this.view).showSkills(strings);
            }

            @Override
            public void onResultError(Throwable e) {
                super.onResultError(e);
                ((UserSkillView) UserSkillPresenter.this.view).showSkillsLoadFailure();
            }
        });
    }

    public void addUserSkill(String skill) {
        if (isNetworkAvailable()) {
            ((UserSkillView) view).showLoadingDialog();
            ((UserSkillModel) model).addUserSkill(skill, new MessageObserver() {
                @Override
                public void onMessageNext(String message) {
                    super.onMessageNext(message);
                    ((UserSkillView) UserSkillPresenter.this.view).hideLoadingDialog();
                    ((UserSkillView) UserSkillPresenter.this.view).showAvatar(message);
                }

                @Override
                public void onMessageError(Throwable e) {
                    super.onMessageError(e);
                    ((UserSkillView) UserSkillPresenter.this.view).hideLoadingDialog();
                    ((UserSkillView) UserSkillPresenter.this.view).showAvatarUploadFailure();
                }
            });
        } else {
            ((UserSkillView) view).showError();
        }
    }

    /**
     * The whole skill array is sent for the user in one request. As in addUserSkill, the loading
     * indicator is shown only with a network, and success and failure each hide it before notifying
     * the view.
     */
    public void updateUserSkills(String userId, String[] skillList) {
        if (isNetworkAvailable()) {
            ((UserSkillView) view).showLoadingDialog();
            ((UserSkillModel) model).updateUserSkills(userId, skillList, new VoidObserver() {
                @Override
                public void onVoidNext() {
                    super.onVoidNext();
                    ((UserSkillView) UserSkillPresenter.this.view).hideLoadingDialog();
                    ((UserSkillView) UserSkillPresenter.this.view).onSkillsSaved();
                }

                @Override
                public void onVoidError(Throwable e) {
                    super.onVoidError(e);
                    ((UserSkillView) UserSkillPresenter.this.view).hideLoadingDialog();
                    ((UserSkillView) UserSkillPresenter.this.view).showSkillsSaveFailure();
                }
            });
        } else {
            ((UserSkillView) view).showError();
        }
    }
}
