/*
 * Maps an environment choice to concrete server and page addresses. Two enums turn short codes
 * into constants, with an INVALID fallback for unknown codes, and two static fields resolve those
 * codes once when the class loads. Every getter in the nested RestApiBaseUrls and WebViewUrls
 * classes switches on sDevType. The QA and stage constants share one staging address, while
 * TYPE_LIVE and any other value, INVALID included, reach the live address. Some getters append a
 * caller-supplied package name or numeric ids to the chosen literal.
 */
package com.torbera.m.utils;

/**
 * Holds only static members and nested types, so callers use it without creating an instance.
 */
public class Utils_UrlResolver {

    /**
     * Country selection keyed by the code held in the country field; getCountry turns text into a
     * constant by comparing against that field.
     */
    public enum TargetCountry{
        /**
         * Fallback returned when no code matches; because its own code is "invalid",
         * getCountry("INVALID") also returns it, so a caller cannot tell an explicit request from
         * a miss.
         */
        INVALID("invalid"),
        TYPE_KOREA("ko"),
        TYPE_CHINA("zh"),
        ;
        /**
         * Lookup key compared ignoring case by getCountry; changing it changes which input strings
         * select this constant.
         */
        public String country;

        TargetCountry(String country) {
            this.country = country;
        }

        /**
         * Scans the constants in declaration order and returns the first whose code equals the
         * argument ignoring case, so "KO" and "ko" both give TYPE_KOREA and "en" gives INVALID. A
         * null argument matches nothing, since equalsIgnoreCase returns false for null, and also
         * yields INVALID; the method never returns null.
         */
        public static final TargetCountry getCountry(final String _country){

            // values() hands back a fresh array on each call, so the loop works on its own copy.
            final TargetCountry countries[] = TargetCountry.values();

            for(TargetCountry country : countries){
                if(country.country.equalsIgnoreCase(_country)){
                    return country;
                }
            }

            // Reached only when every code differs from the argument.
            return INVALID;
        }
    }

    /**
     * Resolved once at class load; "ko" matches TYPE_KOREA.
     */
    public static final TargetCountry sTargetCountry = TargetCountry.getCountry("ko");

    /**
     * Environment keyed by a lowercase code; in every getter below the two QA constants and
     * TYPE_STAGE select the staging address and TYPE_LIVE the live one.
     */
    public enum DevType {
        /**
         * Fallback for unrecognised codes; no getter has a case for it, so it lands in the default
         * branch and gets the live address.
         */
        INVALID("invalid"),
        TYPE_QA_1("qa1"),
        TYPE_QA_2("qa2"),
        TYPE_STAGE("stage"),
        TYPE_LIVE("live"),
        ;

        /**
         * Code compared ignoring case by getType.
         */
        public String type;

        DevType(String type) {
            this.type = type;
        }

        /**
         * Same linear, case-insensitive scan as getCountry: getType("Stage") returns TYPE_STAGE,
         * while getType("prod") or getType(null) returns INVALID. Because the result is never
         * null, the getters' switch on it cannot throw NullPointerException.
         */
        public static final DevType getType(final String _type){

            final DevType devTypes[] = DevType.values();

            for(DevType devType: devTypes){
                if(devType.type.equalsIgnoreCase(_type)){
                    return devType;
                }
            }

            return INVALID;
        }
    }

    /**
     * Single switch value for every URL getter, fixed for the life of the process because it is
     * static final and set at class load; "live" resolves to TYPE_LIVE. Retargeting every address
     * means changing this literal, for example to "stage", and rebuilding; a misspelt code becomes
     * INVALID and yields live addresses with no error.
     */
    public static final DevType sDevType = DevType.getType("live");

    public static class RestApiBaseUrls{

        /**
         * Both branches keep port 8989 and end in a slash, so relative endpoint paths resolve
         * beneath logger/v1/.
         */
        public static String getExceptionLogServer_v1_BaseUrl(){
            switch (sDevType){
                case TYPE_QA_1:
                case TYPE_QA_2:
                case TYPE_STAGE:
                    return "http://stage-analytics.mobile-golf.example:8989/logger/v1/";
                case TYPE_LIVE:
                    return "http://analytics.mobile-golf.example:8989/logger/v1/";
                default:
                    return "http://analytics.mobile-golf.example:8989/logger/v1/";
            }
        }

        /**
         * Staging uses plain http on a dev host and live uses https; the package name is the last
         * path segment.
         */
        public static String getAuthServerBaseUrl(final String appPackageName){
            switch (sDevType){
                case TYPE_QA_1:
                case TYPE_QA_2:
                case TYPE_STAGE:
                    return "http://dev-auth.staging-golf.example/"+ appPackageName;
                case TYPE_LIVE:
                    return "https://auth.mobile-golf.example/"+ appPackageName;
                default:
                    return "https://auth.mobile-golf.example/"+ appPackageName;
            }
        }

        /**
         * Builds on the member host rather than the auth host used by getAuthServerBaseUrl.
         */
        public static String getAuthServerLoginBaseUrl(final String appPackageName){
            switch (sDevType){
                case TYPE_QA_1:
                case TYPE_QA_2:
                case TYPE_STAGE:
                    return "http://dev-member.staging-golf.example/"+ appPackageName;
                case TYPE_LIVE:
                    return "https://member.mobile-golf.example/"+ appPackageName;
                default:
                    return "https://member.mobile-golf.example/"+ appPackageName;
            }
        }

        /**
         * In every branch the result equals getAuthServerLoginBaseUrl's for the same argument;
         * editing one method does not change the other.
         */
        public static String getAuthServerQrLoginBaseUrl(final String appPackageName){
            switch (sDevType){
                case TYPE_QA_1:
                case TYPE_QA_2:
                case TYPE_STAGE:
                    return "http://dev-member.staging-golf.example/"+ appPackageName;
                case TYPE_LIVE:
                    return "https://member.mobile-golf.example/"+ appPackageName;
                default:
                    return "https://member.mobile-golf.example/"+ appPackageName;
            }
        }

        /**
         * Takes no package name and returns the auth host with a trailing slash, the same prefix
         * getAuthServerBaseUrl builds on.
         */
        public static String getMemberServerBaseUrl(){
            switch (sDevType){
                case TYPE_QA_1:
                case TYPE_QA_2:
                case TYPE_STAGE:
                    return "http://dev-auth.staging-golf.example/";
                case TYPE_LIVE:
                    return "https://auth.mobile-golf.example/";
                default:
                    return "https://auth.mobile-golf.example/";
            }
        }


        /**
         * Returns a complete endpoint path rather than a bare host, so the result is a full
         * address, not a prefix.
         */
        public static String getimageUploadServerBaseUrl() {
            switch (sDevType){
                case TYPE_QA_1:
                case TYPE_QA_2:
                case TYPE_STAGE:
                    return "http://dev-member.staging-golf.example/Auth/Api/ApiQRLogin";
                case TYPE_LIVE:
                    return "https://member.mobile-golf.example/Auth/Api/ApiQRLogin";
                default:
                    return "https://member.mobile-golf.example/Auth/Api/ApiQRLogin";
            }
        }

        /**
         * Same shape as getAuthServerBaseUrl, on the hdapi host.
         */
        public static String getApiServerBaseUrl(final String appPackageName){
            switch (sDevType){
                case TYPE_QA_1:
                case TYPE_QA_2:
                case TYPE_STAGE:
                    return "http://dev-hdapi.staging-golf.example/"+ appPackageName;
                case TYPE_LIVE:
                    return "https://hdapi.mobile-golf.example/"+ appPackageName;
                default:
                    return "https://hdapi.mobile-golf.example/"+ appPackageName;
            }
        }

        /**
         * The live branch adds port 4466 while the staging branch uses the default http port;
         * simapp is the last segment and there is no trailing slash.
         */
        public static String getTupApiUrl(){
            switch (sDevType){
                case TYPE_QA_1:
                case TYPE_QA_2:
                case TYPE_STAGE:
                    return "http://api.staging-golf.example/simapp";
                case TYPE_LIVE:
                    return "https://api.golf-sim.example:4466/simapp";
                default:
                    return "https://api.golf-sim.example:4466/simapp";
            }
        }

        /**
         * Shares host and port rules with getTupApiUrl and differs only in the sim2 segment.
         */
        public static String getRenewalTupApiUrl(){
            switch (sDevType){
                case TYPE_QA_1:
                case TYPE_QA_2:
                case TYPE_STAGE:
                    return "http://api.staging-golf.example/sim2";
                case TYPE_LIVE:
                    return "https://api.golf-sim.example:4466/sim2";
                default:
                    return "https://api.golf-sim.example:4466/sim2";
            }
        }

        /**
         * Same host rules as getTupApiUrl, with account as the segment.
         */
        public static String getTupPhoneApiUrl(){
            switch (sDevType){
                case TYPE_QA_1:
                case TYPE_QA_2:
                case TYPE_STAGE:
                    return "http://api.staging-golf.example/account";
                case TYPE_LIVE:
                    return "https://api.golf-sim.example:4466/account";
                default:
                    return "https://api.golf-sim.example:4466/account";
            }
        }

        /**
         * Both branches use plain http and have no trailing slash, so a caller adding a path must
         * supply the leading slash.
         */
        public static String getBannerUrl(){
            switch (sDevType){
                case TYPE_QA_1:
                case TYPE_QA_2:
                case TYPE_STAGE:
                    return "http://v2.staging-golf.example";
                case TYPE_LIVE:
                    return "http://v2.golf-sim.example";
                default:
                    return "http://v2.golf-sim.example";
            }
        }

        /**
         * Full address of one image file; staging and live differ only in the host.
         */
        public static String getBannerImgUrl(){
            switch (sDevType){
                case TYPE_QA_1:
                case TYPE_QA_2:
                case TYPE_STAGE:
                    return "http://cdn-test.example/sim/app/banner/banner_golf_app.png";
                case TYPE_LIVE:
                    return "http://cdn-img.example/sim/app/banner/banner_golf_app.png";
                default:
                    return "http://cdn-img.example/sim/app/banner/banner_golf_app.png";
            }
        }

        /**
         * Full page address on the www host, plain http in both branches.
         */
        public static String getkakaoSignGuideTupApiUrl(){
            switch (sDevType){
                case TYPE_QA_1:
                case TYPE_QA_2:
                case TYPE_STAGE:
                    return "http://www.staging-golf.example/app/account_signup_guide";
                case TYPE_LIVE:
                    return "http://www.golf-sim.example/app/account_signup_guide";
                default:
                    return "http://www.golf-sim.example/app/account_signup_guide";
            }
        }
    }

    /**
     * Addresses loaded as pages. Most sit on the m host, while account and policy pages sit on the
     * member host. Each getter follows the same three-way switch: staging for the QA and stage
     * constants, live otherwise.
     */
    public static class WebViewUrls{

        public static String getTournamentInitialUrl(){
            switch (sDevType) {
                case TYPE_QA_1:
                case TYPE_QA_2:
                case TYPE_STAGE:
                    return "http://dev-m.staging-golf.example/Tournament/Common/List";
                case TYPE_LIVE:
                    return "https://m.mobile-golf.example/Tournament/Common/List";
                default:
                    return "https://m.mobile-golf.example/Tournament/Common/List";
            }
        }



        /**
         * List page; getRecordDetailUrl builds the matching detail page for one entry.
         */
        public static String getRecordInitialUrl(){
            switch (sDevType){
                case TYPE_QA_1:
                case TYPE_QA_2:
                case TYPE_STAGE:
                    return "http://dev-m.staging-golf.example/Record/MyScoreCard/List";
                case TYPE_LIVE:
                    return "https://m.mobile-golf.example/Record/MyScoreCard/List";
                default:
                    return "https://m.mobile-golf.example/Record/MyScoreCard/List";
            }
        }

        /**
         * Appends the number unchecked as the Number query value: 1234 gives
         * "…/Detail?Number=1234", and a negative value such as -5 gives "Number=-5".
         */
        public static String getRecordDetailUrl(int parData){
            switch (sDevType){
                case TYPE_QA_1:
                case TYPE_QA_2:
                case TYPE_STAGE:
                    return "http://dev-m.staging-golf.example/Record/MyScoreCard/Detail?Number="+parData;
                case TYPE_LIVE:
                    return "https://m.mobile-golf.example/Record/MyScoreCard/Detail?Number="+parData;
                default:
                    return "https://m.mobile-golf.example/Record/MyScoreCard/Detail?Number="+parData;
            }
        }

        public static String getGoodSwingInitialUrl(){
            switch (sDevType){
                case TYPE_QA_1:
                case TYPE_QA_2:
                case TYPE_STAGE:
                    return "http://dev-m.staging-golf.example/Record/GoodSwing/List";
                case TYPE_LIVE:
                    return "https://m.mobile-golf.example/Record/GoodSwing/List";
                default:
                    return "https://m.mobile-golf.example/Record/GoodSwing/List";
            }
        }

        public static String getMyGoodSwingListUrl(){
            switch (sDevType){
                case TYPE_QA_1:
                case TYPE_QA_2:
                case TYPE_STAGE:
                    return "http://dev-m.staging-golf.example/Record/MyGoodSwing/List";
                case TYPE_LIVE:
                    return "https://m.mobile-golf.example/Record/MyGoodSwing/List";
                default:
                    return "https://m.mobile-golf.example/Record/MyGoodSwing/List";
            }
        }

        /**
         * Bare detail page with no query string; the three-argument overload below adds the
         * identifying parameters.
         */
        public static String getMyGoodSwingDetailUrl(){
            switch (sDevType){
                case TYPE_QA_1:
                case TYPE_QA_2:
                case TYPE_STAGE:
                    return "http://dev-m.staging-golf.example/Record/MyGoodSwing/Detail";
                case TYPE_LIVE:
                    return "https://m.mobile-golf.example/Record/MyGoodSwing/Detail";
                default:
                    return "https://m.mobile-golf.example/Record/MyGoodSwing/Detail";
            }
        }

        /**
         * Fills the three %d slots in order, so (7, 3, 42) gives
         * "…/Detail?GoodSwing_Number=7&Round_Number=3&Member_Number=42"; the argument order must
         * match the parameter order in the template.
         */
        public static String getMyGoodSwingDetailUrl(final int goodSwingNum, final int roundNum, final int memberNum){
            switch (sDevType){
                case TYPE_QA_1:
                case TYPE_QA_2:
                case TYPE_STAGE:
                    return String.format("http://dev-m.staging-golf.example/Record/MyGoodSwing/Detail?GoodSwing_Number=%d&Round_Number=%d&Member_Number=%d",goodSwingNum,roundNum,memberNum);
                case TYPE_LIVE:
                    return String.format("https://m.mobile-golf.example/Record/MyGoodSwing/Detail?GoodSwing_Number=%d&Round_Number=%d&Member_Number=%d",goodSwingNum,roundNum,memberNum);
                default:
                    return String.format("https://m.mobile-golf.example/Record/MyGoodSwing/Detail?GoodSwing_Number=%d&Round_Number=%d&Member_Number=%d",goodSwingNum,roundNum,memberNum);
            }
        }

        public static String getNewsInitialUrl(){
            switch (sDevType){
                case TYPE_QA_1:
                case TYPE_QA_2:
                case TYPE_STAGE:
                    return "http://dev-m.staging-golf.example/Board/Newsletter/List";
                case TYPE_LIVE:
                    return "https://m.mobile-golf.example/Board/Newsletter/List";
                default:
                    return "https://m.mobile-golf.example/Board/Newsletter/List";
            }
        }

        public static String getEventInitialUrl() {
            switch (sDevType){
                case TYPE_QA_1:
                case TYPE_QA_2:
                case TYPE_STAGE:
                    return "http://dev-m.staging-golf.example/Event/Page/Board";
                case TYPE_LIVE:
                    return "https://m.mobile-golf.example/Event/Page/Board";
                default:
                    return "https://m.mobile-golf.example/Event/Page/Board";
            }
        }

        public static String getHelpInitialUrl(){
            switch (sDevType){
                case TYPE_QA_1:
                case TYPE_QA_2:
                case TYPE_STAGE:
                    return "http://dev-m.staging-golf.example/Board/Notice/List";
                case TYPE_LIVE:
                    return "https://m.mobile-golf.example/Board/Notice/List";
                default:
                    return "https://m.mobile-golf.example/Board/Notice/List";
            }
        }


        /**
         * Member-host page, following the same host rules as the account and policy getters
         * further down.
         */
        public static String getMemberUrl(){
            switch (sDevType){
                case TYPE_QA_1:
                case TYPE_QA_2:
                case TYPE_STAGE:
                    return "http://dev-member.staging-golf.example/MobileAccount/Member/Modify";
                case TYPE_LIVE:
                    return "https://member.mobile-golf.example/MobileAccount/Member/Modify";
                default:
                    return "https://member.mobile-golf.example/MobileAccount/Member/Modify";
            }
        }

        public static String getCourseUrl() {
            switch (sDevType){
                case TYPE_QA_1:
                case TYPE_QA_2:
                case TYPE_STAGE:
                    return "http://dev-m.staging-golf.example/Course/Intro/CourseList";
                case TYPE_LIVE:
                    return "https://m.mobile-golf.example/Course/Intro/CourseList";
                default:
                    return "https://m.mobile-golf.example/Course/Intro/CourseList";
            }
        }


        /**
         * The live branch uses the member host under the golf-sim domain, while the other member
         * pages here use the mobile-golf domain; the staging branch matches the others.
         */
        public static String getUserActiveUrl() {
            switch (sDevType){
                case TYPE_QA_1:
                case TYPE_QA_2:
                case TYPE_STAGE:
                    return "http://dev-member.staging-golf.example/login/recoveryAccountByApp";
                case TYPE_LIVE:
                    return "https://member.golf-sim.example/login/recoveryAccountByApp";
                default:
                    return "https://member.golf-sim.example/login/recoveryAccountByApp";
            }

        }

        public static String getFindShopInitialUrl(){
            switch (sDevType){
                case TYPE_QA_1:
                case TYPE_QA_2:
                case TYPE_STAGE:
                    return "http://dev-m.staging-golf.example/Info/FindShop/List";
                case TYPE_LIVE:
                    return "https://m.mobile-golf.example/Info/FindShop/List";
                default:
                    return "https://m.mobile-golf.example/Info/FindShop/List";
            }
        }

        public static String getFavoriteShopInitialUrl(){
            switch (sDevType){
                case TYPE_QA_1:
                case TYPE_QA_2:
                case TYPE_STAGE:
                    return "http://dev-m.staging-golf.example/Info/FindShop/Favorite_List";
                case TYPE_LIVE:
                    return "https://m.mobile-golf.example/Info/FindShop/Favorite_List";
                default:
                    return "https://m.mobile-golf.example/Info/FindShop/Favorite_List";
            }
        }

        /**
         * Bare host with no path or trailing slash, plain http in both branches.
         */
        public static String getBizInitialUrl(){
            switch (sDevType){
                case TYPE_QA_1:
                case TYPE_QA_2:
                case TYPE_STAGE:
                    return "http://biz.staging-golf.example";
                case TYPE_LIVE:
                    return "http://biz.mobile-golf.example";
                default:
                    return "http://biz.mobile-golf.example";
            }
        }

        /**
         * Same m-host rules as the other list pages, under a lowercase record path segment.
         */
        public static String getLessonInitialUrl(){
            switch (sDevType){
                case TYPE_QA_1:
                case TYPE_QA_2:
                case TYPE_STAGE:
                    return "http://dev-m.staging-golf.example/record/livelesson70/List";
                case TYPE_LIVE:
                    return "https://m.mobile-golf.example/record/livelesson70/List";
                default:
                    return "https://m.mobile-golf.example/record/livelesson70/List";
            }
        }


        /**
         * First of the policy pages; they all share the common/policies prefix on the member host
         * and differ only in the final segment.
         */
        public static String getTermsServiceUrl() {
            switch (sDevType){
                case TYPE_QA_1:
                case TYPE_QA_2:
                case TYPE_STAGE:
                    return "http://dev-member.staging-golf.example/common/policies/term";
                case TYPE_LIVE:
                    return "https://member.mobile-golf.example/common/policies/term";
                default:
                    return "https://member.mobile-golf.example/common/policies/term";
            }
        }

        public static String getTermsPrivacyUrl() {
            switch (sDevType){
                case TYPE_QA_1:
                case TYPE_QA_2:
                case TYPE_STAGE:
                    return "http://dev-member.staging-golf.example/common/policies/Privacy";
                case TYPE_LIVE:
                    return "https://member.mobile-golf.example/common/policies/Privacy";
                default:
                    return "https://member.mobile-golf.example/common/policies/Privacy";
            }
        }

        public static String getTermsJuvenileUrl() {
            switch (sDevType){
                case TYPE_QA_1:
                case TYPE_QA_2:
                case TYPE_STAGE:
                    return "http://dev-member.staging-golf.example/common/policies/juvenile";
                case TYPE_LIVE:
                    return "https://member.mobile-golf.example/common/policies/juvenile";
                default:
                    return "https://member.mobile-golf.example/common/policies/juvenile";
            }
        }

        public static String getTermsTournamentUrl(){
            switch (sDevType){
                case TYPE_QA_1:
                case TYPE_QA_2:
                case TYPE_STAGE:
                    return "http://dev-member.staging-golf.example/common/policies/tournament";
                case TYPE_LIVE:
                    return "https://member.mobile-golf.example/common/policies/tournament";
                default:
                    return "https://member.mobile-golf.example/common/policies/tournament";
            }
        }

        public static String getTermsLocationUrl(){
            switch (sDevType){
                case TYPE_QA_1:
                case TYPE_QA_2:
                case TYPE_STAGE:
                    return "http://dev-member.staging-golf.example/common/policies/location";
                case TYPE_LIVE:
                    return "https://member.mobile-golf.example/common/policies/location";
                default:
                    return "https://member.mobile-golf.example/common/policies/location";
            }
        }

        public static String getThirdpartyLocationUrl(){
            switch (sDevType){
                case TYPE_QA_1:
                case TYPE_QA_2:
                case TYPE_STAGE:
                    return "http://dev-member.staging-golf.example/common/policies/thirdparty";
                case TYPE_LIVE:
                    return "https://member.mobile-golf.example/common/policies/thirdparty";
                default:
                    return "https://member.mobile-golf.example/common/policies/thirdparty";
            }
        }

        public static String getMarkettingLocationUrl(){
            switch (sDevType){
                case TYPE_QA_1:
                case TYPE_QA_2:
                case TYPE_STAGE:
                    return "http://dev-member.staging-golf.example/common/policies/marketing";
                case TYPE_LIVE:
                    return "https://member.mobile-golf.example/common/policies/marketing";
                default:
                    return "https://member.mobile-golf.example/common/policies/marketing";
            }
        }

        /**
         * The sign-up, find-id and find-password getters share the account path on the member
         * host.
         */
        public static String getRegisterMemberUrl(){
            switch (sDevType){
                case TYPE_QA_1:
                case TYPE_QA_2:
                case TYPE_STAGE:
                    return "http://dev-member.staging-golf.example/account/signup";
                case TYPE_LIVE:
                    return "https://member.mobile-golf.example/account/signup";
                default:
                    return "https://member.mobile-golf.example/account/signup";
            }
        }

        public static String getFindIdUrl(){
            switch (sDevType){
                case TYPE_QA_1:
                case TYPE_QA_2:
                case TYPE_STAGE:
                    return "http://dev-member.staging-golf.example/account/find/id";
                case TYPE_LIVE:
                    return "https://member.mobile-golf.example/account/find/id";
                default:
                    return "https://member.mobile-golf.example/account/find/id";
            }
        }

        public static String getFindPasswordUrl(){
            switch (sDevType){
                case TYPE_QA_1:
                case TYPE_QA_2:
                case TYPE_STAGE:
                    return "http://dev-member.staging-golf.example/account/find/password";
                case TYPE_LIVE:
                    return "https://member.mobile-golf.example/account/find/password";
                default:
                    return "https://member.mobile-golf.example/account/find/password";
            }
        }

        /**
         * Back on the m host, with the same staging and live split as the list pages above.
         */
        public static String getStampBookInitialUrl() {
            switch (sDevType){
                case TYPE_QA_1:
                case TYPE_QA_2:
                case TYPE_STAGE:
                    return "http://dev-m.staging-golf.example/achievement/stampcard/List";
                case TYPE_LIVE:
                    return "https://m.mobile-golf.example/achievement/stampcard/List";
                default:
                    return "https://m.mobile-golf.example/achievement/stampcard/List";
            }
        }

        public static String getCouponInitialUrl(){
            switch (sDevType){
                case TYPE_QA_1:
                case TYPE_QA_2:
                case TYPE_STAGE:
                    return "http://dev-m.staging-golf.example/Info/Coupon/List";
                case TYPE_LIVE:
                    return "https://m.mobile-golf.example/Info/Coupon/List";
                default:
                    return "https://m.mobile-golf.example/Info/Coupon/List";
            }
        }
    }

}
