/*
 * Displays a local PDF whose path arrives in the "PDFFilePath" intent extra. onCreate resolves the
 * file first and loads it into the PDFView only when the file exists.
 */
package com.cysaria.health.doctor.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;

import com.cysaria.health.common.presenter.BasePresenter;
import com.cysaria.health.common.ui.activities.BaseActivity;
import com.cysaria.health.doctor.R;
import com.cysaria.health.doctor.libs.pdfview.PDFView;

import java.io.File;

public class ShowPdfViewActivity extends BaseActivity {
    private PDFView pdfView;
    private File pdfFile;

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_pdf_view);
        initViews();
        if (loadPdfFile()) {
            showPdf();
        }
    }

    private void initViews() {
        pdfView = (PDFView) findViewById(R.id.pdfView);
    }

    /**
     * An empty or absent path finishes the screen. A path to a file that does not exist returns
     * false without finishing, so the screen stays open with an empty viewer.
     */
    private boolean loadPdfFile() {
        boolean hasPdfFile = false;

        // 获取要展示的PDF文件
        String pdfFilePath = getIntent().getStringExtra("PDFFilePath");
        if (!TextUtils.isEmpty(pdfFilePath)) {
            pdfFile = new File(pdfFilePath);
            if (pdfFile.exists()) {
                hasPdfFile = true;
            }
        } else {
            finish();
        }

        return hasPdfFile;
    }

    private void showPdf() {
        // Loads the document starting at page 1, with the minimap off and swiping on.
        pdfView.fromFile(pdfFile)
                .defaultPage(1)
                .showMinimap(false)
                .enableSwipe(true).load();
    }
}
