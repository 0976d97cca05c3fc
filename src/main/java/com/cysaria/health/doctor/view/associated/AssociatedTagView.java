package com.cysaria.health.doctor.view.associated;

import com.cysaria.health.common.callback.DismissListener;
import com.cysaria.health.common.presenter.BaseView;

import java.util.List;

/**
 * Also a DismissListener. showImages takes the whole list of image paths, and onUploadSuccess and
 * onUploadFailure report an upload.
 */
public interface AssociatedTagView extends BaseView, DismissListener {

	void showLoadError();

	void showNoNetwork();

	void onUploadSuccess(String message);

	void showImages(List<String> imagePaths);

	void onUploadFailure();
}
