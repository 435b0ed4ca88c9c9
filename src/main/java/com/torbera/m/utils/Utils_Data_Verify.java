/*
 * Fills in defaults for each missing setting of every member in a member list, changing the
 * objects in place so later code can read public-data flags, notification options and round
 * options without null checks. Nested settings containers are created before their fields are
 * defaulted, and round-option defaults depend on the member's gender and distance unit.
 */
package com.torbera.m.utils;

import com.torbera.m.data.DTO_Member;
import com.torbera.m.data.VO_GameRoundSettings;
import com.torbera.m.data.dto.GameRoundSettings;
import com.torbera.m.data.dto.Member;
import com.torbera.m.data.dto.NotificationSettings;
import com.torbera.m.data.dto.PublicDataSettings;
import com.torbera.m.data.dto.Settings;

public class Utils_Data_Verify {

    private static final String LOG_TAG = Utils_Data_Verify.class.getSimpleName();


    /**
     * Default quiet-hours window, spanning midnight from 23:00 to 08:00, used when a member has no
     * start or end time.
     */
    public static final String VALUE_DEFAULT_START_TIME = "23:00";
    public static final String VALUE_DEFAULT_END_TIME = "08:00";


    /**
     * Expects a non-null DTO with a non-null member list; a value already present is never
     * overwritten.
     */
    public static void verifyMemberData(DTO_Member dto_member) {

        for (Member member : dto_member.getMembers()) {

            // Each container is created before its fields are read, since every following check
            // dereferences it.
            if (member.getSettings() == null) {
                member.setSettings(new Settings());
            }

                if (member.getSettings().getPublicData() == null) {
                    member.getSettings().setPublicData(new PublicDataSettings());
                }

                // Every public-data visibility flag defaults to 1.
                if (member.getSettings().getPublicData().getIsOpenProfile() == null) {
                    member.getSettings().getPublicData().setIsOpenProfile(1);
                }
                if (member.getSettings().getPublicData().getIsOpenRoundRecord() == null) {
                    member.getSettings().getPublicData().setIsOpenRoundRecord(1);
                }
                if (member.getSettings().getPublicData().getIsOpenGoodSwing() == null) {
                    member.getSettings().getPublicData().setIsOpenGoodSwing(1);
                }
                if (member.getSettings().getPublicData().getIsOpenFriend() == null) {
                    member.getSettings().getPublicData().setIsOpenFriend(1);
                }
                if (member.getSettings().getPublicData().getIsOpenRank() == null) {
                    member.getSettings().getPublicData().setIsOpenRank(1);
                }
                if (member.getSettings().getPublicData().getIsOpenStamp() == null) {
                    member.getSettings().getPublicData().setIsOpenStamp(1);
                }
                if (member.getSettings().getPublicData().getIsOpenTrophy() == null) {
                    member.getSettings().getPublicData().setIsOpenTrophy(1);
                }


                if (member.getSettings().getNotifications() == null) {
                    member.getSettings().setNotifications(new NotificationSettings());
                }

                // The three ban-alarm flags default to 1 while the ban-time switch defaults to 0,
                // so the quiet-hours window stays off until turned on.
                if (member.getSettings().getNotifications().getBanAlarmMyInfo() == null) {
                    member.getSettings().getNotifications().setBanAlarmMyInfo(1);
                }
                if (member.getSettings().getNotifications().getBanAlarmRecord() == null) {
                    member.getSettings().getNotifications().setBanAlarmRecord(1);
                }
                if (member.getSettings().getNotifications().getBanAlarmTorbera() == null) {
                    member.getSettings().getNotifications().setBanAlarmTorbera(1);
                }
                if (member.getSettings().getNotifications().getIsBanTime() == null) {
                    member.getSettings().getNotifications().setIsBanTime(0);
                }
                // An empty string counts as missing, so "" is replaced by the default time just
                // like null.
                if (member.getSettings().getNotifications().getBanSTime() == null || member.getSettings().getNotifications().getBanSTime().isEmpty()) {
                    member.getSettings().getNotifications().setBanSTime(VALUE_DEFAULT_START_TIME);
                }
                if (member.getSettings().getNotifications().getBanETime() == null || member.getSettings().getNotifications().getBanETime().isEmpty()) {
                    member.getSettings().getNotifications().setBanETime(VALUE_DEFAULT_END_TIME);
                }



                if (member.getSettings().getGameRoundOptions() == null) {
                    member.getSettings().setGameRoundOptions(new GameRoundSettings());
                }

                // This is the same object as getGameRoundOptions(), so values set below are
                // visible through it.
                GameRoundSettings gameRoundSettings = member.getSettings().getGameRoundOptions();

                // A null gender is treated like 0 and counts as female.
                boolean isFemale = member.getGender() == null || member.getGender() == 0;
                // Computed from the distance unit as it is before the unit default below is
                // applied.
                boolean isMetric = VO_GameRoundSettings.isMeterByDistanceUnitIndex(gameRoundSettings.getDistanceUnit());



                if (member.getSettings().getGameRoundOptions().getTBox() == null) {
                    // Female members get tee box 2, others 4; e.g. gender null gives 2, gender 1
                    // gives 4.
                    member.getSettings().getGameRoundOptions().setTBox(isFemale ? 2 : 4);
                }
                if (member.getSettings().getGameRoundOptions().getTHeight() == null) {
                    member.getSettings().getGameRoundOptions().setTHeight(40);
                }
                // Distance unit index 0 is the default.
                if (member.getSettings().getGameRoundOptions().getDistanceUnit() == null) {
                    member.getSettings().getGameRoundOptions().setDistanceUnit(0);
                }
                // Runs after the tee box default, so the derived 7-iron distance uses the
                // filled-in tee box with gender and unit; the current null value is passed as the
                // first argument.
                if (member.getSettings().getGameRoundOptions().getIron7Distance() == null) {
                    member.getSettings().getGameRoundOptions().setIron7Distance(VO_GameRoundSettings.getIron7Distance(
                            gameRoundSettings.getIron7Distance(),
                            gameRoundSettings.getTBox(),
                            isMetric,
                            isFemale
                    ));
                }
                if (member.getSettings().getGameRoundOptions().getTitle() == null) {
                    member.getSettings().getGameRoundOptions().setTitle(0);
                }
                if (member.getSettings().getGameRoundOptions().getBallType() == null) {
                    member.getSettings().getGameRoundOptions().setBallType(0);
                }
            }
        }
}
