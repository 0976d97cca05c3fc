/*
 * Lists patients' evaluations of a doctor, one row per evaluation, with a footer row whose layout
 * reflects the load-more state. getItemViewType chooses between a comment row and one of three
 * footer layouts, and onCreateViewHolder inflates the matching one. onBindViewHolder fills comment
 * rows through bindItem and bindTime. The list given to the constructor is passed to the base
 * class and also kept here, and rows are read from this kept reference.
 */
package com.cysaria.health.doctor.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cysaria.health.common.utils.AttachmentUtils;
import com.cysaria.health.common.utils.ImageLoader;
import com.cysaria.health.common.utils.date.DateFormatter;
import com.cysaria.health.common.widget.refresh.BaseRefreshRecyclerViewAdapter;
import com.cysaria.health.doctor.R;
import com.cysaria.health.doctor.widget.RatingBar;
import com.cysaria.ksoap.client.health.entity.UserEvaluationVO;

import java.util.List;

public class PatientCommentListAdapter extends BaseRefreshRecyclerViewAdapter<UserEvaluationVO> {

    private Context context;
    private List<UserEvaluationVO> comments;
    private LayoutInflater inflater;

    public PatientCommentListAdapter(Context context, List<UserEvaluationVO> comments) {
        super(context, comments);
        this.context = context;

        this.comments = comments;

        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case 0:
                holder = new CommentViewHolder(inflater.inflate(R.layout.row_patient_comment, parent, false));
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
    public int getItemViewType(int position) {
        if ( isFooterPosition(position)) {
            if (isLoadingMore) {
                return 45;
            } else if ( isNoMoreData) {
                return 46;
            } else if (isPullToLoadMore) {
                return 44;
            }
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only comment rows receive data; footers stay as inflated, and every holder gets the
        // bottom-in animation.
        if (holder instanceof CommentViewHolder) {
            bindItem((CommentViewHolder) holder, position);
        }

        setItemAnimation(holder, position, R.anim.anim_bottom_in);
    }

    /**
     * 绑定item的数据
     *
     * @param holder   holder
     * @param position item的位置
     */
    private void bindItem(CommentViewHolder holder, int position) {
        UserEvaluationVO comment = comments.get(position);
        holder.nameView.setText(comment.getCreateUserName());
        holder.commentView.setText(comment.getContent());

        bindTime(holder, comment);

        // The star value goes to the custom RatingBar as is, with no range check here.
        holder.ratingBar.setStar(comment.getStar());

        // The avatar URL is the upload base URL with the user's photo id appended unchanged. The
        // patient default avatar is passed for both fallback drawables.
        ImageLoader.getInstance().displayRange(context,holder.avatarView, AttachmentUtils.getImageUploadUrl() + comment.getCreateUserPhotoId(),R.drawable.icon_patient_default_avatar,R.drawable.icon_patient_default_avatar);
    }

    /**
     * 绑定时间
     *
     * @param holder  holder
     * @param comment comment的实体类
     */
    private void bindTime(CommentViewHolder holder, UserEvaluationVO comment) {
        String time = DateFormatter.format(comment.getCreateTime(),"yyyy-MM-dd");
        // Empty or null formatter output becomes an empty string before it is shown.
        if (TextUtils.isEmpty(time)) {
            time = "";
        }
        holder.timeView.setText(time);
    }

    class CommentViewHolder extends RecyclerView.ViewHolder {
        private ImageView avatarView;
        private TextView nameView;
        private TextView commentView;
        private RatingBar ratingBar;
        private TextView timeView;

        /**
         * Looks up the row's views once, so binding needs no further findViewById calls.
         */
        public CommentViewHolder(View itemView) {
            super(itemView);

            avatarView = (ImageView) itemView.findViewById(R.id.img_avatar);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            commentView = (TextView) itemView.findViewById(R.id.tv_comment);
            ratingBar = (RatingBar) itemView.findViewById(R.id.ratingBar);
            timeView = (TextView) itemView.findViewById(R.id.tv_time);
        }
    }
}
