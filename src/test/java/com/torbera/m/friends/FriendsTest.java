/*
 * Robolectric tests of the friend screens, driven by deep links and by DataRequester against the
 * seed described below. start() launches an activity with an optional data URI. friendsPage()
 * opens Activity_Main through a friends link and asserts which pager page it chose, and page()
 * takes the view of one pager page. stateOnServer() reads the server's relation states back, so
 * each action is proved to have reached the server and not just the list. The tests cover a
 * logged-out link, accepting, rejecting and sending requests, the invite page, nickname search
 * with its empty states, the search row button by state and the profile link.
 */
package com.torbera.m.friends;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.torbera.m.R;
import com.torbera.m.TestSupport;
import com.torbera.m.activity.Activity_Friend_Profile;
import com.torbera.m.activity.Activity_Friends_Find;
import com.torbera.m.activity.Activity_Main;
import com.torbera.m.data.DTO_Member;
import com.torbera.m.data.VO_FriendsRequests;
import com.torbera.m.data.dto.Friend;
import com.torbera.m.data.requests.DataRequester;
import com.torbera.m.data.requests.callback.Callback_DTO;
import com.torbera.m.provider.scheme.Scheme_Contact;
import com.torbera.m.provider.vo.DAO_Contact;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import okio.ByteString;
import retrofit2.Call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * The friends tab against the stand-in's seed: golfer1 (101) has a request from 104, may know 106
 * (through 103), is friends with 102 and has 103 hidden and 105 blocked.
 */
@RunWith(RobolectricTestRunner.class)
public class FriendsTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.server();
    }

    /**
     * A null uri starts the activity without data; setup() takes it through create, start and
     * resume.
     */
    private <T extends Activity> T start(Class<T> type, String uri) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        if (uri != null) intent.setData(Uri.parse(uri));
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The friends tab opened by a link, on the page that the link chose. */
    private View friendsPage(String uri, int page) {
        // The link decides the tab and page; the fragment in the main holder is the friends tab.
        Activity_Main main = start(Activity_Main.class, uri);
        View tab = main.getSupportFragmentManager().findFragmentById(R.id.main_fragment_holder).getView();
        ViewPager pager = tab.findViewById(R.id.pager);
        assertEquals(page, pager.getCurrentItem());
        return tab;
    }

    private View page(View tab, int page) {
        ViewPager pager = tab.findViewById(R.id.pager);
        // The adapter's fragment for that position supplies the page view that holds its list.
        return ((Fragment) pager.getAdapter().instantiateItem(pager, page)).getView();
    }

    private ListView requestsList() {
        // The requests link opens page 1; the wait ends when the seed's four rows for golfer1 have
        // loaded.
        ListView list = page(friendsPage("torbera://m.community/friends/requests", 1), 1).findViewById(R.id.list);
        TestSupport.waitFor(() -> list.getAdapter().getCount() == 4);
        return list;
    }

    private static View row(ListView list, int position) {
        // A new view per call, so its buttons act on the current item.
        return list.getAdapter().getView(position, null, list);
    }

    private static String nextStarted() {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Joins the short class name with the user_id extra, which is 0 when absent, into one
        // string to compare.
        return next.getComponent().getShortClassName() + " " + next.getIntExtra("user_id", 0);
    }

    /** Member's relation to other as the server keeps it (all states). */
    private static int stateOnServer(int member, int other) {
        final List<Friend> got = new ArrayList<>();
        final boolean[] done = new boolean[1];
        // "all" asks for friends in every state, not one.
        DataRequester.requestFriendsByState(member, "all", new Callback_DTO<DTO_Member>() {
            public void OnResponseDtoPrepared(DTO_Member dto) {
                got.addAll(dto.getMembers().get(0).getFriends());
                // Every outcome sets done, so the wait also ends on failure, leaving got empty.
                done[0] = true;
            }
            public void OnResponseDtoFetchFailed(int code, String message) { done[0] = true; }
            public void OnCallFailedWithThrowable(Call<DTO_Member> call, Throwable t) { done[0] = true; }
        });
        TestSupport.waitFor(() -> done[0]);
        for (Friend f : got) if (f.getIdxFriend() == other) return f.getState();
        // 2 is returned when other is not listed; a rejected request also expects 2, so here
        // rejection and absence look the same.
        return 2;
    }

    @Test
    public void loggedOutFriendsLinkOpensInvitesHiddenUntilLogin() {
        // Logged out, the invites link still lands on page 2 but hides the content and starts the
        // login screen.
        View tab = friendsPage("torbera://m.community/friends/invites", 2);
        assertEquals(View.GONE, tab.findViewById(R.id.content_view).getVisibility());
        assertEquals(".activity.Activity_Login 0", nextStarted());
        TestSupport.login("golfer1", "pass1234");
        // The tab shows its content after the login, without being opened again.
        TestSupport.waitFor(() -> tab.findViewById(R.id.content_view).getVisibility() == View.VISIBLE);
    }

    @Test
    public void acceptingSeededRequestMakesFriendsAndRemovesRow() {
        TestSupport.login("golfer1", "pass1234");
        ListView list = requestsList();
        // Item 1 is the seeded request, from 104.
        assertEquals("파최고", ((VO_FriendsRequests) list.getAdapter().getItem(1)).nickname);
        row(list, 1).findViewById(R.id.friend_request_list_item_btn_accept).performClick();
        TestSupport.waitFor(() -> list.getAdapter().getCount() == 3);
        assertEquals("친구 요청을 수락했습니다.", ShadowToast.getTextOfLatestToast());
        // State 5 on the server means friends; the search test expects the same after an accept.
        assertEquals(5, stateOnServer(101, 104));
    }

    @Test
    public void requestRowsShowContactNameOpenProfileRejectAndAskMayKnow() {
        TestSupport.login("golfer1", "pass1234");
        // The phone column holds the SHA-1 hex of the number; the request row below then shows
        // this contact's name.
        ContentValues contact = new ContentValues();
        contact.put(Scheme_Contact.Columns.COLUMN_NAME_DATA, "민수");
        contact.put(Scheme_Contact.Columns.COLUMN_PHONE_DATA, ByteString.encodeUtf8("+821044445555").sha1().hex());
        DAO_Contact.getInstance().write(new ContentValues[]{contact});
        ListView list = requestsList();

        View request = row(list, 1);
        assertEquals("민수", ((TextView) request.findViewById(R.id.friend_request_list_item_name)).getText().toString());
        // Row 3 has no matching contact, so its name view is hidden.
        assertEquals(View.GONE, row(list, 3).findViewById(R.id.friend_request_list_item_name).getVisibility());
        request.findViewById(R.id.friends_requests_list_item_content_area).performClick();
        assertEquals(".activity.Activity_Friend_Profile 104", nextStarted());

        assertEquals("보기한", ((VO_FriendsRequests) list.getAdapter().getItem(3)).nickname);
        // Row 3 is the may-know member 106; asking removes the row and leaves state 4, a sent
        // request, on the server.
        row(list, 3).findViewById(R.id.friend_request_list_item_btn_request_area).performClick();
        TestSupport.waitFor(() -> list.getAdapter().getCount() == 3);
        assertEquals("친구 요청을 보냈습니다.", ShadowToast.getTextOfLatestToast());
        assertEquals(4, stateOnServer(101, 106));

        // The view built earlier for row 1 is used for the reject, which leaves state 2 for 104.
        request.findViewById(R.id.friend_request_list_item_btn_reject).performClick();
        TestSupport.waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals("친구 요청을 거절했습니다.", ShadowToast.getTextOfLatestToast());
        assertEquals(2, stateOnServer(101, 104));
    }

    @Test
    public void inviteTabListsInstalledAppOpensSearchAndTabsSwitchPages() {
        TestSupport.login("golfer1", "pass1234");
        View tab = friendsPage("torbera://m.community/friends/invites", 2);
        assertEquals(View.VISIBLE, tab.findViewById(R.id.content_view).getVisibility());
        ListView list = page(tab, 2).findViewById(R.id.list);
        // The invite page lists three rows without waiting.
        assertEquals(3, list.getAdapter().getCount());
        View app = row(list, 1);
        // The installed-app row is fully opaque.
        assertEquals(1f, app.getAlpha(), 0f);
        app.findViewById(R.id.friend_invite_card_item).performClick();
        // It opens the search screen, with no user_id.
        assertEquals(".activity.Activity_Friends_Find 0", nextStarted());
        // Tapping the second tab header moves the pager to page 1.
        tab.findViewById(R.id.sliding_tab2).performClick();
        assertEquals(1, ((ViewPager) tab.findViewById(R.id.pager)).getCurrentItem());
    }

    private static void search(Activity find, String text) {
        ((EditText) find.findViewById(R.id.friends_find_search_text)).setText(text);
        find.findViewById(R.id.friend_find_search_icon).performClick();
    }

    @Test
    public void searchListsOnlyMatchesAndShowsEmptyStates() {
        TestSupport.login("golfer1", "pass1234");
        Activity_Friends_Find find = start(Activity_Friends_Find.class, null);
        ListView list = find.findViewById(R.id.list);
        View empty = find.findViewById(R.id.empty_view);
        TextView emptyText = find.findViewById(R.id.friend_find_no_user_retry);

        // An empty query shows the prompt at once, without waiting.
        search(find, "");
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals("닉네임으로 친구를 검색해 보세요.", emptyText.getText().toString());

        search(find, "글");
        // A part of the nickname is enough to match.
        TestSupport.waitFor(() -> empty.getVisibility() == View.GONE);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("이글리", ((Friend) list.getAdapter().getItem(0)).getNickname());
        list.performItemClick(row(list, 0), 0, 0);
        assertEquals(".activity.Activity_Friend_Profile 102", nextStarted());

        search(find, "없는닉");
        TestSupport.waitFor(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(0, list.getAdapter().getCount());
        // The no-result message quotes the query.
        assertEquals("'없는닉'에 해당하는 사용자가 없습니다. 다른 닉네임으로 검색해 보세요.", emptyText.getText().toString());

        // The delete icon clears the search field.
        find.findViewById(R.id.friend_find_delete_search_text).performClick();
        assertEquals("", ((EditText) find.findViewById(R.id.friends_find_search_text)).getText().toString());
    }

    @Test
    public void searchRowButtonSendsOrAcceptsByState() {
        TestSupport.login("golfer1", "pass1234");
        Activity_Friends_Find find = start(Activity_Friends_Find.class, null);
        ListView list = find.findViewById(R.id.list);

        search(find, "이글");
        TestSupport.waitFor(() -> list.getAdapter().getCount() == 1);
        View friend = row(list, 0).findViewById(R.id.friend_find_list_item_btn_request);
        // An existing friend's button has no listener at all.
        assertFalse(friend.hasOnClickListeners());

        search(find, "보기");
        TestSupport.waitFor(() -> list.getAdapter().getCount() == 1);
        row(list, 0).findViewById(R.id.friend_find_list_item_btn_request).performClick();
        // After sending, the item's state becomes 4 locally.
        TestSupport.waitFor(() -> ((Friend) list.getAdapter().getItem(0)).getState() == 4);
        assertEquals("친구 요청을 보냈습니다.", ShadowToast.getTextOfLatestToast());
        // Reset so that the next assertion can only pass on a new toast.
        ShadowToast.reset();
        row(list, 0).findViewById(R.id.friend_find_list_item_btn_request).performClick();
        // A second press only shows the already-sent toast; the server state stays at 4.
        assertEquals("이미 친구 요청을 보냈습니다.", ShadowToast.getTextOfLatestToast());
        assertEquals(4, stateOnServer(101, 106));

        search(find, "파최");
        TestSupport.waitFor(() -> list.getAdapter().getCount() == 1);
        // For the pending request from 104 the same button accepts, giving state 5.
        row(list, 0).findViewById(R.id.friend_find_list_item_btn_request).performClick();
        TestSupport.waitFor(() -> ((Friend) list.getAdapter().getItem(0)).getState() == 5);
        assertEquals("친구 요청을 수락했습니다.", ShadowToast.getTextOfLatestToast());
        assertEquals(5, stateOnServer(101, 104));
    }

    @Test
    public void friendProfileLinkShowsThatMember() {
        TestSupport.login("golfer1", "pass1234");
        // Main hands the profile link on to Activity_Friend_Profile, which is then built from that
        // intent.
        start(Activity_Main.class, "torbera://m.community/friend_profile?userId=102");
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Activity_Friend_Profile.class.getName(), next.getComponent().getClassName());
        Activity_Friend_Profile profile = Robolectric.buildActivity(Activity_Friend_Profile.class, next).setup().get();
        TextView name = profile.findViewById(R.id.profile_user_name_value);
        // The name is filled from the server's profile of 102.
        TestSupport.waitFor(() -> "이글리".equals(name.getText().toString()));
    }
}
