/*
 * Lists images uploaded for an associated-hospital patient in a three-column grid and lets the
 * user add one from the gallery or the camera. onViewCreated binds the views, builds the adapter
 * over the shared imagePaths list, wires the listeners and asks ListPresenter for the list by
 * patient id. The upload button opens a two-choice dialog; each choice first checks its
 * permissions, then starts the gallery or the camera. onActivityResult hands the resulting path to
 * presenter.submit, and onUploadSuccess reloads the whole list.
 */
package com.cysaria.health.doctor.ui.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ganxin.library.LoadDataLayout;
import com.cysaria.health.common.listener.Processor;
import com.cysaria.health.common.permission.PermissionRequester;
import com.cysaria.health.common.presenter.BasePresenter;
import com.cysaria.health.common.ui.activities.ShowBigImageListActivity;
import com.cysaria.health.common.ui.fragments.BaseFragment;
import com.cysaria.health.common.utils.FileUtils;
import com.cysaria.health.common.utils.ToastUtils;
import com.cysaria.health.common.widget.dialog.DualButtonDialog;
import com.cysaria.health.common.widget.dialog.LoadingDialog;
import com.cysaria.health.common.widget.itemdecoration.GridItemDividerDecoration;
import com.cysaria.health.doctor.R;
import com.cysaria.health.doctor.adapter.AssociatedHospitalUploadInfoListAdapter;
import com.cysaria.health.doctor.entity.assoicated.AssociatedHospitalPatient;
import com.cysaria.health.doctor.presenter3.ListPresenter;
import com.cysaria.health.doctor.view.associated.AssociatedTagView;
import com.cysaria.telegramgallery.GalleryActivity;
import com.cysaria.telegramgallery.GalleryConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AssociatedHospitalUploadInfoListFragment extends BaseFragment<ListPresenter> implements AssociatedTagView {

    /**
     * Request codes that let onActivityResult tell a gallery pick from a camera shot.
     */
    private static final int REQUEST_PICK_PHOTO = 47;
    private static final int REQUEST_TAKE_PHOTO = 48;

    /**
     * Built on first showLoadingIndicator and reused after that.
     */
    private LoadingDialog loadingDialog2;
    /**
     * Built on first use and reused, so its listener is set only once.
     */
    private DualButtonDialog imageSourceDialog;
    /**
     * Target file for the camera shot: set by openCamera before the camera starts, then read and
     * cleared in onActivityResult for REQUEST_TAKE_PHOTO.
     */
    private File photoFile;

    private LoadDataLayout loadDataLayout;
    private RecyclerView recyclerView;

    private AssociatedHospitalPatient patient;
    private AssociatedHospitalUploadInfoListAdapter adapter;
    /**
     * The same list instance is given to the adapter and to the image viewer intent, so it is
     * changed in place and never reassigned.
     */
    private ArrayList<String> imagePaths = new ArrayList<>();

    @Override
    protected BasePresenter isNetworkAvailable() {
        return createPresenter();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results stop here without an upload; photoFile then stays set until the next
        // openCamera replaces it.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_TAKE_PHOTO://拍照
                // The camera writes to photoFile, so a missing file means nothing was saved and no
                // upload is made; photoFile is cleared either way.
                if (photoFile != null && photoFile.exists()){
                    uploadImage(photoFile.getAbsolutePath());
                }
                photoFile = null;
                break;
            case REQUEST_PICK_PHOTO://图库
                // The gallery returns its paths under "PHOTOS"; only the first is uploaded,
                // matching the one-photo limit set in openGallery.
                ArrayList<String> selectedPhotos = data.getStringArrayListExtra("PHOTOS");
                //从图库中选择图片
                if (selectedPhotos != null && selectedPhotos.size() > 0) {
                    String imagePath = selectedPhotos.get(0);
                    uploadImage(imagePath);
                }
                break;
        }
    }

    protected ListPresenter createPresenter() {
        return new ListPresenter();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showLoading2();
        Bundle args = getArguments();
        if (args != null) {
            patient = (AssociatedHospitalPatient) args.getParcelable("AssociatedHospitalPatient");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_associated_hospital_upload_info_list, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        setupRecycler();
        setListeners(view);
        loadUploadList();
    }

    /**
     * With no patient the error state is shown without a request; the same check runs on every
     * reload.
     */
    private void loadUploadList() {
        if (patient == null) {
            loadDataLayout.setStatus(LoadDataLayout.ERROR);
        } else {
            loadDataLayout.setStatus(LoadDataLayout.LOADING);
            presenter.loadList(patient.getId());
        }
    }

    /**
     * Uploads a single local file under the patient's id, passing null for the last two arguments.
     * patient is read without a null check here.
     */
    private void uploadImage(String imagePath) {
        presenter.submit(imagePath, patient.getId(), null, null);
    }

    private void initViews(View root) {
        loadDataLayout = (LoadDataLayout) root.findViewById(R.id.loadDataLayout);
        recyclerView = (RecyclerView) root.findViewById(R.id.recyclerView);
    }

    private void setupRecycler() {
        adapter = new AssociatedHospitalUploadInfoListAdapter(getContext(), imagePaths);
        // Three columns per row; the divider decoration draws the gaps.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        recyclerView.addItemDecoration(new GridItemDividerDecoration(getContext()));
        recyclerView.setAdapter(adapter);
    }

    private void setListeners(View root) {
        root.findViewById(R.id.btn_upload_snapshot).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showImageSourceDialog();
            }
        });
        loadDataLayout.setOnReloadListener(new LoadDataLayout.OnReloadListener() {
            @Override
            public void onReload(View view, int status) {
                loadUploadList();
            }
        });
        //点击进入大图
        adapter.setItemPickerListener(new Processor() {
            @Override
            public void onItemClick(Object object, int index) {
                Intent intent = new Intent(getContext(), ShowBigImageListActivity.class);
                intent.putStringArrayListExtra("imageUrlList", imagePaths);
                intent.putExtra("imagePosition", index);
                startActivity(intent);
            }
        });
    }

    private void showImageSourceDialog() {
        if (imageSourceDialog == null) {
            // The first button picks from the gallery after READ_EXTERNAL_STORAGE is granted; the
            // second opens the camera only when both CAMERA and WRITE_EXTERNAL_STORAGE are
            // granted.
            imageSourceDialog = new DualButtonDialog(getContext(), "本地上传", "拍照上传", true);
            imageSourceDialog.setListener(new DualButtonDialog.ButtonListener() {
                @Override
                public void onFirstClick() {
                    checkPermissions(new PermissionRequester() {
                        @Override
                        public boolean onPermissionsGranted() {
                            openGallery();
                            return false;
                        }
                    }, getString(R.string.no_read_storage_permission), Manifest.permission.READ_EXTERNAL_STORAGE);
                }

                @Override
                public void onSecondClick() {
                    checkPermissions(new PermissionRequester() {
                        @Override
                        public boolean onPermissionsGranted() {
                            openCamera();
                            return false;
                        }
                    }, getString(R.string.no_camera_permission), Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }
            });
        }
        imageSourceDialog.show();
    }

    private void openGallery() {
        // Limits the pick to a single JPEG image, so onActivityResult only ever needs the first
        // path.
        GalleryConfig config = new GalleryConfig.Build()
                .limitPickPhoto(1)//限制选择1张图片
                .singlePhoto(true)//单选
                .hintOfPick("最多选择1张相片")//选择框的提示文案
                .filterMimeTypes(new String[]{"image/jpeg"})//只显示jpeg格式的图片
                .build();
        GalleryActivity.openActivity(this, REQUEST_PICK_PHOTO, config);
    }

    private void openCamera() {
        // When FileUtils finds no photo directory, a toast is shown and the camera is not started.
        // Otherwise the file is named from the current time in milliseconds plus ".jpg" and passed
        // as a file Uri in EXTRA_OUTPUT, so the camera writes its full-size image there.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File photoDir = FileUtils.getPhotoDirectory(getContext());
        if (photoDir == null) {
            ToastUtils.showToast(getContext(), getString(R.string.no_sd_card));
        } else {
            photoFile = new File(photoDir, System.currentTimeMillis() + ".jpg");
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
            startActivityForResult(intent, REQUEST_TAKE_PHOTO);
        }

    }

    @Override
    public void showImages(List<String> tags) {
        imagePaths.clear();
        if (tags.size() == 0) {
            loadDataLayout.setReloadBtnVisible(false);
            loadDataLayout.setStatus(LoadDataLayout.EMPTY);
        } else {
            imagePaths.addAll(tags);
            loadDataLayout.setStatus(LoadDataLayout.SUCCESS);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showLoadError() {
        loadDataLayout.setReloadBtnVisible(true);
        loadDataLayout.setStatus(LoadDataLayout.ERROR);
    }

    @Override
    public void showNoNetwork() {
        loadDataLayout.setStatus(LoadDataLayout.NO_NETWORK);
    }

    @Override
    public void onUploadSuccess(String newTag) {
        ToastUtils.showToast(getContext(), getString(R.string.update_success));
        loadUploadList();
    }

    @Override
    public void onUploadFailure() {
        // Only a toast is shown; the grid and its status are left unchanged.
        ToastUtils.showToast(getContext(), getString(R.string.update_failure));
    }

    /**
     * The loading dialog is created once and reused, and hideLoadingIndicator dismisses it.
     */
    @Override
    public void showLoadingIndicator() {
        if (loadingDialog2 == null) {
            loadingDialog2 = new LoadingDialog(getContext(), getString(R.string.loading), true);
        }
        loadingDialog2.show();
    }

    @Override
    public void hideLoadingIndicator() {
        if (loadingDialog2 != null) {
            loadingDialog2.dismiss();
        }
    }

    @Override
    public void onDismiss2() {
        loadDataLayout.setReloadBtnVisible(false);
        loadDataLayout.setStatus(LoadDataLayout.EMPTY);
    }
}
