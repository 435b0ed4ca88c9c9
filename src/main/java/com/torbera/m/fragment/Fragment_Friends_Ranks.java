/*
 * Hosts the friend ranking screen for one of six rank types, each a string constant, and shows the
 * matching vertical ranking child fragment. The type comes from the arguments: first a "string
 * uri" whose path is matched against keywords, then the KEY_RANK_TYPE value, and otherwise the
 * record type. refreshViews binds the header label and the rotation, type-select and guide click
 * handlers to that type, and switchFragment replaces the child. The two calls run together
 * whenever the type changes. A type picked in the selection dialog returns through
 * onActivityResult with request code 1000, which stores it in the arguments and binds everything
 * again. Other request codes with bit 0x400 set are passed on to the current child.
 */
package com.torbera.m.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.torbera.m.R;
import com.torbera.m.activity.Activity_Friends_Ranks_Horizontal;
import com.torbera.m.dialog.Activity_Dialog;
import com.torbera.m.listener.OnClickPostEnableListener;

public class Fragment_Friends_Ranks extends Fragment {
    private static final String LOG_TAG = Fragment_Friends_Ranks.class.getSimpleName();

    /**
     * Tag given to the child fragment on replace, so onActivityResult can look up the child
     * currently shown.
     */
    private final String CURRENT_FRAGMENT = "current fragment";

    public static final String PATH_SEGMENT = "ranks";

    /**
     * Key shared by the arguments, the horizontal screen's intent extra and the selection dialog's
     * result. Its values are the six strings below; every switch here matches them exactly and
     * throws IllegalArgumentException for anything else.
     */
    public static final String KEY_RANK_TYPE = "rank type";
    public static final String VALUE_RANK_TYPE__RECORD = "rank type : record";
    public static final String VALUE_RANK_TYPE__SCORE = "rank type : score";
    public static final String VALUE_RANK_TYPE__DRIVING_DISTANCE = "rank type : driving distance";
    public static final String VALUE_RANK_TYPE__FAIRWAY_HIT = "rank type : fairway hit";
    public static final String VALUE_RANK_TYPE__GREENS_IN_REGULATION = "rank type : greens in regulation";
    public static final String VALUE_RANK_TYPE__AVG_PUTT_COUNT = "rank type : avg putt count";

    public static Fragment_Friends_Ranks newInstance() {
        return new Fragment_Friends_Ranks();
    }

    public Fragment_Friends_Ranks() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment__friends_ranks, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Record is the fallback when there are no arguments, when the rank type is empty, or when
        // the URI path matches no keyword.
        String rankType = VALUE_RANK_TYPE__RECORD;
        if (getArguments() != null) {
            String uri = getArguments().getString("string uri");
            if (uri != null) {
                // Keywords are tested in order with contains, so the first match wins. For
                // example, the path "/friends/ranks/scores" gives the score type, and a path
                // containing both "records" and "scores" gives record.
                String pathSegment = Uri.parse(uri).getPath();
                if (pathSegment.contains("records")) {
                    rankType = VALUE_RANK_TYPE__RECORD;
                } else if (pathSegment.contains("scores")) {
                    rankType = VALUE_RANK_TYPE__SCORE;
                } else if (pathSegment.contains("driving_distance")) {
                    rankType = VALUE_RANK_TYPE__DRIVING_DISTANCE;
                } else if (pathSegment.contains("fairway_hit")) {
                    rankType = VALUE_RANK_TYPE__FAIRWAY_HIT;
                } else if (pathSegment.contains("greens_in_regulation")) {
                    rankType = VALUE_RANK_TYPE__GREENS_IN_REGULATION;
                } else if (pathSegment.contains("avg_putt_count")) {
                    rankType = VALUE_RANK_TYPE__AVG_PUTT_COUNT;
                }
            } else {
                // The stored KEY_RANK_TYPE is used only when no URI is present. An empty or
                // missing value keeps the record type.
                if (!TextUtils.isEmpty((String) getArguments().get(KEY_RANK_TYPE))) {
                    rankType = (String) getArguments().get(KEY_RANK_TYPE);
                }
            }
        }
        // Both calls receive the same type, so the header and the shown list agree.
        // onActivityResult repeats this pair of calls when the type changes.
        refreshViews(rankType);
        switchFragment(rankType);
    }

    private void refreshViews(final String rankType) {
        // 회전 버튼 이미지 칼라 필터 적용
        ImageView imageView = getView().findViewById(R.id.friend_rank_rotation_btn_image);
        int imageColorOfButton = ContextCompat.getColor(getContext(), android.R.color.white);
        imageView.getDrawable().setColorFilter(imageColorOfButton, PorterDuff.Mode.MULTIPLY);

        ViewGroup rotationButtonLayout = (ViewGroup) getView().findViewById(R.id.friend_rank_rotation_btn_layout);
        // The listeners capture rankType. Calling refreshViews again replaces them, which is how a
        // new type reaches the buttons.
        rotationButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = null;
                // Opens the horizontal ranking screen for the same type, passed under
                // KEY_RANK_TYPE.
                switch (rankType) {
                    case VALUE_RANK_TYPE__RECORD:
                        intent = new Intent(getContext(), Activity_Friends_Ranks_Horizontal.class);
                        intent.putExtra(KEY_RANK_TYPE, VALUE_RANK_TYPE__RECORD);
                        break;
                    case VALUE_RANK_TYPE__SCORE:
                        intent = new Intent(getContext(), Activity_Friends_Ranks_Horizontal.class);
                        intent.putExtra(KEY_RANK_TYPE, VALUE_RANK_TYPE__SCORE);
                        break;
                    case VALUE_RANK_TYPE__DRIVING_DISTANCE:
                        intent = new Intent(getContext(), Activity_Friends_Ranks_Horizontal.class);
                        intent.putExtra(KEY_RANK_TYPE, VALUE_RANK_TYPE__DRIVING_DISTANCE);
                        break;
                    case VALUE_RANK_TYPE__FAIRWAY_HIT:
                        intent = new Intent(getContext(), Activity_Friends_Ranks_Horizontal.class);
                        intent.putExtra(KEY_RANK_TYPE, VALUE_RANK_TYPE__FAIRWAY_HIT);
                        break;
                    case VALUE_RANK_TYPE__GREENS_IN_REGULATION:
                        intent = new Intent(getContext(), Activity_Friends_Ranks_Horizontal.class);
                        intent.putExtra(KEY_RANK_TYPE, VALUE_RANK_TYPE__GREENS_IN_REGULATION);
                        break;
                    case VALUE_RANK_TYPE__AVG_PUTT_COUNT:
                        intent = new Intent(getContext(), Activity_Friends_Ranks_Horizontal.class);
                        intent.putExtra(KEY_RANK_TYPE, VALUE_RANK_TYPE__AVG_PUTT_COUNT);
                        break;
                    default:
                        throw new IllegalArgumentException("지원하지 않는 랭크 타입입니다.");
                }
                startActivity(intent);
            }
        });

        TextView rankTypeSelectLabelText = getView().findViewById(R.id.friend__rank_type_select_label);
        switch (rankType) {
            case VALUE_RANK_TYPE__RECORD:
                rankTypeSelectLabelText.setText(getString(R.string.string__friend__type_select_label_record));
                break;
            case VALUE_RANK_TYPE__SCORE:
                rankTypeSelectLabelText.setText(getString(R.string.string__friend__type_select_label_score));
                break;
            case VALUE_RANK_TYPE__DRIVING_DISTANCE:
                rankTypeSelectLabelText.setText(getString(R.string.string__friend__type_select_label_driving_distance));
                break;
            case VALUE_RANK_TYPE__FAIRWAY_HIT:
                rankTypeSelectLabelText.setText(getString(R.string.string__friend__type_select_label_fairway_hit));
                break;
            case VALUE_RANK_TYPE__GREENS_IN_REGULATION:
                rankTypeSelectLabelText.setText(getString(R.string.string__friend__type_select_label_greens_in_regulation));
                break;
            case VALUE_RANK_TYPE__AVG_PUTT_COUNT:
                rankTypeSelectLabelText.setText(getString(R.string.string__friend__type_select_label_avg_putt_count));
                break;
            default:
                throw new IllegalArgumentException("지원하지 않는 랭크 타입입니다.");
        }

        ViewGroup rankTypeSelectLayout = getView().findViewById(R.id.friend__rank_type_select_layout);
        rankTypeSelectLayout.setOnClickListener(new OnClickPostEnableListener() {
            @Override
            public void onClick(View v) {
                super.onClick(v);

                // The selection dialog is started from the parent fragment, and only when that
                // parent is a Fragment_Friends. Under any other parent, the click does nothing
                // beyond super.onClick.
                Fragment parent = getParentFragment();
                if (parent != null && parent instanceof Fragment_Friends) {
                    Intent intent = new Intent(getContext(), Activity_Dialog.class);
                    intent.putExtra("dialog type", "dialog type : friend select.");
                    parent.startActivityForResult(intent, 1000);
                }
            }
        });
        ViewGroup rankGuideView = getView().findViewById(R.id.friend__rank_type_guide_layout);
        rankGuideView.setOnClickListener(new OnClickPostEnableListener() {
            @Override
            public void onClick(View v) {
                super.onClick(v);

                Intent intent = new Intent(getContext(), Activity_Dialog.class);
                // Each rank type maps to its own guide dialog type string for Activity_Dialog.
                switch (rankType) {
                    case VALUE_RANK_TYPE__RECORD:
                        intent.putExtra("dialog type", "dialog type : friend guide. record");
                        break;
                    case VALUE_RANK_TYPE__SCORE:
                        intent.putExtra("dialog type", "dialog type : friend guide. score");
                        break;
                    case VALUE_RANK_TYPE__DRIVING_DISTANCE:
                        intent.putExtra("dialog type", "dialog type : friend guide. driving distance");
                        break;
                    case VALUE_RANK_TYPE__FAIRWAY_HIT:
                        intent.putExtra("dialog type", "dialog type : friend guide. fairway hit");
                        break;
                    case VALUE_RANK_TYPE__GREENS_IN_REGULATION:
                        intent.putExtra("dialog type", "dialog type : friend guide. greens in regulation");
                        break;
                    case VALUE_RANK_TYPE__AVG_PUTT_COUNT:
                        intent.putExtra("dialog type", "dialog type : friend guide. avg putt count");
                        break;
                    default:
                        throw new IllegalArgumentException("지원하지 않는 랭크 타입입니다.");
                }
                startActivity(intent);
            }
        });
    }

    private void switchFragment(String rankType) {
        Fragment_Friends_Ranks_Base fragment = null;
        switch (rankType) {
            case VALUE_RANK_TYPE__RECORD:
                fragment = Fragment_Friends_Ranks_Records_Vertical.newInstance();
                break;
            case VALUE_RANK_TYPE__SCORE:
                fragment = Fragment_Friends_Ranks_Scores_Vertical.newInstance();
                break;
            case VALUE_RANK_TYPE__DRIVING_DISTANCE:
                fragment = Fragment_Friends_Ranks_DrivingDistances_Vertical.newInstance();
                break;
            case VALUE_RANK_TYPE__FAIRWAY_HIT:
                fragment = Fragment_Friends_Ranks_FairwayHits_Vertical.newInstance();
                break;
            case VALUE_RANK_TYPE__GREENS_IN_REGULATION:
                fragment = Fragment_Friends_Ranks_GreensInRegulations_Vertical.newInstance();
                break;
            case VALUE_RANK_TYPE__AVG_PUTT_COUNT:
                fragment = Fragment_Friends_Ranks_AvgPuttCounts_Vertical.newInstance();
                break;
            default:
                throw new IllegalArgumentException("지원하지 않는 랭크 타입입니다.");
        }

        // Replacing in the child fragment manager under CURRENT_FRAGMENT keeps one rank child in
        // fragment_holder at a time. commitAllowingStateLoss lets this run even after state has
        // been saved, but the change can then be lost when state is restored.
        FragmentManager fMgr = getChildFragmentManager();
        FragmentTransaction t = fMgr.beginTransaction();
        t.replace(R.id.fragment_holder, fragment, CURRENT_FRAGMENT)
                .commitAllowingStateLoss();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only successful results are handled. A cancelled result leaves the current type and
        // child unchanged.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1000) {
                // The chosen type is written into the arguments and the URI is removed, because
                // onViewCreated checks the URI first. If the URI stayed, a recreated view would
                // use the URI's type instead of this choice.
                String rankType = data.getStringExtra(KEY_RANK_TYPE);
                Bundle args = getArguments();
                if (args != null) {
                    args.remove("string uri");
                    args.putString(KEY_RANK_TYPE, rankType);
                }

                refreshViews(rankType);
                switchFragment(rankType);
            } else if ((requestCode & 0x400) > 0) {
                Fragment sub = getChildFragmentManager().findFragmentByTag(CURRENT_FRAGMENT);
                if (sub instanceof Fragment_Friends_Ranks_Base) {
                    sub.onActivityResult(requestCode, resultCode, data);
                }
            }
        }
    }
}
