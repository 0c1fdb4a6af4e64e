// Stand-in for com.imbryk.viewPager.LoopViewPager: a ViewPager whose pages loop. Its adapter is shown
// with one extra page at each end (a copy of the last page before the first, of the first after the
// last); settling on an extra page jumps without animation to the page it copies. Callers see only the
// adapter's own positions: getAdapter, getCurrentItem, setCurrentItem and the page change listeners.
package com.imbryk.viewPager;

import android.content.Context;
import android.database.DataSetObserver;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike the library's LoopViewPager, this stub has no setBoundaryCaching method and no static
 * toRealPosition helper.
 */
public class LoopViewPager extends ViewPager {

    private PagerAdapter adapter;
    private final List<OnPageChangeListener> listeners = new ArrayList<>();
    private int lastSelected = -1;
    private int scrollState = SCROLL_STATE_IDLE;

    public LoopViewPager(Context context) {
        this(context, null);
    }

    public LoopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.addOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                for (OnPageChangeListener listener : new ArrayList<>(listeners)) {
                    listener.onPageScrolled(toReal(position), positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                int real = toReal(position);
                if (real != lastSelected) {
                    lastSelected = real;
                    for (OnPageChangeListener listener : new ArrayList<>(listeners)) {
                        listener.onPageSelected(real);
                    }
                }
                if (scrollState == SCROLL_STATE_IDLE) {
                    leaveExtraPage();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                scrollState = state;
                if (state == SCROLL_STATE_IDLE) {
                    leaveExtraPage();
                }
                for (OnPageChangeListener listener : new ArrayList<>(listeners)) {
                    listener.onPageScrollStateChanged(state);
                }
            }
        });
    }

    private boolean loops() {
        return adapter != null && adapter.getCount() > 1;
    }

    private int toReal(int inner) {
        if (!loops()) {
            return inner;
        }
        int count = adapter.getCount();
        return ((inner - 1) % count + count) % count;
    }

    /** One step past either end goes on to the extra page, so the move keeps its direction. */
    private int toInner(int real) {
        if (!loops()) {
            return real;
        }
        int count = adapter.getCount();
        if (real == -1 || real == count) {
            return real + 1;
        }
        return (real % count + count) % count + 1;
    }

    private void leaveExtraPage() {
        final int inner = super.getCurrentItem();
        if (loops() && (inner == 0 || inner == adapter.getCount() + 1)) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (loops() && LoopViewPager.super.getCurrentItem() == inner) {
                        LoopViewPager.super.setCurrentItem(toInner(toReal(inner)), false);
                    }
                }
            });
        }
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        this.adapter = adapter;
        lastSelected = -1;
        super.setAdapter(adapter == null ? null : new LoopAdapter(adapter));
        if (loops()) {
            super.setCurrentItem(1, false);
        }
    }

    /** The caller's own adapter. */
    @Override
    public PagerAdapter getAdapter() {
        return adapter;
    }

    @Override
    public int getCurrentItem() {
        return toReal(super.getCurrentItem());
    }

    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(toInner(item));
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        super.setCurrentItem(toInner(item), smoothScroll);
    }

    @Override
    public void addOnPageChangeListener(@NonNull OnPageChangeListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeOnPageChangeListener(@NonNull OnPageChangeListener listener) {
        listeners.remove(listener);
    }

    /** The caller's adapter with the extra page at each end; follows the caller's data changes. */
    private class LoopAdapter extends PagerAdapter {

        private final PagerAdapter real;

        LoopAdapter(PagerAdapter real) {
            this.real = real;
            real.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getCount() {
            int count = real.getCount();
            return count > 1 ? count + 2 : count;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            return real.instantiateItem(container, toReal(position));
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            real.destroyItem(container, toReal(position), object);
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return real.isViewFromObject(view, object);
        }

        @Override
        public void startUpdate(@NonNull ViewGroup container) {
            real.startUpdate(container);
        }

        @Override
        public void finishUpdate(@NonNull ViewGroup container) {
            real.finishUpdate(container);
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            return POSITION_NONE;
        }
    }
}
