/*
 * Hosts a dialog-styled activity whose body is a fragment chosen by the string passed under
 * INTENT_EXTRA_KEY_DLG_BODY_TYPE. Each onResume reads that extra and maps it to a body fragment.
 * Only while the content container is still empty does it place that fragment there, with all
 * intent extras as the fragment's arguments. Some body types also turn on finishing the activity
 * when a touch lands outside the body, and dispatchTouchEvent checks this before normal dispatch.
 * Enter and exit animations are suppressed in onCreate and finish.
 */
package com.torbera.m.dialog;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.torbera.m.R;
import com.torbera.m.activity.Activity_Base;

public class Activity_Dialog extends Activity_Base {

    private static final String LOG_TAG = Activity_Dialog.class.getSimpleName();


    // 콘텐츠 형식 지정
    public static final String INTENT_EXTRA_KEY_DLG_BODY_TYPE = "dialog type";

    // 형식 Value
    public static final String INTENT_EXTRA_VALUE_BODY_TYPE_COMMON = "dialog type : common";
    public static final String INTENT_EXTRA_VALUE_BODY_TYPE_COMMON_LIST = "dialog type : common list";


    public static final String INTENT_EXTRA_VALUE_BODY_TYPE_FRIEND_RANK_SELECT = "dialog type : friend select.";                   // 순위 선택

    public static final String INTENT_EXTRA_VALUE_BODY_TYPE_FRIEND_RANK_GUIDE_DRIVING_DISTANCE = "dialog type : friend guide. driving distance";            // 가이드 - 드라이빙 거리
    public static final String INTENT_EXTRA_VALUE_BODY_TYPE_FRIEND_RANK_GUIDE_GREENS_IN_REGULATION = "dialog type : friend guide. greens in regulation";   // 가이드 - 그린 적중률
    public static final String INTENT_EXTRA_VALUE_BODY_TYPE_FRIEND_RANK_GUIDE_FAIRWAY_HIT = "dialog type : friend guide. fairway hit";                         // 가이드 - 페어웨이 적중률
    public static final String INTENT_EXTRA_VALUE_BODY_TYPE_FRIEND_RANK_GUIDE_AVG_PUTT_COUNT = "dialog type : friend guide. avg putt count";              // 가이드 - 평균 퍼트
    public static final String INTENT_EXTRA_VALUE_BODY_TYPE_FRIEND_RANK_GUIDE_RECORD = "dialog type : friend guide. record";                                       // 가이드 - 기록
    public static final String INTENT_EXTRA_VALUE_BODY_TYPE_FRIEND_RANK_GUIDE_SCORE = "dialog type : friend guide. score";

    // 결과값 형식 지정
    public static final int REQUEST_CODE__RANK_TYPE_SELECT = 1000;                          // 친구순위 항목 선택

    // common list
    public static final int REQUEST_CODE__TYPE_COMMON_LIST = 6000;                          // common list

    // common
    public static final int REQUEST_CODE__TYPE_COMMON = 7000;                          // common

    /** 화면(다이얼로그) 외부 클릭 시 종료 여부 */
    private boolean isFinishWhenOutsideClick = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // This is called before super.onCreate so that no opening transition is played.
        overridePendingTransition(0, 0);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity__dialog_base);
    }

    @Override
    public void finish() {
        super.finish();
        // This must follow super.finish to replace the closing animation with none.
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // body type
        String bodyType = getIntent().getStringExtra(INTENT_EXTRA_KEY_DLG_BODY_TYPE);
        // A missing type throws instead of falling back, so every caller must put this extra in
        // the intent.
        if(bodyType == null) {
            throw new IllegalArgumentException("Body type error. Please check your requested dialog body type");
        }

        // 바디 뷰만 변경
        refreshViews(bodyType);
    }

    /**
     * 콘텐츠 형식에 따라 화면 갱신
     *
     * @param bodyType 콘텐츠 형식
     */
    private void refreshViews(String bodyType) {
        Fragment bodyFragment;
        switch (bodyType) {
            // common
            case INTENT_EXTRA_VALUE_BODY_TYPE_COMMON:
                bodyFragment = Fragment_DialogBody_Common.newInstance();
                break;
            // common list
            case INTENT_EXTRA_VALUE_BODY_TYPE_COMMON_LIST:
                // The flag is only ever set to true, so once a list-style body is chosen, outside
                // taps close the activity for the rest of its life.
                isFinishWhenOutsideClick = true;
                bodyFragment = Fragment_DialogBody_Common_List.newInstance();
                break;
            // 항목 선택.
            case INTENT_EXTRA_VALUE_BODY_TYPE_FRIEND_RANK_SELECT:
                isFinishWhenOutsideClick = true;
                bodyFragment = Fragment_DialogBody_RankType_Select.newInstance();
                break;
            // 항목 가이드 - 거리(드라이빙 거리), 비율(그린적중률, 페어적중률, 평균퍼트), 기록
            case INTENT_EXTRA_VALUE_BODY_TYPE_FRIEND_RANK_GUIDE_DRIVING_DISTANCE:
            case INTENT_EXTRA_VALUE_BODY_TYPE_FRIEND_RANK_GUIDE_GREENS_IN_REGULATION:
            case INTENT_EXTRA_VALUE_BODY_TYPE_FRIEND_RANK_GUIDE_FAIRWAY_HIT:
            case INTENT_EXTRA_VALUE_BODY_TYPE_FRIEND_RANK_GUIDE_AVG_PUTT_COUNT:
            case INTENT_EXTRA_VALUE_BODY_TYPE_FRIEND_RANK_GUIDE_RECORD:
            case INTENT_EXTRA_VALUE_BODY_TYPE_FRIEND_RANK_GUIDE_SCORE:
                // All six guide types share one fragment class; the type string still reaches it
                // through the arguments set below.
                bodyFragment = Fragment_DialogBody_RankType_Guide.newInstance();
                break;
            // default
            default:
                // Any value not listed above throws, so a new body type needs its own case here.
                throw new IllegalArgumentException("지원하지 않는 대화상자 형식입니다.");
        }

        // spawn
        bodyFragment.setArguments(getIntent().getExtras());
        // setArguments runs before the existence check, so on every later resume a fresh fragment
        // is built and then discarded.
        FragmentManager fragmentManager = getSupportFragmentManager();
        // After the first resume, or after recreation when the FragmentManager has restored the
        // body, the container already holds a fragment and nothing is replaced.
        if (fragmentManager.findFragmentById(R.id.content_layout) != null) {
            return;
        }
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // replace rather than add, so the body never stacks copies.
        fragmentTransaction.replace(R.id.content_layout, bodyFragment);
        // commit is asynchronous: the fragment is attached on a later pass of the main thread, not
        // before refreshViews returns.
        fragmentTransaction.commit();
    }

    /**
     * 외부 화면 터치 여부 체크
     * 외부 클릭 시 종료 허용된 경우 종료
     * @param event 이벤트
     * @return 상위 클래스의 터치 이벤트 처리 결과
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event)
    {
        if(isFinishWhenOutsideClick){
            Rect dialogBodyBounds = new Rect();
            View dialogBody = findViewById(R.id.content_layout);
            dialogBody.getGlobalVisibleRect(dialogBodyBounds);
            // Only an ACTION_DOWN outside the body finishes. For example, if the body spans x 100
            // to 980, a touch going down at x 50 closes the activity, while moves and ups are
            // ignored. The event is still dispatched below.
            if (!dialogBodyBounds.contains((int) event.getX(), (int) event.getY()) && event.getAction() == MotionEvent.ACTION_DOWN) {
                finish();
            }
        }
        return super.dispatchTouchEvent(event);
    }
}
