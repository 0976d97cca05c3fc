/*
 * Draws a translucent speech-bubble background behind its children: a rounded rectangle inset by
 * bubbleInset on every side, plus a triangular leg whose side and position come from
 * setLegOrientation. The constructors read sizes and color from XML into the static fields, build
 * the paints and the leg triangle once, and pad the layout so children stay inside the rectangle.
 * onDraw rebuilds the outline each frame and places the leg with computeLegMatrix. It then paints
 * the outline twice: a shadowed fill, then a slightly shrunk white copy that leaves a thin rim of
 * the fill color.
 */
package com.cysaria.health.doctor.widget.BubblePopupWindow;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Build;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.cysaria.health.doctor.R;

/**
 * 不规则气泡布局
 */
public class BubbleRelativeLayout extends RelativeLayout
{
	/**
	 * These sizes are static, so values read from one instance's XML become the defaults for every
	 * instance created afterwards.
	 */
	public static int bubbleInset = 30;
	public static int legOffset = 30;
	public static float strokeWidth = 2;
	public static float cornerRadius = 8;
	public static int bubbleColor = Color.argb(100, 0, 0, 0);
	/**
	 * Smallest distance from a corner to the leg's anchor point; with the defaults it is 30 + 30 =
	 * 60 px. It must be recomputed whenever bubbleInset or legOffset changes, as initAttributes
	 * does.
	 */
	public static float minLegMargin = bubbleInset + legOffset;

	private Paint gradientPaint = null;
	private final Path fillPath = new Path();
	private final Path legPath = new Path();
	private final Paint fillPaint = new Paint(Paint.DITHER_FLAG);

	private float legPosition = 0.75f;
	private BubbleLegOrientation legOrientation = BubbleLegOrientation.LEFT;

	public enum BubbleLegOrientation
	{
		TOP, LEFT, RIGHT, BOTTOM, NONE
	}

	public BubbleRelativeLayout(Context context)
	{
		this(context, null);
	}

	public BubbleRelativeLayout(Context context, AttributeSet attributeSet)
	{
		this(context, attributeSet, 0);
	}

	public BubbleRelativeLayout(Context context, AttributeSet attributeSet, int defStyle)
	{
		super(context, attributeSet, defStyle);
		initAttributes(context, attributeSet);
	}

	private void initAttributes(Context context, AttributeSet attributeSet)
	{
		setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
		if (attributeSet != null)
		{
			// Indices 0 to 4 of R.styleable.bubble are color, inset, stroke width, corner radius
			// and leg offset; a missing attribute keeps the current static value.
			TypedArray styledAttributes = context.obtainStyledAttributes(attributeSet, R.styleable.bubble);
			try
			{
				bubbleInset = styledAttributes.getDimensionPixelSize(1, bubbleInset);
				bubbleColor = styledAttributes.getInt(0, bubbleColor);
				legOffset = styledAttributes.getDimensionPixelSize(4, legOffset);
				minLegMargin = bubbleInset + legOffset;
				strokeWidth = styledAttributes.getFloat(2, strokeWidth);
				cornerRadius = styledAttributes.getFloat(3, cornerRadius);

			}
			finally
			{
				if (styledAttributes != null)
				{
					styledAttributes.recycle();
				}
			}
		}

		fillPaint.setColor(bubbleColor);
		fillPaint.setStyle(Paint.Style.FILL);
		fillPaint.setStrokeCap(Paint.Cap.BUTT);
		fillPaint.setAntiAlias(true);
		fillPaint.setStrokeWidth(strokeWidth);
		fillPaint.setStrokeJoin(Paint.Join.MITER);
		fillPaint.setPathEffect(new CornerPathEffect(cornerRadius));

		// A shadow layer on a shape only renders on a software layer under hardware acceleration;
		// the second call below replaces this layer paint with gradientPaint.
		if (Build.VERSION.SDK_INT >= 11)
			setLayerType(LAYER_TYPE_SOFTWARE, fillPaint);

		// Copied before the shadow is added, so the overlay has no shadow; its gradient runs from
		// white to white, so it paints solid white.
		gradientPaint = new Paint(fillPaint);
		gradientPaint.setColor(0xffffffff);
		Shader shader = new LinearGradient(100, 0, 100, 200, 0xffffffff, 0xffffffff, Shader.TileMode.CLAMP);
		gradientPaint.setShader(shader);

		if (Build.VERSION.SDK_INT >= 11)
			setLayerType(LAYER_TYPE_SOFTWARE, gradientPaint);

		fillPaint.setShadowLayer(2.0f, 2.0f, 5.0f, bubbleColor);

		buildLegPath();
		setPadding(bubbleInset, bubbleInset, bubbleInset, bubbleInset);
	}

	@Override
	protected void onConfigurationChanged(Configuration configuration)
	{
		super.onConfigurationChanged(configuration);
	}

	private void buildLegPath()
	{
		// Triangle with its tip at the origin, pointing left; with inset 30 its corners are (0,0),
		// (45,-20) and (45,20).
		legPath.moveTo(0, 0);
		legPath.lineTo(bubbleInset * 1.5f, -bubbleInset / 1.5f);
		legPath.lineTo(bubbleInset * 1.5f, bubbleInset / 1.5f);
		legPath.close();
	}

	public void setLegOrientation(BubbleLegOrientation legOrientation, float legPosition)
	{
		this.legPosition = legPosition;
		this.legOrientation = legOrientation;
	}

	private Matrix computeLegMatrix(float width, float height)
	{
		// Example: height 200 and legPosition 0.75 give legMargin 60 and y = min(60, 140) = 60.
		// LEFT and NONE keep x = 0 with no rotation.
		float legMargin = Math.max(legPosition, minLegMargin);
		Matrix matrix = new Matrix();
		float x = 0;
		float y = Math.min(legMargin, height - minLegMargin);
		switch (legOrientation)
		{
			case TOP:
				x = Math.min(legMargin, width - minLegMargin);
				y = 0;
				// Rotating the left-pointing triangle by 90, 180 or 270 degrees makes its tip
				// point up, right or down at the chosen edge.
				matrix.postRotate(90);
				break;
			case RIGHT:
				x = width;
				y = Math.min(legMargin, height - minLegMargin);
				matrix.postRotate(180);
				break;
			case BOTTOM:
				x = Math.min(legMargin, width - minLegMargin);
				y = height;
				matrix.postRotate(270);
				break;
		}

		matrix.postTranslate(x, y);
		return matrix;
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		float width = canvas.getWidth();
		float height = canvas.getHeight();
		float midWidth = width / 2;
		float midHeight = height / 2;
		// These factors shrink the overlay by about strokeWidth in total; for width 300 and stroke
		// 2, offW is 298/300, about 1 px per side.
		float offW = (width - strokeWidth) / width;
		float offH = (height - strokeWidth) / height;

		fillPath.rewind();
		fillPath.addRoundRect(new RectF(bubbleInset, bubbleInset, width - bubbleInset, height - bubbleInset), cornerRadius, cornerRadius, Path.Direction.CW);
		fillPath.addPath(legPath, computeLegMatrix(width, height));
		canvas.drawPath(fillPath, fillPaint);

		canvas.scale(offW, offH, midWidth, midHeight);
		canvas.drawPath(fillPath, gradientPaint);
	}

}
