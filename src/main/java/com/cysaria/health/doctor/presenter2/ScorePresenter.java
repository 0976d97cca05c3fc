/*
 * Loads a user's profile figures from a UserProfileService and shows them in a ProfileEditView:
 * the overall score, a map of totals, a skill list and an uploaded avatar. Each public method
 * issues one request and maps its success and error callbacks to view calls. Only submitFeedback
 * checks the network first and shows progress, which it hides again on both outcomes.
 */
package com.cysaria.health.doctor.presenter2;

import com.cysaria.health.common.presenter.BaseModel;
import com.cysaria.health.common.presenter.BasePresenter;
import com.cysaria.health.common.mvp.model.net.observer.MessageObserver;
import com.cysaria.health.common.mvp.model.net.observer.ResultObserver;
import com.cysaria.health.doctor.presenter.UserProfileService;
import com.cysaria.health.doctor.view.ProfileEditView;

import java.util.Map;

public class ScorePresenter extends BasePresenter {

    @Override
    protected BaseModel createModel() {
        return createUserProfileService();
    }

    protected UserProfileService createUserProfileService() {
        return new UserProfileService();
    }

    public void loadOverallScore() {
        ((UserProfileService) model).getUserOverallScore(new ResultObserver<Float>() {
            @Override
            public void onResultNext(Float score) {
                super.onResultNext(score);
                // A negative score means no score. For example, -1.0 calls showNoScore, while 0.0
                // and 4.5 call showScore, so zero counts as a real score. A failed request also
                // ends in showNoScore.
                if (score < 0) {
                    ((ProfileEditView) ScorePresenter.this.view).showNoScore();
                } else {
                    ((ProfileEditView) ScorePresenter.this.view).showScore(score);
                }
            }

            @Override
            public void onResultError(Throwable e) {
                super.onResultError(e);
                ((ProfileEditView) ScorePresenter.this.view).showNoScore();
            }
        });
    }

    public void loadTotalCount() {
        ((UserProfileService) model).getTotalCount(new ResultObserver<Map<String, String>>() {
            @Override
            public void onResultNext(Map<String, String> stringStringMap) {
                super.onResultNext(stringStringMap);
                ((ProfileEditView) ScorePresenter.this.view).showProfileFields(stringStringMap);
            }

            @Override
            public void onResultError(Throwable e) {
                super.onResultError(e);
                ((ProfileEditView) ScorePresenter.this.view).onTotalCountLoadFailed();
            }
        });
    }

    /**
     * fPath is passed to uploadAvatar, and the message string the service returns on success is
     * passed to showAvatar.
     */
    public void submitFeedback(String fPath) {
        if (!isNetworkAvailable()) {
            ((ProfileEditView) view).showError();
            return;
        }
        ((ProfileEditView) view).showProgress();
        ((UserProfileService) model).uploadAvatar(fPath, new MessageObserver() {
            @Override
            public void onMessageNext(String message) {
                super.onMessageNext(message);
                ((ProfileEditView) ScorePresenter.this.view).hideProgress();
                ((ProfileEditView) ScorePresenter.this.view).showAvatar(message);
            }

            @Override
            public void onMessageError(Throwable throwable) {
                super.onMessageError(throwable);
                ((ProfileEditView) ScorePresenter.this.view).hideProgress();
                ((ProfileEditView) ScorePresenter.this.view).showAvatarUploadFailure();
            }
        });
    }

    public void loadSkills() {
        ((UserProfileService) model).requestUserSkills(new ResultObserver<String[]>() {
            @Override
            public void onResultNext(String[] skills) {
                super.onResultNext(skills);
                ((ProfileEditView) ScorePresenter.this.view).showTags(skills);
            }

            @Override
            public void onResultError(Throwable e) {
                super.onResultError(e);
                ((ProfileEditView) ScorePresenter.this.view).hideSkills();
            }
        });
    }
}
