/*
 * Drives the navigation drawer: a profile header (login prompt, or profile image, grade icon,
 * nickname and score values) above a fixed menu list. onViewCreated wires the header clicks,
 * builds the menu adapter and footer, draws the profile from getLocalData(), and asks the server
 * for a fresh profile when a user is logged in; onResume repeats both steps. receiveProfileData,
 * the hook it overrides from BaseMemberFragment, stores the chosen Member in the member field and
 * redraws the header, while refreshProfile redraws from that stored field. Menu taps reach
 * processMenuAction through the ViewHolder tag each row carries. processMenuAction either starts
 * the in-app web view with a string extra, gates the shop items behind location permission and GPS
 * checks, or hands the business link to an external ACTION_VIEW intent.
 */
package com.torbera.m.nav;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.torbera.m.R;
import com.torbera.m.data.DTO_Me;
import com.torbera.m.data.DTO_Member;
import com.torbera.m.data.dto.Member;
import com.torbera.m.fragment.BaseMemberFragment;
import com.torbera.m.utils.CustomURIManager;
import com.torbera.m.utils.Pref_User_Credential;
import com.torbera.m.utils.Utils_Formatter;
import com.torbera.m.utils.Utils_UrlResolver;
import com.torbera.m.webview.Activity_WebView_Navigation;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;

import java.util.ArrayList;

public class Fragment_NavigationDrawer extends BaseMemberFragment {

    private static final String LOG_TAG = Fragment_NavigationDrawer.class.getSimpleName();

    /**
     * Last Member picked by receiveProfileData; it stays null until that first runs, and
     * refreshProfile does nothing while it is null.
     */
    private Member member = null;

    public Fragment_NavigationDrawer() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // 네비게이션 드로어명 특수한 케이스
        checkLogin = false;

        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery attaches the returned view to the
        // container itself.
        return  inflater.inflate(R.layout.fragment__navigation_drawer, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Any exception during setup is printed and swallowed, so a failure part way leaves the
        // later steps (adapter, footer, profile load) undone without crashing the screen.
        try {

            // onChangeUserCredential is empty in this class, so this call has no effect here.
            onChangeUserCredential();

            getView().findViewById(R.id.nav__header__btn_login).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Pref_User_Credential.requestLogin();
                }
            });

            getView().findViewById(R.id.nav__profile_header__container).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The logged-in user's index is appended as the userId query; the target
                    // activity is resolved from that same URI, so the URI alone decides which
                    // screen opens.
                    Uri uri = Uri.parse(CustomURIManager.getMemberProfileUri() + "?userId=" + Pref_User_Credential.getUserIdx());
                    Intent intent = new Intent(getContext(), CustomURIManager.getActivityClass(uri));
                    intent.setData(uri);

                    startActivity(intent);
                }
            });


            // ListView 에 메뉴 아이템 아답터를 설정합니다.
            ArrayList<MenuItem> navigationDrawerMenuItems = getNavigationDrawerMenuItems();
            ListView demoItemsListView = (ListView) getView().findViewById(R.id.nav__body__menu_list);
            // The list's own dividers are removed; each row draws its own top divider instead (see
            // getView).
            demoItemsListView.setDivider(null);
            demoItemsListView.setAdapter(new NavListMenuAdapter(getActivity(), navigationDrawerMenuItems));

            demoItemsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The tag is the ViewHolder set in getView; rows without one are ignored by
                    // the null check.
                    NavListMenuAdapter.ViewHolder viewHolder = (NavListMenuAdapter.ViewHolder) view.getTag();
                    if (viewHolder != null && viewHolder.menuItem != null) {
                        MenuItem menuItem = viewHolder.menuItem;
                        // The holder's menuItem is rebound on every getView call, so a recycled
                        // row still reports the item it currently shows.
                        processMenuAction(menuItem.menuTag);
                    }
                }
            });

            LayoutInflater layoutInflater = LayoutInflater.from(getContext());
            // The list is passed only for layout params; attachToRoot is false because
            // addFooterView does the attaching.
            View footerView = layoutInflater.inflate(R.layout.fragment__navigation_drawer_menu__list_item__footer, demoItemsListView, false);
            // isSelectable is false, so the footer never reaches onItemClick.
            demoItemsListView.addFooterView(footerView, null, false);

            // The locally held profile is drawn first so the header fills without waiting for the
            // server request below.
            receiveProfileData(getLocalData());

            if (Pref_User_Credential.isUserLoggedIn()) {
                requestProfileFromServer(Pref_User_Credential.getUserIdx());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * List order is row order; the first entry (record) is position 0 and therefore has its top
     * divider hidden. No item uses tag "4".
     */
    private ArrayList<MenuItem> getNavigationDrawerMenuItems() {
        ArrayList<MenuItem> menuItems = new ArrayList<>();
        menuItems.add(new MenuItem(MenuItem.MENU_TAG__RECORD, R.drawable.torbera_nav_menu_item_icon_my_score_history, getString(R.string.string__nav_menu_item__score_card)));
        menuItems.add(new MenuItem(MenuItem.MENU_TAG__GOODSWING, R.drawable.torbera_nav_menu_item_icon_good_swing, getString(R.string.string__nav_menu_item__good_swing)));
        menuItems.add(new MenuItem(MenuItem.MENU_TAG__COURSE, R.drawable.icon_menu_course, getString(R.string.string__nav_menu_item__course)));
        menuItems.add(new MenuItem(MenuItem.MENU_TAG__HELP, R.drawable.torbera_nav_menu_item_icon_help_center, getString(R.string.string__nav_menu_item__help_center)));
        menuItems.add(new MenuItem(MenuItem.MENU_TAG__FIND_SHOP, R.drawable.torbera_nav_menu_item_icon_find_shop_location, getString(R.string.string__nav_menu_item__find_shop_location)));
        menuItems.add(new MenuItem(MenuItem.MENU_TAG__FAVORITE_SHOP, R.drawable.torbera_nav_menu_item_icon_favorite_shop, getString(R.string.string__nav_menu_item__favorite_shop)));
        menuItems.add(new MenuItem(MenuItem.MENU_TAG__BIZ, R.drawable.torbera_nav_menu_item_icon_foundation_center, getString(R.string.string__nav_menu_item__foundation_center)));
        return menuItems;
    }

    @Override
    protected void receiveProfileData(DTO_Member mData) {
        // chooseMember picks the Member out of the DTO; the result is kept in member before being
        // drawn, so refreshProfile can redraw it later.
        refreshViews(member = chooseMember(mData));
    }

    @Override
    protected void onChangeUserCredential() {

    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Here the server request is sent before the local redraw, the reverse of
            // onViewCreated; both run on each resume.
            if (Pref_User_Credential.isUserLoggedIn()) {
                requestProfileFromServer(Pref_User_Credential.getUserIdx());
            }
            receiveProfileData(getLocalData());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void refreshProfile() {
        Member newMemberData = member;

        if (newMemberData != null) {
            // Redraws from the stored member only; no new data is fetched.
            refreshViews(newMemberData);
        }
    }

    private void refreshViews(Member mData) {

        try {
            // A non-null DTO_Me.member replaces the argument, so the passed Member is used only
            // while that global is null.
            if (DTO_Me.member != null)
                mData = DTO_Me.member;

            // View 반환 null 처리
            if (getView() == null) {
                return;
            }

            // Logged in shows the profile header and hides the login prompt; logged out hides the
            // header container entirely (GONE) but only makes nickname and grade INVISIBLE, so
            // they keep their space.
            if (Pref_User_Credential.isUserLoggedIn()) {
                getView().findViewById(R.id.nav__profile_header__container).setVisibility(View.VISIBLE);
                getView().findViewById(R.id.nav__profile_header__nickname).setVisibility(View.VISIBLE);
                getView().findViewById(R.id.nav__profile_header__grade_image).setVisibility(View.VISIBLE);

                // 로그인이 필요함 버튼
                getView().findViewById(R.id.nav__header__need_login).setVisibility(View.GONE);
            } else {
                getView().findViewById(R.id.nav__profile_header__container).setVisibility(View.GONE);
                getView().findViewById(R.id.nav__profile_header__nickname).setVisibility(View.INVISIBLE);
                getView().findViewById(R.id.nav__profile_header__grade_image).setVisibility(View.INVISIBLE);

                // 로그인이 필요함 버튼
                getView().findViewById(R.id.nav__header__need_login).setVisibility(View.VISIBLE);
            }

            // member 데이터는 프로필 정보의 서버 호출이 성공해야 하므로 null 처리 체크
            if (mData == null)
                return;

            // 프로필 이미지
            String imgUrl = null;
            try {

                // The image URL comes from the stored account info's "profile" key, not from
                // mData; if reading it throws, the method returns before the grade icon, nickname
                // and score values are set.
                imgUrl = Pref_User_Credential.GetAccountInfo(getActivity()).getString("profile");
                if (imgUrl != null)
                    imgUrl = Utils_Formatter.getProfileImageURl(imgUrl);
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            ImageView profileImageView = (ImageView) getView().findViewById(R.id.nav__profile_header__circle_image);
            Glide.get(getContext()).getBitmapPool();
            // mutate() gives this drawable its own state, so the color filter below does not tint
            // other users of the same resource.
            Drawable profileDefaultImageDrawable = ContextCompat.getDrawable(getContext(), R.drawable.default_feed_profile_image).mutate();
            // MULTIPLY blends the gray color into the default image, darkening it to serve as the
            // placeholder.
            profileDefaultImageDrawable.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(getContext(), R.color.color__feed__content_bg_rounded_rectangle__gray), PorterDuff.Mode.MULTIPLY));
            int width = getView().getResources().getDimensionPixelSize(R.dimen.dimen__nav__profile_header__circle_image);
            int height = getView().getResources().getDimensionPixelSize(R.dimen.dimen__nav__profile_header__circle_image);
            try {
                // Both dimensions come from the same dimen, so the request is square before the
                // circle crop; memory and disk caching are both off, so the image is fetched again
                // on every redraw and a changed profile picture appears on the next refresh.
                Glide.with(getContext()).load(imgUrl).placeholder(profileDefaultImageDrawable).override(width, height).centerCrop().apply(RequestOptions.circleCropTransform()).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(profileImageView);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // 유저 등급 이미지
            ImageView gradeImageView = (ImageView) getView().findViewById(R.id.nav__profile_header__grade_image);
            int gradeIconWidth = getView().getResources().getDimensionPixelSize(R.dimen.dimen__nav__profile_header__grade_image);
            int gradeIconHeight = getView().getResources().getDimensionPixelSize(R.dimen.dimen__nav__profile_header__grade_image);
            try {
                // Unlike the profile image, the grade icon uses Glide's default caching.
                Glide.with(getContext()).load(mData.getGradeImageUrl()).override(gradeIconWidth, gradeIconHeight).centerCrop().into(gradeImageView);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // 유저 닉네임
            ((TextView)getView().findViewById(R.id.nav__profile_header__nickname)).setText(mData.getNickname());

            TextView gsLevelTextView = (TextView)getView().findViewById(R.id.nav__profile_gs_level_value);
            // A null level shows "-" instead of the prefixed value.
            if (null == mData.getGsLevel()) {
                gsLevelTextView.setText("-");
            } else {
                // The text is the localized prefix followed by the level, e.g. a 3-character
                // prefix plus level 12 gives a 5-character string.
                String textString = getContext().getString(R.string.string__profile__inside_bar_gs_level_value) + mData.getGsLevel().toString();
                Spannable spannable = new SpannableString(textString);
                // The size span covers only [0, prefix length), so in the example above characters
                // 0 to 2 take the dimen font size and "12" keeps the TextView's size;
                // INCLUSIVE_EXCLUSIVE means text inserted at the start would take the span but
                // text after the prefix would not.
                spannable.setSpan(new AbsoluteSizeSpan(getContext().getResources().getDimensionPixelSize(R.dimen.dimen__profile__user_score_lv_font)), 0, getString(R.string.string__profile__inside_bar_gs_level_value).length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                gsLevelTextView.setText(spannable);
            }
            ((TextView)getView().findViewById(R.id.nav__profile_gs_handi_value)).setText(null == mData.getGsHandi() ? "-" : mData.getGsHandi().toString());

            // A null contest point shows "-", the same placeholder used for level and handicap.
            String contestPoint = null == mData.getContestPoint() ? "-" : mData.getContestPoint().toString();
            ((TextView)getView().findViewById(R.id.nav__profile_contest_point_value)).setText(contestPoint);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void processMenuAction(String menuTag) {
        // Unmatched tags fall through every case and do nothing; every tag built in
        // getNavigationDrawerMenuItems is non-null, so the String switch never sees null.
        switch (menuTag) {
            case MenuItem.MENU_TAG__RECORD: {
                Intent intent = new Intent(getContext(), Activity_WebView_Navigation.class);
                // The web view activity learns which menu was chosen only from this string extra;
                // its key and values must match what that activity reads.
                intent.putExtra("webview url type", "webview url type : record");
                startActivity(intent);
            } break;
            case MenuItem.MENU_TAG__GOODSWING: {
                Intent intent = new Intent(getContext(), Activity_WebView_Navigation.class);
                intent.putExtra("webview url type", "webview url type : goodswing");
                startActivity(intent);
            } break;
            case MenuItem.MENU_TAG__COURSE: {
                Intent intent = new Intent(getContext(), Activity_WebView_Navigation.class);
                intent.putExtra("webview url type", "webview url type : course");
                // KEY_TITLE carries the string resource id as an int, not the resolved text.
                intent.putExtra("KEY_TITLE", R.string.string__nav_menu_item__course);
                startActivity(intent);
            } break;
            case MenuItem.MENU_TAG__FIND_SHOP: {

                /** TEDPermission */
                PermissionListener permissionlistener = new PermissionListener() {
                    @Override
                    public void onPermissionGranted() {

                        LocationManager manager = (LocationManager) getContext().getSystemService( Context.LOCATION_SERVICE );
                        if ( !manager.isProviderEnabled( LocationManager.GPS_PROVIDER ) ) {
                            // GPS 설정 화면으로 이동
                            new AlertDialog.Builder(getContext())
                                    .setTitle(R.string.string__message_allow_location_permission_popup_title)
                                    .setMessage(R.string.string__message_allow_location_permission_popup_message)
                                    .setPositiveButton(R.string.string__message_allow_location_permission_popup_button,
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                                    // Only the settings screen is opened; returning from
                                                    // it does not retry the shop page, so the user must
                                                    // tap the menu again.
                                                    getContext().startActivity(intent);
                                                }
                                            }).show();
                        } else {
                            Intent intent = new Intent(getContext(), Activity_WebView_Navigation.class);
                            intent.putExtra("webview url type", "webview url type : find shop");
                            startActivity(intent);
                        }


                    }

                    @Override
                    public void onPermissionDenied(ArrayList<String> deniedPermissions) {

                    }
                };

                // check() starts the permission flow; the listener above receives the outcome
                // asynchronously.
                new TedPermission(getContext())
                        .setPermissionListener(permissionlistener)
                        .setDeniedMessage(getContext().getString(R.string.string__message_allow_location_permission))
                        .setPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
                        .check();


            } break;
            case MenuItem.MENU_TAG__FAVORITE_SHOP: {
                /** TEDPermission */
                PermissionListener permissionlistener = new PermissionListener() {
                    @Override
                    public void onPermissionGranted() {

                        LocationManager manager = (LocationManager) getContext().getSystemService( Context.LOCATION_SERVICE );
                        if ( !manager.isProviderEnabled( LocationManager.GPS_PROVIDER ) ) {
                            // GPS 설정 화면으로 이동
                            new AlertDialog.Builder(getContext())
                                    .setTitle(R.string.string__message_allow_location_permission_popup_title)
                                    .setMessage(R.string.string__message_allow_location_permission_popup_message)
                                    .setPositiveButton(R.string.string__message_allow_location_permission_popup_button,
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                                    getContext().startActivity(intent);
                                                }
                                            }).show();
                        } else {
                            Intent intent = new Intent(getContext(), Activity_WebView_Navigation.class);
                            intent.putExtra("webview url type", "webview url type : favorite shop");
                            startActivity(intent);
                        }
                    }

                    @Override
                    public void onPermissionDenied(ArrayList<String> deniedPermissions) {

                    }
                };

                new TedPermission(getContext())
                        .setPermissionListener(permissionlistener)
                        .setDeniedMessage(getContext().getString(R.string.string__message_allow_location_permission))
                        .setPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
                        .check();
            } break;
            case MenuItem.MENU_TAG__HELP: {
                Intent intent = new Intent(getContext(), Activity_WebView_Navigation.class);
                intent.putExtra("webview url type", "webview url type : help");
                // Started through the context rather than the fragment's own startActivity, unlike
                // the other web view cases.
                getContext().startActivity(intent);
            } break;
            case MenuItem.MENU_TAG__BIZ: {
                // ACTION_VIEW hands the URL to whichever app handles it, so this item leaves the
                // in-app web view.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(Utils_UrlResolver.WebViewUrls.getBizInitialUrl()));
                startActivity(intent);
            } break;
        }
    }

    /**
     * Backs one row per MenuItem; getItemId returns the position itself, so ids are only stable
     * while the list order is fixed.
     */
    public class NavListMenuAdapter extends BaseAdapter {
        private ArrayList<MenuItem> listMenu;
        private LayoutInflater inflater;

        public NavListMenuAdapter(Context context, ArrayList<MenuItem> listMenu) {
            this.listMenu = listMenu;
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return listMenu.size();
        }

        @Override
        public Object getItem(int position) {
            return listMenu.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            ViewHolder holder;
            if (view == null) {
                // Inflating with a null parent means the layout params declared on the row's root
                // element are not applied.
                view = inflater.inflate(R.layout.fragment__navigation_drawer_menu__list_item, null);
                holder = new ViewHolder();
                holder.imgIcon = (ImageView) view.findViewById(R.id.nav__menu_list_item__icon);
                holder.txtTitle = (TextView) view.findViewById(R.id.nav__menu_list_item__title);
                holder.nav_list_top_divider = (View) view.findViewById(R.id.nav_list_top_divider);
                // The holder stored as tag is what both recycling (the else branch) and
                // onItemClick read back.
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            MenuItem menuItem = listMenu.get(position);
            // Rebound on every call because a recycled row may previously have shown a different
            // item.
            holder.menuItem = listMenu.get(position);

            Drawable drawable = view.getResources().getDrawable(menuItem.drawableResourceId);
            holder.imgIcon.setImageDrawable(drawable);

            holder.txtTitle.setText(menuItem.menuTitle);

            // Only the first row hides its top divider, so no line appears above the first item
            // while every later row is separated from the one above it.
            holder.nav_list_top_divider.setVisibility(position == 0 ? View.GONE : View.VISIBLE);

            return view;
        }

        public class ViewHolder {
            ImageView imgIcon;
            TextView txtTitle;
            View nav_list_top_divider;

            MenuItem menuItem;
        }
    }

    /**
     * The tag constants are compile-time String constants, which lets processMenuAction use them
     * as switch case labels; a new menu entry needs both a tag here and a case there.
     */
    private class MenuItem {
        public static final String MENU_TAG__RECORD = "1";
        public static final String MENU_TAG__GOODSWING = "2";
        public static final String MENU_TAG__COURSE = "3";
        public static final String MENU_TAG__HELP = "5";
        public static final String MENU_TAG__FIND_SHOP = "6";
        public static final String MENU_TAG__FAVORITE_SHOP = "7";
        public static final String MENU_TAG__BIZ = "8";

        public String menuTag;
        public int drawableResourceId;
        public String menuTitle;
        public MenuItem(String menuTag, int drawableResourceId, String menuTitle) {
            this.menuTag = menuTag;
            this.drawableResourceId = drawableResourceId;
            this.menuTitle = menuTitle;
        }
    }
}
