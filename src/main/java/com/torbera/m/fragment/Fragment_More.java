/*
 * Builds the settings menu, whose entries depend on login state, shows a one-item recommended-app
 * list, and handles login, logout and token re-login. receiveProfileData turns the cached member
 * DTO into VO_More rows, and refreshViews hands them to the adapter. receiveProfileData runs from
 * onViewCreated, onResume and onChangeUserCredential; the last also asks the server for fresh
 * profile data. A tap either swaps a child fragment into fragment_holder when that container
 * exists, or starts an activity, a login or a logout. Returning from the member web view with
 * request code 1 starts LoginTask, whose apiLogin posts a token login and stores the returned
 * account and profile image.
 */
package com.torbera.m.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.torbera.m.R;
import com.torbera.m.activity.Activity_More_Detail;
import com.torbera.m.adapter.Adapter_More;
import com.torbera.m.adapter.Adapter_Recommend_App_Item;
import com.torbera.m.data.DTO_Member;
import com.torbera.m.data.VO_More;
import com.torbera.m.data.VO_PublicDataSettings;
import com.torbera.m.data.VO_Recommend_App;
import com.torbera.m.data.dto.Member;
import com.torbera.m.kakao.AsyncTask;
import com.torbera.m.service.Service_FcmTokenSender;
import com.torbera.m.utils.HttpHelper;
import com.torbera.m.utils.Pref_User_Credential;
import com.torbera.m.utils.Utils_UrlResolver;
import com.torbera.m.webview.Activity_WebView_Navigation;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class Fragment_More extends BaseMemberFragment {
    private static final String LOG_TAG = "Fragment_More";

    public static Fragment_More newInstance()
    {
        return new Fragment_More();
    }

    /**
     * When logged in, shows cached data at once and then asks the server for fresh profile data.
     * When logged out, passes null so receiveProfileData builds the logged-out menu.
     */
    @Override
    protected void onChangeUserCredential() {
        if (Pref_User_Credential.isUserLoggedIn()) {
            DTO_Member local = getLocalData();
            receiveProfileData(local);

            requestProfileFromServer(Pref_User_Credential.getUserIdx());

        } else {
            receiveProfileData(null);
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate, so the inherited checkLogin flag already holds false
        // when the base onCreate runs.
        checkLogin = false;
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment__more, container, false);

        ListView listView = (ListView) v.findViewById(R.id.list);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Items are told apart by titleResId, the string resource each VO_More was built
                // with in receiveProfileData.
                VO_More item = (VO_More) parent.getAdapter().getItem(position);

                // The member entry is handled before the layout check. It opens a web view with
                // request code 1, which onActivityResult answers by running LoginTask.
                if (item.titleResId == R.string.string__more__member) {
                    Intent intent = new Intent(getActivity(), Activity_WebView_Navigation.class);
                    intent.putExtra("webview url type", "webview url type : member");

                    startActivityForResult(intent, 1);

                    return;
                }

                // With a fragment_holder container in the layout, the choice is shown as a child
                // fragment; otherwise each choice starts an activity or acts directly. The login
                // entry has no case in the switch, so here it falls to default and does nothing.
                if (getView().findViewById(R.id.fragment_holder) != null) {
                    Fragment fragment;
                    switch (item.titleResId) {
                        case R.string.string__more__profile_open :
                            fragment = Fragment_More_Open_Profile_Setting.newInstance();
                            break;

                        case R.string.string__more__friend_management :
                            fragment = Fragment_More_Friend_Management.newInstance();
                            break;

                        case R.string.string__more__screen_setting :
                            fragment = Fragment_More_Screen_Setting.newInstance();
                            break;

                        case R.string.string__more__noti_setting :
                            fragment = Fragment_More_Noti_Setting.newInstance();
                            break;

                        case R.string.string__more__terms :
                            fragment = Fragment_More_Terms.newInstance();
                            break;

                        case R.string.string__more__version_information :
                            fragment = Fragment_More_Version_Information.newInstance();
                            break;

                        // In this branch the logout entry only shows Fragment_More_Dummy_Setting;
                        // the actual logout steps run only in the else branch below.
                        case R.string.string__more__logout :
                            fragment = Fragment_More_Dummy_Setting.newInstance();
                            break;

                        default :

                            return;
                    }

                    getChildFragmentManager().beginTransaction().replace(R.id.fragment_holder, fragment).commit();

                } else {
                    // Order: the "pref" SharedPreferences file is cleared, the credentials are
                    // logged out, Service_FcmTokenSender is started, and only then is login
                    // requested.
                    if (item.titleResId == R.string.string__more__logout) {

                        onClickLogout();

                        Pref_User_Credential.logout();
                        Intent i= new Intent(getContext(), Service_FcmTokenSender.class);
                        getContext().startService(i);

                        Pref_User_Credential.requestLogin();

                        return;
                    }

                    if (item.titleResId == R.string.string__login__credential__btn_login_label) {
                        Pref_User_Credential.requestLogin();

                        return;
                    }

                    // Any other entry, such as terms or version information, opens
                    // Activity_More_Detail with its title resource id as the toolbar title.
                    Intent intent = new Intent(getActivity(), Activity_More_Detail.class);
                    intent.putExtra("toolbar title : string_res_id", item.titleResId);
                    startActivity(intent);
                }
            }
        });

        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        DTO_Member local = getLocalData();
        receiveProfileData(local);

        // Cached data fills the menu first, so it is not blank while the server request is in
        // flight.
        requestProfileFromServer(Pref_User_Credential.getUserIdx());

        ListView listView = (ListView) view.findViewById(R.id.recommend_app_list);
        Adapter_Recommend_App_Item adapter
                = new Adapter_Recommend_App_Item(getActivity(),
                R.layout.fragment__recommend_app__list_item,
                new ArrayList<VO_Recommend_App>());

        listView.setAdapter(adapter);

        // The adapter is attached empty and then filled with the single entry from getAppItems.
        adapter.setNewData(getAppItems());
    }

    @Override
    public void onResume() {
        super.onResume();

        // Re-reads cached data on every resume, so saved changes such as the profile URL stored by
        // apiLogin appear on return.
        DTO_Member local = getLocalData();
        receiveProfileData(local);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 1 is the request code used when the member web view was started; results for any other
        // code are ignored.
        if(requestCode == 1){
            new LoginTask().execute();
        }
    }

    /**
     * Performs a blocking HTTP token login, so it cannot run on the UI thread. LoginTask calls it
     * from doInBackground, and the local-data save is posted back with runOnUiThread.
     */
    private void apiLogin(){
        new Pref_User_Credential();

        String id = "";
        String token = "";
        String kakaokeyid = "";
        String qrloginid = "";

        JSONObject accountInfo = Pref_User_Credential.GetAccountInfo(getActivity());
        // getString throws on the first missing key, so the later fields keep their "" defaults.
        // For example, a missing "kakaokeyid" leaves both kakaokeyid and qrloginid empty.
        try {
            id = accountInfo.getString("id");
            token = accountInfo.getString("token");
            kakaokeyid = accountInfo.getString("kakaokeyid");
            qrloginid = accountInfo.getString("qrLoginId");
            Log.i("debugLog", " moveToMain GetAccountInfo: " + id + " / " + qrloginid);

        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        ArrayList<NameValuePair> postData = new ArrayList<>();
        // The literal string "null" counts as absent, just like null and "". With a Kakao key the
        // request sends kakaokeyid and token; otherwise it sends the QR login id under "id". Both
        // use the same mode.
        if (kakaokeyid != null && !kakaokeyid.equals("") && !kakaokeyid.equals("null")) {
            postData.add(new BasicNameValuePair("mode", "tv2_tokenlogin"));
            postData.add(new BasicNameValuePair("kakaokeyid", kakaokeyid));
            postData.add(new BasicNameValuePair("token", token));
        } else {
            postData.add(new BasicNameValuePair("mode", "tv2_tokenlogin"));
            postData.add(new BasicNameValuePair("id", qrloginid));
            postData.add(new BasicNameValuePair("token", token));
        }

        String url = Utils_UrlResolver.RestApiBaseUrls.getRenewalTupApiUrl();

        HttpClient httpClient = HttpHelper.getSSLHttpClient();
        HttpPost httpPost = new HttpPost(url);

        try {
            httpPost.setEntity(new UrlEncodedFormEntity(postData, "UTF-8"));
            HttpResponse httpResponse = httpClient.execute(httpPost);
            HttpEntity httpEntity = httpResponse.getEntity();

            if (httpEntity != null) {
                String json = EntityUtils.toString(httpEntity);
                Log.i("debugLog", " intro apiLogin  json received");

                JSONObject jsonObject1 = new JSONObject(json);

                String resultMessage = jsonObject1.getString("resultMessage");
                // Only an exact "Success" message counts as a login; any other message logs out
                // and asks for login again.
                if (resultMessage.equals("Success")) {
                    JSONObject resultData = jsonObject1.getJSONObject("resultData");

                    // 로그인 정보 저장
                    Pref_User_Credential.PutAccountInfo(getActivity(), resultData);
                    Pref_User_Credential.PutLoginMode(getActivity(), "kakao");

                    // The profile URL from the response is copied onto the member that
                    // chooseMember picks from the cached DTO.
                    final DTO_Member dto = getLocalData();
                    final Member member = chooseMember(dto);
                    member.setProfileImageUrl(resultData.getString("profile"));

                    chooseMember(dto).setProfileImageUrl(member.getProfileImageUrl());

                    // UI 스레드에서 로컬 데이터 갱신
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Puts the updated member into the first slot of the cached member
                            // list before saving, so later getLocalData reads return the new
                            // profile URL.
                            ArrayList<Member> members = dto.getMembers();
                            members.set(0, member);
                            dto.setMembers(members);

                            setLocalData(dto);
                        }
                    });

                } else {
                    Pref_User_Credential.logout();
                    Pref_User_Credential.requestLogin();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the menu for the current login state. Logged in with a DTO, it gives eight entries;
     * the first shows the open-profile text that VO_PublicDataSettings maps from chooseMember's
     * isOpenProfile flag. In any other case, including logged in with no data, it gives three
     * entries: terms, version information and login. It returns early when there is no view,
     * because refreshViews looks up views without a check.
     */
    @Override
    protected void receiveProfileData(DTO_Member dto) {
        if (getView() == null) {
            return;
        }

        boolean isUserLoggedIn = Pref_User_Credential.isUserLoggedIn();

        ArrayList<VO_More> items = new ArrayList<>();

        if(isUserLoggedIn && null != dto){
            Integer isOpenProfileFlag = chooseMember(dto).getSettings().getPublicData().getIsOpenProfile();

            String isOpenProfileTitle = getString(VO_PublicDataSettings.getIsOpenProfileResId(isOpenProfileFlag));
            items.add(new VO_More(
                    R.string.string__more__profile_open, isOpenProfileTitle));
            items.add(new VO_More(
                    R.string.string__more__member, ""));
            items.add(new VO_More(
                    R.string.string__more__friend_management, ""));
            items.add(new VO_More(
                    R.string.string__more__screen_setting, ""));
            items.add(new VO_More(
                    R.string.string__more__noti_setting, ""));
            items.add(new VO_More(
                    R.string.string__more__terms, ""));
            items.add(new VO_More(
                    R.string.string__more__version_information, ""));

            items.add(new VO_More(
                    R.string.string__more__logout, ""));

        }else{
            items.add(new VO_More(
                    R.string.string__more__terms, ""));
            items.add(new VO_More(
                    R.string.string__more__version_information, ""));

            items.add(new VO_More(
                    R.string.string__login__credential__btn_login_label, ""));
        }

        refreshViews(items);
    }

    /**
     * Callers must ensure getView is non-null. The adapter is created on the first call and reused
     * after that through setNewData and notifyDataSetChanged. receiveProfileData always passes
     * three or eight items, so calls from there reach only the content branch.
     */
    private void refreshViews(ArrayList<VO_More> items){
        final View emptyView = (View) getView().findViewById(R.id.empty_view);

        final View contentView = (View) getView().findViewById(R.id.content_view);

        if(null == items || 0 == items.size()){
            emptyView.setVisibility(View.VISIBLE);
            contentView.setVisibility(View.INVISIBLE);
            items = new ArrayList<>();

            ListView listView = (ListView) getView().findViewById(R.id.list);
            Adapter_More adapter
                    = (Adapter_More) listView.getAdapter();

            if(null == adapter){
                adapter = new Adapter_More(getActivity(),
                        R.layout.fragment__more__list_item, items);

                listView.setDivider(null);
                listView.setAdapter(adapter);

            }else{
                adapter.setNewData(items);
                adapter.notifyDataSetChanged();
            }
        }else{
            emptyView.setVisibility(View.GONE);
            contentView.setVisibility(View.VISIBLE);

            ListView listView = (ListView) getView().findViewById(R.id.list);
            Adapter_More adapter
                    = (Adapter_More) listView.getAdapter();

            if(null == adapter){
                adapter = new Adapter_More(getActivity(),
                        R.layout.fragment__more__list_item, items);

                listView.setDivider(null);
                listView.setAdapter(adapter);

            }else{
                adapter.setNewData(items);
                adapter.notifyDataSetChanged();
            }
        }
    }


    public List<VO_Recommend_App> getAppItems(){
        ArrayList<VO_Recommend_App> items = new ArrayList<>();
        items.add(new VO_Recommend_App(
                "url",
                "프렌즈 스크린 G 프로",
                "데이터 분석 전용 앱 지금 다운로드 받으세요!",
                "market://details?id=com.torbera.pro"));

        return items;
    }

    private void onClickLogout() {
        logoutClear();
    }

    /**
     * Removes every key in the "pref" preferences file. commit writes synchronously, so the clear
     * is finished before the logout steps that follow.
     */
    private void logoutClear() {
        SharedPreferences pref = getActivity().getSharedPreferences("pref", getActivity().MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.clear();
        editor.commit();
    }

    /**
     * Declared as an inner class so apiLogin can reach the fragment's members. doInBackground
     * swallows any exception, and the pre- and post-execute hooks are empty.
     */
    class LoginTask extends AsyncTask<Void, String, Void> {
        @Override
        protected void onPreExecute() { }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                apiLogin();
            } catch (Exception e) {}

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {}
    }
}
