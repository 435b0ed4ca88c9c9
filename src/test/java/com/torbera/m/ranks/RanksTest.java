/*
 * Checks the friends ranking screens inside Activity_Main and the landscape chart activity against
 * the stub server, with golfer1 logged in before each test. start builds each activity and puts
 * its controller at the front of started, so tearDown pauses, stops and destroys them newest
 * first. Dialogs are driven for real: answerDialog starts the Activity_Dialog that the main
 * activity asked for, lets a step act on it, and feeds its result back. drawn renders a chart onto
 * a canvas that records texts and rectangle colours instead of pixels, so formatters and renderers
 * are checked by their output.
 */
package com.torbera.m.ranks;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.torbera.m.R;
import com.torbera.m.TestSupport;
import com.torbera.m.activity.Activity_Friends_Ranks_Horizontal;
import com.torbera.m.activity.Activity_Main;
import com.torbera.m.data.DTO_Member;
import com.torbera.m.data.dto.Friend;
import com.torbera.m.data.dto.RanksData;
import com.torbera.m.data.requests.DataRequester;
import com.torbera.m.data.requests.callback.Callback_DTO;
import com.torbera.m.dialog.Activity_Dialog;
import com.torbera.m.fragment.Fragment_Friends_Ranks;
import com.torbera.m.fragment.Fragment_Friends_Ranks_Scores_Vertical;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Area H: rank type select and guide, the vertical lists, a block from a rank row, the landscape chart. */
@RunWith(RobolectricTestRunner.class)
public class RanksTest {

    /** Every activity started here; closed after each test so none stays on the app-wide bus. */
    private final List<ActivityController<?>> started = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        TestSupport.server();
        // Logs in before every test. Only the chart tests switch to golfer4 afterwards.
        TestSupport.login("golfer1", "pass1234");
    }

    @After
    public void tearDown() {
        // Destroys every screen a test started, dialogs included. A test that fails midway still
        // has its screens closed.
        for (ActivityController<?> c : started) c.pause().stop().destroy();
    }

    private <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        // Adding at index 0 makes teardown close the newest screens, such as dialogs, before the
        // main activity that opened them.
        started.add(0, c);
        return c.get();
    }

    private Activity_Main openMain(String uri) {
        return start(Activity_Main.class, new Intent(RuntimeEnvironment.getApplication(), Activity_Main.class).setData(Uri.parse(uri)));
    }

    private static Fragment_Friends_Ranks ranks(Activity_Main main) {
        // The ranks page is a child of the fragment in main_fragment_holder, not a direct fragment
        // of the activity. If no child is a Fragment_Friends_Ranks, the test fails with
        // AssertionError.
        Fragment friends = main.getSupportFragmentManager().findFragmentById(R.id.main_fragment_holder);
        for (Fragment f : friends.getChildFragmentManager().getFragments())
            if (f instanceof Fragment_Friends_Ranks) return (Fragment_Friends_Ranks) f;
        throw new AssertionError("no ranks page");
    }

    private static Fragment child(Fragment_Friends_Ranks ranks) {
        // Returns the page currently in fragment_holder. A type change replaces it, so callers
        // look it up again on each check instead of keeping it.
        return ranks.getChildFragmentManager().findFragmentById(R.id.fragment_holder);
    }

    private static ListView list(Fragment_Friends_Ranks ranks) {
        return child(ranks).getView().findViewById(R.id.list);
    }

    /** Starts the dialog the main activity asked for, and lets it answer through the given step. */
    private void answerDialog(Activity_Main main, java.util.function.Consumer<Activity_Dialog> step) {
        // Takes the pending start-for-result off the queue, so a second call handles the next
        // dialog the main activity asks for.
        ShadowActivity.IntentForResult asked = shadowOf(main).getNextStartedActivityForResult();
        Activity_Dialog dialog = start(Activity_Dialog.class, asked.intent);
        step.accept(dialog);
        // A finishing dialog shows the step really answered. Its own result code and intent are
        // then returned, as the system would return them.
        assertTrue(dialog.isFinishing());
        shadowOf(main).receiveResult(asked.intent, shadowOf(dialog).getResultCode(), shadowOf(dialog).getResultIntent());
    }

    private static void pickRow(Activity_Dialog dialog, int position) {
        ListView rows = dialog.findViewById(R.id.list);
        // Uses the position as the row id too, and passes no view, since the dialog's handler is
        // driven by position alone.
        rows.performItemClick(null, position, position);
    }

    @Test
    public void typeSelectShowsScoreListInServerOrderWithMyRow() {
        Activity_Main main = openMain("torbera://m.community/friends/ranks");
        Fragment_Friends_Ranks ranks = ranks(main);
        // The default type shows two seeded friends before any change is made.
        TestSupport.waitFor(() -> list(ranks).getAdapter().getCount() == 2);

        ranks.getView().findViewById(R.id.friend__rank_type_guide_layout).performClick();
        Intent guide = shadowOf(main).getNextStartedActivity();
        // The guide opens with a plain start, not for a result. start still records it so teardown
        // closes it.
        Activity_Dialog guideDialog = start(Activity_Dialog.class, guide);
        assertEquals(main.getString(R.string.string__dialog_body_title__rank_type_guide__record),
                ((TextView) guideDialog.findViewById(R.id.dialog_body__title)).getText().toString());

        ranks.getView().findViewById(R.id.friend__rank_type_select_layout).performClick();
        // Row 1 of the type dialog is the score type, as the label check after it confirms.
        answerDialog(main, d -> pickRow(d, 1));
        assertEquals(main.getString(R.string.string__friend__type_select_label_score),
                ((TextView) ranks.getView().findViewById(R.id.friend__rank_type_select_label)).getText().toString());
        // Waits for all three conditions together: the page replaced by the score list, two rows
        // in it, and the own row ranked 2. These can appear one after another as the new page
        // loads.
        TestSupport.waitFor(() -> child(ranks) instanceof Fragment_Friends_Ranks_Scores_Vertical
                && list(ranks).getAdapter().getCount() == 2
                && "2".contentEquals(((TextView) child(ranks).getView().findViewById(R.id.friend_rank_list_item_rank_of_mine)).getText()));

        // 102 holds the best score (79) of the seeded friends, 101 comes second with 82.
        ListView list = list(ranks);
        assertEquals(Integer.valueOf(102), ((RanksData) list.getAdapter().getItem(0)).idx);
        assertEquals("1", ((RanksData) list.getAdapter().getItem(0)).rank);
        assertEquals(Integer.valueOf(101), ((RanksData) list.getAdapter().getItem(1)).idx);
        View mine = child(ranks).getView();
        assertEquals("버디김", ((TextView) mine.findViewById(R.id.friend_rank_list_item_nickname_of_mine)).getText().toString());
        // Score 82 against par 72 gives +10. The same par gives 0 and -2 for golfer4's 72 and 70
        // below.
        assertEquals("82 (+10)", ((TextView) mine.findViewById(R.id.friend_rank_list_item_game_results_of_mine)).getText().toString());
    }

    @Test
    public void blockFromRankRowDropsFriendAndBlocksOnServer() {
        Activity_Main main = openMain("torbera://m.community/friends/scores");
        Fragment_Friends_Ranks ranks = ranks(main);
        TestSupport.waitFor(() -> list(ranks) != null && list(ranks).getAdapter().getCount() == 2);

        ListView list = list(ranks);
        // Row 0 is member 102. Its menu offers three choices, and index 2 is the block choice,
        // which a confirm dialog then asks for with OK.
        list.performItemClick(null, 0, 0);
        answerDialog(main, d -> {
            assertEquals(3, ((ListView) d.findViewById(R.id.list)).getAdapter().getCount());
            pickRow(d, 2);
        });
        answerDialog(main, d -> d.findViewById(R.id.dialog_footer_ok).performClick());
        // The blocked friend leaves the list, so only 101 remains.
        TestSupport.waitFor(() -> list(ranks).getAdapter().getCount() == 1);
        assertEquals(Integer.valueOf(101), ((RanksData) list(ranks).getAdapter().getItem(0)).idx);

        final List<Friend> blocked = new ArrayList<>();
        final boolean[] done = {false};
        // Every callback sets done, so the wait also ends on failure. found then stays false and
        // the assertion reports it.
        DataRequester.requestFriendsByState(101, "block", new Callback_DTO<DTO_Member>() {
            @Override public void OnResponseDtoPrepared(DTO_Member dto) { blocked.addAll(dto.getMembers().get(0).getFriends()); done[0] = true; }
            @Override public void OnResponseDtoFetchFailed(int code, String message) { done[0] = true; }
            @Override public void OnCallFailedWithThrowable(Call<DTO_Member> call, Throwable t) { done[0] = true; }
        });
        TestSupport.waitFor(() -> done[0]);
        boolean found = false;
        // found is OR-ed over all rows, so the order the server returns them in does not matter.
        for (Friend f : blocked) found |= f.getIdx() == 102 && f.getState() == 6;
        assertTrue("102 blocked on the server", found);
    }

    private LineChart chart(String rankType) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Activity_Friends_Ranks_Horizontal.class)
                .putExtra(Fragment_Friends_Ranks.KEY_RANK_TYPE, rankType);
        LineChart chart = start(Activity_Friends_Ranks_Horizontal.class, intent).findViewById(R.id.chart);
        TestSupport.waitFor(() -> chart.getData() != null);
        return chart;
    }

    /** The texts the chart draws, and "rect" with the colour of each rectangle. */
    private static List<String> drawn(LineChart chart) {
        final List<String> texts = new ArrayList<>();
        Canvas canvas = new Canvas(Bitmap.createBitmap(800, 400, Bitmap.Config.ARGB_8888)) {
            // The subclass records texts and rectangle colours instead of painting them, so only
            // what the chart draws is checked.
            @Override public void drawText(String text, float x, float y, Paint paint) { texts.add(text); }
            @Override public void drawRect(float l, float t, float r, float b, Paint paint) { texts.add("rect " + paint.getColor()); }
        };
        // Gives the chart 800 by 400 bounds, matching the bitmap, before drawing, so it lays out
        // and draws its content.
        chart.layout(0, 0, 800, 400);
        chart.draw(canvas);
        return texts;
    }

    @Test
    public void scoreChartDrawsMonthlyRanksThroughOwnFormatters() {
        LineChart chart = chart(Fragment_Friends_Ranks.VALUE_RANK_TYPE__SCORE);
        List<Entry> entries = chart.getData().getDataSets().get(0).getEntries();
        assertEquals(3, entries.size());
        // Each of the three monthly points sits at rank 2, the same rank the vertical list showed
        // for golfer1.
        for (Entry e : entries) assertEquals(2f, e.getVal(), 0f);

        List<String> texts = drawn(chart);
        // Months 2025-03..05 give "25.03" (year on the first label), then "04", "05"; each point its rank and score to par.
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("25.03", "04", "05", "2위 (+16)", "2위 (+13)", "2위 (+10)")));
        int bandColor = ContextCompat.getColor(chart.getContext(), R.color.color__fragment_friend_rank_horizontal__graph_x_axis_bg);
        assertTrue("x axis band drawn by the fragment's renderer", texts.contains("rect " + bandColor));

        // golfer4's months at 70, 72 and 99: under par takes a minus, par no sign.
        TestSupport.login("golfer4", "pass4567");
        texts = drawn(chart(Fragment_Friends_Ranks.VALUE_RANK_TYPE__SCORE));
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("1위 (-2)", "1위 (0)", "1위 (+27)")));
    }

    @Test
    public void drivingDistanceChartCarriesTheRankOverMonthsWithoutOne() {
        // golfer4 has no distance in 2025-03 and 2025-04, and ranks first in 2025-05.
        TestSupport.login("golfer4", "pass4567");
        List<Entry> entries = chart(Fragment_Friends_Ranks.VALUE_RANK_TYPE__DRIVING_DISTANCE).getData().getDataSets().get(0).getEntries();
        assertEquals(3, entries.size());
        // All three points sit at 1. The months without a distance take the later month's first
        // rank rather than being dropped.
        for (Entry e : entries) assertEquals(1f, e.getVal(), 0f);
    }
}
