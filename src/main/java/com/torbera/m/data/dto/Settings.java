/*
 * Gathers five groups of settings into one object: notifications, public data visibility, terms
 * agreement, game round options and uncategorized settings. Two of these groups use types nested
 * inside Tournament. No field has @SerializedName, so name-based JSON mapping uses these field
 * names. Each group starts as null, and toString nests each child's own output.
 */
package com.torbera.m.data.dto;

/**
 * Settings
 */
public class Settings {
    /**
     * The tag is derived from the simple class name, so it stays correct if the class is renamed.
     */
    private static final String LOG_TAG = Settings.class.getSimpleName();

    /**
     * Every group here starts as null, so callers must null-check a group before reading values
     * out of it.
     */
    private NotificationSettings notifications = null;

    private PublicDataSettings publicData = null;

    /**
     * The terms-agreement type is referenced as a nested type of Tournament, so moving or renaming
     * it there requires changing this field and its accessors.
     */
    private Tournament.TermsAgreeSettings termsAgree = null;

    private GameRoundSettings gameRoundOptions = null;

    private Tournament.UncategorizedSettings uncategorized = null;



    /**
     * Get notifications
     * @return notifications
     **/
    public NotificationSettings getNotifications() {
        return notifications;
    }

    public void setNotifications(NotificationSettings notifications) {
        this.notifications = notifications;
    }

    /**
     * Get publicData
     * @return publicData
     **/
    public PublicDataSettings getPublicData() {
        return publicData;
    }

    public void setPublicData(PublicDataSettings publicData) {
        this.publicData = publicData;
    }

    /**
     * Get termsAgree
     * @return termsAgree
     **/
    public Tournament.TermsAgreeSettings getTermsAgree() {
        return termsAgree;
    }

    public void setTermsAgree(Tournament.TermsAgreeSettings termsAgree) {
        this.termsAgree = termsAgree;
    }

    /**
     * Get gameRoundOptions
     * @return gameRoundOptions
     **/
    public GameRoundSettings getGameRoundOptions() {
        return gameRoundOptions;
    }

    public void setGameRoundOptions(GameRoundSettings gameRoundOptions) {
        this.gameRoundOptions = gameRoundOptions;
    }

    /**
     * Get uncategorized
     * @return uncategorized
     **/
    public Tournament.UncategorizedSettings getUncategorized() {
        return uncategorized;
    }

    public void setUncategorized(Tournament.UncategorizedSettings uncategorized) {
        this.uncategorized = uncategorized;
    }


    /**
     * Each child's toString already contains its own newlines and two-space indent, so its lines
     * show at the same indent level as this class's fields, and a null child prints as "null".
     */
    @Override
    public String toString()  {
        StringBuilder sb = new StringBuilder();
        sb.append("class Settings {\n");

        sb.append("  notifications: ").append(notifications).append("\n");
        sb.append("  publicData: ").append(publicData).append("\n");
        sb.append("  termsAgree: ").append(termsAgree).append("\n");
        sb.append("  gameRoundOptions: ").append(gameRoundOptions).append("\n");
        sb.append("  uncategorized: ").append(uncategorized).append("\n");
        sb.append("}\n");
        return sb.toString();
    }
}
