/*
 * Collects failed requests and shows one retry dialog for the whole batch. Each call to
 * setVisibility appends the request, and only a call made while the list is empty inflates and
 * adds the dialog. OK replays every collected request, either posting its image on the bus or
 * enqueuing its call with its callback, then clears the list and removes the dialog. Cancel clears
 * both without replaying anything.
 */
package com.torbera.m.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torbera.m.R;
import com.torbera.m.data.busprovider_model.Bus_Retry_Popup;
import com.torbera.m.utils.BusProvider;

import java.util.ArrayList;

public class RetryRequestView extends RelativeLayout {
    public static final String LOG_TAG = "RetryRequestView";
    /**
     * Holds items exactly while the dialog is shown, because both buttons empty it at the same
     * moment they remove the dialog.
     */
    ArrayList<Bus_Retry_Popup> retryList;

    public RetryRequestView(Context context) {
        super(context);
        init();
    }

    public RetryRequestView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RetryRequestView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        retryList = new ArrayList<>();
    }


    /**
     * Overloads View.setVisibility(int) rather than overriding it. Example: three failures before
     * the user answers produce one dialog and a list of three, and all three are replayed on OK.
     */
    public void setVisibility(Bus_Retry_Popup retry_popup) {
        Log.i("log","retryList : " + retryList);
        // Only the first pending request shows the dialog
        if (retryList.size() == 0) {
            View retry_view = ((LayoutInflater)
                    getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.sublayout__retry_request, this, false);

            ImageView icon = ((ImageView) retry_view.findViewById(R.id.dialog_body__icon));
            TextView title = ((TextView) retry_view.findViewById(R.id.dialog_body__title));
            TextView summery = ((TextView) retry_view.findViewById(R.id.dialog_body__summery));

            icon.setVisibility(GONE);
            title.setVisibility(VISIBLE);
            title.setText(R.string.string__common_notice_view__header_text__retry_request);
            summery.setVisibility(GONE);

            retry_view.findViewById(R.id.dialog_footer_ok).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The loop variable hides the method parameter and walks the list as it stands
                    // when OK is pressed.
                    for (Bus_Retry_Popup retry_popup : retryList) {
                        if (retry_popup.image != null) {
                            BusProvider.getInstance().post(retry_popup.image);
                        } else {
                            retry_popup.call.enqueue(retry_popup.callback);
                        }
                    }
                    retryList.clear();
                    RetryRequestView.this.removeAllViews();
                }
            });

            retry_view.findViewById(R.id.dialog_footer_cancel).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    retryList.clear();
                    RetryRequestView.this.removeAllViews();
                }
            });

            this.addView(retry_view);
        }
        // Added after the empty check, so the first request still sees size 0 and builds the
        // dialog.
        retryList.add(retry_popup);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Consumes every touch that reaches this layout.
        return true;
    }

}
