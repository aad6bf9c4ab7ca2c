/*
 * Sizes a SurfaceView so it keeps an aspect ratio inside the space its parent offers. The ratio
 * comes from the view's own previous measured size, read at the start of each pass. resizeMode
 * chooses between fitting inside the bounds, filling them with overflow, fixed 16:9 or 4:3,
 * passing the specs through, or wrapping. Before anything has been measured, the default sizes
 * taken from the specs are used. onMeasure hands every pass to measureVideo, which records and
 * applies the result.
 */
package com.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

public class SurfaceRenderView extends SurfaceView  {
    // 0 = fit parent, 1 = fill parent, 3 = use raw measure specs, 4 = 16:9 fit, 5 = 4:3 fit, other = wrap content
    private int resizeMode = 1;
    private int viewWidth;
    private int viewHeight;
    /**
     * Rotation in degrees; 90 and 270 swap the two specs and invert the fixed 16:9 and 4:3 ratios.
     * It starts at 0.
     */
    private int rotation;
    /**
     * The last size chosen by measureVideo, the same pair passed to setMeasuredDimension.
     */
    private int measuredWidth;
    private int measuredHeight;

    public SurfaceRenderView(Context context) {
        this(context, null);
    }

    public SurfaceRenderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SurfaceRenderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void measureVideo(int widthMeasureSpec, int heightMeasureSpec) {
        int width, height;
        // The previous measurement stands in for the content size, so the ratio is whatever the
        // last pass produced; both values are 0 before the first pass.
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();

        //修正宽高为实际显示宽高
        if (rotation == 90 || rotation == 270) {
            int temp = widthMeasureSpec;
            widthMeasureSpec = heightMeasureSpec;
            heightMeasureSpec = temp;
        }

        // getDefaultSize gives the spec size under AT_MOST or EXACTLY and the given size when
        // unspecified; these values are used only when no previous size exists.
        int defaultWidth = getDefaultSize(viewWidth, widthMeasureSpec);
        int defaultHeight = getDefaultSize(viewHeight, heightMeasureSpec);

        if (resizeMode == 3) {
            width = widthMeasureSpec;
            height = heightMeasureSpec;
        } else if (viewWidth > 0 && viewHeight > 0) {
            int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
            int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
            int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
            int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);

            if (widthSpecMode == MeasureSpec.AT_MOST && heightSpecMode == MeasureSpec.AT_MOST) {
                //水平，垂直方向分别缩放适应最大符合比例，在符合的维度上可能出现空白
                // Both sides are only bounded. For example, 1920x1080 gives 1.778, and mode 5
                // (4:3) is narrower, so height 1080 and width 1440.
                float specAspectRatio = (float) widthSpecSize / (float) heightSpecSize;
                float displayAspectRatio = 0;
                switch (resizeMode) {
                    case 4:
                        displayAspectRatio = 16.0f / 9.0f;
                        if (rotation == 90 || rotation == 270)
                            displayAspectRatio = 9.0f / 16.0f;
                        break;
                    case 5:
                        displayAspectRatio = 4.0f / 3.0f;
                        if (rotation == 90 || rotation == 270)
                            displayAspectRatio = 3.0f / 4.0f;
                        break;
                    default:
                        displayAspectRatio = (float) viewWidth / (float) viewHeight;
                        break;
                }
                // True when the wanted ratio exceeds the box's ratio, that is, when the picture is
                // relatively wider than the space.
                boolean shouldBeWider = displayAspectRatio > specAspectRatio;
                switch (resizeMode) {
                    // Fit: the side that would overflow is pinned to its bound and the other side
                    // shrinks; for example, a 1920x1080 ratio in a 1000x1000 box gives 1000x562.
                    case 0:
                    case 4:
                    case 5:
                        if (shouldBeWider) {
                            // too wide, fix width
                            width = widthSpecSize;
                            height = (int) (width / displayAspectRatio);
                        } else {
                            // too high, fix height
                            height = heightSpecSize;
                            width = (int) (height * displayAspectRatio);
                        }
                        break;
                    // Fill: the side that would leave a gap is matched and the other side
                    // overflows; the same 1920x1080 ratio in a 1000x1000 box gives height 1000 and
                    // width 1777.
                    case 1:
                        if (shouldBeWider) {
                            // not high enough, fix height
                            height = heightSpecSize;
                            width = (int) (height * displayAspectRatio);
                        } else {
                            // not wide enough, fix width
                            width = widthSpecSize;
                            height = (int) (width / displayAspectRatio);
                        }
                        break;
                    // Wrap: like fit, but the pinned side is also capped at the previous measured
                    // size, so the view never grows past it.
                    case 2:
                    default:
                        if (shouldBeWider) {
                            width = Math.min(viewWidth, widthSpecSize);
                            height = (int) (width / displayAspectRatio);
                        } else {
                            height = Math.min(viewHeight, heightSpecSize);
                            width = (int) (height * displayAspectRatio);
                        }
                        break;
                }
            } else if (widthSpecMode == MeasureSpec.EXACTLY && heightSpecMode == MeasureSpec.EXACTLY) {
                // the size is fixed
                width = widthSpecSize;
                height = heightSpecSize;
                // Cross-multiplying compares the two ratios without division, and the side that is
                // too long is cut; for example, 1920x1080 in an exact 1000x1000 gives 1000x562.
                if (viewWidth * height < width * viewHeight) {
                    width = height * viewWidth / viewHeight;
                } else if (viewWidth * height > width * viewHeight) {
                    height = width * viewHeight / viewWidth;
                }
            } else if (widthSpecMode == MeasureSpec.EXACTLY) {
                //高度根据使用比例获取
                // only the width is fixed, adjust the height to match aspect ratio if possible
                width = widthSpecSize;
                // Integer division truncates, so width 1000 with a previous 1920x1080 gives height
                // 562, which is capped only when the height bound is AT_MOST.
                height = width * viewHeight / viewWidth;
                if (heightSpecMode == MeasureSpec.AT_MOST && height > heightSpecSize) {
                    // couldn't match aspect ratio within the constraints
                    height = heightSpecSize;
                }
            } else if (heightSpecMode == MeasureSpec.EXACTLY) {
                //宽度根据使用比例获取
                // only the height is fixed, adjust the width to match aspect ratio if possible
                height = heightSpecSize;
                width = height * viewWidth / viewHeight;
                if (widthSpecMode == MeasureSpec.AT_MOST && width > widthSpecSize) {
                    // couldn't match aspect ratio within the constraints
                    width = widthSpecSize;
                }
            } else {
                // neither the width nor the height are fixed, try to use the current measured size
                width = viewWidth;
                height = viewHeight;
                // The bounds are applied one after the other; the width step recomputes the height
                // from the ratio, so it decides the result when both sides overflow.
                if (heightSpecMode == MeasureSpec.AT_MOST && height > heightSpecSize) {
                    height = heightSpecSize;
                    width = height * viewWidth / viewHeight;
                }
                if (widthSpecMode == MeasureSpec.AT_MOST && width > widthSpecSize) {
                    width = widthSpecSize;
                    height = viewHeight * width / viewWidth;
                }
            }
        }else{
            width = defaultWidth;
            height = defaultHeight;
        }

        measuredWidth = width;
        measuredHeight = height;

        // This size also becomes the ratio source for the next pass, because measureVideo starts
        // by reading getMeasuredWidth and getMeasuredHeight.
        setMeasuredDimension(measuredWidth, measuredHeight);


    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // There is no super call because measureVideo sets the measured dimension itself, which
        // onMeasure requires.
        measureVideo(widthMeasureSpec, heightMeasureSpec);
    }
}
