/*
 * Holds one entry of a menu list as a title string resource id and a subject text.
 */
package com.torbera.m.data;

// 더보기 화면 메뉴 리스트
public class VO_More
{
    private final static String LOG_TAG = "VO_More";

    public int titleResId;
    public String subject;

    /**
     * Hidden no-argument constructor, so instances come only from the two-argument constructor.
     */
    private VO_More() {}

    public VO_More(int titleResId, String subject)
    {
        this.titleResId = titleResId;
        this.subject = subject;
    }

    @Override
    public String toString()
    {
        // Output ends with a trailing ", ".
        String output = new String();
        output += "titleResId: " + titleResId + ", ";
        output += "subject: " + subject + ", ";

        return output;
    }
}
