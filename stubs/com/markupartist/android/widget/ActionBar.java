/*
 * Stand-in for the ActionBar widget library, which is not served by any package registry: a small
 * working title bar built in code, with only the members the app calls. It shows the home icon,
 * the title and each action's icon; a tap calls the action's performAction.
 */
package com.markupartist.android.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ActionBar extends LinearLayout {

    private final ImageButton home;
    private final TextView title;

    public ActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.rgb(0, 51, 102));
        setGravity(Gravity.CENTER_VERTICAL);
        setMinimumHeight((int) (48 * getResources().getDisplayMetrics().density));
        home = new ImageButton(context);
        home.setVisibility(GONE);
        addView(home);
        title = new TextView(context);
        title.setTextColor(Color.WHITE);
        title.setTextSize(18);
        title.setPadding(16, 0, 16, 0);
        addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    public void setTitle(CharSequence text) {
        title.setText(text);
    }

    public void setHomeAction(Action action) {
        bind(home, action);
        home.setVisibility(VISIBLE);
    }

    public void addAction(Action action) {
        ImageButton button = new ImageButton(getContext());
        bind(button, action);
        addView(button);
    }

    private void bind(ImageButton button, final Action action) {
        button.setImageResource(action.getDrawable());
        button.setBackgroundColor(Color.TRANSPARENT);
        button.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                action.performAction(view);
            }
        });
    }

    public interface Action {
        int getDrawable();

        void performAction(View view);
    }

    public static class IntentAction implements Action {
        private final Context context;
        private final Intent intent;
        private final int drawable;

        public IntentAction(Context context, Intent intent, int drawable) {
            this.context = context;
            this.intent = intent;
            this.drawable = drawable;
        }

        public int getDrawable() {
            return drawable;
        }

        public void performAction(View view) {
            // This stub lets an ActivityNotFoundException propagate, whereas the library's
            // IntentAction catches it and shows a toast.
            context.startActivity(intent);
        }
    }
}
