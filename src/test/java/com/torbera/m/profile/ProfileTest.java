/*
 * Drives Robolectric activities against a stub server to check the own profile tab, other members'
 * profiles, picture upload and viewing, stamp books and trophies. Each test logs in through
 * TestSupport and then opens a screen through open, openProfileTab or openProfileOf. shown then
 * holds until the Fragment_Profile inside has made its content visible with a non-empty user name,
 * so the later view and text lookups read loaded data. clickOpens reads the next intent from the
 * shadow activity, and the tests compare it against deep links. The picture test stops StubServer
 * and restarts it in a finally block, so later tests are still served.
 */
package com.torbera.m.profile;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.torbera.m.R;
import com.torbera.m.TestSupport;
import com.torbera.m.activity.Activity_Friend_Profile;
import com.torbera.m.activity.Activity_Main;
import com.torbera.m.activity.Activity_Profile_Picture;
import com.torbera.m.activity.Activity_StampBook;
import com.torbera.m.activity.Activity_StampBook_Detail;
import com.torbera.m.activity.Activity_Trophy;
import com.torbera.m.dialog.Activity_Dialog;
import com.torbera.m.dialog.Fragment_DialogBody_Common_List;
import com.torbera.m.fragment.Fragment_Profile;
import com.torbera.m.data.dto.Member;
import com.torbera.m.provider.scheme.Scheme_Contact;
import com.torbera.m.provider.vo.DAO_Contact;
import com.torbera.m.restapi_retrofit_v2.adapter.RestAdapter_TorberaApi;
import com.torbera.m.utils.Pref_User_Credential;
import com.torbera.stub.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.concurrent.ThreadPoolExecutor;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Areas I and J: own and other profiles, history cards, picture change and viewer, stamp books, trophies. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    @Before
    public void setUp() throws Exception {
        // Runs before each test, so each test talks to the stub server that TestSupport sets up,
        // whatever an earlier test did to its data.
        TestSupport.server();
    }

    /** Starts a screen and waits until the profile fragment in fragment_holder / main_fragment_holder has drawn its member. */
    static <T extends FragmentActivity> T open(Class<T> type, Intent intent) {
        // Sets the component on the caller's intent to the given type, so openProfileOf can pass
        // an intent that carries only extras. setup drives the activity through create, start and
        // resume before shown waits on it.
        return shown(Robolectric.buildActivity(type, intent.setClass(RuntimeEnvironment.getApplication(), type)).setup());
    }

    static <T extends FragmentActivity> T shown(ActivityController<T> controller) {
        T activity = controller.get();
        // profile(activity) is called afresh on each check rather than captured once, so a
        // fragment that attaches later is still found. All three conditions are needed: the
        // fragment can exist before its view is attached, and content_view alone does not prove
        // the member's name was bound.
        TestSupport.waitFor(() -> profile(activity) != null
                && profile(activity).getView().findViewById(R.id.content_view).getVisibility() == View.VISIBLE
                && text(activity, R.id.profile_user_name_value).length() > 0);
        return activity;
    }

    /**
     * Opens the profile tab and waits for it, for tests that only need the activity and not its
     * lifecycle.
     */
    static Activity_Main openProfileTab() {
        return shown(profileTab());
    }

    /**
     * Returns the controller rather than the activity, so a caller can later pause, stop and
     * destroy the screen itself, as the picture test does to leave while an upload runs.
     */
    static ActivityController<Activity_Main> profileTab() {
        // The profile deep link makes Activity_Main show its profile tab, whose fragment is then
        // in main_fragment_holder.
        Intent link = new Intent(RuntimeEnvironment.getApplication(), Activity_Main.class).setData(Uri.parse("torbera://m.community/profile"));
        return Robolectric.buildActivity(Activity_Main.class, link).setup();
    }

    /** Changes the own picture through the camera app, as the user does; the upload starts. */
    static void takePicture(Activity_Main main) throws Exception {
        // Grants both permissions up front so no runtime prompt stands between the click and the
        // camera flow. It also registers a resolver for ACTION_IMAGE_CAPTURE so the capture intent
        // resolves to an activity instead of finding none.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "Camera";
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);

        // The modify area opens an alert dialog of choices. Item 0 is taken as the camera choice,
        // and the assertion on the requested action below confirms it.
        view(main, R.id.profile_modify_area).performClick();
        TestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        ShadowActivity.IntentForResult asked = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, asked.intent.getAction());
        // Precondition: before the capture intent, the app must already have created a file
        // prefixed torbera_profile in its pictures directory. The test writes a real 400x300 JPEG
        // into it, standing in for what a camera app would save, so the result handler finds a
        // decodable image.
        File[] shots = main.getExternalFilesDir(Environment.DIRECTORY_PICTURES).listFiles((d, n) -> n.startsWith("torbera_profile"));
        ImageIO.write(new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB), "jpg", shots[0]);
        // Returning RESULT_OK with null data means the app must read the picture from the file it
        // named, not from the result intent. This hands control back to the app, which starts the
        // upload.
        shadowOf(main).receiveResult(asked.intent, Activity.RESULT_OK, null);
    }

    static Activity_Friend_Profile openProfileOf(int idx) {
        // idx is the member number passed as KEY_USER_ID. The intent needs no component, since
        // open sets it.
        return open(Activity_Friend_Profile.class, new Intent().putExtra(Fragment_Profile.KEY_USER_ID, idx));
    }

    static Fragment profile(FragmentActivity a) {
        // Returns the first Fragment_Profile whose view exists, or null while none has attached.
        // shown depends on that null to keep waiting.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) if (f instanceof Fragment_Profile && f.getView() != null) return f;
        return null;
    }

    static View view(FragmentActivity a, int id) {
        // Searches only inside the profile fragment's view, so ids elsewhere in the activity are
        // not found. It must only be called once shown has returned, because profile(a) is null
        // before then.
        return profile(a).getView().findViewById(id);
    }

    static String text(FragmentActivity a, int id) {
        // String.valueOf turns the CharSequence into a String, so assertEquals compares text and
        // not object types.
        return String.valueOf(((TextView) view(a, id)).getText());
    }

    /** Clicks and tells which screen was started, with its link. */
    static String clickOpens(Activity a, View v) {
        v.performClick();
        // getNextStartedActivity takes the intent off the shadow's queue, so each click is paired
        // with the intent it started. getShortClassName gives the package-relative form such as
        // .activity.Activity_Main. A missing link prints as null, as the find-store check expects.
        Intent next = shadowOf(a).getNextStartedActivity();
        return next.getComponent().getShortClassName() + " " + next.getData();
    }

    @Test
    public void myProfileShowsSeededMemberAndItsCardsOpenTheirPages() {
        // Logs in as seeded member 101. Every card link below must therefore carry userId=101.
        TestSupport.login("golfer1", "pass1234");
        Activity_Main main = openProfileTab();
        assertEquals("버디김", text(main, R.id.profile_user_name_value));
        assertEquals("Lv.3", text(main, R.id.profile_gs_level_value));
        assertEquals("12.5", text(main, R.id.profile_gs_handi_value));
        assertEquals("320", text(main, R.id.profile_contest_point_value));
        assertEquals("2명", text(main, R.id.profile_friend_count_value));
        assertEquals("2장", text(main, R.id.profile_holding_coupon_value));
        // Only the form is checked, digits followed by the suffix, so the test does not depend on
        // which rank the server computes.
        assertTrue(text(main, R.id.profile_score_ranking_value).matches("\\d+위"));
        assertEquals(View.VISIBLE, view(main, R.id.profile_modify_area).getVisibility());

        assertEquals(".activity.Activity_Main torbera://m.community/friends/scores?userId=101", clickOpens(main, view(main, R.id.profile__score_ranking_container)));
        assertEquals(".activity.Activity_Main torbera://m.community/friends/ranks?userId=101", clickOpens(main, view(main, R.id.profile__friend_count_container)));
        // The coupon link embeds a web link whose host is not fixed here, so only its scheme and
        // path are matched.
        assertTrue(clickOpens(main, view(main, R.id.profile__holding_coupon_container)).matches(".activity.Activity_WebView_Common torbera://m.community/coupon_detail\\?userId=101&weblink=https://.*/Info/Coupon/List"));
        assertTrue(clickOpens(main, view(main, R.id.profile_record_score_card_content_layout)).endsWith("/Record/MyScoreCard/Detail?Number=9001"));
        assertEquals(".activity.Activity_GoodSwing torbera://m.community/good_swings?GoodSwing_Number=7001&Round_Number=9001&Member_Number=101",
                clickOpens(main, view(main, R.id.feed_goodswing_btn_play)));
        assertEquals(".activity.Activity_StampBook torbera://m.community/stamp_cards?userId=101",
                clickOpens(main, view(main, R.id.profile_record_stamp_card).findViewById(R.id.more_area)));
        assertEquals("5,000원", text(main, R.id.profile__achievement__card__stamp_currency));
        assertEquals("이글", text(main, R.id.profile__achievement__card__trophy_name));
        // The trophy more area is checked by class and extra rather than by deep link. It passes
        // the same filter label that Activity_Trophy shows as its default in
        // trophyFilterNarrowsTheList.
        view(main, R.id.profile_record_trophy).findViewById(R.id.more_area).performClick();
        Intent trophies = shadowOf(main).getNextStartedActivity();
        assertEquals(Activity_Trophy.class.getName(), trophies.getComponent().getClassName());
        assertEquals("전체", trophies.getStringExtra("value_trophy_filter"));
    }

    @Test
    public void otherProfileShowsContactNameAndAcceptsTheirRequest() {
        TestSupport.login("golfer1", "pass1234");
        ContentValues contact = new ContentValues();
        contact.put(Scheme_Contact.Columns.COLUMN_NAME_DATA, "민지");
        // The phone column is stored as the hex SHA-1 of the number, not the number itself.
        // Profile 104 then shows the server nickname followed by this contact name in parentheses.
        contact.put(Scheme_Contact.Columns.COLUMN_PHONE_DATA, okio.ByteString.encodeUtf8("+821044445555").sha1().hex());
        DAO_Contact.getInstance().write(new ContentValues[]{contact});

        Activity_Friend_Profile other = openProfileOf(104);
        assertEquals("파최고 (민지)", text(other, R.id.profile_user_name_value));
        assertEquals(View.GONE, view(other, R.id.profile_modify_area).getVisibility());
        assertEquals(View.VISIBLE, view(other, R.id.profile_record_no_record).getVisibility());
        // Find-store starts the navigation web screen with no data link, which clickOpens prints
        // as null.
        assertEquals(".webview.Activity_WebView_Navigation null", clickOpens(other, view(other, R.id.profile__find_store)));

        View request = view(other, R.id.profile_request_friend_container);
        assertEquals(View.VISIBLE, request.getVisibility());
        request.performClick();
        // The container hides only after the server answers, so the test waits for it. The toast
        // is the accept message, so this click accepted a pending request, and the friend count
        // then reads one.
        TestSupport.waitFor(() -> request.getVisibility() == View.GONE);
        assertEquals(other.getString(R.string.string__friend__request__accept_friend), ShadowToast.getTextOfLatestToast());
        assertEquals("1명", text(other, R.id.profile_friend_count_value));
    }

    @Test
    public void friendsOnlyRecordsShowToFriendsAndRequestsGoOnce() throws Exception {
        TestSupport.login("golfer1", "pass1234");
        // golfer1 keeps all but trophies private, as the open-profile settings screen sends it.
        Member me = RestAdapter_TorberaApi.getInstance().requestMemberProfile(101).execute().body().getMembers().get(0);
        me.getSettings().getPublicData().setIsOpenRoundRecord(0);
        me.getSettings().getPublicData().setIsOpenGoodSwing(0);
        me.getSettings().getPublicData().setIsOpenStamp(0);
        // execute is synchronous in Retrofit, so the settings are saved before any profile is
        // opened. Otherwise the profiles below could load the old settings.
        RestAdapter_TorberaApi.getInstance().requestUpdateMemberProfile(101, me).execute();
        Activity_Friend_Profile friend = openProfileOf(102);
        assertEquals(View.VISIBLE, view(friend, R.id.profile_record_score_card_container).getVisibility());
        // As golfer1's friend, 102's score card is shown but without its more link, and no friend
        // request option is offered.
        assertEquals(View.GONE, view(friend, R.id.profile_record_score_card).findViewById(R.id.more).getVisibility());
        assertEquals(View.GONE, view(friend, R.id.profile_request_friend_container).getVisibility());

        TestSupport.login("golfer6", "pass6789");
        // golfer6 is not a friend of 102, so 102's records are hidden. The request click toasts
        // the already message at once, with no wait, so that answer comes without a server round
        // trip.
        Activity_Friend_Profile stranger = openProfileOf(102);
        assertEquals(View.VISIBLE, view(stranger, R.id.profile_record_hide_record).getVisibility());
        assertEquals(View.GONE, view(stranger, R.id.profile_record_container).getVisibility());
        view(stranger, R.id.profile_request_friend_container).performClick();
        assertEquals(stranger.getString(R.string.string__friend__request__already), ShadowToast.getTextOfLatestToast());

        // Still as golfer6, member 101 now shows only the trophy card. The score card and the
        // second records card are hidden because golfer1 set those flags to 0 above.
        Activity_Friend_Profile publicOne = openProfileOf(101);
        assertEquals(View.VISIBLE, view(publicOne, R.id.profile_record_trophy_container).getVisibility());
        assertEquals(View.GONE, view(publicOne, R.id.profile_record_score_card_container).getVisibility());
        assertEquals(View.GONE, view(publicOne, R.id.profile_record_torbera_container).getVisibility());

        Activity_Friend_Profile unknown = openProfileOf(104);
        view(unknown, R.id.profile_request_friend_container).performClick();
        // The first request to 104 goes to the server and is waited on. The second click below is
        // refused with the already message, so a request is sent only once.
        TestSupport.waitFor(() -> unknown.getString(R.string.string__response__request_friend).equals(ShadowToast.getTextOfLatestToast()));
        view(unknown, R.id.profile_request_friend_container).performClick();
        assertEquals(unknown.getString(R.string.string__friend__request__already), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pictureUploadStoresImageAndOthersOpenItInTheViewer() throws Exception {
        TestSupport.loginOnScreen("golfer1", "pass1234");
        Activity_Main main = openProfileTab();
        takePicture(main);

        // Uploaded, then tv2_tokenlogin brings the new URL and the profile loads it from the server.
        TestSupport.waitFor(() -> Pref_User_Credential.GetAccountInfo(main).optString("profile").contains("/profile/101-"));
        // The stored URL contains /profile/101-, tying it to member 101. It is kept to compare
        // with the extra the picture viewer receives.
        String url = Pref_User_Credential.GetAccountInfo(main).optString("profile");
        ImageView mine = (ImageView) view(main, R.id.profile_user_picture);
        TestSupport.waitFor(() -> mine.getDrawable() instanceof BitmapDrawable);

        // Logs in as another member so the same picture is seen through a friend profile rather
        // than the own tab.
        TestSupport.login("golfer2", "pass2345");
        Activity_Friend_Profile other = openProfileOf(101);
        ImageView theirs = (ImageView) view(other, R.id.profile_user_picture);
        TestSupport.waitFor(() -> theirs.getDrawable() instanceof BitmapDrawable);
        theirs.performClick();
        Intent viewer = shadowOf(other).getNextStartedActivity();
        assertEquals(Activity_Profile_Picture.class.getName(), viewer.getComponent().getClassName());
        // The viewer receives exactly the stored account URL, so it loads the uploaded picture and
        // not a cached copy under another address.
        assertEquals(url, viewer.getStringExtra("key_profile_picture_url"));
        Activity_Profile_Picture picture = Robolectric.buildActivity(Activity_Profile_Picture.class, viewer).setup().get();
        // The progress icon hides once loading ends, so the drawable check after it reads a
        // finished load.
        TestSupport.waitFor(() -> picture.findViewById(R.id.profile_progress_icon).getVisibility() == View.GONE);
        assertTrue(((ImageView) picture.findViewById(R.id.profile_user_picture)).getDrawable() instanceof BitmapDrawable);

        // The user leaves while an upload fails (the server is down): its end touches no closed screen.
        ActivityController<Activity_Main> left = profileTab();
        shown(left);
        // The server is stopped only after the screen has loaded, so the profile is shown but the
        // upload that takePicture starts must fail.
        StubServer.stop();
        try {
            takePicture(left.get());
            // Destroys the screen while the failing upload may still be running, so its completion
            // runs against a closed activity.
            left.pause().stop().destroy();
            // First waits until no AsyncTask pool thread is active, so the upload has ended. Then
            // it idles the main looper, which runs any callback the upload posted, so an exception
            // there fails this test.
            TestSupport.waitFor(() -> ((ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR).getActiveCount() == 0);
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            // Restarts the server in finally so a failure above cannot leave later tests without
            // it.
            StubServer.start();
        }
    }

    @Test
    public void stampBookListShowsSeededBookAndOpensItsDetail() {
        TestSupport.login("golfer1", "pass1234");
        Intent link = new Intent(RuntimeEnvironment.getApplication(), Activity_StampBook.class).setData(Uri.parse("torbera://m.community/stamp_cards?userId=101"));
        // Opens the list from the same deep link that the profile's stamp card starts, for user
        // 101.
        Activity_StampBook books = Robolectric.buildActivity(Activity_StampBook.class, link).setup().get();
        ListView list = books.findViewById(R.id.list);
        TestSupport.waitFor(() -> list.getAdapter().getCount() == 1);
        // Builds the row straight from the adapter, so the check does not rely on ListView having
        // laid out its children.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("봄 라운드 스탬프북", ((TextView) row.findViewById(R.id.title)).getText().toString());
        // The seeded book has 2 of 4 items complete.
        assertEquals("2", ((TextView) row.findViewById(R.id.complete_item)).getText().toString());
        assertEquals("4", ((TextView) row.findViewById(R.id.total_item)).getText().toString());
        assertEquals("5,000원", ((TextView) row.findViewById(R.id.profile__achievement__card__stamp_currency)).getText().toString());

        row.findViewById(R.id.stamp_card_container).performClick();
        Intent next = shadowOf(books).getNextStartedActivity();
        assertEquals(Activity_StampBook_Detail.class.getName(), next.getComponent().getClassName());
        // The detail screen is built from the very intent the row click started, so it shows the
        // book that was chosen.
        Activity_StampBook_Detail detail = Robolectric.buildActivity(Activity_StampBook_Detail.class, next).setup().get();
        assertEquals("봄 라운드 스탬프북", ((TextView) detail.findViewById(R.id.title)).getText().toString());
        ListView stamps = detail.findViewById(R.id.list);
        assertEquals(4, stamps.getAdapter().getCount());
        // Position 2 is the third stamp, which has 2 of its 5 steps complete.
        View third = stamps.getAdapter().getView(2, null, stamps);
        assertEquals("80대 진입", ((TextView) third.findViewById(R.id.stamp_item_summary)).getText().toString());
        assertEquals("2", ((TextView) third.findViewById(R.id.stamp_item_complete_item)).getText().toString());
        assertEquals("5", ((TextView) third.findViewById(R.id.stamp_item_total_item)).getText().toString());
    }

    @Test
    public void trophyFilterNarrowsTheList() {
        TestSupport.login("golfer1", "pass1234");
        Activity_Trophy all = Robolectric.buildActivity(Activity_Trophy.class,
                new Intent(RuntimeEnvironment.getApplication(), Activity_Trophy.class).setData(Uri.parse("torbera://m.community/trophies"))).setup().get();
        ListView allList = all.findViewById(R.id.list);
        // Under the default filter, golfer1 has three trophies.
        TestSupport.waitFor(() -> allList.getAdapter().getCount() == 3);
        assertEquals("전체", ((TextView) all.findViewById(R.id.fragment__trophy_type_name)).getText().toString());

        // The filter picker's choice comes back through the host's target fragment.
        all.findViewById(R.id.fragment__trophy_type_select_layout).performClick();
        // The filter picker is started for a result as an Activity_Dialog. receiveResult then
        // sends back the chosen label under COMMON_SELECTED_ITEM, as the dialog would.
        Intent picker = shadowOf(all).getNextStartedActivityForResult().intent;
        assertEquals(Activity_Dialog.class.getName(), picker.getComponent().getClassName());
        shadowOf(all).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra(Fragment_DialogBody_Common_List.COMMON_SELECTED_ITEM, "홀인원"));
        // The list reloads for the new filter and narrows from three rows to one.
        TestSupport.waitFor(() -> allList.getAdapter().getCount() == 1);
        assertEquals("홀인원", ((TextView) all.findViewById(R.id.fragment__trophy_type_name)).getText().toString());
        View row = allList.getAdapter().getView(0, null, allList);
        assertEquals("레이크 힐스", ((TextView) row.findViewById(R.id.profile__achievement__card__trophy_course_name)).getText().toString());

        // This screen has an intent with only the filter extra and no data link. A filter with no
        // matching trophies leaves the adapter empty and shows empty_view.
        Activity_Trophy condor = Robolectric.buildActivity(Activity_Trophy.class,
                new Intent(RuntimeEnvironment.getApplication(), Activity_Trophy.class).putExtra("value_trophy_filter", "콘도르")).setup().get();
        TestSupport.waitFor(() -> condor.findViewById(R.id.empty_view).getVisibility() == View.VISIBLE);
        assertEquals(0, ((ListView) condor.findViewById(R.id.list)).getAdapter().getCount());
    }
}
