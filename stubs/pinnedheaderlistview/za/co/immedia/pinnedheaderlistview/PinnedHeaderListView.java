/*
 * Stand-in for PinnedHeaderListView of the za.co.immedia pinnedheaderlistview library, which no
 * registry serves. Written from its caller (PlayersActivity and its layout).
 */
package za.co.immedia.pinnedheaderlistview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A ListView for a {@link SectionedBaseAdapter} that keeps the header of the topmost section drawn
 * at the top of the list, pushed up by the next section's header as it arrives.
 */
public class PinnedHeaderListView extends ListView {

    private View mPinnedHeader;

    public PinnedHeaderListView(Context context) {
        super(context);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        ListAdapter adapter = getAdapter();
        if (!(adapter instanceof SectionedBaseAdapter) || getChildCount() == 0 || adapter.getCount() == 0) {
            return;
        }
        SectionedBaseAdapter sectionedAdapter = (SectionedBaseAdapter) adapter;
        int first = getFirstVisiblePosition();
        // The list's own header row already sits at the top: nothing to pin.
        if (sectionedAdapter.isSectionHeader(first) && getChildAt(0).getTop() >= getPaddingTop()) {
            return;
        }
        int section = sectionedAdapter.getSectionForPosition(first);
        mPinnedHeader = sectionedAdapter.getSectionHeaderView(section, mPinnedHeader, this);
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        mPinnedHeader.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int height = mPinnedHeader.getMeasuredHeight();
        mPinnedHeader.layout(0, 0, width, height);

        int top = getPaddingTop();
        // The next section's header row pushes the pinned one up as it scrolls into its place.
        if (getChildCount() > 1 && sectionedAdapter.isSectionHeader(first + 1)) {
            int nextTop = getChildAt(1).getTop();
            if (nextTop < top + height) {
                top = nextTop - height;
            }
        }
        int saved = canvas.save();
        canvas.clipRect(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + width, getHeight());
        canvas.translate(getPaddingLeft(), top);
        mPinnedHeader.draw(canvas);
        canvas.restoreToCount(saved);
    }

}
