/*
 * Shows a swipeable full-screen gallery of image URLs passed in the launching Intent, starting at
 * a chosen index and keeping a "current / total" counter in sync. onCreate reads the extras first
 * and only binds views, builds the pager and wires listeners when the list is non-empty. The pager
 * adapter calls back into this activity to load each page's image, to close on a tap and to offer
 * saving on a long press. Saving goes through a cached menu dialog that requests storage
 * permission before handing the currently shown URL to ImageLoader.
 */
package com.cysaria.health.common.ui.activities;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.cysaria.health.common.R;
import com.cysaria.health.common.adapter.BigImageListViewPagerAdapter;
import com.cysaria.health.common.permission.PermissionHelper;
import com.cysaria.health.common.utils.ImageLoader;
import com.cysaria.health.common.utils.ToastUtils;
import com.cysaria.health.common.widget.bar.NormalTitleBar;
import com.cysaria.health.common.widget.statusbar.StatusBarUtils;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;

/**
 * 显示大图列表Activity
 */
public class ShowBigImageListActivity extends AppCompatActivity {

    /**
     * Its current item decides which URL is saved, both when the long press arrives and again when
     * the dialog item is tapped.
     */
    private ViewPager viewPager;

    /**
     * 当前点击图片在ImageView列表中的位置
     */
    private int imagePosition = 0;

    /**
     * 当前图片序号TextView
     */
    private TextView currentIndexText;

    /**
     * 图片总数TextView
     */
    private TextView imageCountText;

    /**
     * Adapter
     */
    private BigImageListViewPagerAdapter adapter;

    /**
     * 全部图片地址
     */
    private ArrayList<String> imageUrls;

    /**
     * 保存图片Dialog
     */
    private QMUIDialog saveDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_big_image_list);
        StatusBarUtils.setStatusBarColor(this, Color.WHITE);
        // When the list extra is missing or empty, the three setup steps are skipped and the
        // inflated layout gets no adapter. Their order matters: setupViewPager needs the bound
        // views, and setListeners needs the adapter that setupViewPager creates.
        if (loadIntentData()) {
            bindViews();
            setupViewPager();
            setListeners();
        }
    }

    private boolean loadIntentData() {
        final Intent intent = getIntent();
        // Defaults to 0 when absent; the counter shows it one-based, so 2 displays as 3.
        imagePosition = intent.getIntExtra("imagePosition", 0);
        imageUrls = intent.getStringArrayListExtra("imageUrlList");
        return !(imageUrls == null || imageUrls.size() <= 0);
    }

    private void bindViews() {
        imageCountText = findViewById(R.id.tv_img_count);
        currentIndexText = findViewById(R.id.tv_current_index);
        viewPager = findViewById(R.id.viewPager);
        NormalTitleBar mTitleBar = (NormalTitleBar) findViewById(R.id.titleBar);
        mTitleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void setupViewPager() {
        // Example: imagePosition 2 with five URLs shows 3 and 5. setCurrentItem comes after
        // setAdapter because the pager has no pages to move to before an adapter is set.
        currentIndexText.setText(String.valueOf(imagePosition + 1));
        imageCountText.setText(String.valueOf(imageUrls.size()));
        adapter = new BigImageListViewPagerAdapter(this, imageUrls);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(imagePosition);
    }

    private void setListeners() {
        adapter.setListener(new BigImageListViewPagerAdapter.PhotoActionListener() {
            @Override
            public void onImageBind(int position, ImageView imageView) {
                // Invoked as the adapter binds a page, so each image is fetched by position when
                // its page is bound rather than all at once.
                openImagePreview(imageView, position);
            }

            @Override
            public void onPhotoTap() {
                finish();
            }

            @Override
            public void onLongPress() {
                saveCurrentImage();
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Updated from the scroll callback rather than onPageSelected; position is the
                // leftmost visible page, so the counter can change mid-swipe, before the new page
                // settles.
                currentIndexText.setText(String.valueOf(position + 1));
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    private void openImagePreview(ImageView targetView, int position) {
        ImageLoader.getInstance().display(this, targetView, imageUrls.get(position));
    }

    private void saveCurrentImage() {
        // Reads the page shown at the moment of the long press.
        final String imageUrl = imageUrls.get(viewPager.getCurrentItem());
        showSaveDialog(imageUrl);
    }

    private void showSaveDialog(final String imageUrl) {

        // The dialog is built once and reused. Its item listener looks up the current page itself
        // when tapped instead of using imageUrl, so a reused dialog saves whatever page is showing
        // at that moment.
        if (saveDialog == null) {
            saveDialog = new QMUIDialog.MenuDialogBuilder(this).addItem(getResources().getString(com.cysaria.health.common.R.string.save_to_device), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // A new PermissionHelper is made on each tap. On true the image at the current
                    // page is saved; on false a toast explains that storage permission is needed.
                    new PermissionHelper(ShowBigImageListActivity.this).request(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean granted) throws Exception {
                            if (granted) {
                                ImageLoader.getInstance().saveImage(ShowBigImageListActivity.this, imageUrls.get(viewPager.getCurrentItem()));
                            } else {
                                ToastUtils.showMessage("保存图片需要储存空间权限");
                            }
                        }
                    });
                }
            }).create();
        }
        saveDialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissed only if still showing, so a dialog that was built but is hidden keeps its
        // reference until the activity object goes away.
        if (saveDialog != null && saveDialog.isShowing()) {
            saveDialog.dismiss();
            saveDialog.cancel();
            saveDialog = null;
        }
    }
}
