/*
 * Shows a paged list of answers, followed by a footer row driven by the base adapter's loading
 * flags. Each row holds the answering doctor's avatar, name, title and lab, a text excerpt, an
 * optional picture, like and comment counts, and a date. When an answer's HTML holds images, the
 * first image's source fills the picture slot and the text around the images is joined into plain
 * text. Tapping a row opens the answer detail screen for a result, but only when the list is
 * hosted in NewQADetailActivity.
 */
package com.cysaria.health.doctor.adapter;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cysaria.health.common.utils.AttachmentUtils;
import com.cysaria.health.common.utils.HtmlUtils;
import com.cysaria.health.common.utils.ImageLoader;
import com.cysaria.health.common.utils.ValueUtils;
import com.cysaria.health.common.utils.date.DateFormatter;
import com.cysaria.health.common.widget.imageview.WeightImageView;
import com.cysaria.health.common.widget.refresh.BaseRefreshRecyclerViewAdapter;
import com.cysaria.health.doctor.R;
import com.cysaria.health.doctor.ui.activity.questionsAndAnswers.NewAnswerDetailActivity;
import com.cysaria.health.doctor.ui.activity.questionsAndAnswers.NewQADetailActivity;
import com.cysaria.ksoap.client.health.entity.KnowledgeAnswerVO;

import java.io.Serializable;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AnswerListAdapter extends BaseRefreshRecyclerViewAdapter<KnowledgeAnswerVO> {

    public AnswerListAdapter(List<KnowledgeAnswerVO> entities) {
        super(entities);
    }

    @Override
    public int getItemViewType(int position) {
        if (isFooterPosition(position)) {
            if (isLoadingMore) {
                return 45;
            }
            if (isNoMoreData) {
                return 46;
            }
            if (isPullToLoadMore) {
                return 44;
            }
        }

        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            case 0:
                viewHolder = new AnswerViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_answer, parent, false));
                break;
            case 44:
                viewHolder = new FooterViewHolder(inflateView(parent, R.layout.view_footer_pull_to_load_more));
                break;
            case 45:
                viewHolder = new FooterViewHolder(inflateView(parent, R.layout.view_footer_loading));
                break;
            case 46:
                viewHolder = new FooterViewHolder(inflateView(parent, R.layout.view_footer_has_no_more_data));
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);

        // Only answer rows read dataList; footer rows go straight to the animation after the base
        // call.
        if (holder instanceof AnswerViewHolder) {
            ((AnswerViewHolder) holder).bind(dataList.get(position));
        }

        setItemAnimation(holder, position, R.anim.anim_bottom_in);
    }

    class AnswerViewHolder extends RecyclerView.ViewHolder {
        ImageView avatarView;
        TextView doctorNameView;
        TextView positionTitleView;
        TextView laboratoryView;
        WeightImageView contentImageView;
        TextView contentView;
        TextView approveCountView;
        TextView commentCountView;
        TextView timeView;

        public AnswerViewHolder(View itemView) {
            super(itemView);

            avatarView = (ImageView) itemView.findViewById(R.id.iv_avatar);
            doctorNameView = (TextView) itemView.findViewById(R.id.tv_doctor_name);
            positionTitleView = (TextView) itemView.findViewById(R.id.tv_positional_title);
            laboratoryView = (TextView) itemView.findViewById(R.id.tv_laboratory);
            contentImageView = (WeightImageView) itemView.findViewById(R.id.weightImageView);
            contentView = (TextView) itemView.findViewById(R.id.tv_content);
            approveCountView = (TextView) itemView.findViewById(R.id.tv_approve_count);
            commentCountView = (TextView) itemView.findViewById(R.id.tv_comment_count);
            timeView = (TextView) itemView.findViewById(R.id.tv_time);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // In any other host the tap does nothing. The answer is passed whole as a
                    // Serializable extra, and request code 102 is what the host's onActivityResult
                    // receives back.
                    if (v.getContext() instanceof NewQADetailActivity) {
                        Intent intent = new Intent(v.getContext(), NewAnswerDetailActivity.class);
                        intent.putExtra("extra_answer", (Serializable) dataList.get(getAdapterPosition()));
                        ((NewQADetailActivity) v.getContext()).startActivityForResult(intent, 102);
                    }
                }
            });
        }

        void bind(KnowledgeAnswerVO answer) {
            // With no answer or empty content, both content views are hidden and nothing else is
            // set. The avatar, name, counts and date then keep what the recycled row showed last.
            if (answer == null || TextUtils.isEmpty(answer.getContent())) {
                contentImageView.setVisibility(View.GONE);
                contentView.setVisibility(View.GONE);
            } else {
                String html = answer.getContent();
                // A plain substring test picks the path. If "<img" is present but no tag matches
                // the pattern, splitImages returns an empty source and the whole HTML as text.
                if (html.contains("<img")) {
                    String[] group = splitImages(html);

                    // group[0] is the first image's source; group[1] is the text around all
                    // images, joined with newlines.
                    String imgSource = group[0];
                    String text = HtmlUtils.toPlainText(group[1]);

                    contentImageView.setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().displaySized(contentImageView.getContext(), contentImageView, imgSource, R.drawable.img_default);
                    contentView.setText(text);
                } else {
                    String text = HtmlUtils.toPlainText(html);
                    contentImageView.setVisibility(View.GONE);
                    contentView.setText(text);
                }

                // The avatar URL is the upload base URL with the doctor's photo id appended
                // directly.
                String headUrl = AttachmentUtils.getImageUploadUrl() + answer.getDoctorHeadPhotoId();
                String name = answer.getDoctorName();
                String position = answer.getDoctorPost();
                String laboratory = answer.getDoctorLab();

                ImageLoader.getInstance().displaySized(avatarView.getContext(), avatarView, headUrl, R.drawable.ic_doctor_default_avatar);
                doctorNameView.setText(name);
                positionTitleView.setText(position);
                laboratoryView.setText(laboratory);

                approveCountView.setText(String.valueOf(ValueUtils.toInt(answer.getLikeNum())));
                commentCountView.setText(String.valueOf(ValueUtils.toInt(answer.getCommentNum())));
                timeView.setText(DateFormatter.format(answer.getCreateTime(), "yyyy-MM-dd"));
            }
        }

        /**
         * Walks each image tag in order, collecting the text before it; index holds the end of the
         * last tag matched. For the first tag only, it also keeps the tag's source. Example: a<img
         * src="x">b<img src="y">c yields the first tag's source and the text a, b and c on
         * separate lines.
         */
        private String[] splitImages(String html) {
            String source = "";
            String content = "";

            // The lazy quantifiers make each match end at the first closing angle bracket after a
            // double-quoted src. Because . does not match line breaks, a tag split across lines is
            // not matched, and neither is a single-quoted src.
            String regex = "<img.*?src=\\\"(.*?)\\\".*?>";
            Pattern pattern = Pattern.compile(regex);
            Matcher matcher = pattern.matcher(html);

            int index = 0;
            while (matcher.find()) {
                // Text is added only when something lies between the previous tag and this one, so
                // back-to-back tags add no blank lines.
                if (matcher.start() > index) {
                    if (!TextUtils.isEmpty(content)) {
                        // A newline goes between pieces, never before the first one.
                        content += "\n";
                    }
                    content += html.substring(index, matcher.start());
                }

                if (TextUtils.isEmpty(source)) {
                    // The source is taken from the matched tag text by HtmlUtils, not from the
                    // regex group.
                    source = HtmlUtils.getImageSource(html.substring(matcher.start(), matcher.end()));
                }

                index = matcher.end();
            }

            // Appends any text after the last tag. With no match at all, index stays 0 and the
            // whole input becomes the content.
            if (index != html.length()) {
                if (!TextUtils.isEmpty(content)) {
                    content += "\n";
                }
                content += html.substring(index, html.length());
            }

            return new String[]{source, content};
        }
    }
}
