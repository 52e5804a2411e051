/*
 * Drives the banner's visibility and page cycling on the main thread. The constructor hides all
 * three views and wires the close view. The handler later reveals them only when a -300 message
 * arrives, the banner is not closed and the pager has an adapter. refresh moves one page on and
 * rebuilds the dots, and does nothing once closed or with no pages.
 */
package rotate.app.ui.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.calvitec.rotate.activity.RotateActivity;

/**
 * The bottom banner: its pager, one dot per page and a close view. It stays hidden until the
 * handler gets -300 (the app has been used a few times) with pages to show, and once closed it
 * stays closed.
 */
public class PagerIndicator {
    public final RotateActivity context;
    public final LinearLayout dots;
    public final ViewPager pager;
    public final ImageView closeView;
    /**
     * Set only by the close view; once true, neither the handler nor refresh shows or moves the
     * banner again.
     */
    public boolean closed = false;

    public final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == -300 && !closed && pager.getAdapter() != null) {
                setShown(true);
            }
        }
    };

    public PagerIndicator(RotateActivity context, LinearLayout dots, ViewPager pager, ImageView closeView) {
        this.context = context;
        this.dots = dots;
        this.pager = pager;
        this.closeView = closeView;
        setShown(false);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closed = true;
                // Drops any pending -300 message so a queued show cannot reopen the banner after
                // the close.
                handler.removeCallbacksAndMessages(null);
                setShown(false);
            }
        });
    }

    // 每次编辑后翻到下一页，并更新圆点
    public void refresh() {
        PagerAdapter adapter = pager.getAdapter();
        if (closed || adapter == null || adapter.getCount() == 0) {
            return;
        }
        // Wraps to the first page after the last: with 3 pages and page 2 current, (2 + 1) % 3 =
        // 0.
        int current = (pager.getCurrentItem() + 1) % adapter.getCount();
        pager.setCurrentItem(current);
        // Dots are rebuilt from scratch each time, so their count follows the adapter's current
        // page count.
        dots.removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            View dot = new View(context);
            dot.setBackgroundColor(i == current ? 0xFF00897B : 0xFFBDBDBD);
            dots.addView(dot, new LinearLayout.LayoutParams(16, 16));
        }
    }

    public final void setShown(boolean shown) {
        int visibility = shown ? View.VISIBLE : View.GONE;
        pager.setVisibility(visibility);
        dots.setVisibility(visibility);
        closeView.setVisibility(visibility);
    }
}
