/*
 * Shows a rich-text editor in the answer layout. Tapping the title bar's right area only logs the
 * editor's current HTML and does not submit it. Sizing, padding and the placeholder are set in a
 * posted runnable, so they run after the editor has been laid out.
 */
package com.cysaria.health.doctor.ui.activity.questionsAndAnswers;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;

import com.ganxin.library.LoadDataLayout;
import com.cysaria.health.common.widget.bar.NormalTitleBar;
import com.cysaria.health.doctor.R;
import com.cysaria.health.doctor.widget.richeditor.RichEditor;

public class RichEditorActivity extends AppCompatActivity {
  private LoadDataLayout loadDataLayout;
  private RichEditor richEditor;

  @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_submit_answer);
    initViews();
  }

  private void initViews() {
    loadDataLayout = (LoadDataLayout) findViewById(R.id.loadDataLayout);
    loadDataLayout.setStatus(LoadDataLayout.SUCCESS);
    richEditor = (RichEditor) findViewById(R.id.richTextEditor);
    // Posting delays this until the view has been measured. Run directly in initViews,
    // getMeasuredHeight would still return 0 and the editor height would be set to zero.
    richEditor.post(new Runnable() {
      @Override public void run() {
        richEditor.setEditorHeight(richEditor.getMeasuredHeight());
        int margin = getApplicationContext().getResources().getDimensionPixelSize(R.dimen.margin_tiny);
        richEditor.setPadding(margin, margin, margin, margin);
        richEditor.setPlaceholder("编写你的回答...");
      }
    });

    NormalTitleBar titleBar = (NormalTitleBar) findViewById(R.id.titleBar);
    titleBar.setRightLayoutClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        Log.d("PrivateTag", "html == " + richEditor.getHtml());
      }
    });
  }
}
