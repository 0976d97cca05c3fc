/*
 * Shows one patient upload: its title, description and source time as text, and its attached
 * images in a nine-cell grid. onCreate reads the PatientUploadInfo parcel, fills the text fields
 * and an empty grid, then asks the PatientUploadDataPresenter to load the items for the upload's
 * attachment id. The presenter answers through showUploadData, which replaces uploadDataList and
 * hands it to the grid. Tapping an image opens a full-screen viewer built from that same list.
 */
package com.cysaria.health.doctor.ui.activity.patient;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.cysaria.health.common.presenter.BasePresenter;
import com.cysaria.health.common.ui.activities.BaseActivity;
import com.cysaria.health.common.ui.activities.ShowBigImageListActivity;
import com.cysaria.health.common.utils.AttachmentUtils;
import com.cysaria.health.common.utils.date.DateFormatter;
import com.cysaria.health.doctor.R;
import com.cysaria.health.doctor.presenter.patient.PatientUploadDataPresenter;
import com.cysaria.health.doctor.view.patient.PatientUploadDataView;
import com.cysaria.health.doctor.entity.PatientUploadData;
import com.cysaria.health.doctor.entity.PatientUploadInfo;
import com.cysaria.health.doctor.widget.ninegridimageview.NineGridAdapter;
import com.cysaria.health.doctor.widget.ninegridimageview.NineGridImageView;

import java.util.ArrayList;
import java.util.List;

public class PatientUploadInfoDetailActivity extends BaseActivity
        implements PatientUploadDataView {

    private TextView titleView;
    private TextView descriptionView;
    private TextView timeView;
    private NineGridImageView<PatientUploadData> imageGrid;
    private NineGridAdapter<PatientUploadData> adapter;

    private PatientUploadInfo uploadInfo;
    /**
     * Shared by showUploadData, which refills it, and by the grid's click handler, which builds
     * viewer URLs from it.
     */
    private ArrayList<PatientUploadData> uploadDataList = new ArrayList<>();


    @Override
    protected BasePresenter createPresenter() {
        return createUploadDataPresenter();
    }

    protected PatientUploadDataPresenter createUploadDataPresenter() {
        return new PatientUploadDataPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_patient_upload_info_detail);
        initViews();
        // Text is bound before the request, so title, description and time show while the images
        // are still loading.
        if (loadUploadInfo()) {
            bindData();
            ((PatientUploadDataPresenter) presenter).loadUploadData(uploadInfo.getAttachmentId());
        }
    }

    private void initViews() {
        imageGrid = (NineGridImageView) findViewById(R.id.layout_nine_grid);
        titleView = (TextView) findViewById(R.id.tv_upload_data_title);
        descriptionView = (TextView) findViewById(R.id.tv_description);
        timeView = (TextView) findViewById(R.id.tv_time);
    }

    private boolean loadUploadInfo() {
        uploadInfo = getIntent()
                .getParcelableExtra("PatientUploadInfo");
        if (uploadInfo == null || TextUtils.isEmpty(uploadInfo.getAttachmentId())) {
            finish();
        }
        return uploadInfo != null;
    }

    private void bindData() {
        // The source time is formatted by DateFormatter; an empty result falls back to the no-data
        // text.
        String dateText = DateFormatter.format(uploadInfo.getDataSrcTime());
        setTextOrNoData(timeView, dateText);

        setTextOrNoData(titleView, uploadInfo.getTitle());
        setTextOrNoData(descriptionView, uploadInfo.getDescription());
        setupImageGrid();
    }

    private void setupImageGrid() {
        adapter = new NineGridAdapter<PatientUploadData>() {
            @Override
            protected void displayImage(Context context, ImageView imageView, PatientUploadData dataItem) {
                // Each image URL is the upload base URL with the item id appended; the banner
                // drawable shows while loading and on error.
                Picasso.with(context)
                        .load(AttachmentUtils.getImageUploadUrl() + dataItem.getId())
                        .placeholder(R.drawable.img_banner_default)
                        .error(R.drawable.img_banner_default)
                        .into(imageView);
            }

            @Override
            protected void onImageClick(Context context, ImageView imageView, int index, List<PatientUploadData> list) {
                // Builds the URLs in the same order as the grid, so the tapped index passed as
                // "imagePosition" points to the same image in the viewer.
                ArrayList<String> imageList = new ArrayList<>();
                for (PatientUploadData info : uploadDataList) {
                    imageList.add(
                            AttachmentUtils.getImageUploadUrl() + info.getId()
                    );
                }
                Intent intent = new Intent(
                        PatientUploadInfoDetailActivity.this,
                        ShowBigImageListActivity.class
                );
                intent.putStringArrayListExtra("imageUrlList", imageList);
                intent.putExtra("imagePosition", index);
                startActivity(intent);
            }
        };
        imageGrid.setAdapter(adapter);
        // The grid starts with no images; showUploadData supplies them once the presenter answers.
        imageGrid.setImagesData(null);
    }

    /**
     * Shows the no-data string for null or empty values, so no field is left blank.
     */
    private void setTextOrNoData(TextView view, String value) {
        if (TextUtils.isEmpty(value)) {
            view.setText(getString(R.string.no_data));
        } else {
            view.setText(value);
        }
    }

    @Override
    public void showUploadData(List<PatientUploadData> data) {
        // Clears before adding, so a repeated answer replaces the images instead of appending to
        // them.
        uploadDataList.clear();
        uploadDataList.addAll(data);
        imageGrid.setImagesData(uploadDataList);
    }

    /**
     * The progress and loading hooks do nothing, so no indicator appears while the images load.
     */
    @Override
    public void showProgress() {

    }

    @Override
    public void showLoadingIndicator() {

    }

    @Override
    public void hideLoadingIndicator() {

    }
}
