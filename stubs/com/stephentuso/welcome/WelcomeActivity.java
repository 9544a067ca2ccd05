// Stand-in for the welcome-tour library's screen: shows the configuration's pages one at a time
// (image, title, text) on its background colour; "Next" goes on and, past the last page, "Done"
// closes the tour; a swipe to the left goes on too once swipeToDismiss is set; "Skip" shows only
// when the tour can be skipped.
package com.stephentuso.welcome;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class WelcomeActivity extends AppCompatActivity {

    private WelcomeConfiguration configuration;
    private int page;
    private ImageView image;
    private TextView title;
    private TextView description;
    private Button next;
    private GestureDetector swipe;

    protected abstract WelcomeConfiguration configuration();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        configuration = configuration();

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(48, 48, 48, 48);
        layout.setBackgroundColor(ContextCompat.getColor(this, configuration.backgroundColorResId));
        image = new ImageView(this);
        image.setAdjustViewBounds(true);
        title = new TextView(this);
        title.setTextSize(24);
        title.setTextColor(0xFFFFFFFF);
        title.setTypeface(Typeface.createFromAsset(getAssets(), configuration.titleTypefacePath));
        description = new TextView(this);
        description.setTextColor(0xFFFFFFFF);
        description.setTypeface(Typeface.createFromAsset(getAssets(), configuration.headerTypefacePath));
        next = new Button(this);
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nextPage();
            }
        });
        layout.addView(image);
        layout.addView(title);
        layout.addView(description);
        layout.addView(next);
        if (configuration.canSkip) {
            Button skip = new Button(this);
            skip.setText("Skip");
            skip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only finishes, while the library's screen sets RESULT_CANCELED when the tour
                    // is skipped.
                    finish();
                }
            });
            layout.addView(skip);
        }
        swipe = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (velocityX < 0 && (configuration.swipeToDismiss || page < configuration.pageCount() - 1)) {
                    nextPage();
                    return true;
                }
                return false;
            }
        });
        setContentView(layout);
        showPage();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        return swipe.onTouchEvent(event) || super.dispatchTouchEvent(event);
    }

    private void nextPage() {
        page++;
        if (page >= configuration.pageCount()) {
            // Only finishes, while the library's screen also stores that the tour was completed
            // and sets RESULT_OK.
            finish();
        } else {
            showPage();
        }
    }

    private void showPage() {
        BasicPage current = configuration.pages.get(page);
        image.setImageResource(current.drawableResId);
        title.setText(current.title);
        description.setText(current.description);
        next.setText(page == configuration.pageCount() - 1 ? "Done" : "Next");
    }
}
