/*
 * Shows a doctor's own answers in a paged list, with a footer row whose layout reflects the
 * load-more state. getItemViewType picks a view type, onCreateViewHolder inflates the matching
 * layout, and onBindViewHolder hands each answer to AnswerViewHolder.bindData. bindData splits the
 * answer's HTML content with splitImages into the first image source and the remaining text. It
 * then lays out image and text side by side or stacks them. Tapping a row opens the answer detail
 * screen for a result, but only when the hosting context is MyAnswersActivity.
 */
package com.cysaria.health.doctor.adapter;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cysaria.health.common.utils.HtmlUtils;
import com.cysaria.health.common.utils.ImageLoader;
import com.cysaria.health.common.utils.date.DateFormatter;
import com.cysaria.health.common.widget.imageview.WeightImageView;
import com.cysaria.health.common.widget.refresh.BaseRefreshRecyclerViewAdapter;
import com.cysaria.health.doctor.R;
import com.cysaria.health.doctor.ui.activity.questionsAndAnswers.AnswerDetailActivity;
import com.cysaria.health.doctor.ui.activity.questionsAndAnswers.MyAnswersActivity;
import com.cysaria.ksoap.client.health.entity.KnowledgeAnswerVO;

import java.io.Serializable;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MyAnswerListAdapter extends BaseRefreshRecyclerViewAdapter<KnowledgeAnswerVO> {

    public MyAnswerListAdapter(List<KnowledgeAnswerVO> entities) {
        super(entities);
    }

    @Override
    public int getItemViewType(int position) {
        if (isFooterPosition(position)) {
            if (isLoadingMore) {
                return 45;
            } else if (isNoMoreData) {
                return 46;
            } else if (isPullToLoadMore) {
                return 44;
            }
        }
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case 0:
                holder = new AnswerViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_answer, parent, false));
                break;
            case 44:
                holder = new FooterViewHolder(inflateView(parent, R.layout.view_footer_pull_to_load_more));
                break;
            case 45:
                holder = new FooterViewHolder(inflateView(parent, R.layout.view_footer_loading));
                break;
            case 46:
                holder = new FooterViewHolder(inflateView(parent, R.layout.view_footer_has_no_more_data));
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The base binding runs before the answer is bound; footer holders get no data but still
        // receive the bottom-in animation.
        super.onBindViewHolder(holder, position);
        if (holder instanceof AnswerViewHolder) {
            ((AnswerViewHolder) holder).bindData(dataList.get(position));
        }
        setItemAnimation(holder, position, R.anim.anim_bottom_in);
    }

    class AnswerViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;

        TextView contentView;

        WeightImageView imageView;

        TextView timeView;

        LinearLayout contentContainer;

        public AnswerViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tv_question_title);
            contentView = (TextView) itemView.findViewById(R.id.tv_answer_content);
            imageView = (WeightImageView) itemView.findViewById(R.id.iv_preview_img);
            timeView = (TextView) itemView.findViewById(R.id.tv_time);
            contentContainer = (LinearLayout) itemView.findViewById(R.id.ll_answer_content);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The answer at the holder's current adapter position goes into the intent,
                    // not the one it was bound at. Request code 201 is the value MyAnswersActivity
                    // receives with the result.
                    final Intent intent = new Intent(v.getContext(),AnswerDetailActivity.class);
                    intent.putExtra("extra_answer",(Serializable) dataList.get(getAdapterPosition()));
                    if(v.getContext() instanceof MyAnswersActivity){
                        ((MyAnswersActivity)v.getContext()).startActivityForResult(intent, 201);
                    }
                }
            });
        }

        public void bindData(KnowledgeAnswerVO answer) {
            // With no answer or empty content the method returns after hiding the image, and sets
            // no title, text or time.
            if (answer == null || TextUtils.isEmpty(answer.getContent())) {

                imageView.setVisibility(View.GONE);
                return;
            }
            final String title = answer.getQuestionTitle();
            final String allContent = answer.getContent();
            final String time = DateFormatter.format(answer.getUpdateTime(), "yyyy-MM-dd");

            titleView.setText(title);

            // Any content containing an img tag takes the image branch, and the preview shows the
            // first source returned by splitImages.
            if (allContent.contains("<img")) {
                String[] groups = splitImages(allContent);
                String firstImg = groups[0];
                final String text = groups[1];
                imageView.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displaySized(imageView.getContext(), imageView, firstImg, R.drawable.img_default);

                if (!TextUtils.isEmpty(text)) {
                    contentContainer.setOrientation(LinearLayout.HORIZONTAL);
                    // Fit as many text lines as the image height allows
                    imageView.post(new Runnable() {
                        @Override
                        public void run() {
                            // Runs after the image view has been laid out, so its measured height
                            // is known. The integer division rounds down, e.g. a 200 px image with
                            // 48 px lines gives 4 lines.
                            final int height = imageView.getMeasuredHeight();
                            final int lineHeight = contentView.getLineHeight();
                            final double lineCount = Math.floor(height / lineHeight);
                            contentView.setMaxLines((int) lineCount);
                            contentView.setText(HtmlUtils.toPlainText(text));
                        }
                    });
                } else {
                    // With an image but no text the container stacks vertically, and the text view
                    // is cleared so a reused row shows no earlier text.
                    contentContainer.setOrientation(LinearLayout.VERTICAL);
                    contentView.setText("");
                }
            } else {
                contentContainer.setOrientation(LinearLayout.HORIZONTAL);
                imageView.setVisibility(View.GONE);
                // Text-only answers hide the image and cap the plain text at four lines.
                contentView.setMaxLines(4);
                contentView.setText(HtmlUtils.toPlainText(allContent));
            }

            timeView.setText(time);

        }

        /**
         * Returns the first image source and the text with all img tags removed.
         */
        private String[] splitImages(String allContent) {
            // Walks every img tag matching the pattern and collects the text before, between and
            // after the tags, joined with newlines. For example, text a, a tag, text b, a tag,
            // text c gives a, b and c on three lines, plus the source from the first tag. Index 0
            // holds the source and index 1 the text. When no tag matches, the whole content
            // becomes the text and the source stays empty.
            String[] result = new String[2];
            String firstImg = "";
            Pattern pattern = Pattern.compile("<img.*?src=\\\"(.*?)\\\".*?>");
            Matcher imgMatcher = pattern.matcher(allContent);
            int position = 0;
            String text = "";
            while (imgMatcher.find()) {
                // Text before this tag is added only when the tag does not start right where the
                // previous one ended, so adjacent tags add no separator.
                if (imgMatcher.start() > position) {
                    if (!TextUtils.isEmpty(text)) {
                        text += "\n";
                    }
                    text += allContent.substring(position, imgMatcher.start());
                }

                // The whole matched tag is passed to HtmlUtils.getImageSource. If that returns empty,
                // the next tag is tried.
                if (TextUtils.isEmpty(firstImg)) {
                    firstImg = HtmlUtils.getImageSource(allContent.substring(imgMatcher.start(), imgMatcher.end()));
                }
                position = imgMatcher.end();
            }

            // Trailing text after the last tag is appended; when the content ends with a tag, the
            // collected text is kept as is.
            if (position != allContent.length()) {
                if (!TextUtils.isEmpty(text)) {
                    text += "\n";
                }
                text += allContent.substring(position, allContent.length());
                result[1] = text;
            } else {
                result[1] = text;
            }

            result[0] = firstImg;

            return result;
        }
    }
}
