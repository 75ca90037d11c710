/*
 * Hides a child view with id header as the layout scrolls down and brings it back as it scrolls
 * up, by moving its vertical translation by the scroll delta, clamped between minus the header
 * height and zero.
 */
package es.caldevo.matchpoint.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import es.caldevo.matchpoint.appclient.hebron.R;

/**
 * Linear con una vista para una cabecera pegajosa
 */

public class LinearLayoutStickyHeader extends LinearLayout {

    private View stickyHeader;

    public LinearLayoutStickyHeader(Context context) {
        super(context);
        init();
    }

    public LinearLayoutStickyHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LinearLayoutStickyHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Children declared in XML are added after the constructor runs, so this lookup can return
     * null; the listener retries it.
     */
    private void init() {
        // Obtiene referencia a la vista de la cabecera
        stickyHeader = findViewById(R.id.header);

        // Establece el listener de desplazamiento en el layout
        this.setOnScrollChangeListener(new OnScrollChangeListener() {

            @Override
            public void onScrollChange(View view, int x, int y, int oldX, int oldY) {
                if (stickyHeader == null) {
                    stickyHeader = findViewById(R.id.header);
                    if (stickyHeader == null) {
                        return;
                    }
                }
                if (y > oldY) {
                    // Desplazado hacia abajo
                    if (stickyHeader.getTranslationY() > -stickyHeader.getHeight()) {
                        // Example: height 100, translation -30, scroll down by 50 gives max(-100,
                        // -80) = -80.
                        stickyHeader.setTranslationY(Math.max(-stickyHeader.getHeight(), stickyHeader.getTranslationY() - (y - oldY)));
                    }
                } else if (y < oldY) {
                    // Desplazado hacia arriba
                    if (stickyHeader.getTranslationY() < 0) {
                        // Example: from -30, scroll up by 50 gives min(0, 20) = 0, so the header
                        // never drops below its own place.
                        stickyHeader.setTranslationY(Math.min(0, stickyHeader.getTranslationY() - (y - oldY)));
                    }
                }
            }
        });
    }

}
