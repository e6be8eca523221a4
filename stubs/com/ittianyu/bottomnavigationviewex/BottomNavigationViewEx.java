// Stand-in for the BottomNavigationViewEx library (JitPack only): a row of menu items (icon + title) tied to a ViewPager.
package com.ittianyu.bottomnavigationviewex;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Built on LinearLayout, not on the library's BottomNavigationView base, so that base's methods
 * and item-selected listeners are absent; an item tap reaches only select() and the ViewPager.
 */
public class BottomNavigationViewEx extends LinearLayout {

    private Menu menu;
    private final List<LinearLayout> itemViews = new ArrayList<>();
    private final List<TextView> titleViews = new ArrayList<>();
    private final List<ImageView> iconViews = new ArrayList<>();
    private ViewPager viewPager;
    private boolean smoothScroll;
    private int currentItem;
    private float largeTextSize = 14;
    private float smallTextSize = 12;

    public BottomNavigationViewEx(Context context) {
        this(context, null);
    }

    /**
     * The attrs go to LinearLayout only, so a menu named in the layout XML is not inflated as the
     * library does; items appear only after inflateMenu().
     */
    public BottomNavigationViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void inflateMenu(int resId) {
        menu = new PopupMenu(getContext(), this).getMenu();
        new MenuInflater(getContext()).inflate(resId, menu);
        removeAllViews();
        itemViews.clear();
        titleViews.clear();
        iconViews.clear();
        for (int i = 0; i < menu.size(); i++) {
            MenuItem menuItem = menu.getItem(i);
            LinearLayout item = new LinearLayout(getContext());
            item.setOrientation(VERTICAL);
            item.setGravity(Gravity.CENTER);
            ImageView icon = new ImageView(getContext());
            icon.setImageDrawable(menuItem.getIcon());
            TextView title = new TextView(getContext());
            title.setText(menuItem.getTitle());
            title.setGravity(Gravity.CENTER);
            item.addView(icon);
            item.addView(title);
            final int index = i;
            item.setOnClickListener(v -> setCurrentItem(index));
            addView(item, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            itemViews.add(item);
            titleViews.add(title);
            iconViews.add(icon);
        }
        select(0);
    }

    private void setCurrentItem(int index) {
        select(index);
        if (viewPager != null) {
            viewPager.setCurrentItem(index, smoothScroll);
        }
    }

    private void select(int index) {
        if (index < 0 || index >= itemViews.size()) {
            return;
        }
        currentItem = index;
        for (int i = 0; i < itemViews.size(); i++) {
            boolean selected = i == index;
            itemViews.get(i).setSelected(selected);
            menu.getItem(i).setChecked(selected);
            titleViews.get(i).setTextSize(TypedValue.COMPLEX_UNIT_SP, selected ? largeTextSize : smallTextSize);
        }
    }

    /** Shifting animations are not drawn by this stand-in; the switches are accepted as no-ops. */
    public BottomNavigationViewEx enableItemShiftingMode(boolean enable) {
        return this;
    }

    public BottomNavigationViewEx enableShiftingMode(boolean enable) {
        return this;
    }

    public BottomNavigationViewEx setupWithViewPager(ViewPager viewPager, boolean smoothScroll) {
        this.viewPager = viewPager;
        this.smoothScroll = smoothScroll;
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                select(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        return this;
    }

    public BottomNavigationViewEx setLargeTextSize(float sp) {
        largeTextSize = sp;
        select(currentItem);
        return this;
    }

    public BottomNavigationViewEx setSmallTextSize(float sp) {
        smallTextSize = sp;
        select(currentItem);
        return this;
    }

    /**
     * Only the current title views change and largeTextSize and smallTextSize stay as they were,
     * so the next select() brings them back; the library sets both sizes.
     */
    public BottomNavigationViewEx setTextSize(float sp) {
        for (TextView title : titleViews) {
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        }
        return this;
    }

    public BottomNavigationViewEx setIconSize(float dp) {
        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
        for (ImageView icon : iconViews) {
            icon.setLayoutParams(new LayoutParams(px, px));
        }
        return this;
    }
}
