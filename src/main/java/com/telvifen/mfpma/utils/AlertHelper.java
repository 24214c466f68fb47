/*
 * Builder for a custom-styled alert dialog and a progress dialog, both drawn from the custom_alert
 * layout. Chained setters store the title, the message, up to three labelled buttons with their
 * listeners, and a cancelable flag. Text values are resolved when a setter runs, and those stored
 * values are applied when create or createProgress is called. Click listeners, by contrast, are
 * read from the fields at click time. Both factory methods return null on a thread without a
 * Looper, and neither one shows the dialog.
 */
package com.telvifen.mfpma.utils;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.telvifen.mfpma.R;

@SuppressWarnings("deprecation")
public class AlertHelper {

    /**
     * Used for string resource lookups, layout inflation and screen width. The int-based setters
     * need it to be non-null.
     */
    private Context context = null;
    private String title = null;
    private String message = null;
    private String positiveLabel;
    private String negativeLabel;
    private String neutralLabel;
    private DialogInterface.OnClickListener positiveListener;
    private DialogInterface.OnClickListener negativeListener;
    private DialogInterface.OnClickListener neutralListener;
    /**
     * A null value means setCancelable was never called, so the dialog keeps its default cancel
     * behaviour.
     */
    private Boolean cancelable = null;

    public AlertHelper(Context context) {
        this.context = context;

    }

    public AlertHelper setTitle(String title) {
        this.title = title;

        return this;
    }

    /**
     * The resource id is resolved right away through the context, so only the resulting string is
     * stored.
     */
    public AlertHelper setTitle(int titleId) {
        title = context.getString(titleId);

        return this;
    }

    public AlertHelper setMessage(String message) {
        this.message = message;



        return this;
    }

    public AlertHelper setMessage(int messageId) {
        message = context.getString(messageId);

        return this;
    }

    /**
     * Setting a non-null label is what makes the positive button visible in create. A null
     * listener gives a visible button that does nothing when tapped.
     */
    public AlertHelper setPositiveButton(String label, DialogInterface.OnClickListener listener) {
        positiveLabel = label;
        positiveListener = listener;

        return this;
    }

    public AlertHelper setPositiveButton(int id, DialogInterface.OnClickListener listener) {
        positiveLabel = context.getString(id);
        positiveListener = listener;

        return this;
    }

    public AlertHelper setNegativeButton(String label, DialogInterface.OnClickListener listener) {
        negativeLabel = label;
        negativeListener = listener;

        return this;
    }

    public AlertHelper setNegativeButton(int id, DialogInterface.OnClickListener listener) {
        negativeLabel = context.getString(id);
        negativeListener = listener;
        return this;
    }

    public AlertHelper setNeutralButton(String label, DialogInterface.OnClickListener listener) {
        neutralLabel = label;
        neutralListener = listener;

        return this;
    }

    public AlertHelper setNeutralButton(int id, DialogInterface.OnClickListener listener) {
        neutralLabel = context.getString(id);
        neutralListener = listener;
        return this;
    }

    public AlertHelper setCancelable(boolean cancelable) {
        this.cancelable = cancelable;

        return this;
    }

    public AlertHelper enableAppViewerMode(boolean enable) {
        return this;
    }

    /**
     * Builds a dimmed, translucent, title-less dialog that holds the inflated card. Only the parts
     * that were set get text, colour and visibility; the rest keep whatever the layout gives them.
     */
    public Dialog create() {
        Dialog dialog=null;
        // Returns null in this case, so callers off a Looper thread must handle a null dialog.
        if (Looper.myLooper() == null) {
            /*
             * Called from a thread without a Looper: no dialog can be built.
             */
        } else {



            // The translucent theme hides the normal dialog frame. Only the white card shows, over
            // a background dimmed to 0.3.
            dialog = new Dialog(context, android.R.style.Theme_Translucent);
            WindowManager.LayoutParams lp =dialog.getWindow().getAttributes();
            lp.dimAmount = 0.3f;
            dialog.getWindow().setAttributes(lp);
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            // Android requires window features to be requested before any content is added, so
            // this must stay ahead of addContentView.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            // Final reference handed to the click callbacks, which pass it to the listeners as
            // their DialogInterface.
            final Dialog shownDialog = dialog;
            View contentView = android.view.View.inflate(context, R.layout.custom_alert, null);
            contentView.setBackgroundColor(Color.WHITE);

            if (title != null) {
                TextView tv = (TextView) contentView
                        .findViewById(R.id.custom_title);
                tv.setText(title);
                tv.setTextColor(Color.parseColor("#ac2417"));
                tv.setVisibility(View.VISIBLE);
                View v = contentView.findViewById(R.id.custom_separator);
                v.setBackgroundColor(Color.parseColor("#ac2417"));
                v.setVisibility(View.VISIBLE);
            }

            if (message != null) {
                TextView tv = (TextView) contentView
                        .findViewById(R.id.custom_message);
                tv.setText(message);
                tv.setTextColor(Color.parseColor("#ac2417"));
                tv.setVisibility(View.VISIBLE);
            }

            if (cancelable != null) {
                dialog.setCancelable(cancelable.booleanValue());
            }

            /*
             * Histoire de compter le nombre de boutons
             */
            int numberOfButtons = 0;

            if (positiveLabel != null) {
                Button tv = (Button) contentView
                        .findViewById(R.id.custom_positive_button);
                tv.setText(positiveLabel);
                tv.setTextColor(Color.WHITE);
                tv.setBackgroundColor(Color.parseColor("#ac2417"));
                tv.setVisibility(View.VISIBLE);

                numberOfButtons += 1;
            }

            if (negativeLabel != null) {
                Button tv = (Button) contentView
                        .findViewById(R.id.custom_negative_button);
                tv.setText(negativeLabel);
                tv.setTextColor(Color.WHITE);
                tv.setBackgroundColor(Color.parseColor("#ac2417"));
                tv.setVisibility(View.VISIBLE);

                numberOfButtons += 1;
            }

            if (neutralLabel != null) {
                Button tv = (Button) contentView.findViewById(R.id.custom_neutral_button);
                tv.setText(neutralLabel);
                tv.setTextColor(Color.WHITE);
                tv.setBackgroundColor(Color.parseColor("#ac2417"));
                tv.setVisibility(View.VISIBLE);

                numberOfButtons += 1;
            }

            LinearLayout my_root = (LinearLayout) contentView.findViewById(R.id.custom_buttons_container);

            // One or two buttons sit side by side. All three, for example positive, negative and
            // neutral, are stacked vertically.
            if (numberOfButtons <= 2) {
                my_root.setOrientation(LinearLayout.HORIZONTAL);
            } else {
                my_root.setOrientation(LinearLayout.VERTICAL);
            }

            // A handler is attached even when the button stays hidden. It only calls the listener
            // and never dismisses the dialog, so the listener must close it if needed. The
            // listener field is read at click time, so a setter call made after create still takes
            // effect.
            contentView.findViewById(R.id.custom_positive_button)
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (positiveListener != null) {
                                positiveListener.onClick(shownDialog, DialogInterface.BUTTON_POSITIVE);
                            }
                        }
                    });

            contentView.findViewById(R.id.custom_negative_button)
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (negativeListener != null) {
                                negativeListener.onClick(shownDialog, DialogInterface.BUTTON_NEGATIVE);
                            }
                        }
                    });

            contentView.findViewById(R.id.custom_neutral_button)
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (neutralListener != null) {
                                neutralListener.onClick(shownDialog, DialogInterface.BUTTON_NEUTRAL);
                            }
                        }
                    });

            // The card is centred, with a width 40 less than the value Utils.getScreenWidth
            // returns. For example, 1080 gives 1040, and the height wraps the content.
            FrameLayout.LayoutParams innerParams = new FrameLayout.LayoutParams(Utils.getScreenWidth(context) - 40, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);

            dialog.addContentView(contentView, innerParams);

        }
        // The dialog is returned without being shown, so the caller must call show.
        return dialog;
    }

    /**
     * Same card and dim setup as create, but it shows an indeterminate spinner and no buttons.
     * Button labels and listeners are ignored here.
     */
    public Dialog createProgress() {
        Dialog dialog = null;

        if (Looper.myLooper() == null) {
            /*
             * Called from a thread without a Looper: no dialog can be built.
             */
        } else {
            // From Ice Cream Sandwich on, the custom card is used. Older versions fall back to the
            // platform ProgressDialog.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                dialog = new Dialog(context, android.R.style.Theme_Translucent);
                WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
                lp.dimAmount = 0.3f;
                dialog.getWindow().setAttributes(lp);
                dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

                View contentView = android.view.View.inflate(context, R.layout.custom_alert, null);
                contentView.setBackgroundColor(Color.WHITE);

                if (title != null) {
                    TextView tv = (TextView) contentView.findViewById(R.id.custom_title);
                    tv.setText(title);
                    tv.setTextColor(Color.parseColor("#ac2417"));
                    tv.setVisibility(View.VISIBLE);
                    View v = contentView.findViewById(R.id.custom_separator);
                    v.setBackgroundColor(Color.parseColor("#ac2417"));
                    v.setVisibility(View.VISIBLE);
                }

                if (message != null) {
                    // The message goes into a separate text view next to the spinner, not into the
                    // view that create uses.
                    TextView tv = (TextView) contentView.findViewById(R.id.custom_progressbar_message);
                    tv.setText(message);
                    tv.setTextColor(Color.parseColor("#ac2417"));
                    tv.setVisibility(View.VISIBLE);
                }

                ProgressBar progress = (ProgressBar) contentView.findViewById(R.id.custom_progressbar);
                progress.setVisibility(View.VISIBLE);
                Drawable d = progress.getIndeterminateDrawable();
                // Tints the spinner's indeterminate drawable with the same red used for the title
                // and message.
                d.setColorFilter(Color.parseColor("#ac2417"), PorterDuff.Mode.SRC_ATOP);
                progress.setIndeterminateDrawable(d);

                if (cancelable != null) {
                    dialog.setCancelable(cancelable.booleanValue());
                }

                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(Utils.getScreenWidth(context) - 40, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);

                dialog.addContentView(contentView, params);

                // Asks the bar to redraw so the tinted drawable is drawn.
                progress.invalidate();
            } else {
                // Only the title, message and cancelable flag carry over to this fallback; none of
                // the custom styling applies.
                ProgressDialog pd = new ProgressDialog(context);

                if (title != null) {
                    pd.setTitle(title);
                }

                if (message != null) {
                    pd.setMessage(message);
                }

                pd.setIndeterminate(true);

                if (cancelable != null) {
                    pd.setCancelable(cancelable.booleanValue());
                }
                // Returned as a plain Dialog and not shown, just like the custom branch.
                dialog = pd;
            }
        }
        return dialog;
    }
}
