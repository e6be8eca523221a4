/*
 * Binds the back button, title, menu text and menu container of an action bar layout by id once
 * the bar's XML children are inflated. Callers then set the title text or the back click handler
 * through null-checked helpers, and destroy releases the back listener and the title reference.
 */
package com.obraren.business.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obraren.base.view.DoubleClickView;
import com.obraren.business.R;

public class CommonActionBar extends DoubleClickView {

    /**
     * Back button
     */
    private ImageView backButton;

    /**
     * Title
     */
    private TextView title;

    private TextView menu;
    private LinearLayout menuContainer;

    public CommonActionBar(Context context) {
        super(context);
    }

    public CommonActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommonActionBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // These lookups need the bar to be inflated from XML with these child ids; a bar built
        // only in code keeps all four fields null.
        backButton = findViewById(R.id.back_button);
        title = findViewById(R.id.title);
        menu = findViewById(R.id.menu_text);
        menuContainer = findViewById(R.id.action_bar_menu_container);
    }

    /**
     * Get back button
     */
    public ImageView getBackButton() {
        return backButton;
    }

    /**
     * Set back button
     */
    public void setBackButton(ImageView backButton) {
        // Only replaces the stored reference; the given view is not added to the layout, but later
        // helper calls act on it instead of the inflated one.
        this.backButton = backButton;
    }

    /**
     * Set click listener to back button
     */
    public void setBackButtonOnClickListener(View.OnClickListener listener) {
        if (this.backButton != null) this.backButton.setOnClickListener(listener);
    }

    /**
     * Get title
     */
    public TextView getTitle() {
        return title;
    }

    /**
     * Set title
     */
    public void setTitle(TextView title) {
        this.title = title;
    }

    /**
     * Set title
     */
    public void setTitle(String title) {
        // Does nothing after destroy has run, or when the layout has no title view.
        if (this.title != null) this.title.setText(title);
    }

    public TextView getMenu() {
        return menu;
    }

    public LinearLayout getMenuContainer() {
        return menuContainer;
    }

    /**
     * The menu and menu container are left as they are; afterwards getBackButton and getTitle
     * return null and the helpers above become no-ops.
     */
    public void destroy() {
        if (this.backButton != null) {
            this.backButton.setOnClickListener(null);
            backButton = null;
        }
        this.title = null;
    }
}
