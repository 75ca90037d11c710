package es.caldevo.matchpoint.library.Loyalty;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import es.caldevo.matchpoint.appclient.hebron.R;

/**
 * Badge made of a background, a frame and an icon layered from custom_badge_view. The frame and
 * background are both tinted from one colour.
 */
public class CustomBadgeView extends RelativeLayout {
    private ImageView backgroundImageView, frameImageView, iconImageView;
    private int tintColor;

    public CustomBadgeView(Context context) {
        super(context);
        init();
    }

    public CustomBadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // The layout must be inflated before the findViewById calls, or those calls return null.
        inflate(getContext(), R.layout.custom_badge_view, this);
        backgroundImageView = findViewById(R.id.backgroundImageView);
        frameImageView = findViewById(R.id.frameImageView);
        iconImageView = findViewById(R.id.iconImageView);

        // Set default tint color (e.g., red) for the frame
        tintColor = Color.RED;

        // Apply the tint color to the frame
        frameImageView.setColorFilter(tintColor, PorterDuff.Mode.SRC_IN);

        // Tint the background with the frame color darkened towards black
        backgroundImageView.setColorFilter(blendColor(tintColor, Color.BLACK, 0.70f), PorterDuff.Mode.SRC_IN);
    }

    /**
     * Linear mix per channel, where ratio is the weight of color1. For example, red (255,0,0) with
     * black at 0.70 gives (178,0,0), since 178.5 is truncated. Alpha is dropped and the result is
     * opaque.
     */
    private int blendColor(int color1, int color2, float ratio) {
        final float inverseRatio = 1f - ratio;

        float r = (Color.red(color1) * ratio) + (Color.red(color2) * inverseRatio);
        float g = (Color.green(color1) * ratio) + (Color.green(color2) * inverseRatio);
        float b = (Color.blue(color1) * ratio) + (Color.blue(color2) * inverseRatio);

        return Color.rgb((int) r, (int) g, (int) b);
    }

    /**
     * Repeats the init() tint steps so that the frame and background stay derived from the same
     * colour.
     */
    public void setTintColor(int color) {
        tintColor = color;

        // Apply the tint color to the frame
        frameImageView.setColorFilter(tintColor, PorterDuff.Mode.SRC_IN);

        // Tint the background with the frame color darkened towards black
        backgroundImageView.setColorFilter(blendColor(tintColor, Color.BLACK, 0.70f), PorterDuff.Mode.SRC_IN);
    }
}
