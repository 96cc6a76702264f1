// Stand-in for the Pangle (TTAdSdk) ad SDK (an ad service, not rebuilt): a feed ad whose view is
// a plain "广告" placeholder with a close mark; a tap on it reports a click, the mark a dismiss.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public class TTNativeExpressAd {
    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);

        void onAdDismiss();
    }

    private final FrameLayout view;
    private ExpressAdInteractionListener listener;

    TTNativeExpressAd(Context context, String codeId) {
        view = new FrameLayout(context);
        TextView label = new TextView(context);
        label.setText("广告");
        label.setGravity(Gravity.CENTER);
        label.setTextColor(Color.WHITE);
        label.setBackgroundColor(Color.rgb(0x3B, 0x82, 0xF6));
        label.setMinHeight((int) (80 * context.getResources().getDisplayMetrics().density));
        label.setOnClickListener(v -> {
            if (listener != null) {
                listener.onAdClicked(view, 0);
            }
        });
        TextView close = new TextView(context);
        close.setText("×");
        close.setTextColor(Color.WHITE);
        close.setPadding(16, 0, 16, 0);
        close.setOnClickListener(v -> {
            if (listener != null) {
                listener.onAdDismiss();
            }
        });
        view.addView(label, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        view.addView(close, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.END));
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    public void render() {
        TTAdSdk.MAIN.post(() -> {
            if (listener != null) {
                // Width and height are the view's current pixel size, zero until it is laid out;
                // Pangle reports the size of the rendered ad.
                listener.onRenderSuccess(view, view.getWidth(), view.getHeight());
            }
        });
    }

    /** Reports the show once the view is in a window. */
    public View getExpressAdView() {
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                if (listener != null) {
                    listener.onAdShow(v, 0);
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
        return view;
    }

    public void destroy() {
        listener = null;
    }
}
