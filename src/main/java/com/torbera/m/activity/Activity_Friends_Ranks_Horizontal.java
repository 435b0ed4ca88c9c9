/*
 * Shows one friend-ranking category in a screen with a back-arrow toolbar, chosen by the launching
 * intent's "rank type" extra. onCreate reads that extra once and hands it to toolbarInit and
 * switchFragment. toolbarInit sets a title from the intent's title extras and then replaces it
 * with the title for the category. switchFragment places the matching fragment in fragment_holder,
 * but only on a fresh start. Both methods switch on the same six keys, so a new category needs a
 * case in each.
 */
package com.torbera.m.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.torbera.m.R;
import com.torbera.m.fragment.Fragment_Base;
import com.torbera.m.fragment.Fragment_Friends_Ranks_AvgPuttCounts_Horizontal;
import com.torbera.m.fragment.Fragment_Friends_Ranks_DrivingDistances_Horizontal;
import com.torbera.m.fragment.Fragment_Friends_Ranks_FairwayHits_Horizontal;
import com.torbera.m.fragment.Fragment_Friends_Ranks_GreensInRegulations_Horizontal;
import com.torbera.m.fragment.Fragment_Friends_Ranks_Records_Horizontal;
import com.torbera.m.fragment.Fragment_Friends_Ranks_Scores_Horizontal;
import com.torbera.m.view.ToolbarCustomTitleLayout;

public class Activity_Friends_Ranks_Horizontal extends Activity_Base {
	private static final String LOG_TAG = Activity_Friends_Ranks_Horizontal.class.getSimpleName();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity__friends_ranks_horizontal);
		String rankType = getIntent().getStringExtra("rank type");
		toolbarInit(rankType);
		// After recreation the FragmentManager restores the previous fragment into the holder, and
		// replacing it again would throw away its state.
		if (savedInstanceState == null) {
			switchFragment(rankType);
		}
	}

	private void toolbarInit(String rankType) {
		ToolbarCustomTitleLayout cutsomTitleArea = (ToolbarCustomTitleLayout) findViewById(R.id.toolbar_custom_title_layout);
		if (cutsomTitleArea != null) {
			Intent intent = getIntent();
			int drawableId = intent.getIntExtra("toolbar title : drawable_res_id", 0);
			int stringId = intent.getIntExtra("toolbar title : string_res_id", 0);
			// getIntExtra returns the default 0 when an extra is absent, so the logo-only title is
			// used only when the caller sets neither extra.
			if ((drawableId == 0) && (stringId == 0)) {
				cutsomTitleArea.setTitleArea(R.drawable.torbera_logo_white, 0);
			} else {
				cutsomTitleArea.setTitleArea(drawableId, stringId);
			}
		}
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		toolbar.setNavigationIcon(R.drawable.icon_arrow_back);
		// The system title is blanked so only the custom title layout shows text.
		getSupportActionBar().setTitle("");
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		// Each known rank type overrides the title set above with a text-only one, passing 0 as
		// the drawable. For example, "rank type : score" ends in setTitleArea(0, the scores title
		// string). An unknown type returns early and keeps the title built from the extras.
		int stringId = 0;
		switch (rankType) {
			case "rank type : driving distance":
				stringId = R.string.string__friend_rank_horizontal__title_driving_distance;
				break;
			case "rank type : score":
				stringId = R.string.string__friend_rank_horizontal__title_scores;
				break;
			case "rank type : fairway hit":
				stringId = R.string.string__friend_rank_horizontal__title_fairway_hit;
				break;
			case "rank type : greens in regulation":
				stringId = R.string.string__friend_rank_horizontal__title_greens_in_regulation;
				break;
			case "rank type : avg putt count":
				stringId = R.string.string__friend_rank_horizontal__title_avg_putt_count;
				break;
			case "rank type : record":
				stringId = R.string.string__friend_rank_horizontal__title_records;
				break;
			default:
				return;
		}
		cutsomTitleArea.setTitleArea(0, stringId);
		return;
	}

	private void switchFragment(String rankType) {
		// The default case returns before any transaction, leaving the holder empty for an unknown
		// rank type.
		Fragment_Base fragment = null;
		switch (rankType) {
			case "rank type : driving distance":
				fragment = Fragment_Friends_Ranks_DrivingDistances_Horizontal.newInstance();
				break;
			case "rank type : score":
				fragment = Fragment_Friends_Ranks_Scores_Horizontal.newInstance();
				break;
			case "rank type : fairway hit":
				fragment = Fragment_Friends_Ranks_FairwayHits_Horizontal.newInstance();
				break;
			case "rank type : greens in regulation":
				fragment = Fragment_Friends_Ranks_GreensInRegulations_Horizontal.newInstance();
				break;
			case "rank type : avg putt count":
				fragment = Fragment_Friends_Ranks_AvgPuttCounts_Horizontal.newInstance();
				break;
			case "rank type : record":
				fragment = Fragment_Friends_Ranks_Records_Horizontal.newInstance();
				break;
			default:
				return;
		}
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction tx = fm.beginTransaction();
		// replace rather than add keeps at most one fragment in the holder.
		tx.replace(R.id.fragment_holder, fragment);
		tx.commit();
	}

	@Override
	protected void onResume() {
		super.onResume();
		refreshViews();
	}

	/**
	 * Empty hook, called on every resume.
	 */
	private void refreshViews() {
	}
}
