/*
 * Small working replacement for the RecyclerTabLayout tab strip: a horizontal row of tabs, one per
 * page of a ViewPager, titled with the pager adapter's page titles. The current page's tab is
 * marked, the strip follows the pager, and a tapped tab moves the pager to its page.
 */
package com.nshmura.recyclertablayout;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

/**
 * The selected tab is marked by filling its whole background, not by the library's indicator line.
 * The strip jumps to a tab only when a page is selected, rather than following the swipe as it
 * scrolls.
 */
public class RecyclerTabLayout extends RecyclerView {
    private static final int SELECTED_COLOR = 0xFF1B5E20;
    private ViewPager viewPager;
    private int currentItem;

    public RecyclerTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
    }

    public void setUpWithViewPager(ViewPager pager) {
        this.viewPager = pager;
        this.currentItem = pager.getCurrentItem();
        final TabAdapter tabs = new TabAdapter();
        setAdapter(tabs);
        pager.getAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                tabs.notifyDataSetChanged();
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currentItem = position;
                tabs.notifyDataSetChanged();
                scrollToPosition(position);
            }
        });
    }

    private final class TabAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public int getItemCount() {
            return viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            TextView tab = new TextView(parent.getContext());
            tab.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(24, 0, 24, 0);
            return new RecyclerView.ViewHolder(tab) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            TextView tab = (TextView) holder.itemView;
            boolean selected = position == currentItem;
            tab.setText(viewPager.getAdapter().getPageTitle(position));
            tab.setSelected(selected);
            tab.setTextColor(selected ? Color.WHITE : Color.DKGRAY);
            tab.setBackgroundColor(selected ? SELECTED_COLOR : Color.TRANSPARENT);
            tab.setOnClickListener(v -> viewPager.setCurrentItem(position));
        }
    }
}
