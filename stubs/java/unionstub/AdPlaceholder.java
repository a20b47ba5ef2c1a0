/*
 * Stand-in support shared by the YLH (com.qq.e), Meishu (com.meishu.sdk.core), Mintegral
 * (com.mintegral.msdk) and CSJ (com.bytedance.sdk.openadsdk) stand-ins: the asynchronous "ad
 * server answer", the placeholder material made from a slot id, a plain placeholder view, a plain
 * placeholder ad screen and the first attach of an ad view (its exposure).
 */
package unionstub;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class AdPlaceholder {
    /** How long a stand-in video plays, in milliseconds. */
    public static final long VIDEO_MS = 5000;
    public static final int ERROR_EMPTY_ID = 4001;
    private static final String MSG_EMPTY_ID = "slot id is empty";

    /** How long the "ad server" takes to answer a load, in milliseconds: 0, at once, unless a test sets it. */
    public static long answerMs;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /** A 1x1 grey PNG: the placeholder art every image URL points at (Glide reads data URLs). */
    private static final String IMAGE = "data:image/png;base64,"
            + "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGOYsGQdAAOqAeMAb3cMAAAAAElFTkSuQmCC";

    private AdPlaceholder() {
    }

    /** Answers a load after the caller's code has returned, on the main thread, like a server reply. */
    public static void later(Runnable answer) {
        MAIN.post(answer);
    }

    public static void later(long delayMs, Runnable answer) {
        MAIN.postDelayed(answer, delayMs);
    }

    public static void cancel(Runnable answer) {
        MAIN.removeCallbacks(answer);
    }

    /** What a failed load is told: the error code and message. */
    public interface Failure {
        void fail(int code, String msg);
    }

    /** Answers a load later: the failure when the slot id is empty, else loaded. */
    public static void load(String slotId, Failure failure, Runnable loaded) {
        later(answerMs, () -> {
            if (isEmpty(slotId)) {
                failure.fail(ERROR_EMPTY_ID, MSG_EMPTY_ID);
            } else {
                loaded.run();
            }
        });
    }

    private static boolean isEmpty(String slotId) {
        return TextUtils.isEmpty(slotId) || TextUtils.isEmpty(slotId.trim());
    }

    public static String title(String union, String slotId) {
        return union + " ad " + slotId;
    }

    public static String image(String slotId) {
        return IMAGE;
    }

    /** A slot id naming "video" gives a video ad. */
    public static boolean isVideo(String slotId) {
        return slotId != null && slotId.contains("video");
    }

    /** Where a video ad's file would be served: the stand-in server on this machine. */
    public static String video(String slotId) {
        return System.getProperty("xn.server", "http://127.0.0.1:8377") + "/ad/video/" + slotId + ".mp4";
    }

    /** Runs onAttach once, when the view is first attached to a window. */
    public static void onFirstAttach(View view, final Runnable onAttach) {
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                onAttach.run();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    /** A solid, clickable card with the ad's title and, when onClose is given, a close button. */
    public static ViewGroup card(Context context, String text, final Runnable onClick, final Runnable onClose) {
        FrameLayout card = new FrameLayout(context);
        card.setBackgroundColor(Color.rgb(0x33, 0x55, 0x88));
        TextView title = new TextView(context);
        title.setText(text);
        title.setTextColor(Color.WHITE);
        title.setGravity(Gravity.CENTER);
        title.setPadding(24, 48, 24, 48);
        if (onClick != null) {
            title.setOnClickListener(v -> onClick.run());
        }
        card.addView(title, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        if (onClose != null) {
            Button close = new Button(context);
            close.setText("关闭");
            close.setOnClickListener(v -> onClose.run());
            card.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        }
        return card;
    }

    /** What a placeholder ad screen reports. */
    public interface ScreenListener {
        default void onShow() {
        }

        default void onClick() {
        }

        /** The video has played to its end. */
        default void onComplete() {
        }

        default void onClose(boolean completed) {
        }
    }

    /**
     * A placeholder ad screen over the activity: the ad's card, and for a video ad a video that
     * ends after VIDEO_MS (or the given player view, which calls complete itself). Closing it
     * before the end reports an incomplete view.
     */
    public static final class Screen {
        private final Dialog dialog;
        private final ScreenListener listener;
        private boolean completed;
        private boolean closed;
        private final Runnable end = this::complete;

        public Screen(Activity activity, String text, boolean fullScreen, boolean timedVideo, View player,
                      ScreenListener listener) {
            this.listener = listener;
            dialog = new Dialog(activity, fullScreen ? android.R.style.Theme_Black_NoTitleBar_Fullscreen
                    : android.R.style.Theme_Dialog);
            LinearLayout root = new LinearLayout(activity);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setBackgroundColor(Color.BLACK);
            root.addView(card(activity, text, listener::onClick, this::close));
            if (player != null) {
                root.addView(player, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
            }
            dialog.setContentView(root);
            dialog.setCancelable(false);
            dialog.show();
            listener.onShow();
            if (timedVideo) {
                later(VIDEO_MS, end);
            }
        }

        public void complete() {
            if (completed || closed) return;
            completed = true;
            listener.onComplete();
        }

        public void close() {
            if (closed) return;
            closed = true;
            cancel(end);
            dialog.dismiss();
            listener.onClose(completed);
        }

        /** Takes the screen away without reporting a close. */
        public void dismiss() {
            closed = true;
            cancel(end);
            dialog.dismiss();
        }
    }
}
