/*
 * Robolectric tests of the feeds list in Activity_Main, run against StubServer's seed for golfer1.
 * open() builds the main screen and waits for the first page. position, feed and row find items by
 * feed idx rather than by list index, because deletes and reloads move rows around. shown()
 * asserts that exactly one card layout of a row is visible and returns a text inside it. The tests
 * cover paging and the drawing of each card type, the empty state, likes with refresh, deletion
 * through Activity_Dialog and the screens that card taps open.
 */
package com.torbera.m.feeds;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.torbera.m.R;
import com.torbera.m.TestSupport;
import com.torbera.m.activity.Activity_Friend_Profile;
import com.torbera.m.activity.Activity_Main;
import com.torbera.m.activity.Activity_StampBook;
import com.torbera.m.adapter.Adapter_Feeds;
import com.torbera.m.data.dto.Feed;
import com.torbera.m.dialog.Activity_Dialog;
import com.torbera.m.utils.Pref_User_Credential;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Feeds tab (jobs 36-41) against the stand-in server's seeded feeds of golfer1 (21 feeds, one of
 * each card type).
 */
@RunWith(RobolectricTestRunner.class)
public class FeedsTest {
    /**
     * Every card part that a row holds; shown() asserts each one's visibility, so a card layout
     * missing here is never checked.
     */
    private static final int[] TYPE_LAYOUTS = {R.id.feed_type_empty_layout, R.id.feed_type_a_layout,
            R.id.feed_type_b_layout, R.id.feed_type_lesson_layout, R.id.feed_type_friend_layout,
            R.id.feed_type_rank_layout, R.id.feed_type_round_layout,
            R.id.feed_type_store_notification_layout, R.id.feed_type_recommend_store_layout};

    /**
     * Set by open() or by the empty-feed test; the helpers below read them, so open() must run
     * before row, feed or position is used.
     */
    private Activity_Main main;
    private ListView list;

    @Before
    public void setUp() throws Exception {
        TestSupport.server();
        TestSupport.login("golfer1", "pass1234");
    }

    /**
     * Returns once the first page has arrived (count above 0), cast to the app's adapter.
     */
    private Adapter_Feeds open() {
        main = Robolectric.buildActivity(Activity_Main.class).setup().get();
        list = main.findViewById(R.id.list);
        TestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        return (Adapter_Feeds) list.getAdapter();
    }

    /**
     * Linear scan on Feed idx; gives -1 when no feed has that idx, for example after a delete.
     */
    private int position(int feedIdx) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((Feed) list.getAdapter().getItem(i)).getIdx() == feedIdx) return i;
        }
        return -1;
    }

    private Feed feed(int feedIdx) {
        int at = position(feedIdx);
        // Null rather than an exception when the feed is gone, which the delete test asserts on.
        return at < 0 ? null : (Feed) list.getAdapter().getItem(at);
    }

    /**
     * Each call inflates a new view because convertView is null, so tests call row() again after a
     * change to see its effect.
     */
    private View row(int feedIdx) {
        return list.getAdapter().getView(position(feedIdx), null, list);
    }

    /** The one card part shown, and its text at viewId. */
    private static String shown(View row, int layoutId, int viewId) {
        // Every layout except layoutId must be GONE, so a row that shows two card parts fails
        // here.
        for (int id : TYPE_LAYOUTS) {
            assertEquals(id == layoutId ? View.VISIBLE : View.GONE, row.findViewById(id).getVisibility());
        }
        // A viewId of 0 checks visibility only and returns null; otherwise the text is looked up
        // inside the chosen layout, so an id shared by several card parts resolves to this one.
        return viewId == 0 ? null : ((TextView) row.findViewById(layoutId).findViewById(viewId)).getText().toString();
    }

    private void refresh() {
        // Calls the listener stored in the layout's mListener field directly, as a swipe would,
        // without simulating a gesture.
        SwipeRefreshLayout swipe = main.findViewById(R.id.swipe_refresh_layout);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(swipe, "mListener")).onRefresh();
    }

    /**
     * Compares the timeline circle's filter with a MULTIPLY filter of the colour resource;
     * PorterDuffColorFilter equality compares colour and mode.
     */
    private boolean tinted(View row, int color) {
        return new PorterDuffColorFilter(ContextCompat.getColor(main, color), PorterDuff.Mode.MULTIPLY)
                .equals(((ImageView) row.findViewById(R.id.feed_timeline_icon_circle)).getDrawable().getColorFilter());
    }

    @Test
    public void listLoadsTwoPagesAndDrawsEveryCardType() {
        Adapter_Feeds adapter = open();
        // The first page holds 20 of the 21 seeded feeds.
        assertEquals(20, adapter.getCount());
        // Selecting the last loaded row, index 19, makes the list fetch the next page, which
        // appends the 21st feed.
        list.setSelection(19);
        TestSupport.waitFor(() -> adapter.getCount() == 21);
        assertEquals(View.GONE, main.findViewById(R.id.empty_view).getVisibility());

        String unit = main.getString(R.string.string__feed__rank_unit);
        // The numbers passed to row() are feed idx values, not list positions; this is the round
        // card of the member's own feed.
        View round = row(2);
        assertEquals(main.getString(R.string.string__common_victory), shown(round, R.id.feed_type_round_layout, R.id.feed_round_record));
        assertEquals("라운드 완료", ((TextView) round.findViewById(R.id.feed_header__summary)).getText().toString());
        assertEquals("2025.05.18", ((TextView) round.findViewById(R.id.feed_header__update_time)).getText().toString());
        assertEquals("버디김", ((TextView) round.findViewById(R.id.feed_round_opponent_player)).getText().toString());
        assertTrue(tinted(round, R.color.color__feed__time_line__my_feed));
        // A ranking is shown as the number followed by the rank unit string.
        assertEquals("3" + unit, shown(row(13), R.id.feed_type_round_layout, R.id.feed_round_current_ranking));
        View mission = row(5);
        assertEquals("버디 3개", shown(mission, R.id.feed_type_b_layout, R.id.feed_title));
        assertEquals(View.VISIBLE, mission.findViewById(R.id.feed_content).getVisibility());
        assertEquals("버디를 3개 기록했습니다", ((TextView) mission.findViewById(R.id.feed_content)).getText().toString());
        View rankUp = row(3);
        assertEquals("1" + unit, shown(rankUp, R.id.feed_type_rank_layout, R.id.feed_rank_my_rank));
        // The rank difference is a bare number without the unit.
        assertEquals("1", ((TextView) rankUp.findViewById(R.id.feed_rank_diff_rank)).getText().toString());
        View rankDown = row(14);
        // The value is shown with two decimals and an m suffix.
        assertEquals("245.50m", shown(rankDown, R.id.feed_type_rank_layout, R.id.feed_rank_value));
        assertEquals(View.VISIBLE, rankDown.findViewById(R.id.feed_rank_friend_picture_layout).getVisibility());
        assertEquals("드라이버 비거리 늘리기", shown(row(9), R.id.feed_type_lesson_layout, R.id.feed_title));
        View friend = row(4);
        assertEquals("이글리", shown(friend, R.id.feed_type_friend_layout, R.id.feed_friend_username));
        assertTrue(tinted(friend, R.color.color__feed__time_line__friend_feed));
        View tournament = row(8);
        assertEquals("봄 시즌 오픈", shown(tournament, R.id.feed_type_b_layout, R.id.feed_title));
        assertEquals("(2025.05.20 00:00~2025.06.10 23:59)", ((TextView) tournament.findViewById(R.id.feed_content)).getText().toString());
        // Feed 24's row hides its content text.
        assertEquals(View.GONE, row(24).findViewById(R.id.feed_content).getVisibility());
        View event = row(15);
        // Passing 0 checks only that the type A part is the one shown.
        shown(event, R.id.feed_type_a_layout, 0);
        assertEquals(View.VISIBLE, event.findViewById(R.id.feed_content_image).getVisibility());
        assertTrue(tinted(event, R.color.color__feed__time_line__torbera_feed));
        shown(row(16), R.id.feed_type_a_layout, 0);
        View coupon = row(6);
        // The amount is grouped by thousands with the currency unit appended, and this card hides
        // its update time.
        assertEquals("5,000" + main.getString(R.string.string__common_currency_unit), shown(coupon, R.id.feed_type_b_layout, R.id.feed_additional_content));
        assertEquals(View.GONE, coupon.findViewById(R.id.feed_header__update_time).getVisibility());
        assertEquals(main.getString(R.string.string__feed__degree_change_message), shown(row(17), R.id.feed_type_b_layout, R.id.feed_title));
        View welcome = row(1);
        shown(welcome, R.id.feed_type_a_layout, 0);
        // The welcome card shows no footer buttons.
        assertEquals(View.GONE, welcome.findViewById(R.id.feed_footer__buttons).getVisibility());
        assertEquals("이번 주 토요일은 휴무입니다", shown(row(18), R.id.feed_type_store_notification_layout, R.id.feed_store_notice));
        shown(row(19), R.id.feed_type_recommend_store_layout, 0);
        shown(row(7), R.id.feed_type_a_layout, 0);
        View typeB = row(20);
        assertEquals("레이크 코스 오픈", shown(typeB, R.id.feed_type_b_layout, R.id.feed_title));
        // For feed 20 the whole content container is hidden, not just its text.
        assertEquals(View.GONE, typeB.findViewById(R.id.feed_content_container).getVisibility());
        View typeC = row(21);
        assertEquals("스카이 매장 방문", shown(typeC, R.id.feed_type_b_layout, R.id.feed_content));
        // Feed 21 shows content but hides the additional text.
        assertEquals(View.GONE, typeC.findViewById(R.id.feed_additional_content).getVisibility());
        assertEquals("+300P", shown(row(22), R.id.feed_type_b_layout, R.id.feed_additional_content));
        // Feed 23 falls back to the empty card part.
        shown(row(23), R.id.feed_type_empty_layout, 0);
        // A recycled row hides the card part that the previous feed showed.
        View reused = list.getAdapter().getView(position(23), round, list);
        shown(reused, R.id.feed_type_empty_layout, 0);
    }

    @Test
    public void noFeedsShowsEmptyView() throws Exception {
        // A second login replaces golfer1's credential from setUp with golfer4, who has no seeded
        // feeds.
        TestSupport.login("golfer4", "pass4567");
        main = Robolectric.buildActivity(Activity_Main.class).setup().get();
        TestSupport.waitFor(() -> main.findViewById(R.id.empty_view).getVisibility() == View.VISIBLE);
        // The content view is hidden while the empty view shows.
        assertEquals(View.GONE, main.findViewById(R.id.content_view).getVisibility());
    }

    @Test
    public void likeUpdatesServerCountAndRefreshReloadsPageOne() {
        Adapter_Feeds adapter = open();
        View round = row(2);
        // The seed gives feed 2 one like.
        assertEquals("1", ((TextView) round.findViewById(R.id.feed_footer__like_cnt)).getText().toString());
        round.findViewById(R.id.feed_footer__like_cnt_container).performClick();
        // Polls the Feed model rather than the row, because the row view already built is not
        // redrawn; clickYn 1 marks the card as liked.
        TestSupport.waitFor(() -> feed(2).getLikeCount() == 2);
        assertEquals(1, (int) feed(2).getClickYn());

        // Liking again makes no request; the toast appears at once, so no wait is needed.
        row(2).findViewById(R.id.feed_footer__like_cnt_container).performClick();
        assertEquals(main.getString(R.string.string__feed__card_already_like), ShadowToast.getTextOfLatestToast());

        // Refresh replaces the Feed objects, so this identity check shows that page one was really
        // reloaded.
        Feed before = feed(2);
        refresh();
        TestSupport.waitFor(() -> adapter.getCount() == 20 && feed(2) != before);
        // Count and liked flag survive the reload, so the server kept them.
        assertEquals(2, (int) feed(2).getLikeCount());
        assertEquals(1, (int) feed(2).getClickYn());

        // Share only shows a not-ready toast.
        row(21).findViewById(R.id.feed_footer__share_container).performClick();
        assertEquals("공유 기능 준비중입니다.", ShadowToast.getTextOfLatestToast());
        // After logout a like asks for login instead of calling the server.
        Pref_User_Credential.logout();
        row(21).findViewById(R.id.feed_footer__like_cnt_container).performClick();
        assertEquals(main.getString(R.string.string__common_need_login), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deleteThroughDialogRemovesRowAndServerFeed() {
        Adapter_Feeds adapter = open();
        // The context menu asks for confirmation by starting Activity_Dialog for a result.
        row(5).findViewById(R.id.feed_header__btn_context_menu_container).performClick();
        Intent asked = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Activity_Dialog.class.getName(), asked.getComponent().getClassName());

        // The dialog is built from the same intent, and its first item is picked.
        Activity_Dialog dialog = Robolectric.buildActivity(Activity_Dialog.class, asked).setup().get();
        ListView items = dialog.findViewById(R.id.list);
        items.performItemClick(items.getChildAt(0), 0, 0);
        assertTrue(dialog.isFinishing());
        // The dialog's result intent is handed to main by hand, as Robolectric does not deliver it
        // on its own.
        shadowOf(main).receiveResult(asked, Activity.RESULT_OK, shadowOf(dialog).getResultIntent());
        // The row is removed locally: 20 becomes 19.
        TestSupport.waitFor(() -> adapter.getCount() == 19);
        assertNull(feed(5));

        // Page one is reloaded from the server: the remaining 20 feeds fill it, and feed 5 is
        // still absent, so the server deleted it.
        refresh();
        TestSupport.waitFor(() -> adapter.getCount() == 20);
        assertNull(feed(5));
    }

    @Test
    public void tapOpensTheScreenOfTheCardLink() {
        open();
        row(21).findViewById(R.id.feed_item_container).performClick();
        // The stamp card opens Activity_StampBook, with the link's target passed as query
        // parameters.
        Intent stamp = shadowOf(main).getNextStartedActivity();
        assertEquals(Activity_StampBook.class.getName(), stamp.getComponent().getClassName());
        // userId is the logged-in member's index, 101.
        assertEquals("101", stamp.getData().getQueryParameter("userId"));
        assertEquals("https://m.mobile-golf.example/Stamp/List", stamp.getData().getQueryParameter("weblink"));

        // A friend's card uses its friend link and the friend's index.
        row(4).findViewById(R.id.feed_item_container).performClick();
        Intent friend = shadowOf(main).getNextStartedActivity();
        assertEquals(Activity_Friend_Profile.class.getName(), friend.getComponent().getClassName());
        // The friend link keeps its own path.
        assertEquals("/friend_profile", friend.getData().getPath());
        assertEquals("102", friend.getData().getQueryParameter("userId"));

        // Card 22 has no link, so a tap starts nothing.
        row(22).findViewById(R.id.feed_item_container).performClick();
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
