/*
 * Measures a frame layout either from a fixed width-to-height ratio or by scaling the parent's
 * at-most limits, with settings read from XML attributes or set in code. The constructors read the
 * ratio, the two factors and a height cap once; onMeasure applies them on every pass before
 * handing exact specs to FrameLayout, which then measures the children.
 */
package app.ui3;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.bs.cvoice.R;

/**
 * A {@link FrameLayout} that resizes itself to match a specified aspect ratio.
 */
public class AspectRatioFrameLayout extends FrameLayout {

    private static final int UNSET_MAX = -1;

    private float aspectRatio;
    private float heightFactor = 1F, widthFactor = 1F;
    private int maxSize = UNSET_MAX;


    public AspectRatioFrameLayout(Context context) {
        this(context, null, 0);
    }

    public AspectRatioFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AspectRatioFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Without attributes the defaults stay: ratio 0 turns ratio mode off, factors of 1 change
        // nothing and a cap of -1 means no cap.
        if (attrs == null) {
            return;
        }
        TypedArray a =
                context.obtainStyledAttributes(attrs, R.styleable.AspectRatioFrameLayout,
                        defStyleAttr,  0);

        aspectRatio = a.getFloat(R.styleable.AspectRatioFrameLayout_aspectRatio, 0);

        widthFactor = a.getFloat(R.styleable.AspectRatioFrameLayout_widthFactor, 1);
        heightFactor = a.getFloat(R.styleable.AspectRatioFrameLayout_heightFactor, 1);
        maxSize = a.getDimensionPixelSize(R.styleable.AspectRatioFrameLayout_maxSize, UNSET_MAX);
        a.recycle();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int wMode = MeasureSpec.getMode(widthMeasureSpec);
        int hMode = MeasureSpec.getMode(heightMeasureSpec);
        // Ratio mode ignores both spec modes and the incoming height. For a width of 1080 and a
        // ratio of 1.5 the height is 720; with maxSize 600 it becomes 600.
        if (aspectRatio != 0) {
            height = (int) (width / aspectRatio);
            if (maxSize > 0) {
                height = Math.min(height, maxSize);
            }
            super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            return;
        }
        // Only an AT_MOST limit is scaled, and the float product is truncated: at most 1000 with
        // factor 0.75 becomes exactly 750. EXACTLY and UNSPECIFIED specs pass through unchanged.
        if (widthFactor != 1F && wMode == MeasureSpec.AT_MOST) {
            width *= widthFactor;
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        }
        if (heightFactor != 1F && hMode == MeasureSpec.AT_MOST) {
            height *= heightFactor;
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        if (aspectRatio != 0 && hMode == MeasureSpec.AT_MOST) {
            height =(int)( width / aspectRatio) ;
            if (maxSize > 0) {
                height = Math.min(height, maxSize);
            }
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setAspectRatio(float ratio) {
        this.aspectRatio = ratio;

    }
}
