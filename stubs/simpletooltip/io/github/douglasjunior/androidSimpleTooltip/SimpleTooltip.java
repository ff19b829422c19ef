// Stand-in for the Android Simple Tooltip library, written for this app: a popup with a text beside an anchor
// view, closed by the next touch.
package io.github.douglasjunior.androidSimpleTooltip;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

public class SimpleTooltip {

    public interface OnDismissListener {
        void onDismiss(SimpleTooltip tooltip);
    }

    public interface OnShowListener {
        void onShow(SimpleTooltip tooltip);
    }

    private final Builder builder;

    private SimpleTooltip(Builder builder) {
        this.builder = builder;
    }

    /** Opens the popup on the anchor's side given by the gravity (below by default). */
    public void show() {
        Context context = builder.context;
        int padding = Math.round(8 * context.getResources().getDisplayMetrics().density);
        TextView textView = new TextView(context);
        textView.setText(builder.text);
        textView.setTextColor(Color.WHITE);
        textView.setBackgroundColor(Color.rgb(48, 48, 48));
        textView.setPadding(padding, padding, padding, padding);
        final PopupWindow popup = new PopupWindow(textView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setOutsideTouchable(true);
        popup.setTouchInterceptor((v, event) -> {
            int action = event.getAction();
            if (action != MotionEvent.ACTION_DOWN && action != MotionEvent.ACTION_OUTSIDE) return false;
            popup.dismiss();
            return true;
        });
        popup.setOnDismissListener(() -> {
            if (builder.onDismissListener != null) builder.onDismissListener.onDismiss(this);
        });

        View anchor = builder.anchorView;
        textView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int width = textView.getMeasuredWidth();
        int height = textView.getMeasuredHeight();
        int x = (anchor.getWidth() - width) / 2;
        int y = 0;
        switch (builder.gravity) {
            case Gravity.TOP:
                y = -anchor.getHeight() - height;
                break;
            case Gravity.START:
            case Gravity.LEFT:
                x = -width;
                y = -(anchor.getHeight() + height) / 2;
                break;
            case Gravity.END:
            case Gravity.RIGHT:
                x = anchor.getWidth();
                y = -(anchor.getHeight() + height) / 2;
                break;
        }
        popup.showAsDropDown(anchor, x, y);
        if (builder.onShowListener != null) builder.onShowListener.onShow(this);
    }

    public static class Builder {

        private final Context context;
        private View anchorView;
        private CharSequence text = "";
        private int gravity = Gravity.BOTTOM;
        private OnDismissListener onDismissListener;
        private OnShowListener onShowListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder anchorView(View anchorView) {
            this.anchorView = anchorView;
            return this;
        }

        public Builder text(CharSequence text) {
            this.text = text;
            return this;
        }

        public Builder gravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public Builder onDismissListener(OnDismissListener listener) {
            this.onDismissListener = listener;
            return this;
        }

        public Builder onShowListener(OnShowListener listener) {
            this.onShowListener = listener;
            return this;
        }

        /**
         * This stub's build() checks nothing, unlike the library, which throws
         * IllegalArgumentException when no anchor view was set.
         */
        public SimpleTooltip build() {
            return new SimpleTooltip(this);
        }
    }
}
