/*
 * Shows the comments on a question-and-answer entry, plus a footer row whose layout follows the
 * paging flags of BaseRefreshRecyclerViewAdapter. Comments written by the signed-in doctor get an
 * options button. Its popup menu offers deletion, which hands the comment to
 * QACommentActivity.showDeleteDialog when the row's context is that activity. One menuShowing
 * flag, shared by every row, stops a second popup from opening while one is up.
 */
package com.cysaria.health.doctor.adapter;

import android.content.Context;
import android.os.Build;
import android.support.v7.view.ContextThemeWrapper;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cysaria.health.common.utils.AttachmentUtils;
import com.cysaria.health.common.utils.ImageLoader;
import com.cysaria.health.common.utils.date.DateFormatter;
import com.cysaria.health.common.widget.refresh.BaseRefreshRecyclerViewAdapter;
import com.cysaria.health.doctor.R;
import com.cysaria.health.doctor.app.App;
import com.cysaria.health.doctor.ui.activity.questionsAndAnswers.QACommentActivity;
import com.cysaria.health.doctor.widget.CircleImageView;
import com.cysaria.ksoap.client.health.entity.KnowledgeCommentVO;

import java.util.List;

public class QACommentAdapter extends BaseRefreshRecyclerViewAdapter<KnowledgeCommentVO> {

	private OnItemClickListener itemClickListener;
	/**
	 * Set to true right after a popup is shown and back to false by that popup's dismiss listener;
	 * while it is true, taps on any row's options button are ignored.
	 */
	private boolean menuShowing = false;

	public QACommentAdapter(List<KnowledgeCommentVO> data) {
		super(data);
	}

	/**
	 * Only the footer position gets a non-zero type, and the checks run in order: loading (45)
	 * wins over no-more-data (46), which wins over pull-to-load-more (44). For example, with
	 * isLoadingMore and isNoMoreData both true, the footer type is 45.
	 */
	@Override
	public int getItemViewType(int position) {
		if (isFooterPosition(position)) {
			if (isLoadingMore) return 45;
			if (isNoMoreData) return 46;
			if (isPullToLoadMore) return 44;
		}
		return 0;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		RecyclerView.ViewHolder vh = null;
		// Each code here must match one returned by getItemViewType: 0 is a comment row, and 44 to
		// 46 pick the three footer layouts.
		switch (viewType) {
			case 0:
				View view = LayoutInflater.from(parent.getContext())
					.inflate(R.layout.item_qa_comment, parent, false);
				vh = new CommentViewHolder(view);
				break;
			case 44:
				vh = new FooterViewHolder(inflateView(parent, R.layout.view_footer_pull_to_load_more));
				break;
			case 45:
				vh = new FooterViewHolder(inflateView(parent, R.layout.view_footer_loading));
				break;
			case 46:
				vh = new FooterViewHolder(inflateView(parent, R.layout.view_footer_has_no_more_data));
				break;
			default:
				break;
		}
		return vh;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// The base class binds first. Comment rows then get their data, and the bottom-in
		// animation is requested for every holder, footers included.
		super.onBindViewHolder(holder, position);
		if (holder instanceof CommentViewHolder) {
			((CommentViewHolder) holder).bind(dataList.get(position));
		}
		setItemAnimation(holder, position, R.anim.anim_bottom_in);
	}

	private class CommentViewHolder extends RecyclerView.ViewHolder {

		CircleImageView avatarView;
		TextView nameView;
		TextView contentView;
		TextView timeView;
		View optionView;

		public CommentViewHolder(View itemView) {
			super(itemView);
			avatarView = (CircleImageView) itemView.findViewById(R.id.iv_avatar);
			nameView = (TextView) itemView.findViewById(R.id.tv_name);
			contentView = (TextView) itemView.findViewById(R.id.tv_comment_content);
			timeView = (TextView) itemView.findViewById(R.id.tv_time);
			optionView = itemView.findViewById(R.id.iv_option);
			optionView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(final View view) {
					if (!menuShowing) {
						PopupMenu popupMenu;
						// From Lollipop on, the popup is built on a ContextThemeWrapper so that it
						// takes PopupMenuStyle; older versions use the view's own context.
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
							Context context = new ContextThemeWrapper(view.getContext(),
								R.style.PopupMenuStyle);
							popupMenu = new PopupMenu(context, view);
						} else {
							popupMenu = new PopupMenu(view.getContext(), view);
						}
						popupMenu.inflate(R.menu.menu_qa_comment);
						popupMenu.setOnMenuItemClickListener(new PopupMenu
							.OnMenuItemClickListener() {
							@Override
							public boolean onMenuItemClick(MenuItem menuItem) {
								switch (menuItem.getItemId()) {
									case R.id.action_qa_comment_delete:
										Context context = view.getContext();
										// The delete choice acts only when the row sits in
										// QACommentActivity; in any other context nothing happens.
										if (context instanceof QACommentActivity) {
											QACommentActivity activity =
												(QACommentActivity) context;
											activity.showDeleteDialog(dataList.get(
												getAdapterPosition()
											));
										}
										break;
									default:
										break;
								}
								// Returns true for every menu item, so the click always counts as
								// handled.
								return true;
							}
						});
						popupMenu.setOnDismissListener(new PopupMenu.OnDismissListener() {
							@Override
							public void onDismiss(PopupMenu popupMenu) {
								menuShowing = false;
							}
						});
						popupMenu.show();
						menuShowing = true;
					}
				}
			});
		}

		private void bind(KnowledgeCommentVO vo) {
			String id = vo.getCreateUser();
			String avatar = vo.getHeadPhotoId();
			String name = vo.getUserName();
			String content = vo.getContent();
			String time = DateFormatter.format(vo.getCreateTime(), "yyyy-MM-dd");
			// This id check decides ownership: only the doctor's own comments show the options
			// button and get "(我)" appended to the name. Both branches set the visibility because
			// holders are reused across comments.
			if (!TextUtils.isEmpty(id) && id.equals(App.getInstance().getDoctor().getId())) {
				optionView.setVisibility(View.VISIBLE);
				name += "(我)";
			} else {
				optionView.setVisibility(View.GONE);
			}
			// The avatar URL is the upload base URL followed by the head photo id, with
			// nim_avatar_default passed as the drawable argument.
			ImageLoader.getInstance().displaySized(avatarView.getContext(), avatarView,
				AttachmentUtils.getImageUploadUrl() + avatar, R.drawable.nim_avatar_default);
			nameView.setText(name);
			contentView.setText(content);
			timeView.setText(time);
		}
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		this.itemClickListener = listener;
	}

	public interface OnItemClickListener {

	}
}
