package com.cmcm.cmgame.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cmcm.cmgame.R;

/**
 * The error area over the game: a picture and a text; a tap on it reloads the game.
 */
public class RefreshNotifyView extends LinearLayout {

    public RefreshNotifyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRefreshText(int resId) {
        ((TextView) findViewById(R.id.cmgame_sdk_refresh_text)).setText(resId);
    }

    public void setRefreshImage(int resId) {
        ((ImageView) findViewById(R.id.cmgame_sdk_refresh_image)).setImageResource(resId);
    }
}
