/*
 * Fills a generic dialog body from its arguments: an icon resource, a title, a summary and a
 * footer button type, each stored under a VALUE_COMMON_DIALOG key. Views are refreshed on every
 * resume from those arguments, which Activity_Dialog copies from its intent extras. OK returns
 * RESULT_OK with the activity's own intent and finishes, while cancel only finishes.
 */
package com.torbera.m.dialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torbera.m.R;

public class Fragment_DialogBody_Common extends Fragment_DialogBody_Base {

    // Values
    public static final String VALUE_COMMON_DIALOG_ICON = "common_icon";                    // Icon
    public static final String VALUE_COMMON_DIALOG_TITLE = "common_title";                  // Title
    public static final String VALUE_COMMON_DIALOG_SUMMARY = "common_content";              // Content
    public static final String VALUE_COMMON_DIALOG_BUTTON = "common_button";                // Button

    public static Fragment_DialogBody_Common newInstance() {
        return new Fragment_DialogBody_Common();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is not attached here; the fragment manager adds it to the container.
        return inflater.inflate(R.layout.fragment__dialog_body__common, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        
        refreshViews();
    }

    private void refreshViews() {
        // 컨텐츠 확인
        if (getArguments() == null) {
            // With no arguments the inflated layout stays as it is and no button listeners are
            // set.
            return;
        }

        // Icon
        int iconResId = getArguments().getInt(VALUE_COMMON_DIALOG_ICON);
        // Title
        String titleString = getArguments().getString(VALUE_COMMON_DIALOG_TITLE);
        // Summary
        String summaryString = getArguments().getString(VALUE_COMMON_DIALOG_SUMMARY);
        // Button
        String button = getArguments().getString(VALUE_COMMON_DIALOG_BUTTON);

        // 화면
        ImageView iconIv = (ImageView) getView().findViewById(R.id.dialog_body__icon);
        TextView titleTv = (TextView) getView().findViewById(R.id.dialog_body__title);
        TextView summaryTv = (TextView) getView().findViewById(R.id.dialog_body__summery);

        // 아이콘
        if(iconResId == 0) {
            // getInt returns 0 for a missing key, so an absent icon hides the image view.
            iconIv.setVisibility(View.GONE);
        } else {
            iconIv.setVisibility(View.VISIBLE);
            iconIv.setImageResource(iconResId);
        }
        // 제목
        if(titleString != null){
            titleTv.setVisibility(View.VISIBLE);
            titleTv.setText(titleString);
        } else {
            // A missing title or summary key yields null and collapses that view.
            titleTv.setVisibility(View.GONE);
        }
        // Summary 컨텐츠
        if(summaryString != null) {
            summaryTv.setVisibility(View.VISIBLE);
            summaryTv.setText(summaryString);
        } else {
            summaryTv.setVisibility(View.GONE);
        }

        //버튼
        String dialogButtonType = DIALOG_BUTTON_TYPE_OK;
        if(button != null) {
            // A missing button type falls back to a single OK button.
            dialogButtonType = button;
        }
        refreshDialogButtons(dialogButtonType, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Returning the starting intent hands the caller back the same extras it sent.
                Intent returnIntent = getActivity().getIntent();
                getActivity().setResult(Activity.RESULT_OK, returnIntent);
                getActivity().finish();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No setResult is made here, so the caller receives RESULT_CANCELED.
                getActivity().finish();
            }
        });
    }
}
