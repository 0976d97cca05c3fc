/*
 * Builds a gray rounded card with a bold, narrow title on the start side, an optional edit icon on
 * the end side, and the layout's own XML child placed between them. The constructor reads the
 * title and editable flag from attributes and adds the title and, if editable, the icon in code.
 * onFinishInflate runs after the XML children are attached; it styles the last child and anchors
 * it between the title and the icon. Posted runnables and a layout listener then match the content
 * and icon heights to the card, and the public methods do nothing when no icon was created.
 */
package com.cysaria.health.doctor.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cysaria.health.doctor.R;

public class EMRItemView extends RelativeLayout
{

    private TextView titleView;

    private ImageView editView;

    public EMRItemView(Context context) {
        this(context, null);
    }


    public EMRItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EMRItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setBackgroundResource(R.drawable.shape_all_corners_gray);

        // The two values are read by position in the styleable array: index 0 as the title and
        // index 1 as the editable flag, which defaults to false when unset.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.EMRItemView);
        String titleString = typedArray.getString(0);
        boolean editAble = typedArray.getBoolean(1, false);
        typedArray.recycle();

        Resources resources = context.getResources();
        final int margin = resources.getDimensionPixelOffset(R.dimen.margin_small);
        int margin_vertical = resources.getDimensionPixelOffset(R.dimen.margin_medium);

        titleView = new TextView(context);
        titleView.setId(R.id.tv_title);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(ALIGN_PARENT_START);
        layoutParams.addRule(CENTER_VERTICAL);
        layoutParams.setMargins(margin, margin_vertical, margin, margin_vertical);
        titleView.setLayoutParams(layoutParams);
        // One em wide, so the title wraps to roughly one character per line and reads as a narrow
        // vertical label.
        titleView.setEms(1);
        // The dimension is already in pixels, so the unit must be PX; the default sp unit would
        // scale it a second time.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimensionPixelOffset(R.dimen.text_size_medium));
        titleView.getPaint().setFakeBoldText(true);
        addView(titleView, 0);

        if (!TextUtils.isEmpty(titleString)) {
            titleView.setText(titleString);
        }

        if (editAble) {
            int size = resources.getDimensionPixelOffset(R.dimen.icon_size_normal);
            editView = new ImageView(context);
            editView.setId(R.id.iv_edit);
            LayoutParams layoutParams1 = new LayoutParams(size, LayoutParams.MATCH_PARENT);
            layoutParams1.addRule(ALIGN_PARENT_END);
            layoutParams1.addRule(CENTER_VERTICAL);
            editView.setLayoutParams(layoutParams1);
            // The title is the only child at this point, so the index is 0 and the icon goes in
            // before it. XML children are appended after both, and onFinishInflate relies on that
            // when it takes the last child.
            addView(editView, getChildCount() - 1);

            editView.setImageResource(R.drawable.ic_emr_edit);
            // Posted so it runs after the first layout pass, when the card's measured height is
            // known; before that it would be 0.
            editView.post(new Runnable() {
                @Override
                public void run() {
                    editView.setMinimumHeight(getMeasuredHeight());
                }
            });
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (changed && editView != null) {

        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // With fewer than two children, or with just the title and the icon, there is no XML
        // content child to arrange.
        if (getChildCount() < 2 || (getChildCount() == 2 && editView != null)) {
            return;
        }

        // Programmatic children come first, so the last child is the last one inflated from XML.
        final View child = getChildAt(getChildCount() - 1);
        // Two children here means the title plus one content child and no icon, so the content
        // itself closes the card with white end corners. With more children, the content stays a
        // plain white block and the icon forms the orange rounded end.
        if (getChildCount() == 2) {
            child.setBackgroundResource(R.drawable.shape_end_corners_white);
        } else {
            child.setBackgroundColor(getResources().getColor(R.color.white));
            editView.setBackgroundResource(R.drawable.shape_end_corners_orange_fa7330);
        }

        LayoutParams layoutParams = (LayoutParams) child.getLayoutParams();
        layoutParams.addRule(END_OF, titleView.getId());
        if (editView != null) {
            layoutParams.addRule(START_OF, editView.getId());
        }
        child.setLayoutParams(layoutParams);

        // After layout, the content is made at least as tall as the whole card.
        child.post(new Runnable() {
            @Override
            public void run() {
                int ch = getMeasuredHeight();
                child.setMinimumHeight(ch);
            }
        });

        if (editView != null) {
            child.addOnLayoutChangeListener(new OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View view, int i, int i1, int i2, int i3, int i4, int i5, int i6, int i7) {
                    // i3 is the content's new bottom edge within this layout; it becomes the
                    // icon's height so the icon reaches as deep as the content.
                    ViewGroup.LayoutParams layoutParams = editView.getLayoutParams();
                    layoutParams.height = i3;
                    editView.setLayoutParams(layoutParams);
                }
            });
        }
    }

    public void addOnEditClickListener(@Nullable View.OnClickListener clickListener) {
        if (editView != null) {
            editView.setOnClickListener(clickListener);
        }
    }

    public void setEditable(boolean editable) {
        if (editable && editView != null) {
            editView.setVisibility(View.VISIBLE);
        } else if (!editable && editView != null) {
            editView.setVisibility(View.GONE);
        }
    }
}
