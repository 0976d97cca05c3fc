/*
 * The second step of doctor verification: up to two certificate images, a submit button and a back
 * button, with every click passed to a VerifyStepCallback. setFirstImagePath and
 * setSecondImagePath keep the local paths and switch each slot between its picture with a delete
 * button and an add placeholder. Clearing the first slot hides the second. showImages instead puts
 * the view into remote mode: delete buttons stay hidden and submit no longer requires a first
 * path. Clicks do nothing until setCallback is called.
 */
package com.cysaria.health.doctor.widget;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.cysaria.health.common.utils.ImageLoader;
import com.cysaria.health.common.utils.ToastUtils;
import com.cysaria.health.doctor.R;

/**
 * 医生认证第二步自定义View
 */
public class VerifyDoctorSecondStepView extends ScrollView implements View.OnClickListener
{
	private Context context;
	private ImageView firstImage;
	private ImageView secondImage;
	private Button submitBtn;
	private View firstDeleteBtn;
	private View secondDeleteBtn;

	private String firstImagePath;
	private String secondImagePath;

	private VerifyStepCallback callback;

	/**
	 * Set by showImages and never cleared in this class; it hides the delete buttons and relaxes
	 * the submit check.
	 */
	private boolean hasRemoteImages = false;

	public VerifyDoctorSecondStepView(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		initView(context);
	}

	public VerifyDoctorSecondStepView(Context context)
	{
		this(context, null);
	}

	public VerifyDoctorSecondStepView(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	private void initView(Context context)
	{
		this.context = context;
		LayoutInflater.from(this.context).inflate(R.layout.widget_verify_doctor_second_step, this);

		findViews();
		bindClickListeners();
	}

	public void showImages(String firstImage, String secondImage)
	{
		hasRemoteImages = true;

		// The second image is loaded only when a first one is given.
		if (!TextUtils.isEmpty(firstImage))
		{
			ImageLoader.getInstance().display(context, this.firstImage, firstImage);
			this.secondImage.setVisibility(VISIBLE);

			if (!TextUtils.isEmpty(secondImage))
			{
				ImageLoader.getInstance().display(context, this.secondImage, secondImage);
			}
		}

	}

	/**
	 * 设置第一张认证图片
	 */
	public void setFirstImagePath(String firstImagePath)
	{
		this.firstImagePath = firstImagePath;
		if (!TextUtils.isEmpty(this.firstImagePath))
		{
			ImageLoader.getInstance().display(context, firstImage, this.firstImagePath);

			// When the second path is still empty, applying it again shows the add placeholder in
			// the second slot so a second image can be picked.
			if (!hasRemoteImages)
			{
				firstDeleteBtn.setVisibility(VISIBLE);
				if (TextUtils.isEmpty(secondImagePath))
				{
					setSecondImagePath(secondImagePath);
				}
			}
		}
		else
		{
			// Clearing the first image hides the second slot as well.
			firstDeleteBtn.setVisibility(GONE);
			secondImage.setVisibility(GONE);
			firstImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icon_add_image));
		}
	}

	/**
	 * 设置第二张认证图片
	 */
	public void setSecondImagePath(String secondImagePath)
	{
		this.secondImagePath = secondImagePath;
		if (!TextUtils.isEmpty(this.secondImagePath))
		{
			if (!hasRemoteImages)
			{
				secondDeleteBtn.setVisibility(VISIBLE);
			}
			ImageLoader.getInstance().display(context, secondImage, this.secondImagePath);
		}
		else
		{
			secondDeleteBtn.setVisibility(GONE);
			// An empty second path keeps its slot visible with the add icon.
			secondImage.setVisibility(VISIBLE);
			secondImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icon_add_image));
		}
	}

	/**
	 * 设置提交按钮的可点击状态
	 */
	public void setSubmitBtnClickable(boolean clickable)
	{
		submitBtn.setClickable(clickable);
	}

	private void bindClickListeners()
	{
		firstImage.setOnClickListener(this);
		secondImage.setOnClickListener(this);
		submitBtn.setOnClickListener(this);
		firstDeleteBtn.setOnClickListener(this);
		secondDeleteBtn.setOnClickListener(this);
		// The back button is looked up only here, because nothing else in this view uses it.
		findViewById(R.id.btn_last_step).setOnClickListener(this);
	}

	private void findViews()
	{
		firstImage = (ImageView) findViewById(R.id.img_first);
		firstDeleteBtn = findViewById(R.id.btn_first_img_delete);
		secondDeleteBtn = findViewById(R.id.btn_second_img_delete);
		secondImage = (ImageView) findViewById(R.id.img_second);
		submitBtn = (Button) findViewById(R.id.btn_submit_verify);
	}

	@Override
	public void onClick(View view)
	{
		if (null != callback)
		{
			switch (view.getId())
			{
				case R.id.img_first:
					callback.onFirstImageClick();
					break;
				case R.id.img_second:
					callback.onSecondImageClick();
					break;
				case R.id.btn_submit_verify:
					if (hasRemoteImages)
					{
						// In remote mode the paths stay null unless a setter filled them, and they
						// are passed on unchanged.
						callback.onSubmit(firstImagePath, secondImagePath);
					}
					else
					{
						if (!TextUtils.isEmpty(firstImagePath))
							callback.onSubmit(firstImagePath, secondImagePath);
						else
							ToastUtils.showToast(context, context.getString(R.string.please_upload_certificate_picture));
					}

					break;
				case R.id.btn_first_img_delete:
					// Deleting the first image moves the second into its place. With A and B set,
					// setFirstImagePath(B) shows B in the first slot, and setSecondImagePath(null)
					// returns the second slot to its placeholder.
					if (TextUtils.isEmpty(secondImagePath))
					{
						setFirstImagePath(null);
						break;
					}
					else
					{
						setFirstImagePath(secondImagePath);
						setSecondImagePath(null);
					}
					break;
				case R.id.btn_second_img_delete:
					setSecondImagePath(null);
					break;
				case R.id.btn_last_step:
					callback.onLastStepClick();
					break;
			}
		}
	}

	public void setCallback(VerifyStepCallback callback)
	{
		this.callback = callback;
	}

	public interface VerifyStepCallback
	{
		void onFirstImageClick();

		void onSecondImageClick();

		void onSubmit(String firstImage, String secondImage);

		void onLastStepClick();
	}
}
