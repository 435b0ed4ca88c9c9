/*
 * Shows a guide card for one ranking category and a single OK button that closes the hosting
 * activity. On each resume, the "dialog type" argument picks one of six cases, and each case sets
 * its own icon, title and summary resources. Any other value throws. No result is set, so the
 * caller gets the activity's default result code.
 */
package com.torbera.m.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torbera.m.R;

/**
 * Every case must set all three views; otherwise a reused view would keep text from the layout.
 */
public class Fragment_DialogBody_RankType_Guide extends Fragment_DialogBody_Base {

    public static Fragment_DialogBody_RankType_Guide newInstance() {
        return new Fragment_DialogBody_RankType_Guide();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment__dialog_body__rank_type_guide, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Content is reapplied on every resume from the same argument, so returning to the dialog
        // shows the same card.
        refreshViews();
    }

    private void refreshViews() {
        ImageView iconView = getView().findViewById(R.id.dialog_body__icon);
        TextView titleView = getView().findViewById(R.id.dialog_body__title);
        TextView summeryView = getView().findViewById(R.id.dialog_body__summery);

        // Read as a plain String. A missing key gives null, and a switch on a null String throws
        // NullPointerException before any case is tried.
        String dialogType = (String) getArguments().get("dialog type");
        // Matching is on the exact text, including spaces and punctuation. The caller must pass
        // one of these literals unchanged.
        switch (dialogType) {
            case "dialog type : friend guide. record":
                iconView.setImageResource(R.drawable.torbera_friends_ranks__icon_rank_type_record);
                titleView.setText(R.string.string__dialog_body_title__rank_type_guide__record);
                summeryView.setText(R.string.string__dialog_body_summery__rank_type_guide__record);
                break;

            // Example: "dialog type : friend guide. score" shows the score icon, title and
            // summary.
            case "dialog type : friend guide. score":
                iconView.setImageResource(R.drawable.torbera_friends_ranks__icon_rank_type_score);
                titleView.setText(R.string.string__dialog_body_title__rank_type_guide__score);
                summeryView.setText(R.string.string__dialog_body_summery__rank_type_guide__score);
                break;

            case "dialog type : friend guide. driving distance":
                iconView.setImageResource(R.drawable.torbera_friends_ranks__icon_rank_type_driving_distance);
                titleView.setText(R.string.string__dialog_body_title__rank_type_guide__driving_distance);
                summeryView.setText(R.string.string__dialog_body_summery__rank_type_guide__driving_distance);
                break;

            case "dialog type : friend guide. fairway hit":
                iconView.setImageResource(R.drawable.torbera_friends_ranks__icon_rank_type_fairway_hit);
                titleView.setText(R.string.string__dialog_body_title__rank_type_guide__fairway_hit);
                summeryView.setText(R.string.string__dialog_body_summery__rank_type_guide__fairway_hit);
                break;

            case "dialog type : friend guide. greens in regulation":
                iconView.setImageResource(R.drawable.torbera_friends_ranks__icon_rank_type_greens_in_regulation);
                titleView.setText(R.string.string__dialog_body_title__rank_type_guide__greens_in_regulation);
                summeryView.setText(R.string.string__dialog_body_summery__rank_type_guide__greens_in_regulation);
                break;

            case "dialog type : friend guide. avg putt count":
                iconView.setImageResource(R.drawable.torbera_friends_ranks__icon_rank_type_avg_putt_count);
                titleView.setText(R.string.string__dialog_body_title__rank_type_guide__avg_putt_count);
                summeryView.setText(R.string.string__dialog_body_summery__rank_type_guide__avg_putt_count);
                break;

            // Any other value fails at once with IllegalArgumentException ("unsupported dialog
            // content type"), so the card never shows half-filled.
            default:
                throw new IllegalArgumentException("지원하지 않는 다이얼로그 컨텐츠 타입입니다");
        }

        // The OK handler only finishes the activity and never calls setResult. The caller receives
        // RESULT_CANCELED, the platform default.
        super.refreshDialogButtons("ok", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });
    }

}
