/*
 * Keeps the header view inside the top visible row pinned at the top of the list while that row
 * scrolls off, by setting translations on every visible row's header during each scroll.
 */
package es.caldevo.matchpoint.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import es.caldevo.matchpoint.appclient.hebron.R;

public class ListViewStickyHeader extends ListView {

    public ListViewStickyHeader(Context context) {
        super(context);
        init();
    }

    public ListViewStickyHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ListViewStickyHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        this.setOnScrollListener(new OnScrollListener() {
            // Save the scroll state to know when scrolling starts/ends
            int mScrollState = SCROLL_STATE_IDLE;

            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
                // Update the scroll state
                mScrollState = i;
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisible, int visibleCount, int totalCount) {
                // Nothing is recomputed while idle, so headers keep their last translation.
                if (mScrollState == SCROLL_STATE_IDLE) return;

                // Normal scroll through list items
                for (int i = 0; i < visibleCount; i++) {
                    RelativeLayout stickyHeader;
                    int newTopBar = 0;
                    int top = 0;
                    View adapterView = absListView.getChildAt(i);
                    if (adapterView == null) {
                        break;
                    }
                    stickyHeader = adapterView.findViewById(R.id.header);
                    // Only the top row can be partly hidden, so only its header moves; every other
                    // header is reset to 0.
                    if (i == 0) { // Solo la primera vista visible
                        top = adapterView.getTop();
                        int bottom = adapterView.getHeight();
                        if (top < 0) {
                            // Comprueba si está lo bastante oculto como para pegarse a la parte superior
                            if (stickyHeader.getHeight() < top + bottom) {
                                newTopBar = -top;
                            } else {
                                newTopBar = bottom - stickyHeader.getHeight();
                            }
                        }
                    }

                    stickyHeader.setTranslationY(newTopBar);
                    adapterView.requestLayout();
                }
            }
        });
    }

}
