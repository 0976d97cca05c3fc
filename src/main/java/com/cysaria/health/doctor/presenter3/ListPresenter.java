/*
 * Loads a list of strings for a path and shows them as images, and uploads a file identified by
 * city, directory, cookie and password. Both go through a FileRepository model. Each operation
 * checks the network first; when it is down, loadList reports through showNoNetwork while submit
 * reports through showError. Model callbacks map success, error and completion onto view calls.
 */
package com.cysaria.health.doctor.presenter3;

import com.cysaria.health.common.presenter.BasePresenter;
import com.cysaria.health.common.mvp.model.net.observer.ListObserver;
import com.cysaria.health.common.mvp.model.net.observer.MessageObserver;
import com.cysaria.health.doctor.data.file.FileRepository;
import com.cysaria.health.doctor.view.associated.AssociatedTagView;

import java.util.List;

public class ListPresenter extends BasePresenter<AssociatedTagView, FileRepository> {
    @Override
    protected FileRepository createModel() {
        return new FileRepository();
    }

    /**
     * Without a network the view shows its no-network state and no list is requested.
     */
    public void loadList(String path) {
        if (!isNetworkAvailable()) {
            view.showNoNetwork();
            return;
        }
        // The delivered list is handed to showImages as is, and no loading indicator is shown for
        // this request.
        model.loadStringList(path, new ListObserver<String>() {
            @Override
            public void onListNext(List<String> list) {
                super.onListNext(list);
                view.showImages(list);
            }

            @Override
            public void onProgressUpdate(int current, int total) {
            }

            @Override
            public void onListError(Throwable throwable) {
                super.onListError(throwable);
                view.showLoadError();
            }

            @Override
            public void onListComplete() {
                // Completion calls onDismiss2 unconditionally, whether a list or an error came
                // before it.
                view.onDismiss2();
            }
        });
    }
    public void submit(String city, String directory, String cookie, String password) {
        if (!isNetworkAvailable()) {
            view.showError();
            return;
        }
        // Loading is shown only after the network check passes, so an offline call never leaves it
        // visible.
        view.showLoading();
        // Both callbacks stop loading before they report the upload, so the indicator ends whatever
        // the outcome.
        model.uploadFile(city, directory, cookie, password, new MessageObserver() {
            @Override
            public void onMessageNext(String message) {
                super.onMessageNext(message);
                view.hideLoading();
                // The returned message goes to onUploadSuccess.
                view.onUploadSuccess(message);
            }

            @Override
            public void onMessageError(Throwable throwable) {
                super.onMessageError(throwable);
                view.hideLoading();
                view.onUploadFailure();
            }
        });
    }
}
