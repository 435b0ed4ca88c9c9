package com.torbera.m.fcm;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.torbera.m.R;
import com.torbera.m.activity.Activity_CustomSchemeProxy;
import com.torbera.m.activity.Activity_Main;
import com.torbera.m.application.Application_Torbera;
import com.torbera.m.data.DTO_Member;
import com.torbera.m.data.dto.Member;
import com.torbera.m.data.model.exception.VO_DetailReportContents;
import com.torbera.m.provider.vo.DAO_Member;
import com.torbera.m.service.Service_DetailReportContentsSender;
import com.torbera.m.utils.Pref_User_Credential;
import com.torbera.m.utils.Utils_Json_Converter;
import com.torbera.m.utils.Utils_UrlResolver;

import java.util.Map;

import org.joda.time.DateTime;
import org.joda.time.DateTimeUtils;
import org.joda.time.Interval;

/**
 * Fcm으로 메시지 받는 서비스
 */
public class Service_FcmListener extends FirebaseMessagingService {
    private static final String LOG_TAG = Service_FcmListener.class.getSimpleName();

    private static final String NOTI_TYPE_NORMAL_NORMAL = "1";
    private static final String NOTI_TYPE_NORMAL_BIG_TEXT = "2";
    private static final String NOTI_TYPE_NORMAL_BIG_PICTURE = "3";

    public static final String PUSH_CATEGORY = "Push";
    public static final String PUSH_ACTION_RECEIVE = "Receive";
    public static final String PUSH_ACTION_EXECUTE = "Execute";

    /**
     * 메시지 받았을때 호출되는 콜백핸들러
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        String from = remoteMessage.getFrom();
        Log.d(LOG_TAG, "From: " + from);

        Map data = remoteMessage.getData();

        // Ban-time and scope filters apply only to a logged-in user; a logged-out device gets
        // every push.
        if( Pref_User_Credential.isUserLoggedIn() ) {
            if (isInBanTime()) {
                Log.d(LOG_TAG, "it is ban time!\ndata : " + data.toString());
                return;
            }

        }

        // FCM 데이터 값은 문자열로 전달됨
        int scope = 0;
        // A missing key leaves scope or idx_member at 0, otherwise the value must be a decimal
        // string or parseInt throws. Scope 0 falls to the default branch of isShowScopeType and is
        // shown.
        if( data.containsKey("scope") ) {
            scope = Integer.parseInt(String.valueOf(data.get("scope")));
        }
        int idx_member = 0;
        if( data.containsKey("idx_member") ) {
            idx_member = Integer.parseInt(String.valueOf(data.get("idx_member")));
        }

        if( Pref_User_Credential.isUserLoggedIn() ) {
            if(!isShowScopeType(idx_member, scope) ) {
                Log.d(LOG_TAG, "don't make push!\ndata : " + data.toString());
                return;
            }
        }

        // Topic messages take the simple path and use only the message field.
        if (from.startsWith("/topics/")) {
            sendNotification((String) data.get("message"));
        } else if( data.containsKey("type") ) {
            String type = (String) data.get("type");
            Log.d(LOG_TAG, "type: " + type);

            // Only SILENT_REPORT_CONTENTS is handled; any other type, including unknown ones
            // mapped to INVALID, is dropped without a notification.
            switch( PushProxy.PushType.getType(type)) {
                case SILENT_REPORT_CONTENTS:{
                    // Silent push: no notification is shown. The report is built now and passed to
                    // the sender service as JSON, keyed by the class's simple name.
                    Intent intent = new Intent(Application_Torbera.getInstance(), Service_DetailReportContentsSender.class);
                    Bundle bundle = new Bundle();
                    bundle.putString( VO_DetailReportContents.class.getSimpleName()
                            , ( new Gson() ).toJson( VO_DetailReportContents.buildDetailReportContents(getBaseContext()) )
                    );
                    intent.putExtras(bundle);
                    startService(intent);
                }
                break;
                default:
                    break;
            }
        }
        else {
            sendNotification(
                    (String) data.get("icon"),
                    (String) data.get("title"),
                    (String) data.get("message"),
                    (String) data.get("longMessage"),
                    (String) data.get("timestamp"),
                    (String) data.get("image"),
                    (String) data.get("link_native"),
                    (String) data.get("link_webview")
            );
        }
    }

    /**
     * 메시지 창으로 푸시보내는 메소드
     *
     * @param message
     */
    private void sendNotification(String message) {
        Intent intent = new Intent(this, Activity_Main.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 0 with FLAG_ONE_SHOT: every topic push shares the same request code, and
        // the intent can fire once.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent,
                PendingIntent.FLAG_ONE_SHOT);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle("FCM Message")
                .setContentText(message)
                .setNumber(1)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Notification id 0 is shared with the custom notifications, so each new push replaces the
        // one shown before.
        notificationManager.notify(0, notificationBuilder.build());
    }

    /**
     * Create and show a custom notification containing the received FCM message.
     *
     */
    @SuppressWarnings("ResourceType")
    // message가 null일경우 메세지가 공백으로 표기됨
    private void sendNotification(String strIcon, String title, String message, String strBigText, String strTimestamp, String strBigPicture, String strOpenNative, String strOpenWebView) {

        // Every field becomes a non-null string; an empty title falls back to the app name.
        final String strIconUrl = TextUtils.isEmpty(strIcon)?"" : strIcon;
        title = TextUtils.isEmpty(title) ? getApplicationContext().getString(R.string.app_name) : title;
        message = TextUtils.isEmpty(message)?"":message;
        strBigText = TextUtils.isEmpty(strBigText)?"":strBigText;
        String strTime = TextUtils.isEmpty(strTimestamp)?"":strTimestamp;
        final String strBigPictureUrl = TextUtils.isEmpty(strBigPicture)?"":strBigPicture;
        final String strOpenNativeUrl = TextUtils.isEmpty(strOpenNative)?"":strOpenNative;
        final String strOpenWebViewUrl = TextUtils.isEmpty(strOpenWebView)?"":strOpenWebView;

        Intent intent = new Intent(this, Activity_CustomSchemeProxy.class);
        // Without link_native the proxy activity starts with no data and no link_webview extra.
        if(!TextUtils.isEmpty(strOpenNativeUrl)) {
            intent.setData(Uri.parse(strOpenNativeUrl));
            intent.putExtra("link_webview", strOpenWebViewUrl);
        }

        // The millisecond clock cast to int gives a changing request code, so each push gets its
        // own PendingIntent instead of reusing an earlier one's data.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, (int)System.currentTimeMillis(), intent, PendingIntent.FLAG_ONE_SHOT);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        NotificationCompat.Builder notificationBuilder = null;

        notificationBuilder = new NotificationCompat.Builder(this)
                .setDefaults(Notification.DEFAULT_ALL)
                .setContentTitle(title)
                .setContentText(message)
                .setTicker(title)
                .setWhen(System.currentTimeMillis())
                .setNumber(1)
                .setVibrate(null)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);

        // Lollipop and later get the small logo tinted with the accent colour; older versions use
        // the launcher icon.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            notificationBuilder.setSmallIcon(R.drawable.ic_push_torbera_logo_small);
            notificationBuilder.setColor( ContextCompat.getColor(getBaseContext(), R.color.color_accent) );
        } else {
            notificationBuilder.setSmallIcon(R.mipmap.ic_launcher);
        }

        // Order matters: a picture URL overrides long text. Example: longMessage and image both
        // set gives BIG_PICTURE, only longMessage gives BIG_TEXT, neither gives NORMAL.
        String strShowType = NOTI_TYPE_NORMAL_NORMAL;

        strShowType = TextUtils.isEmpty(strBigText) ? strShowType : NOTI_TYPE_NORMAL_BIG_TEXT;

        strShowType = TextUtils.isEmpty(strBigPictureUrl) ? strShowType : NOTI_TYPE_NORMAL_BIG_PICTURE;

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        switch (strShowType) {
            case NOTI_TYPE_NORMAL_BIG_TEXT : {
                NotificationCompat.BigTextStyle bigTextStyle = null;

                try {

                    bigTextStyle = new NotificationCompat.BigTextStyle();

                    bigTextStyle.setBigContentTitle(title);
                    bigTextStyle.bigText(strBigText);

                    notificationBuilder.setStyle(bigTextStyle);

                    try {
                        // Glide's get() blocks until the bitmap loads, which relies on
                        // onMessageReceived running off the main thread. A failed load of an empty
                        // or bad icon URL is caught, and the notification goes out without a large
                        // icon.
                        Bitmap bitmapIcon = Glide.with(getBaseContext()).asBitmap()
                                .load(strIconUrl)
                                .centerCrop()
                                .into(250, 250)
                                .get();

                        notificationBuilder.setLargeIcon(bitmapIcon);
                    } catch (Exception e) { e.printStackTrace(); }

                    // A failure anywhere in this try skips the notification but still reaches the
                    // tracking below.
                    notificationManager.notify(0, notificationBuilder.build());

                } catch (Exception e) { e.printStackTrace(); }
            }
            break;
            case NOTI_TYPE_NORMAL_BIG_PICTURE : {

                int largePictureHeight = 0;
                int largePictureWidth = 0;

                try {

                    // The picture is cropped to these dimension resources in pixels, while the
                    // large icon uses a fixed 250 x 250.
                    largePictureWidth = getBaseContext().getResources().getDimensionPixelSize(R.dimen.dimen__push_bic_picture_width);
                    largePictureHeight = getBaseContext().getResources().getDimensionPixelSize(R.dimen.dimen__push_bic_picture_height);

                    NotificationCompat.BigPictureStyle bigPicture = new NotificationCompat.BigPictureStyle();
                    bigPicture.setBigContentTitle(title);
                    bigPicture.setSummaryText(message);
                    // Always true in this branch, since BIG_PICTURE is chosen only for a non-empty
                    // URL; a failed load leaves the style without a picture.
                    if (!TextUtils.isEmpty(strBigPictureUrl)) {
                        try {
                            Bitmap bitmapBigPicture = Glide.with(getBaseContext()).asBitmap()
                                    .load(strBigPictureUrl)
                                    .centerCrop()
                                    .into(largePictureWidth, largePictureHeight)
                                    .get();

                            bigPicture.bigPicture(bitmapBigPicture);

                        } catch (Exception e) { e.printStackTrace(); }
                    }

                    notificationBuilder.setStyle(bigPicture);

                    try {
                        Bitmap bitmapIcon = Glide.with(getBaseContext()).asBitmap()
                                .load(strIconUrl)
                                .centerCrop()
                                .into(250, 250)
                                .get();

                        notificationBuilder.setLargeIcon(bitmapIcon);
                    } catch (Exception e) { e.printStackTrace(); }

                    notificationManager.notify(0, notificationBuilder.build());

                } catch (Exception e) { e.printStackTrace(); }
            }
            break;
            case NOTI_TYPE_NORMAL_NORMAL : {
                try {
                    Bitmap bitmapIcon = Glide.with(getBaseContext()).asBitmap()
                            .load(strIconUrl)
                            .centerCrop()
                            .into(250, 250)
                            .get();

                    notificationBuilder.setLargeIcon(bitmapIcon);
                } catch (Exception e) { e.printStackTrace(); }

                try {
                    notificationManager.notify(0, notificationBuilder.build());
                } catch (Exception e) { e.printStackTrace(); }
            }
            break;
            default:
                break;
        }

        // 푸시 수신 트래킹
        Log.d(LOG_TAG, "receive push");
        // Sent once per custom push, even when showing it failed; category and action equal
        // PUSH_CATEGORY and PUSH_ACTION_RECEIVE.
        Tracker t =  ((Application_Torbera) getApplication()).getDefaultTracker();
        final String deviceType = Utils_UrlResolver.sDevType.type;
        t.send(new HitBuilders.EventBuilder()
                .setCategory("Push")
                .setAction("Receive")
                .setLabel(deviceType)
                .build());
    }


    /**
     * Returns false only when the ban flag for the push's scope is 0 in the stored profile. With
     * no stored row (rowId -1) or an unknown scope, the push is shown. Only the first member of
     * the profile is read.
     */
    private boolean isShowScopeType(int idx_member, int scope ){
        DAO_Member daoMember = DAO_Member.getInstance(DAO_Member.PROVIDER_TYPE_MEMBER);


        if (daoMember.rowId != -1) {
            DTO_Member dtoMember = Utils_Json_Converter.fromProfileJson(daoMember.data);
            switch (scope){
                case 1:{//내정보 변경 요청 건만 푸시 - banAlarmMyInfo
                    if (dtoMember.getMembers().get(0).getSettings().getNotifications().getBanAlarmMyInfo() == 0){
                        return false;
                    }
                }
                break;
                case 2:{//녹취록 건에 대해서만 노티 - banAlarmRecord
                    // Scope 2 checks getBanAlarmMyInfo when idx_member is the logged-in user and
                    // getBanAlarmRecord otherwise.
                    boolean isMyPush = Pref_User_Credential.getUserIdx() == idx_member;
                    if (isMyPush){ // 내 건에 대한 푸시
                        if (dtoMember.getMembers().get(0).getSettings().getNotifications().getBanAlarmMyInfo() == 0){
                            return false;
                        }
                    }
                    else{// 다른 사람것 보려고 보낸 푸시
                        if (dtoMember.getMembers().get(0).getSettings().getNotifications().getBanAlarmRecord() == 0){
                            return false;
                        }
                    }
                }
                break;
                case 3:{//G스윙 업데이트 나왔을 때 - banAlarmTorbera
                    if (dtoMember.getMembers().get(0).getSettings().getNotifications().getBanAlarmTorbera() == 0){
                        return false;
                    }
                }
                break;
                default:{ //scope 없으면 모두에 대해 푸시 반환
                    return true;
                }
            }
        }
        else{
            Log.d(LOG_TAG, "isShowScopeType show all : not set");
            return true;
        }

        return true;
    }
    /**
     * True when now falls inside the stored quiet window. Off when isBanTime is null or 0; empty
     * start or end times default to 23:00 and 08:00. Times must have the form H:mm, or parsing
     * throws.
     */
    private boolean isInBanTime(){
        DAO_Member daoMember = DAO_Member.getInstance(DAO_Member.PROVIDER_TYPE_MEMBER);
        boolean isInBanTime = false;

        if (daoMember.rowId != -1) {
            DTO_Member dtoMember = Utils_Json_Converter.fromProfileJson(daoMember.data);

            Integer isBanTime = dtoMember.getMembers().get(0).getSettings().getNotifications().getIsBanTime();

            if (isBanTime == null || isBanTime == 0){
                Log.d(LOG_TAG, "isInBanTime : " + isBanTime);
                return false;
            }

            String startTime = dtoMember.getMembers().get(0).getSettings().getNotifications().getBanSTime();
            String endTime = dtoMember.getMembers().get(0).getSettings().getNotifications().getBanETime();

            if (TextUtils.isEmpty(startTime)){
                startTime = "23:00";
            }
            if (TextUtils.isEmpty(endTime)){
                endTime = "08:00";
            }

            // Both ends are placed on today's date; only hours and minutes come from the settings.
            DateTime dateTimeStart = DateTime.now();
            DateTime dateTimeEnd = DateTime.now();

            String[] splitStartTime = startTime.split(":");
            String[] splitEndTime = endTime.split(":");

            dateTimeStart = dateTimeStart.withTime(Integer.parseInt(splitStartTime[0]), Integer.parseInt(splitStartTime[1]), 0, 0);
            dateTimeEnd = dateTimeEnd.withTime(Integer.parseInt(splitEndTime[0]), Integer.parseInt(splitEndTime[1]), 0, 0);

            // Same-day window, e.g. 13:00-15:00. Joda intervals include the start and exclude the
            // end, so 15:00 itself is outside the window, and equal start and end give an empty
            // window.
            if (dateTimeStart.getMillis() <= dateTimeEnd.getMillis()){
                Interval timePeriod = new Interval(dateTimeStart, dateTimeEnd);

                isInBanTime = timePeriod.containsNow();

                Log.d(LOG_TAG, "isInBanTime : " + isInBanTime);
                Log.d(LOG_TAG, "now : " + DateTime.now().toString("HH:mm"));
                Log.d(LOG_TAG, "start : " + dateTimeStart.toString("HH:mm"));
                Log.d(LOG_TAG, "end : " + dateTimeEnd.toString("HH:mm"));
                return isInBanTime;
            }else{  //start가 end보다 이후에 있으면
                // Window crossing midnight, e.g. 23:00-08:00: at 23:30 the today-to-tomorrow
                // interval matches, at 02:00 the yesterday-to-today one does.
                Interval timePeriod = new Interval(dateTimeStart, dateTimeEnd.plusDays(1));
                // 자정을 넘는 구간: 어제 시작~오늘 종료
                Interval timePeriodDawn = new Interval(dateTimeStart.minusDays(1), dateTimeEnd);

                isInBanTime = timePeriodDawn.containsNow() || timePeriod.containsNow();

                Log.d(LOG_TAG, "isInBanTime : " + isInBanTime);
                Log.d(LOG_TAG, "now : " + DateTime.now().toString("HH:mm"));
                Log.d(LOG_TAG, "start : " + dateTimeStart.toString("HH:mm"));
                Log.d(LOG_TAG, "end : " + dateTimeEnd.toString("HH:mm"));
                return isInBanTime;

            }
        }
        else{
            Log.d(LOG_TAG, "isInBanTime : not set");
            return false;
        }
    }
}
