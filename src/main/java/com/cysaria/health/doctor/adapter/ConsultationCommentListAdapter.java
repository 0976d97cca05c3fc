/*
 * Renders a consultation's comment thread as chat rows, choosing a received or sent row layout
 * from each comment's type. Binding one row runs four steps on the same holder: a timestamp shown
 * only when the row starts a new time group, the text body, an optional image attachment, and the
 * avatar of the patient or of the logged-in doctor. The text body is either plain text with emoji
 * or a medication guide card decoded from a prefixed JSON payload. Each step sets visibility both
 * ways because holders are recycled between rows. Taps on an attachment or a guide card go to the
 * optional Processor listener.
 */
package com.cysaria.health.doctor.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.cysaria.health.common.entity.user.Doctor;
import com.cysaria.health.common.entity.user.Patient;
import com.cysaria.health.common.listener.Processor;
import com.cysaria.health.common.utils.DensityUtils;
import com.cysaria.health.common.utils.ImageLoader;
import com.cysaria.health.common.utils.date.DateFormatter;
import com.cysaria.health.common.utils.emoji.EmojiUtils;
import com.cysaria.health.common.widget.MedicationGuideMessageView;
import com.cysaria.health.common.widget.bubble.BubbleImageView;
import com.cysaria.health.doctor.R;
import com.cysaria.health.doctor.app.App;
import com.cysaria.health.doctor.entity.consultation.ConsultationComment;
import com.cysaria.health.drug.common.entity.MedicationGuide;

import java.util.Date;
import java.util.List;

public class ConsultationCommentListAdapter extends RecyclerView.Adapter {

    private Context context;
    private LayoutInflater inflater;
    private List<ConsultationComment> comments;
    private Patient patient;
    private Doctor doctor;
    private int imageWidth;
    private int imageHeight;
    private Processor pickerListener;
    private Gson gson;

    public ConsultationCommentListAdapter(Context context, Patient patient,
            List<ConsultationComment> comments) {
        this.context = context;
        this.comments = comments;
        this.patient = patient;
        this.inflater = LayoutInflater.from(context);
        // The doctor is read once from the App singleton here, so sent rows keep this avatar and
        // gender even if the app's doctor changes later.
        this.doctor = App.getInstance().getDoctor();
        // Attachment thumbnails are a quarter of the screen wide in a 9:16 portrait box. On a
        // 1080-pixel screen the width is 270 and the height is 270 / 9 * 16 = 480.
        this.imageWidth = DensityUtils.getScreenWidth(context) / 4;
        this.imageHeight = (int) (imageWidth / 9f * 16f);
        // One Gson instance decodes every medication guide payload, both when binding a row and
        // when a guide card is tapped.
        this.gson = new Gson();
    }

    public void setItemPickerListener(Processor listener) {
        pickerListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((CommentHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return comments != null ? comments.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // The comment's own type doubles as the view type, so createHolder receives the same value
        // that bindAvatar switches on.
        return comments.get(position).getType();
    }

    public CommentHolder createHolder(ViewGroup parent, int viewType) {
        CommentHolder holder = null;
        // Type 0 inflates the received layout and type 1 the sent layout. Both layouts must
        // contain every view id that CommentHolder looks up.
        switch (viewType) {
            case 0:
                holder = new CommentHolder(
                        inflater.inflate(R.layout.row_received_consultation_comment, parent, false));
                break;
            case 1:
                holder = new CommentHolder(
                        inflater.inflate(R.layout.row_sent_consultation_comment, parent, false));
                break;
        }
        return holder;
    }

    public void bindHolder(CommentHolder holder, int position) {

        ConsultationComment comment = comments.get(position);

        final String commentContent = comment.getCommentContent();

        bindTime(holder, position, comment);

        bindContent(holder, commentContent);

        bindAttachment(holder, comment);

        bindAvatar(comment, holder);

    }

    private void bindContent(CommentHolder holder, String commentContent) {
        // Empty or null text hides both the text view and the guide card, leaving only the
        // attachment and time for the row.
        if (TextUtils.isEmpty(commentContent)) {
            holder.contentView.setVisibility(View.GONE);
            holder.medicationGuideView.setVisibility(View.GONE);
        } else if (commentContent.startsWith("MedicationGuide")) {
            holder.contentView.setVisibility(View.GONE);
            boolean shown = bindMedicationGuide(holder,
                    commentContent.substring("MedicationGuide".length(),
                            commentContent.length()));
            if (!shown) {
                holder.contentView.setVisibility(View.VISIBLE);
                holder.contentView.setText(commentContent);
            }
        } else {
            holder.contentView.setVisibility(View.VISIBLE);
            // Hides a guide card that a recycled holder may still show from a previous row.
            holder.medicationGuideView.setVisibility(View.GONE);
            Spannable span = EmojiUtils.parseEmoji(context, commentContent);
            holder.contentView.setText(span, TextView.BufferType.SPANNABLE);
        }
    }

    /**
     * Returns true only when Gson produced a non-null guide and the card was filled. A null result
     * or any exception during parsing hides the card and returns false, so bindContent falls back
     * to plain text.
     */
    private boolean bindMedicationGuide(CommentHolder holder, String jsonText) {
        try {
            MedicationGuide guide = gson.fromJson(jsonText, MedicationGuide.class);
            if (guide != null) {
                holder.medicationGuideView.setVisibility(View.VISIBLE);
                holder.medicationGuideView.setMedicationGuideName(guide.getTitle());
                holder.medicationGuideView.setMedicationGuideMark(guide.getMark());
                holder.medicationGuideView.setMedicationPicture(guide.getMedicationPicture());
                return true;
            } else {
                holder.medicationGuideView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            holder.medicationGuideView.setVisibility(View.GONE);
        }
        return false;
    }

    private void bindAttachment(CommentHolder holder, ConsultationComment comment) {
        if (TextUtils.isEmpty(comment.getAttachmentId())) {
            holder.attachmentView.setVisibility(View.GONE);
        } else {
            holder.attachmentView.setVisibility(View.VISIBLE);
            // Layout params are overwritten on every bind, so the bubble always has the fixed 9:16
            // size whatever the image's own size. The attachment id is passed straight to the
            // image loader as its source.
            ViewGroup.LayoutParams params = holder.attachmentView.getLayoutParams();
            params.width = imageWidth;
            params.height = imageHeight;
            holder.attachmentView.setLayoutParams(params);
            ImageLoader.getInstance().display(context, holder.attachmentView,
                    comment.getAttachmentId());
        }
    }

    private void bindTime(CommentHolder holder, int position, ConsultationComment comment) {
        Date date = comment.getUpdateTime();
        if (date == null) {
            holder.timeView.setVisibility(View.GONE);
        } else {
            // The first row always shows its time, since there is no earlier row to group it with.
            if (position == 0) {
                String sendDate = DateFormatter.format(date);
                holder.timeView.setText(sendDate);
                holder.timeView.setVisibility(View.VISIBLE);
            } else {
                ConsultationComment preMessage = comments.get(position - 1);
                // A later row shows its time only when the previous comment is missing, has no
                // time, or is not close in time by DateFormatter.isCloseInTime. As a result, a run
                // of comments sent close together shows a single timestamp on its first row.
                if (preMessage == null || preMessage.getUpdateTime() == null || !DateFormatter
                        .isCloseInTime(date.getTime(), preMessage.getUpdateTime().getTime())) {
                    String time = DateFormatter.format(date);
                    holder.timeView.setText(time);
                    holder.timeView.setVisibility(View.VISIBLE);
                } else {
                    holder.timeView.setVisibility(View.GONE);
                }
            }
        }
    }

    private void bindAvatar(ConsultationComment comment, CommentHolder holder) {
        // Type 0 rows show the patient's avatar and type 1 rows the doctor's, matching the
        // received and sent layouts chosen in createHolder.
        switch (comment.getType()) {
            case 0:
                loadAvatar(true, patient.getAvatar(), holder.avatarView);
                break;
            case 1:
                loadAvatar(false, doctor.getAvatar(), holder.avatarView);
                break;
        }
    }

    /**
     * When there is no URL, toPatient picks the default drawable. A patient gets the patient
     * default. The doctor gets the male default when the doctor is absent or getGender() is true,
     * and the female default otherwise.
     */
    private void loadAvatar(boolean toPatient, String avatarUrl, ImageView avatarView) {
        if (TextUtils.isEmpty(avatarUrl)) {
            if (toPatient) {
                avatarView.setImageDrawable(
                        ContextCompat.getDrawable(context, R.drawable.icon_patient_default_avatar));
            } else {
                if (doctor == null || doctor.getGender()) {
                    avatarView.setImageDrawable(ContextCompat
                            .getDrawable(context, R.drawable.icon_doctor_default_avatar_male));
                } else {
                    avatarView.setImageDrawable(ContextCompat
                            .getDrawable(context, R.drawable.icon_doctor_default_avatar_female));
                }
            }
        } else {
            // With a URL, the patient default drawable is passed for both resource arguments, for
            // patients and doctors alike.
            ImageLoader.getInstance()
                    .displayRange(context, avatarView, avatarUrl,
                            R.drawable.icon_patient_default_avatar,
                            R.drawable.icon_patient_default_avatar);
        }
    }

    class CommentHolder extends RecyclerView.ViewHolder {

        private ImageView avatarView;
        private BubbleImageView attachmentView;
        private TextView contentView;
        private TextView timeView;
        private MedicationGuideMessageView medicationGuideView;

        CommentHolder(View itemView) {
            super(itemView);
            timeView = (TextView) itemView.findViewById(R.id.tv_time);
            contentView = (TextView) itemView.findViewById(R.id.tv_comment_content);
            avatarView = (ImageView) itemView.findViewById(R.id.img_avatar);
            attachmentView = (BubbleImageView) itemView.findViewById(R.id.img_pic);
            medicationGuideView = (MedicationGuideMessageView) itemView
                    .findViewById(R.id.view_medication_guide_message);
            // Listeners are set once per holder, not on each bind, and look up the comment by the
            // holder's adapter position at tap time. A tapped attachment sends the whole comment
            // to handleObject.
            attachmentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    if (pickerListener != null) {
                        ConsultationComment comment = comments.get(position);
                        pickerListener.handleObject(comment);
                    }
                }
            });
            // The guide payload is decoded again on click rather than kept from binding, and only
            // the guide's id is passed to handleString. Any exception while slicing or parsing
            // ends the click without a callback.
            medicationGuideView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (pickerListener != null) {
                        int position = getAdapterPosition();
                        ConsultationComment comment = comments.get(position);
                        final String commentContent = comment.getCommentContent();
                        try {
                            final String jsonText = commentContent.substring(
                                    "MedicationGuide".length(),
                                    commentContent.length());
                            MedicationGuide guide = gson
                                    .fromJson(jsonText, MedicationGuide.class);
                            pickerListener.handleString(guide.getId());
                        } catch (Exception e) {

                        }
                    }
                }
            });
        }
    }

}
