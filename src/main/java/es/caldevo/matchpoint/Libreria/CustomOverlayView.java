/*
 * Full-screen overlay that highlights one target view, shows a hint above or below it, and is
 * dismissed by a tap anywhere. The code constructor stores the target, text and position before
 * init inflates the layout, fills one of the two text views and attaches the overlay to the
 * activity's content view. Sizing waits for a posted call, after layout, to adjustOverlaySizes.
 * That method makes the top band as tall as the target's distance from the content top and the
 * middle band as tall as the target. setTargetView repeats the sizing for a new target.
 */
package es.caldevo.matchpoint.Libreria;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import es.caldevo.matchpoint.appclient.hebron.R;

public class CustomOverlayView extends FrameLayout {
    /**
     * init reads these fields, so the code constructor must assign them before calling it; the XML
     * constructor leaves them null and false.
     */
    private String texto_a_mostrar;
    private boolean mostrarArriba;
    private RelativeLayout topOverlay, bottomOverlay, middleOverlay, infoOverlay;
    private TextView textViewTop, textViewBottom;
    private View targetView;

    public CustomOverlayView(Context context, View targetView, String texto_a_mostrar, boolean mostrarArriba) {
        super(context);
        this.targetView = targetView;
        this.texto_a_mostrar = texto_a_mostrar;
        this.mostrarArriba = mostrarArriba;
        init(context);
    }

    public CustomOverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.custom_overlay_view, this, true);

        topOverlay = findViewById(R.id.CustomOverlayView_topOverlay);
        middleOverlay = findViewById(R.id.CustomOverlayView_middleOverlay);
        bottomOverlay = findViewById(R.id.CustomOverlayView_bottomOverlay);
        infoOverlay = findViewById(R.id.CustomOverlayView_infoOverlay);
        textViewTop = findViewById(R.id.CustomOverlayView_topText);
        textViewBottom = findViewById(R.id.CustomOverlayView_bottomText);

        if(mostrarArriba) {
            textViewTop.setVisibility(VISIBLE);
            textViewBottom.setVisibility(GONE);
            textViewTop.setText(texto_a_mostrar);
        } else {
            textViewTop.setVisibility(GONE);
            textViewBottom.setVisibility(VISIBLE);
            textViewBottom.setText(texto_a_mostrar);
        }

        setClickable(true);
        setFocusable(true);

        // Deferred until after layout, because before it the target's screen position and height
        // are still zero.
        post(new Runnable() {
            @Override
            public void run() {
                adjustOverlaySizes();
            }
        });

        // Built in code with its target, it attaches itself to the activity content view; built from
        // XML, the inflater adds it. With any other context it is never shown unless added by the
        // caller.
        if (targetView != null && context instanceof Activity) {
            ViewGroup rootView = ((Activity) context).findViewById(android.R.id.content);
            rootView.addView(this);
        }

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // v is this overlay, so a tap removes it from whichever parent holds it.
                if(getParent()!= null) {
                    ((ViewGroup) getParent()).removeView((CustomOverlayView) v);
                }
            }
        });

    }

    private void adjustOverlaySizes() {

        int statusBarHeight = 0;
        // Looked up by name among the platform resources; if it is absent, zero is subtracted.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        }

        int[] location = new int[2];
        targetView.getLocationOnScreen(location);
        // Converts screen y to content-view y: a target at screen y 300 with a 72 px status bar
        // gives a top band 228 px tall.
        int targetTop = location[1] - statusBarHeight;
        int targetHeight = targetView.getHeight();

        LinearLayout.LayoutParams topParams2 = (LinearLayout.LayoutParams) topOverlay.getLayoutParams();
        // Weight 0 makes the fixed height take effect instead of sharing the LinearLayout's
        // leftover space.
        topParams2.weight = 0;
        topParams2.height = targetTop;
        topOverlay.setLayoutParams(topParams2);

        LinearLayout.LayoutParams middleParams = (LinearLayout.LayoutParams) middleOverlay.getLayoutParams();
        middleParams.height = targetHeight;
        middleOverlay.setLayoutParams(middleParams);

    }

    public void setTargetView(View targetView) {
        this.targetView = targetView;
        adjustOverlaySizes();
    }

}
