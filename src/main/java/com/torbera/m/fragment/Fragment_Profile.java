/*
 * Shows one member's profile: their name, level, handicap, contest points, ranking, friend and
 * coupon counts, plus score card, swing, stamp and trophy record cards filtered by that member's
 * privacy settings and friend state. On view creation an own profile is first drawn from local
 * data, then the member is requested again through the inherited requestProfileFromServer;
 * receiveProfileData feeds refreshViews, which picks the member, fills the header and hands off to
 * setRecordVisibility and the binding methods. For the logged-in user's own profile, tapping the
 * modify area runs a photo flow: permission check, camera-or-gallery dialog, onActivityResult,
 * rotateBitmapImage, uploadTask, then LoginTask. LoginTask logs in again and writes the new
 * picture URL into local data and DTO_Me before redrawing. The member, cameraFile, tempFile and
 * resultPicmsg fields carry state between these steps.
 */
package com.torbera.m.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.torbera.m.R;
import com.torbera.m.activity.Activity_Profile_Picture;
import com.torbera.m.activity.Activity_Trophy;
import com.torbera.m.adapter.Adapter_StampItem;
import com.torbera.m.data.DTO_Me;
import com.torbera.m.data.DTO_Member;
import com.torbera.m.data.VO_PublicDataSettings;
import com.torbera.m.data.dto.GoodSwing;
import com.torbera.m.data.dto.Member;
import com.torbera.m.data.dto.ScoreCard;
import com.torbera.m.data.dto.StampBook;
import com.torbera.m.data.dto.Trophy;
import com.torbera.m.data.requests.DataRequester;
import com.torbera.m.data.requests.callback.Callback_DTO;
import com.torbera.m.kakao.AsyncTask;
import com.torbera.m.utils.CustomURIManager;
import com.torbera.m.utils.HttpHelper;
import com.torbera.m.utils.Pref_User_Credential;
import com.torbera.m.utils.Utils_Contacts;
import com.torbera.m.utils.Utils_DateTime;
import com.torbera.m.utils.Utils_Formatter;
import com.torbera.m.utils.Utils_Text_Decorator;
import com.torbera.m.utils.Utils_UrlResolver;
import com.torbera.m.view.ExpandableHeightGridView;
import com.torbera.m.view.ProfileHistoryCardLayout;
import com.torbera.m.webview.Activity_WebView_Navigation;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * Relies on the parent class for requestProfileFromServer, getLocalData, setLocalData,
 * chooseMember and requestIdx, and overrides its receiveProfileData and
 * setSwipeRefreshLayoutVisibility hooks.
 */
public class Fragment_Profile extends BaseMemberFragment {
    public static final String PATH_SEGMENT = "profile";
    private static final String LOG_TAG = "Fragment_Profile";
    private static final int PICK_FROM_CAMERA = 1;
    private static final int PICK_FROM_ALBUM = 2;
    private static final int CROP_FROM_CAMERA = 3;
    /**
     * onActivityResult matches these two request codes to tell a camera capture from a gallery
     * pick.
     */
    private static final int REQUEST_CAPTURE_IMAGE = 100;
    private static final int REQUEST_TAKE_IMAGE = 200;
    public static final String KEY_USER_ID = "user_id";
    /**
     * The photo upload and the token login both post to this same URL; the form field "mode" tells
     * the two requests apart.
     */
    private static final String SERVER_URL = Utils_UrlResolver.RestApiBaseUrls.getRenewalTupApiUrl();
    private Uri mImageCaptureUri;
    private static final String BANNER_URL = Utils_UrlResolver.RestApiBaseUrls.getBannerUrl();
    private static final String BANNER_IMGE_URL = Utils_UrlResolver.RestApiBaseUrls.getBannerImgUrl();
    /**
     * Set by refreshViews to the member being shown, and replaced by apiLogin after a successful
     * re-login, so it must hold the member whose picture URL gets updated.
     */
    private Member member;
    /**
     * Written by photoUpload inside uploadTask's background step and read in its onPostExecute;
     * only the exact value "Success" triggers the re-login.
     */
    private String resultPicmsg;
    private Uri ResultUri = null;
    private Bitmap captureBitmap = null;
    private Uri photoUri;
    /**
     * Static, so it is shared by every instance of this fragment; it becomes true once the photo
     * permissions have been granted.
     */
    public static boolean isSuccess = false;
    /**
     * Request code for checkPermissions; onRequestPermissionsResult ignores any result that
     * carries a different code.
     */
    private static final int MULTIPLE_PERMISSIONS = 101;
    /**
     * The order matters: onRequestPermissionsResult compares each granted name against index 0, 1
     * and 2 of this array.
     */
    private String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA};
    /**
     * Target file for the full-size camera picture. onSaveInstanceState stores its path and
     * onCreate restores it, so the path is still known if the fragment is recreated while the
     * camera app is open.
     */
    private File cameraFile = null;
    /**
     * The shrunken, upright copy made by rotateBitmapImage; uploadTask reads this field rather
     * than taking a parameter.
     */
    private File tempFile = null;
    private static final String KEY_CAMERA_FILE = "camera_file_path";
    /**
     * Kept so that setupSwipeRefreshLayout can detach the previous scroll listener before it
     * attaches a new one on each refresh.
     */
    private ViewTreeObserver.OnScrollChangedListener scrollChangedListener;

    public Fragment_Profile() {
        // Required empty public constructor
    }

    /**
     * Attaches an empty argument bundle, so getArguments() is non-null but holds no KEY_USER_ID
     * and getCurrentUserId falls back to the logged-in user.
     */
    public static Fragment_Profile newInstance() {
        Fragment_Profile fragment = new Fragment_Profile();

        Bundle args = new Bundle();
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Uses the KEY_USER_ID argument when one was stored, otherwise the logged-in user's index. The
     * cast needs an Integer under that key; for example, arguments holding 42 give 42, and an
     * empty bundle gives Pref_User_Credential.getUserIdx().
     */
    private Integer getCurrentUserId() {
        Integer userId = null;
        if (getArguments() != null) userId = ((Integer) getArguments().get(KEY_USER_ID));

        return userId != null ? userId : Pref_User_Credential.getUserIdx();
    }

    /**
     * The result decides whether edit controls, click-throughs and full record visibility are
     * offered, so most of the screen branches on it.
     */
    private boolean isMyProfile() {
        return Pref_User_Credential.getUserIdx().equals(getCurrentUserId());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the camera target path saved by onSaveInstanceState. It is only rebuilt when a
        // non-null path was stored.
        if (savedInstanceState != null && savedInstanceState.getString(KEY_CAMERA_FILE) != null) {
            cameraFile = new File(savedInstanceState.getString(KEY_CAMERA_FILE));
        }
    }

    /**
     * Walks up getParentFragment() recursively until a fragment has no parent. For example, a
     * child inside a parent inside a top-level fragment returns the top-level one, and a fragment
     * with no parent returns itself.
     */
    public static Fragment getRootParentFragment(@NonNull Fragment source) {
        final Fragment parent = source.getParentFragment();

        return (parent == null) ? source : getRootParentFragment(parent);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment__profile, container, false);

        // The runtime permission request runs only on API level 24 and up; its boolean result is
        // not read here.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            checkPermissions();
        }

        // getOnClickListener returns null when the profile is someone else's, so these three
        // containers only respond to clicks on the user's own profile.
        rootView.findViewById(R.id.profile__score_ranking_container).setOnClickListener(getOnClickListener(R.id.profile__score_ranking_container));
        rootView.findViewById(R.id.profile__friend_count_container).setOnClickListener(getOnClickListener(R.id.profile__friend_count_container));
        rootView.findViewById(R.id.profile__holding_coupon_container).setOnClickListener(getOnClickListener(R.id.profile__holding_coupon_container));
        rootView.findViewById(R.id.profile__find_store).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // Opens the store-finder web view. The screen to show is chosen by the string
                // extra, which acts as a key and a value rather than a URL.
                Intent intent = new Intent(getContext(), Activity_WebView_Navigation.class);
                intent.putExtra("webview url type", "webview url type : find shop");
                startActivity(intent);


            }
        });

        // Modify
        if (isMyProfile()) {
            // The modify area, which starts the picture change, is shown only on the logged-in
            // user's own profile.
            rootView.findViewById(R.id.profile_modify_area).setVisibility(View.VISIBLE);
        } else {
            rootView.findViewById(R.id.profile_modify_area).setVisibility(View.GONE);
        }

        rootView.findViewById(R.id.profile_modify_area).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // TedPermission asks for camera and storage read access. The choice dialog opens
                // only once both are granted, and a denial just shows a toast.
                PermissionListener permissionListener = new PermissionListener() {
                    @Override
                    public void onPermissionGranted() {
                        isSuccess = true;
                        cameraDialog();

                    }

                    @Override
                    public void onPermissionDenied(ArrayList<String> deniedPermissions) {
                        Toast.makeText(getActivity(), R.string.string__more__sync_message_allow_access_photo, Toast.LENGTH_SHORT).show();
                    }
                };
                new TedPermission(getActivity()).setPermissionListener(permissionListener)
                        .setPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE)
                        .check();

            }
        });


        Log.i("log", "getFragmentManager " + getFragmentManager());


        // Content stays hidden until refreshViews receives non-null profile data and sets it to
        // VISIBLE.
        rootView.findViewById(R.id.content_view).setVisibility(View.GONE);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        View contentView = getView().findViewById(R.id.content_view);
        if (contentView != null) {
            // INVISIBLE rather than GONE keeps the content's layout space while the first data
            // loads.
            contentView.setVisibility(View.INVISIBLE);
        }

        if (Pref_User_Credential.isUserLoggedIn()) {
            // On the user's own profile the locally stored copy is drawn at once, before the
            // server request below returns.
            if (isMyProfile()) receiveProfileData(getLocalData());

            // Fetches the profile only when someone is logged in; otherwise the content stays
            // invisible.
            requestProfileForProfileTab();
        }
    }

    /**
     * Shared entry point for the first load, the swipe refresh and a successful friend acceptance,
     * so all of them request the same user id.
     */
    private void requestProfileForProfileTab() {
        requestProfileFromServer(getCurrentUserId());
    }

    @Override
    protected void receiveProfileData(DTO_Member profileData) {
        // Data that arrives after the view is gone, or without a content view, is dropped without
        // drawing anything.
        if (getView() != null) {
            View contentView = getView().findViewById(R.id.content_view);

            if (contentView != null) refreshViews(profileData);
        }
    }

    private View.OnClickListener getOnClickListener(final int resId) {
        // The user id is captured when the listener is built, so later changes to the arguments do
        // not affect the URIs it creates.
        final Integer currentUserId = getCurrentUserId();

        return isMyProfile() ? new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri uri = null;
                Intent intent;

                switch (resId) {
                    case R.id.profile__score_ranking_container: {
                        // Builds the target as a custom URI with the user id as a query parameter;
                        // for user 42 the query is "?userId=42".
                        uri = Uri.parse(CustomURIManager.getFriendScoreRanksUri() + "?userId=" + String.valueOf(currentUserId));

                        break;
                    }
                    case R.id.profile__friend_count_container:  uri = Uri.parse(CustomURIManager.getFriendRanksUri()      + "?userId=" + String.valueOf(currentUserId)); break;
                    case R.id.profile__holding_coupon_container: {
                        // The coupon URI also carries a weblink parameter with the coupon page's
                        // start URL, appended as it is.
                        uri = Uri.parse(CustomURIManager.getCouponUri() + "?userId=" + String.valueOf(currentUserId) + "&weblink=" + Utils_UrlResolver.WebViewUrls.getCouponInitialUrl());

                        break;
                    }
                }

                // CustomURIManager maps the custom URI to the activity class that handles it; the
                // URI itself goes along as the intent data.
                intent = new Intent(getContext(), CustomURIManager.getActivityClass(uri));
                intent.setData(uri);
                startActivity(intent);
                // Zero animation resources turn off the activity transition for these screens.
                getActivity().overridePendingTransition(0, 0);
            }
        } : null;
    }

    private void updateFriendState(Integer profileMemberState) {
        // The friend button is hidden first, so on the user's own profile it stays hidden.
        View friendContainer = getView().findViewById(R.id.profile_request_friend_container);
        friendContainer.setVisibility(View.GONE);
        final Integer currentUserId = getCurrentUserId();
        final Integer loginUserId = Pref_User_Credential.getUserIdx();
        final Integer friendState = profileMemberState;

        if (!isMyProfile()) {
            // For another member the button shows unless they are already a friend or hidden; the
            // captured friendState then decides what a tap does.
            friendContainer.setVisibility((friendState.equals(Fragment_More_Hidden_Friend_Management.IDX_FRIEND_ALREADY) || friendState.equals(Fragment_More_Hidden_Friend_Management.IDX_FRIEND_HIDDEN)) ? View.GONE : View.VISIBLE);
            friendContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // friendState is unboxed here, so it must not be null; refreshViews only calls
                    // this method with a non-null state.
                    switch (friendState) {
                        case Fragment_More_Hidden_Friend_Management.IDX_FRIEND_ALREADY:
                        case Fragment_More_Hidden_Friend_Management.IDX_FRIEND_HIDDEN: {
                            break;
                        }
                        case Fragment_More_Hidden_Friend_Management.IDX_FRIEND_RESPONSE: { // 요청됨(친구 승낙)
                            // Accepts the pending request. A result above zero shows a toast and
                            // reloads the whole profile; failures and thrown errors leave the
                            // screen unchanged.
                            DataRequester.requestAcceptFriend(loginUserId, currentUserId, new Callback_DTO<DTO_Member>() {
                                @Override
                                public void OnResponseDtoPrepared(DTO_Member responseDto) {
                                    if (responseDto.getResult() > 0) {
                                        Toast.makeText(getContext(), getString(R.string.string__friend__request__accept_friend), Toast.LENGTH_SHORT).show();
                                        requestProfileForProfileTab();
                                    }
                                }

                                @Override
                                public void OnResponseDtoFetchFailed(int errorCode, String message) {

                                }

                                @Override
                                public void OnCallFailedWithThrowable(Call<DTO_Member> call, Throwable t) {

                                }
                            });

                            break;
                        }
                        case Fragment_More_Hidden_Friend_Management.IDX_FRIEND_REJECT_BY_FRIEND:
                        case Fragment_More_Hidden_Friend_Management.IDX_FRIEND_REQUEST: { // 친구 요청했었음
                            Toast.makeText(getContext(), getString(R.string.string__friend__request__already), Toast.LENGTH_SHORT).show();

                            break;
                        }
                        default: {
                            // Any state not handled above sends a new friend request. On success
                            // the button is redrawn with state 4 without fetching again, which
                            // also installs a listener for that state.
                            DataRequester.requestFriend(loginUserId, currentUserId, new Callback_DTO<DTO_Member>() {
                                @Override
                                public void OnResponseDtoPrepared(DTO_Member responseDto) {
                                    if (responseDto.getResult() > 0) {
                                        Toast.makeText(getContext(), getString(R.string.string__response__request_friend), Toast.LENGTH_SHORT).show();
                                        updateFriendState(4); // 친구요청발송
                                    }
                                }

                                @Override
                                public void OnResponseDtoFetchFailed(int errorCode, String message) {

                                }

                                @Override
                                public void OnCallFailedWithThrowable(Call<DTO_Member> call, Throwable t) {

                                }
                            });

                            break;
                        }
                    }
                }
            });
        }
    }

    /* Lifecycle Methods */
    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the camera target's absolute path so onCreate can rebuild cameraFile after the
        // fragment is recreated.
        if (cameraFile != null) outState.putString(KEY_CAMERA_FILE, cameraFile.getAbsolutePath());
    }

    public void refreshViews(DTO_Member profileData) {
        View rootView = getView();
        View contentView = getView().findViewById(R.id.content_view);

        // Null data hides the whole content area and skips every other binding.
        if (profileData == null) {
            contentView.setVisibility(View.GONE);
            return;
        } else contentView.setVisibility(View.VISIBLE);
        // For the logged-in user, the member object in DTO_Me is used when its idx matches
        // requestIdx. Otherwise the inherited chooseMember selects one from the received data.
        if (DTO_Me.member != null && DTO_Me.member.getIdx().equals(requestIdx)) { // For own user
            member = DTO_Me.member;
        } else { // For other user
            member = chooseMember(profileData);
        }

        // Everything below needs a member; if chooseMember returns null, the content area stays
        // visible but is not refilled.
        if (member != null && rootView != null) {
            boolean isMe = isMyProfile();

            // Update Friend State
            if (member.getState() != null) updateFriendState(member.getState());

            // Modify
            rootView.findViewById(R.id.profile_modify).setVisibility(isMe ? View.VISIBLE : View.GONE);

            ImageView profileGrade = (ImageView) rootView.findViewById(R.id.profile_grade);
            ImageView profileGender = (ImageView) rootView.findViewById(R.id.profile_gender);
            TextView profileUserName = (TextView) rootView.findViewById(R.id.profile_user_name_value);
            TextView profileUserGslvl = (TextView) rootView.findViewById(R.id.profile_gs_level_value);
            TextView profileUserGshandi = (TextView) rootView.findViewById(R.id.profile_gs_handi_value);
            TextView profilecontestPoint = (TextView) rootView.findViewById(R.id.profile_contest_point_value);
            TextView profileScoreRanking = (TextView) rootView.findViewById(R.id.profile_score_ranking_value);
            TextView profileFriendCount = (TextView) rootView.findViewById(R.id.profile_friend_count_value);
            TextView profileHoldingCoupon = (TextView) rootView.findViewById(R.id.profile_holding_coupon_value);

            // User Name
            if (isMe) profileUserName.setText(String.format("%s", member.getNickname()));
            else {
                // For other members the phone number is looked up in the device contacts. When a
                // contact name is found, it is appended in brackets with its own size and color;
                // otherwise only the nickname is shown.
                String publicNameInContact = Utils_Contacts.getNameInContact(member.getPhoneNumber());
                if (TextUtils.isEmpty(publicNameInContact)) {
                    profileUserName.setText(String.format("%s", member.getNickname()));
                } else {
                    // The suffix is built as " (" + contact name + ")"; for a contact named Kim it
                    // adds " (Kim)" after the nickname.
                    profileUserName.setText(
                        Utils_Text_Decorator.getSuffixSpannableString(
                                getContext(),
                                member.getNickname(),
                                " (" + publicNameInContact + ")",
                                R.dimen.dimen__common_name_in_contact,
                                R.color.color__profile_name_in_contact));
                }
            }

            // GS Lv
            String levelSpanString = getContext().getString(R.string.string__profile__inside_bar_gs_level_value) + String.valueOf(member.getGsLevel());
            // The text is the level prefix resource followed by the level. Only the prefix, from
            // index 0 to its length, gets the absolute size span; with a 3-character prefix and
            // level 12 the span covers 0 to 3 of 5 characters.
            Spannable gsLevelSpannable = new SpannableString(levelSpanString);
            Integer textSize = getContext().getResources().getDimensionPixelSize(R.dimen.dimen__profile__user_score_lv_font);
            int gsLen = getString(R.string.string__profile__inside_bar_gs_level_value).length();
            gsLevelSpannable.setSpan(
                new AbsoluteSizeSpan(textSize), 0, gsLen,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            );
            // The spannable is built before this null check; a null level shows "-" instead of it.
            profileUserGslvl.setText((member.getGsLevel() == null) ? "-" : gsLevelSpannable);
            profileUserGshandi.setText((member.getGsHandi() == null) ? "-" : member.getGsHandi().toString());
            profilecontestPoint.setText((member.getContestPoint() == null) ? "-" : member.getContestPoint().toString());

            // Ranking
            if (isMe || member.getSettings().getPublicData().getIsOpenRank() != 0) {
                // Ranking shows only on the user's own profile or when the member's public-data
                // setting marks ranking open; otherwise "-".
                profileScoreRanking.setText(String.format(getString(R.string.string__profile__outside_bar_ranking_value), (member.getScoreRanking() == null) ? "-" : member.getScoreRanking().toString()));
            } else profileScoreRanking.setText("-");

            // Friends
            if (isMe || member.getSettings().getPublicData().getIsOpenFriend() != 0) {
                // The friend count is the size of the friends list, "0" when the list is null, and
                // "-" when that setting is closed for another member.
                profileFriendCount.setText(String.format(getString(R.string.string__profile__outside_bar_friend_count_value), (member.getFriends() == null) ? "0" : Integer.toString(member.getFriends().size())));
            } else profileFriendCount.setText("-");

            // Coupons
            profileHoldingCoupon.setText(String.format(getString(R.string.string__profile__outside_bar_holding_coupon_value), (member.getCouponCount() != null) ? Integer.toString(member.getCouponCount()) : "0"));

            // Grade
            Glide.get(getContext()).getBitmapPool();
            try {
                // The grade image URL loads through Glide; any exception thrown while starting the
                // load is printed and skipped.
                Glide.with(getContext()).load(member.getGradeImageUrl()).into(profileGrade);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Gender
            profileGender.setImageResource(((member.getGender() != null) && (member.getGender() != 0)) ? R.drawable.torbera_profile_image_female : R.drawable.torbera_profile_image_male);

            final ImageView profile_user_picture = (ImageView) rootView.findViewById(R.id.profile_user_picture);
            // mutate() gives this drawable its own state, so the gray multiply filter does not
            // change other users of the same resource.
            Drawable placeHolderUserImage = ContextCompat.getDrawable(getContext(), R.drawable.default_profile_image).mutate();
            placeHolderUserImage.setColorFilter(ContextCompat.getColor(getContext(), R.color.color__feed__content_bg_rounded_rectangle__gray), PorterDuff.Mode.MULTIPLY);
            int width = getContext().getResources().getDimensionPixelSize(R.dimen.dimen__profile__user_picture);
            int height = getContext().getResources().getDimensionPixelSize(R.dimen.dimen__profile__user_picture);

            // The URL that ends up loaded is the member's own profile URL. If reading the stored
            // account info throws JSONException, the later assignments in the block are skipped.
            String profileImageUrl = "";
            JSONObject jsonObject = Pref_User_Credential.GetAccountInfo(getActivity());
            try {
                profileImageUrl = jsonObject.getString("profile");
                profileImageUrl = Utils_Formatter.getProfileImageURl(profileImageUrl);
                profileImageUrl = member.getProfileImageUrl();
            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                // Memory cache and disk cache are both turned off, so each refresh fetches the
                // image again and a picture changed under the same URL shows up. It is
                // center-cropped and then circle-cropped to the square picture size.
                Glide.with(getContext())
                    .load(profileImageUrl)
                    .placeholder(placeHolderUserImage)
                    .override(width, height)
                    .centerCrop()
                    .apply(RequestOptions.circleCropTransform())
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(profile_user_picture);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Only other members' pictures open a full-size viewer. A tap does nothing while the
            // view still holds the placeholder drawable instance.
            profile_user_picture.setOnClickListener(isMe ? null : new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (profile_user_picture.getDrawable().equals(placeHolderUserImage)) return;

                    Intent intent = new Intent(getContext(), Activity_Profile_Picture.class);
                    intent.putExtra("key_profile_picture_url", member.getProfileImageUrl());
                    getActivity().startActivity(intent);
                }
            });

            // The record cards and the swipe/scroll wiring are rebuilt on every refresh after the
            // header is filled.
            setRecordVisibility(member);
            setupSwipeRefreshLayout();
        }
    }


    /**
     * Banner for the record-list state. The three banner methods differ only in the container and
     * ImageView they use; all load the same image and open the same link.
     */
    private void bindingBanner() {
        getView().findViewById(R.id.profile_record_score_card_banner).setVisibility(View.VISIBLE);

        ImageView iv_old_banner_imag = (ImageView) getView().findViewById(R.id.banner_imag);
        try {
            Glide.with(getActivity()).load(BANNER_IMGE_URL).fitCenter().diskCacheStrategy(DiskCacheStrategy.ALL).into(iv_old_banner_imag);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The scale type is set after the Glide call has started, so the image is finally
        // stretched to fill the view.
        iv_old_banner_imag.setScaleType(ImageView.ScaleType.FIT_XY);

        iv_old_banner_imag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent myIntent = new Intent(Intent.ACTION_VIEW);
                // ACTION_VIEW with an http(s) URI lets the system pick an app, usually a browser,
                // to open the banner link.
                myIntent.setData(Uri.parse(BANNER_URL));
                startActivity(myIntent);
            }
        });
    }

    /**
     * Banner shown with the no-record message; setOpenRecord calls it for the "noInformation"
     * state.
     */
    private void bindingBanner2() {
        getView().findViewById(R.id.profile_record_score_card_banner2).setVisibility(View.VISIBLE);

        ImageView iv_old_banner_imag = (ImageView) getView().findViewById(R.id.banner_imag2);
        try {
            Glide.with(getActivity()).load(BANNER_IMGE_URL).fitCenter().diskCacheStrategy(DiskCacheStrategy.ALL).into(iv_old_banner_imag);
        } catch (Exception e) {
            e.printStackTrace();
        }

        iv_old_banner_imag.setScaleType(ImageView.ScaleType.FIT_XY);

        iv_old_banner_imag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent myIntent = new Intent(Intent.ACTION_VIEW);
                myIntent.setData(Uri.parse(BANNER_URL));
                startActivity(myIntent);
            }
        });


    }

    /**
     * Banner shown with the hidden-record message; setOpenRecord calls it for the
     * "hideInformation" state.
     */
    private void bindingBanner3() {
        getView().findViewById(R.id.profile_record_score_card_banner3).setVisibility(View.VISIBLE);

        ImageView iv_old_banner_imag = (ImageView) getView().findViewById(R.id.banner_imag3);
        try {
            Glide.with(getActivity()).load(BANNER_IMGE_URL).fitCenter().diskCacheStrategy(DiskCacheStrategy.ALL).into(iv_old_banner_imag);
        } catch (Exception e) {
            e.printStackTrace();
        }

        iv_old_banner_imag.setScaleType(ImageView.ScaleType.FIT_XY);

        iv_old_banner_imag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent myIntent = new Intent(Intent.ACTION_VIEW);
                myIntent.setData(Uri.parse(BANNER_URL));
                startActivity(myIntent);
            }
        });


    }


    /**
     * Shows the score card container only when the member has a score card; otherwise it is
     * hidden. The taps below work only on the user's own profile.
     */
    private void bindingScoreCard(final Member member) {
        final ScoreCard scoreCard = member.getScoreCard();

        // Update Content
        if (scoreCard != null) {
            getView().findViewById(R.id.profile_record_score_card_container).setVisibility(View.VISIBLE);

            // update HeaderContainer
            final ProfileHistoryCardLayout cardContainer = (ProfileHistoryCardLayout) getView().findViewById(R.id.profile_record_score_card);
            cardContainer.setSummary(String.format(getContext().getString(R.string.string__profile__card_title), member.getNickname(), scoreCard.getCourseName()));
            // Converts the card date from dash-separated to dot-separated form through
            // Utils_DateTime.
            cardContainer.setUpdatedTime(
                Utils_DateTime.getFormattedString(
                    scoreCard.getDate(), "yyyy-MM-dd", "yyyy.MM.dd"
                )
            );

            // The "more" marker is shown and clickable only on the user's own profile; other
            // members get a null listener.
            View emoreView = cardContainer.findViewById(R.id.more);
            boolean actionEnabled = isMyProfile();

            emoreView.setVisibility(actionEnabled ? View.VISIBLE : View.GONE);
            cardContainer.findViewById(R.id.more_area).setOnClickListener(!actionEnabled ? null : new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the score card list through a custom URI with the member id and the
                    // record start page as the weblink.
                    Uri uri = Uri.parse(CustomURIManager.getScoreCardUri() + "?userId=" + member.getIdx() + "&weblink=" + Utils_UrlResolver.WebViewUrls.getRecordInitialUrl());
                    Intent intent = new Intent(getActivity(), CustomURIManager.getActivityClass(uri));
                    intent.setData(uri);
                    startActivity(intent);
                }
            });

            View mContentView = cardContainer.findViewById(R.id.profile_record_score_card_content_layout);
            mContentView.setOnClickListener(!actionEnabled ? null : new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the card body opens the detail page for this card's idx instead of
                    // the list.
                    Uri uri = Uri.parse(CustomURIManager.getScoreCardUri() + "?userId=" + member.getIdx() + "&weblink=" + Utils_UrlResolver.WebViewUrls.getRecordDetailUrl(member.getScoreCard().getIdx()));
                    Intent intent = new Intent(getActivity(), CustomURIManager.getActivityClass(uri));
                    intent.setData(uri);
                    startActivity(intent);
                }
            });

            // Update Content
            TextView myScore = (TextView) cardContainer.findViewById(R.id.feed_round_my_score);
            TextView holeInfo = (TextView) cardContainer.findViewById(R.id.feed_round_hole_info_text);
            ViewGroup shopNameContainer = (ViewGroup) cardContainer.findViewById(R.id.feed_round_store_name_container);
            TextView shopName = (TextView) cardContainer.findViewById(R.id.more_hidden_friend_list_item_btn_revocation);

            ImageView contentRoundRect = ((ImageView) cardContainer.findViewById(R.id.feed_content_bg_rounded_rectangle));
            if (contentRoundRect != null) {
                int gray = ContextCompat.getColor(getContext(), R.color.color__feed__content_bg_rounded_rectangle__gray);
                contentRoundRect.getDrawable().setColorFilter(gray, PorterDuff.Mode.MULTIPLY);
            }

            Integer scoreAsPar = scoreCard.getScore2();
            // The string is the score followed by the formatted to-par part. A "+" is added only
            // for a positive value, since negative numbers carry their own minus and zero has no
            // sign. For example, 78 with +6 gives "78" plus the resource text formatted with "+"
            // and 6.
            String scoreSpanString = scoreCard.getScore() + String.format(getContext().getString(R.string.string__feed__card_round_score_as_par), (scoreAsPar > 0) ? "+" : "", scoreAsPar);
            Spannable scoreSpannable = new SpannableString(scoreSpanString);
            Integer scoreAsParTextSize = getContext().getResources().getDimensionPixelSize(R.dimen.dimen__feed__card_content_round_score_as_par_value_font);
            // Both spans run from the first "(" to the end, so the format resource must put a "("
            // in its output; without one indexOf returns -1 and setSpan throws.
            scoreSpannable.setSpan(
                new AbsoluteSizeSpan(scoreAsParTextSize), scoreSpanString.indexOf("("), scoreSpanString.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            );
            scoreSpannable.setSpan(
                new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.color__feed__round_score_as_par_value)), scoreSpanString.indexOf("("), scoreSpanString.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            );
            myScore.setText(scoreSpannable);

            // Hole count and shop name come straight from the score card; the shop name row is
            // always made visible when a card exists.
            holeInfo.setText(String.format(getContext().getString(R.string.string__feed__card_round_hole), scoreCard.getCompleteHole()));
            shopNameContainer.setVisibility(View.VISIBLE);
            shopName.setText(scoreCard.getShopName());
        } else {
            getView().findViewById(R.id.profile_record_score_card_container).setVisibility(View.GONE);
        }
    }

    private void bindingGoodSwing(final Member member) {
        List<GoodSwing> gSwings = member.getGoodSwings();
        // Only the first swing in the list is shown; the list being non-null and non-empty is
        // checked again before any field is read.
        final GoodSwing torbera = (gSwings != null && member.getGoodSwings().size() > 0) ? member.getGoodSwings().get(0) : null;

        // Update Content
        if (gSwings != null && member.getGoodSwings().size() > 0) {
            getView().findViewById(R.id.profile_record_torbera_container).setVisibility(View.VISIBLE);

            // update HeaderContainer
            final ProfileHistoryCardLayout cardContainer = (ProfileHistoryCardLayout) getView().findViewById(R.id.profile_record_torbera);
            // The card title is formatted from the member's nickname and the swing's course name.
            cardContainer.setSummary(String.format(getContext().getString(R.string.string__profile__card_title), member.getNickname(), torbera.getCourseName()));

            cardContainer.setUpdatedTime(
                Utils_DateTime.getFormattedString(
                    torbera.getDate(), "yyyy-MM-dd", "yyyy.MM.dd"
                )
            );

            View intentButtonView = cardContainer.findViewById(R.id.more);
            boolean actionEnabled = isMyProfile();

            intentButtonView.setVisibility(actionEnabled ? View.VISIBLE : View.GONE);


            cardContainer.findViewById(R.id.more_area).setOnClickListener(!actionEnabled ? null : new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The "more" tap opens the member's swing list; the play button below opens
                    // one swing by its own, round and member indices.
                    Uri uri = Uri.parse(CustomURIManager.getGoodSwingUri() + "?userId=" + member.getIdx());
                    Intent intent = new Intent(getActivity(), CustomURIManager.getActivityClass(uri));
                    intent.setData(uri);
                    startActivity(intent);
                }
            });

            View mPlayView = cardContainer.findViewById(R.id.feed_goodswing_btn_play);
            mPlayView.setOnClickListener(!actionEnabled ? null : new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // %d needs integer values, so the three getters must return integral types or
                    // String.format throws.
                    Uri uri = Uri.parse(String.format("%s?GoodSwing_Number=%d&Round_Number=%d&Member_Number=%d", CustomURIManager.getGoodSwingUri(), torbera.getIdx(), torbera.getRoundIdx(), torbera.getMemberIdx()));
                    Intent intent = new Intent(getActivity(), CustomURIManager.getActivityClass(uri));
                    intent.setData(uri);
                    startActivity(intent);
                }
            });

            // Update Content
            ImageView imageView = (ImageView) cardContainer.findViewById(R.id.feed_goodswing_image);
            TextView mDrivingDistance = (TextView) cardContainer.findViewById(R.id.feed_goodswing_driving_distance);
            TextView mDrivingDistancePoint = (TextView) cardContainer.findViewById(R.id.feed_goodswing_driving_distance_point);
            TextView mBallFlightType = (TextView) cardContainer.findViewById(R.id.feed_goodswing_pitch);

            ImageView contentRoundRect = ((ImageView) cardContainer.findViewById(R.id.feed_content_bg_rounded_rectangle));
            if (contentRoundRect != null) {
                int gray = ContextCompat.getColor(getContext(), R.color.color__feed__content_bg_rounded_rectangle__gray);
                contentRoundRect.getDrawable().setColorFilter(gray, PorterDuff.Mode.MULTIPLY);
            }

            Glide.get(getContext()).getBitmapPool();
            try {
                Glide.with(getContext())
                    .load(torbera.getThumbnailUrlTop())
                    .apply(RequestOptions.circleCropTransform())
                    .into(imageView);

            } catch (Exception e) {
                e.printStackTrace();
            }

            // The distance is formatted to two decimal places with "m" appended. The smaller span
            // runs from the first "." to the end, so for an output of 215.50m it covers ".50m"
            // (index 3 to 7). Output without a "." makes indexOf return -1 and setSpan throw.
            String distanceSpanString = Utils_Formatter.toDecimalPointString(torbera.getDrivingDistance(), 2) + "m";
            Spannable distanceSpannable = new SpannableString(distanceSpanString);
            Integer drivingDistancePointTextSize = getContext().getResources().getDimensionPixelSize(R.dimen.dimen__feed__card_content_goodswing_body_distance_point_font);
            distanceSpannable.setSpan(
                new AbsoluteSizeSpan(drivingDistancePointTextSize), distanceSpanString.indexOf("."), distanceSpanString.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            );
            mDrivingDistance.setText(distanceSpannable);
            mBallFlightType.setText(torbera.getBallFlightType());
        } else {
            getView().findViewById(R.id.profile_record_torbera_container).setVisibility(View.GONE);
        }
    }

    /**
     * Shows the first stamp book when the member has any; the header of the shared card layout is
     * hidden for this card.
     */
    private void bindingStamp(final Member member) {
        List<StampBook> stamps = member.getStamp();
        final StampBook stamp = (stamps != null && member.getStamp().size() > 0) ? member.getStamp().get(0) : null;

        // Update Content
        if (stamps != null && member.getStamp().size() > 0) {
            getView().findViewById(R.id.profile_record_stamp_card_container).setVisibility(View.VISIBLE);
            ProfileHistoryCardLayout cardContainer = (ProfileHistoryCardLayout) getView().findViewById(R.id.profile_record_stamp_card);
            cardContainer.goneHeader();

            View emoreView = cardContainer.findViewById(R.id.more);
            boolean actionEnabled = isMyProfile();
            emoreView.setVisibility(actionEnabled ? View.VISIBLE : View.GONE);

            cardContainer.findViewById(R.id.more_area).setOnClickListener(!actionEnabled ? null : new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Uri uri = Uri.parse(CustomURIManager.getStampBookUri() + "?userId=" + member.getIdx());
                    Intent intent = new Intent(getActivity(), CustomURIManager.getActivityClass(uri));
                    intent.setData(uri);
                    startActivity(intent);
                }
            });

            // The grid is made non-focusable and expanded, then filled from the first book's stamp
            // items with the stamp item layout.
            ExpandableHeightGridView mStampGridview = (ExpandableHeightGridView) cardContainer.findViewById(R.id.gridView1);
            mStampGridview.setFocusable(false);
            mStampGridview.setExpanded(true);
            Adapter_StampItem stampGridAdapter = new Adapter_StampItem(getContext(), R.layout.sublayout__stamp_item, stamp.getStampItems());
            mStampGridview.setAdapter(stampGridAdapter);

            TextView mCurrency = (TextView) cardContainer.findViewById(R.id.profile__achievement__card__stamp_currency);
            String currencyUnit = getContext().getString(R.string.string__common_currency_unit);
            // "###,###" groups by thousands, so 5000 becomes "5,000". The unit resource is
            // appended, and both spans cover only that unit: with a 1-character unit, indices 5 to
            // 6 of 6.
            String currencySpanString = new DecimalFormat("###,###").format(stamp.getCouponAmount()) + currencyUnit;
            Spannable currencySpannable = new SpannableString(currencySpanString);
            currencySpannable.setSpan(
                new AbsoluteSizeSpan(
                    getContext().getResources().getDimensionPixelSize(R.dimen.dimen__common__stamp_book_currency_unit)),
                currencySpanString.length() - currencyUnit.length(), currencySpanString.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            currencySpannable.setSpan(
                new StyleSpan(Typeface.NORMAL),
                currencySpanString.length() - currencyUnit.length(), currencySpanString.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            );
            mCurrency.setText(currencySpannable);
        } else {
            getView().findViewById(R.id.profile_record_stamp_card_container).setVisibility(View.GONE);
        }
    }

    /**
     * Shows the first trophy when the member has any. Tapping "more" on the user's own profile
     * opens the full trophy list with the all filter.
     */
    private void bindingTrophy(final Member member) {
        final Trophy trophy = (member.getTrophy() != null && member.getTrophy().size() > 0) ? member.getTrophy().get(0) : null;

        // Update Content
        if (member.getTrophy() != null && member.getTrophy().size() > 0) {
            getView().findViewById(R.id.profile_record_trophy_container).setVisibility(View.VISIBLE);
            ProfileHistoryCardLayout cardContainer = (ProfileHistoryCardLayout) getView().findViewById(R.id.profile_record_trophy);
            cardContainer.goneHeader();

            View emoreView = cardContainer.findViewById(R.id.more);
            boolean actionEnabled = isMyProfile();
            emoreView.setVisibility(actionEnabled ? View.VISIBLE : View.GONE);

            cardContainer.findViewById(R.id.more_area).setOnClickListener(!actionEnabled ? null : new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // When this layout has a fragment_holder, the trophy list replaces the content
                    // there as a child fragment; otherwise it opens in its own activity with a
                    // toolbar title resource id.
                    if (getView().findViewById(R.id.fragment_holder) != null) {
                        Fragment trophyFragment = Fragment_Trophy.newInstance();
                        Bundle data = new Bundle();
                        data.putString("value_trophy_filter", getString(R.string.string_common__filter_all));

                        trophyFragment.setArguments(data);

                        getChildFragmentManager()
                            .beginTransaction()
                                .replace(R.id.fragment_holder, trophyFragment)
                            .commit();
                    } else {
                        Intent intent = new Intent(getActivity(), Activity_Trophy.class);
                        intent.putExtra("value_trophy_filter", getString(R.string.string_common__filter_all)); // All filter
                        intent.putExtra("toolbar title : string_res_id", R.string.string__profile__record_trophy);
                        startActivity(intent);
                    }
                }
            });

            // Update Content
            TextView mTrophyName = (TextView) cardContainer.findViewById(R.id.profile__achievement__card__trophy_name);
            TextView mCourseName = (TextView) cardContainer.findViewById(R.id.profile__achievement__card__trophy_course_name);
            TextView mCoursePar = (TextView) cardContainer.findViewById(R.id.profile__achievement__card__trophy_course_record);
            TextView mTrophyAwardDate = (TextView) cardContainer.findViewById(R.id.profile__achievement__card__trophy_date);
            View companionInfoContainer = cardContainer.findViewById(R.id.profile__achievement__card__trophy_companion_info_layout);
            View moreCompanionContainer = cardContainer.findViewById(R.id.profile__achievement__card__trophy_more_companion_layout);
            TextView mTrophyCompanion = (TextView) cardContainer.findViewById(R.id.profile__achievement__card__trophy_companion);
            TextView mTrophyMoreCompanionCount = (TextView) cardContainer.findViewById(R.id.profile__achievement__card__trophy_more_companion_count);
            TextView mTrophyCoupon = (TextView) cardContainer.findViewById(R.id.profile__achievement__card__trophy_coupon_message);

            Glide.get(getContext()).getBitmapPool();
            ImageView trophyImage = (ImageView) cardContainer.findViewById(R.id.profile__achievement__card__trophy_image);
            try {
                Glide.with(getContext())
                    .load(trophy.getTrophyImageUrl())
                    .into(trophyImage);
            } catch (Exception e) {
                e.printStackTrace();
            }

            mTrophyName.setText(trophy.getTrophyName());
            mCourseName.setText(trophy.getCourseName());
            mCoursePar.setText(String.format(getContext().getString(R.string.string__profile__card_trophy_course_record), trophy.getHoleNum(), trophy.getPar()));
            mTrophyAwardDate.setText(trophy.getUpdateDate());

            // The companion row is hidden when the first companion nickname is null or empty.
            if (trophy.getCompanionFirstNickName() == null || trophy.getCompanionFirstNickName().equals("")) {
                companionInfoContainer.setVisibility(View.GONE);
            } else {
                companionInfoContainer.setVisibility(View.VISIBLE);
                mTrophyCompanion.setText(String.format(getContext().getString(R.string.string__profile__card_trophy_companion), trophy.getCompanionFirstNickName()));

                // Integer.valueOf turns the companion count into an Integer; the extra-companions
                // row shows only when the count is above zero, and it reuses the friend count
                // format.
                if (Integer.valueOf(trophy.getCompanionCount()) > 0) {
                    moreCompanionContainer.setVisibility(View.VISIBLE);
                    mTrophyMoreCompanionCount.setText(String.format(getContext().getString(R.string.string__profile__outside_bar_friend_count_value), String.valueOf(trophy.getCompanionCount())));
                } else moreCompanionContainer.setVisibility(View.GONE);
            }

            // The coupon amount is passed to the resource format string as it is.
            mTrophyCoupon.setText(String.format(getContext().getString(R.string.string__profile__card_trophy_coupon_message), trophy.getCouponAmount()));
        } else {
            getView().findViewById(R.id.profile_record_trophy_container).setVisibility(View.GONE);
        }
    }

    /**
     * Decides which of three record states to show, using "information", "noInformation" and
     * "hideInformation". In the "information" state the banner and all four card binders run, and
     * each binder shows or hides its own card by whether data is present.
     */
    private void setRecordVisibility(Member member) {
        ScoreCard scoreCard = member.getScoreCard();
        boolean hasScoreCard = (scoreCard != null) ? true : false;
        boolean hasGoodSwing = (member.getGoodSwings() != null && member.getGoodSwings().size() != 0) ? true : false;
        boolean hasStamp = (member.getStamp() != null && member.getStamp().size() != 0) ? true : false;
        boolean hasTrophy = (member.getTrophy() != null && member.getTrophy().size() != 0) ? true : false;

        Integer meId = getCurrentUserId();

        if (isMyProfile()) {
            // On the user's own profile privacy flags are not read: any one of the four record
            // kinds present is enough to show the records.
            boolean isOpen = (hasScoreCard || hasGoodSwing || hasStamp || hasTrophy) ? true : false;

            if (isOpen) {
                setOpenRecord("information", member.getNickname());

                //배너삽입
                bindingBanner();

                bindingScoreCard(member);
                bindingGoodSwing(member);
                bindingStamp(member);
                bindingTrophy(member);
            } else {
                setOpenRecord("noInformation", member.getNickname());
            }
        } else {
            // For another member a flag value of 0 means that record kind is private.
            boolean isPrivateRoundRecord = (member.getSettings().getPublicData().getIsOpenRoundRecord() == 0) ? true : false;
            boolean isPrivateTorbera = (member.getSettings().getPublicData().getIsOpenGoodSwing() == 0) ? true : false;
            boolean isPrivateStamp = (member.getSettings().getPublicData().getIsOpenStamp() == 0) ? true : false;
            boolean isPrivateTrophy = (member.getSettings().getPublicData().getIsOpenTrophy() == 0) ? true : false;
            // The whole record area counts as private if the profile setting says private or if
            // all four record kinds are private.
            boolean isPrivateProfile = (
                VO_PublicDataSettings.isOpenProfilePrivate(member.getSettings().getPublicData().getIsOpenProfile()) ||
                (isPrivateRoundRecord && isPrivateTorbera && isPrivateStamp && isPrivateTrophy)) ?
                true :
                false;
            // The records open only when at least one kind is both present and public. For
            // example, a trophy with public trophies opens them even when the other three kinds
            // are private or empty.
            boolean isOpen = ((hasScoreCard && !isPrivateRoundRecord) ||
                    (hasGoodSwing && !isPrivateTorbera) ||
                    (hasStamp && !isPrivateStamp) ||
                    (hasTrophy && !isPrivateTrophy)) ?
                true :
                false;

            if (isPrivateProfile) {
                setOpenRecord("hideInformation", member.getNickname());
            } else {
                // A friends-only profile shows its records only to a viewer whose state is
                // already-friend or hidden; any other state gets the hidden message even if the
                // records are public.
                if (VO_PublicDataSettings.isOpenProfileFriend(member.getSettings().getPublicData().getIsOpenProfile())) {
                    // getState() is unboxed here for comparison with the int constants.
                    boolean isFriend = (member.getState() == Fragment_More_Hidden_Friend_Management.IDX_FRIEND_ALREADY || member.getState() == Fragment_More_Hidden_Friend_Management.IDX_FRIEND_HIDDEN);
                    if (isFriend) {
                        if (isOpen) {
                            setOpenRecord("information", member.getNickname());

                            //배너삽입
                            bindingBanner();

                            bindingScoreCard(member);
                            bindingGoodSwing(member);
                            bindingStamp(member);
                            bindingTrophy(member);
                        } else {
                            setOpenRecord("noInformation", member.getNickname());
                        }
                    } else {
                        setOpenRecord("hideInformation", member.getNickname());
                    }
                } else {
                    // A profile open to everyone follows only the isOpen rule.
                    if (isOpen) {
                        setOpenRecord("information", member.getNickname());

                        //배너삽입
                        bindingBanner();


                        bindingScoreCard(member);
                        bindingGoodSwing(member);
                        bindingStamp(member);
                        bindingTrophy(member);
                    } else {
                        setOpenRecord("noInformation", member.getNickname());
                    }
                }
            }
        }
    }

    /**
     * Maps a state key to one visible panel, a banner and a description. Keys other than the three
     * below change nothing.
     */
    private void setOpenRecord(String isPublic, String nick) {
        final View noRecord = getView().findViewById(R.id.profile_record_no_record);
        final View hideRecord = getView().findViewById(R.id.profile_record_hide_record);
        final View record = getView().findViewById(R.id.profile_record_container);

        // Switching on a String compares with equals(), so the keys must match these literals
        // exactly.
        switch (isPublic) {
            case "information":
                setRecordVisibility(record);
                break;
            case "hideInformation":
                setRecordVisibility(hideRecord);
                //배너삽입
                bindingBanner3();

                ((TextView) getView().findViewById(R.id.profile_record_hide_record_description)).setText(String.format(getString(R.string.string__profile__record_hide_record_value), nick));
                break;
            case "noInformation":
                setRecordVisibility(noRecord);

                //배너삽입
                bindingBanner2();
                ((TextView) getView().findViewById(R.id.profile_record_no_record_description)).setText(String.format(getString(R.string.string__profile__record_no_record_value), nick));

                // The find-store image is tinted with a multiply filter on its current drawable
                // when the no-record panel is shown.
                ImageView find_store = (ImageView) getView().findViewById(R.id.profile__find_store);
                find_store.getDrawable().setColorFilter(ContextCompat.getColor(getContext(), R.color.color__profile__record_find_store_bg), PorterDuff.Mode.MULTIPLY);

                break;
        }
    }

    /**
     * Overload taking a View: it hides all three record panels and then shows only the given one,
     * so exactly one of them stays visible.
     */
    private void setRecordVisibility(View view) {
        final View noRecord = getView().findViewById(R.id.profile_record_no_record);
        final View hideRecord = getView().findViewById(R.id.profile_record_hide_record);
        final View record = getView().findViewById(R.id.profile_record_container);
        hideRecord.setVisibility(View.GONE);
        noRecord.setVisibility(View.GONE);
        record.setVisibility(View.GONE);

        view.setVisibility(View.VISIBLE);
    }

    /**
     * Runs on every refreshViews. A pull starts requestProfileForProfileTab, and the refresh
     * gesture is enabled only while the scroll view is at the top.
     */
    private void setupSwipeRefreshLayout() {
        if (getView() != null) {
            final SwipeRefreshLayout swipe_refresh_layout = (SwipeRefreshLayout) getView().findViewById(R.id.swipe_refresh_layout);
            swipe_refresh_layout.setColorSchemeResources(android.R.color.holo_blue_bright,
                    android.R.color.holo_green_light,
                    android.R.color.holo_orange_light,
                    android.R.color.holo_red_light);

            swipe_refresh_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    requestProfileForProfileTab();
                }
            });

            final ScrollView scrollView = (ScrollView) getView().findViewById(R.id.scroll_view);
            // Removes the listener added by the last refresh before adding a new one; without
            // this, each refresh would stack one more scroll listener.
            if (scrollChangedListener != null) scrollView.getViewTreeObserver().removeOnScrollChangedListener(scrollChangedListener);
            scrollChangedListener = new ViewTreeObserver.OnScrollChangedListener() {
                @Override
                public void onScrollChanged() {
                    // At scrollY 0 the pull gesture refreshes; anywhere lower it is turned off, so
                    // a downward drag scrolls the content instead.
                    if (scrollView.getScrollY() == 0) swipe_refresh_layout.setEnabled(true);
                    else swipe_refresh_layout.setEnabled(false);
                }
            };
            scrollView.getViewTreeObserver().addOnScrollChangedListener(scrollChangedListener);
        }
    }

    /**
     * Collects every permission in the array that is not yet granted and requests them in one call
     * with MULTIPLE_PERMISSIONS. It returns true only when none were missing.
     */
    private boolean checkPermissions() {
        List<String> permissionList = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(getActivity(), permission) != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(permission);
            }
        }

        if (!permissionList.isEmpty()) {
            ActivityCompat.requestPermissions(getActivity(), permissionList.toArray(new String[permissionList.size()]), MULTIPLE_PERMISSIONS);
            return false;
        }
        return true;
    }

    private void cameraDialog() {
        new AlertDialog.Builder(getActivity())
                .setSingleChoiceItems(R.array.camera, -1, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Item 0 starts the camera and item 1 the gallery; any other index only
                        // closes the dialog.
                        if (which == 0) {
                            camera();
                        } else if (which == 1) {
                            gallery();
                        }
                        dialog.cancel();
                    }
                }).show();
    }

    /**
     * Launches the camera only when some app can handle the capture intent. The app is told to
     * write the full-size image to a new file in this app's external pictures folder.
     */
    private void camera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
            try {
                // cameraFile must be set before the camera starts, because onActivityResult reads
                // its path to find the picture.
                cameraFile = createImageFile();
                if (cameraFile != null) {
                    // A content URI from the FileProvider with this authority lets the camera app
                    // write into the app-specific file.
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(getActivity(), "com.torbera.m.provider", cameraFile));
                    startActivityForResult(intent, REQUEST_CAPTURE_IMAGE);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Opens a picker over the external image store; the chosen item's URI comes back in the result
     * intent's data.
     */
    private void gallery() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType(MediaStore.Images.Media.CONTENT_TYPE);
        intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, REQUEST_TAKE_IMAGE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] requestedPermissions, int[] grantResults) {
        // Results for other request codes return at once.
        if (requestCode != MULTIPLE_PERMISSIONS) {
            return;
        }

        // Each of the three known permissions that was denied shows one toast, so several denials
        // show several toasts. An empty result array, which a cancelled request gives, also shows
        // one.
        if (grantResults.length > 0) {
            for (int i = 0; i < requestedPermissions.length; i++) {
                if (requestedPermissions[i].equals(permissions[0])) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        showNoPermissionToastAndFinish();
                    }
                } else if (requestedPermissions[i].equals(permissions[1])) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        showNoPermissionToastAndFinish();
                    }
                } else if (requestedPermissions[i].equals(permissions[2])) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        showNoPermissionToastAndFinish();
                    }
                }
            }
        } else {
            showNoPermissionToastAndFinish();
        }
    }

    /**
     * Only shows a short toast; the fragment and activity stay open.
     */
    private void showNoPermissionToastAndFinish() {
        Toast.makeText(getActivity(), "\uad8c\ud55c \uc694\uccad\uc5d0 \ub3d9\uc758 \ud574\uc8fc\uc154\uc57c \uc774\uc6a9 \uac00\ub2a5\ud569\ub2c8\ub2e4. \uc124\uc815\uc5d0\uc11c \uad8c\ud55c \ud5c8\uc6a9 \ud558\uc2dc\uae30 \ubc14\ub78d\ub2c8\ub2e4.", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed picks do nothing here; the super call below still runs for every
        // result.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CAPTURE_IMAGE) {
                // The camera wrote to cameraFile, so its path is used directly; the upload then
                // reads tempFile.
                tempFile = rotateBitmapImage(cameraFile.getAbsolutePath());
                new uploadTask().execute();
            } else if (requestCode == REQUEST_TAKE_IMAGE) {
                // A gallery result is a content URI, so it is first resolved to a file path
                // through the media store before rotating.
                tempFile = rotateBitmapImage(getFilePathFromContentUri(data.getData()));
                new uploadTask().execute();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Runs apiLogin inside this project's AsyncTask; any exception it throws is discarded and
     * nothing is done before or after.
     */
    class LoginTask extends AsyncTask<Void, String, Void> {


        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Void doInBackground(Void... voids) {

            try {

                apiLogin();
            } catch (Exception e) {

            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
        }

    }

    /**
     * Uploads tempFile with the logged-in account id; onPostExecute then restores the edit
     * controls and, on success, logs in again.
     */
    class uploadTask extends AsyncTask<Void, String, Void> {

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Void doInBackground(Void... voids) {

            photoUpload(tempFile, Pref_User_Credential.getAuthAccountId());

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {

            // "Success".equals stays false when resultPicmsg is null, which is what photoUpload
            // leaves after a failed request.
            if ("Success".equals(resultPicmsg)) {

                try {
                    // The view changes are posted with runOnUiThread. Progress is hidden and the
                    // modify controls come back whether the upload worked or not.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (getView() != null) {

                                getView().findViewById(R.id.profile_progress_icon).setVisibility(View.INVISIBLE);
                                getView().findViewById(R.id.profile_modify).setVisibility(View.VISIBLE);
                                getView().findViewById(R.id.profile_modify_area).setVisibility(View.VISIBLE);

                            }
                        }
                    });

                    // The token login is what brings back the new picture URL and redraws the
                    // profile with it.
                    new LoginTask().execute();
                } catch (Exception e) {

                    e.printStackTrace();

                }

            } else if (getActivity() != null) {

                // Failure path: it runs only while the fragment still has an activity, and it
                // resets the same views without logging in again.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        if (getView() != null) {
                            getView().findViewById(R.id.profile_progress_icon).setVisibility(View.INVISIBLE);
                            getView().findViewById(R.id.profile_modify).setVisibility(View.VISIBLE);

                            getView().findViewById(R.id.profile_modify_area).setVisibility(View.VISIBLE);

                        }

                    }
                });


            }

        }
    }

    /**
     * Logs in again with the stored token. On a "Success" reply it saves the returned account
     * data, writes the new picture URL into the member, the local data and DTO_Me, and redraws on
     * the main thread.
     */
    private void apiLogin() {

        Pref_User_Credential data = new Pref_User_Credential();
        JSONObject jsonObject = Pref_User_Credential.GetAccountInfo(getActivity());

        // Defaults stay empty when a key is missing, because the JSONException ends the block at
        // the first missing key.
        String id = "";
        String token = "";
        String kakaokeyid = "";
        String qrLoginId = "";
        try {
            id = jsonObject.getString("id");
            token = jsonObject.getString("token");
            kakaokeyid = jsonObject.getString("kakaokeyid");
            qrLoginId = jsonObject.getString("qrLoginId");
            Log.i("debugLog", " moveToMain GetAccountInfo: " + id + " / " + qrLoginId);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        ArrayList<NameValuePair> nameValuePairs = new ArrayList<>();
        // With a usable key id, one that is not empty and not the literal "null", the login sends
        // that key id and the token. Otherwise it sends qrLoginId under the "id" field with the
        // same token.
        if (kakaokeyid != null && !kakaokeyid.equals("") && !kakaokeyid.equals("null")) {
            nameValuePairs.add(new BasicNameValuePair("mode", "tv2_tokenlogin"));
            nameValuePairs.add(new BasicNameValuePair("kakaokeyid", kakaokeyid));
            nameValuePairs.add(new BasicNameValuePair("token", token));
        } else {
            nameValuePairs.add(new BasicNameValuePair("mode", "tv2_tokenlogin"));
            nameValuePairs.add(new BasicNameValuePair("id", qrLoginId));
            nameValuePairs.add(new BasicNameValuePair("token", token));

        }

        String url = Utils_UrlResolver.RestApiBaseUrls.getRenewalTupApiUrl();

        // HttpHelper supplies the client; the request is a blocking POST, so this method must run
        // off the main thread, as LoginTask does.
        HttpClient httpClient = HttpHelper.getSSLHttpClient();
        HttpPost httpPost = new HttpPost(url);

        try {

            // The pairs are form-encoded as UTF-8.
            UrlEncodedFormEntity entityRequest = new UrlEncodedFormEntity(nameValuePairs, "UTF-8");
            httpPost.setEntity(entityRequest);
            HttpResponse response = httpClient.execute(httpPost);
            HttpEntity resEntity = response.getEntity();

            if (resEntity != null) {
                String json = EntityUtils.toString(resEntity);
                Log.i("debugLog", " intro apiLogin  json : " + json);
                JSONObject job = new JSONObject(json);
                String resultMessage = job.getString("resultMessage");
                // Only an exact "Success" message updates anything; any other reply leaves the
                // stored data alone.
                if (resultMessage.equals("Success")) {

                    final JSONObject resultData = job.getJSONObject("resultData");
                    // The returned result data replaces the stored account info before the local
                    // profile copy is read.
                    Pref_User_Credential.PutAccountInfo(getActivity(), resultData);
                    Pref_User_Credential.PutLoginMode(getActivity(), "kakao");

                    // Profile Data Update
                    final DTO_Member dto = getLocalData();

                    // Takes the member from the local data and gives it the "profile" URL from the
                    // login result.
                    member = chooseMember(dto);
                    member.setProfileImageUrl(resultData.getString("profile"));
                    chooseMember(dto).setProfileImageUrl(member.getProfileImageUrl());
                    // refreshViews draws the own profile from DTO_Me.member, so it needs the new URL too.
                    if (DTO_Me.member != null) DTO_Me.member.setProfileImageUrl(member.getProfileImageUrl());

                    // View Update
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ArrayList<Member> profiles = dto.getMembers();
                            // Replacing index 0 needs the local data to hold at least one member;
                            // the edited list is then saved back with setLocalData.
                            profiles.set(0, member);

                            dto.setMembers(profiles);
                            setLocalData(dto);

                            // Redraws only if the view still exists; the saved local data is
                            // updated either way.
                            if (getView() != null) refreshViews(dto);
                        }
                    });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends mode, account id and the image as multipart form parts. resultPicmsg is set only when
     * the response has a body that parses with a "resultMessage". It is cleared first, so on any
     * exception it stays null.
     */
    public void photoUpload(File picFile, String idString) {

        resultPicmsg = null;
        try {

            HttpClient httpClient = HttpHelper.getSSLHttpClient();

            HttpPost httpPost = new HttpPost(SERVER_URL);

            MultipartEntityBuilder multipartEntityBuilder = MultipartEntityBuilder.create();
            // BROWSER_COMPATIBLE mode builds the multipart body the way a browser form post would.
            multipartEntityBuilder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);

            multipartEntityBuilder.addTextBody("mode", "tv2_modifyprofile");
            multipartEntityBuilder.addTextBody("accountid", idString);
            // The image goes as a file part named "profileimg" next to the two text fields.
            multipartEntityBuilder.addPart("profileimg", new FileBody(picFile));

            httpPost.setEntity(multipartEntityBuilder.build());

            HttpResponse response = httpClient.execute(httpPost);
            HttpEntity resEntity = response.getEntity();

            if (resEntity != null) {
                String json = EntityUtils.toString(resEntity);
                Log.i("log", "photoUpload json : " + json);

                JSONObject job = new JSONObject(json);
                // getString throws JSONException when "resultMessage" is missing, and the catch
                // below then leaves resultPicmsg null.
                resultPicmsg = job.getString("resultMessage");

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void setSwipeRefreshLayoutVisibility(boolean isVisible) {
        if (getView() != null) {
            final SwipeRefreshLayout swipe_refresh_layout = (SwipeRefreshLayout) getView().findViewById(R.id.swipe_refresh_layout);

            // Posting to the layout's message queue runs setRefreshing on the main thread,
            // whichever thread the parent class calls this method from.
            swipe_refresh_layout.post(new Runnable() {
                @Override
                public void run() {
                    swipe_refresh_layout.setRefreshing(isVisible);
                }
            });
        }
    }

    public Uri createCacheFile() {
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "torbera");

        String path = folder.getPath() + File.separator + "profile.jpg";

        File mediaFile = new File(path);

        Uri profile_photoUri = Uri.fromFile(mediaFile);
        Log.i("log", "mediaFile : " + mediaFile);
        return profile_photoUri;
    }

    /**
     * Writes the bitmap to the file at the URI's path and returns that File object, also when
     * writing failed.
     */
    public File BitmapSaveToFileCach(Context context, Uri cachUri, Bitmap bitmap, int quality) {
        File tempFile = null;
        FileOutputStream fos = null;

        try {
            tempFile = new File(cachUri.getPath());
            fos = new FileOutputStream(tempFile);
            // PNG is lossless, so the quality argument does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, quality, fos);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {

                // If opening the stream failed, fos is still null; the exception from close() is
                // then caught and discarded.
                fos.close();
            } catch (Exception ex) {

            }
        }

        return tempFile;
    }

    /**
     * Creates a uniquely named file, torbera_profile<random>.jpg, in the app-specific external
     * pictures folder.
     */
    private File createImageFile() throws IOException {
        File tempFile = File.createTempFile("torbera_profile", ".jpg", getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES));
        // deleteOnExit only arranges deletion for a normal VM exit.
        tempFile.deleteOnExit();

        return tempFile;
    }

    /**
     * Normalises the picture before upload. It reads the EXIF orientation and decodes the whole
     * file. It rotates by 90, 180 or 270 degrees as the tag asks. Any other orientation value,
     * including the mirrored ones, is decoded unrotated. The result is then shrunk and re-saved as
     * JPEG. It returns null if the file cannot be read or writing the output file throws
     * IOException.
     */
    private File rotateBitmapImage(String filePath) {
        ExifInterface exif = null;
        try {
            exif = new ExifInterface(filePath);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        Bitmap rotatedBitmap = null;
        // A missing orientation tag reads as ORIENTATION_UNDEFINED and falls to the default branch
        // below.
        int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);

        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                rotatedBitmap = rotateImage(BitmapFactory.decodeFile(filePath), 90);
                break;

            case ExifInterface.ORIENTATION_ROTATE_180:
                rotatedBitmap = rotateImage(BitmapFactory.decodeFile(filePath), 180);
                break;

            case ExifInterface.ORIENTATION_ROTATE_270:
                rotatedBitmap = rotateImage(BitmapFactory.decodeFile(filePath), 270);
                break;

            case ExifInterface.ORIENTATION_NORMAL:
            default:
                rotatedBitmap = BitmapFactory.decodeFile(filePath);
        }

        Log.i("log", "rotatedBitmap : " + rotatedBitmap + " /  " + filePath);
        try {
            // Both sides are divided by 4 with integer division, so a 4032x3024 picture becomes
            // 1008x756; filtering is off.
            Bitmap resizeBitmap = Bitmap.createScaledBitmap(rotatedBitmap, rotatedBitmap.getWidth() / 4, rotatedBitmap.getHeight() / 4, false);
            String collageDir = getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES).toString();
            // The output name is fixed, so each call overwrites the previous upload file in the
            // app's pictures folder.
            String textSaveFile = collageDir + "/torbera_profile.jpg";
            File textfile = new File(textSaveFile);
            textfile.createNewFile();


            FileOutputStream out = new FileOutputStream(textfile);
            // Saved as JPEG at quality 80; the stream is closed before the file is returned.
            resizeBitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            out.close();
            return textfile;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Rotates around the origin through a Matrix and lets createBitmap work out the new bounds. A
     * 90 or 270 degree turn swaps the sides, so 4000x3000 becomes 3000x4000; true turns on
     * filtering.
     */
    private Bitmap rotateImage(Bitmap source, float angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);

        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }

    /**
     * Resolves a content URI to a file system path through the media store's DATA column, reading
     * only the first row.
     */
    private String getFilePathFromContentUri(Uri selectedVideoUri) {
        String filePath;
        Log.i("log", "Build.VERSION.SDK_INT : " + android.os.Build.VERSION.SDK_INT);
        String[] filePathColumn = {MediaStore.Images.Media.DATA};
        // The provider behind the URI must expose the DATA column, or getColumnIndexOrThrow
        // throws.
        Cursor cursor = getActivity().getContentResolver().query(selectedVideoUri,
                filePathColumn, null, null, null);
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        // Reads the first row; the cursor is closed once the path string has been copied out.
        cursor.moveToFirst();

        filePath = cursor.getString(column_index);
        cursor.close();
        Log.i("log", "file_path : " + filePath);

        return filePath;

    }

}
