/*
 * Title bar view that inflates its layout and keeps references to its left, title and right parts.
 * It applies the NormalTitleBar layout attributes before wiring the back button. The back click
 * walks the context chain to the hosting activity and calls onBackPressed. Setters then change the
 * title, the right text or icon, visibility and click listeners, replacing those defaults.
 */
package com.cysaria.health.common.widget.bar;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cysaria.health.common.R;

/**
 * Title bar: a back button on the left, the title in the middle and a text and/or icon on the
 * right. The layout can set them with the NormalTitleBar attributes. Until another listener is
 * set, the back button acts like the back key of the hosting activity.
 */
public class NormalTitleBar extends RelativeLayout {
    private View leftLayout;
    private View titleLayout;
    private TextView titleView;
    private View rightLayout;
    private TextView rightTextView;
    private ImageView rightImageView;

    public NormalTitleBar(Context context) {
        this(context, null);
    }

    public NormalTitleBar(Context context, AttributeSet attrs) {
        // All constructors lead into the three-argument one, where the setup happens.
        this(context, attrs, 0);
    }

    public NormalTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.widget_title_bar_normal, this);
        // The default background applies only when the layout's attributes set none, since the
        // super constructor has already read android:background.
        if (getBackground() == null) {
            setBackgroundResource(R.color.title_bar_background);
        }
        leftLayout = findViewById(R.id.title_bar_left);
        titleLayout = findViewById(R.id.title_bar_title_layout);
        titleView = (TextView) findViewById(R.id.title_bar_title);
        rightLayout = findViewById(R.id.layout_right);
        rightTextView = (TextView) findViewById(R.id.tv_right);
        rightImageView = (ImageView) findViewById(R.id.title_bar_right_image);
        // Attributes are applied after the child views are found, because they write into those
        // views.
        applyAttributes(attrs);
        leftLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The activity is looked up at click time, not stored.
                Activity activity = findActivity();
                if (activity != null) {
                    activity.onBackPressed();
                }
            }
        });
    }

    private void applyAttributes(AttributeSet attrs) {
        if (attrs == null) {
            return;
        }
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.NormalTitleBar);
        String title = typedArray.getString(R.styleable.NormalTitleBar_titleBarTitle);
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        String rightText = typedArray.getString(R.styleable.NormalTitleBar_titleBarRightText);
        if (!TextUtils.isEmpty(rightText)) {
            setRightTxt(rightText);
        }
        Drawable rightImage = typedArray.getDrawable(R.styleable.NormalTitleBar_titleBarRightImage);
        if (rightImage != null) {
            rightImageView.setImageDrawable(rightImage);
            rightImageView.setVisibility(VISIBLE);
        }
        // The back button shows by default; false makes it INVISIBLE, so it still takes up its
        // space.
        if (!typedArray.getBoolean(R.styleable.NormalTitleBar_titleBarShowBack, true)) {
            leftLayout.setVisibility(INVISIBLE);
        }
        // recycle returns the TypedArray to the system's pool; it must not be used afterwards.
        typedArray.recycle();
    }

    private Activity findActivity() {
        Context context = getContext();
        // A view's context can be a ContextThemeWrapper or another wrapper, so base contexts are
        // unwrapped until an Activity turns up. A chain without one gives null, and then the back
        // click does nothing.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public TextView getTitleTv() {
        return titleView;
    }

    public void setRightTxt(String text) {
        rightTextView.setText(text);
        // Showing the text leaves the right image as it is, so both can be visible; setRightImage,
        // by contrast, hides the text.
        rightTextView.setVisibility(VISIBLE);
    }

    public TextView getRightTv() {
        return rightTextView;
    }

    public ImageView getRightImage() {
        return rightImageView;
    }

    public void setRightImage(Drawable drawable) {
        rightImageView.setImageDrawable(drawable);
        rightImageView.setVisibility(VISIBLE);
        rightTextView.setVisibility(GONE);
    }

    public View getRightLayout() {
        return rightLayout;
    }

    public void setLeftLayoutVisibility(int visibility) {
        leftLayout.setVisibility(visibility);
    }

    public void setLeftLayoutClickListener(OnClickListener listener) {
        leftLayout.setOnClickListener(listener);
    }

    public void setTitleLayoutClickListener(OnClickListener listener) {
        titleLayout.setOnClickListener(listener);
    }

    public void setRightLayoutClickListener(OnClickListener listener) {
        rightLayout.setOnClickListener(listener);
    }
}
