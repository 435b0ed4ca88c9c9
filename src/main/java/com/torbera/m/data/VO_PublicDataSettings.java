/*
 * Maps profile-visibility indices (everyone, friends only, nobody) to string resources and tests
 * an index against each of them.
 */
package com.torbera.m.data;

import com.torbera.m.R;

/**
 * 공개설정
 */
public class VO_PublicDataSettings
{
	private final static String LOG_TAG = "VO_PublicDataSettings";

	private static final int OPEN_PROFILE_TYPE_ALL = 0;
	private static final int OPEN_PROFILE_TYPE_JUST_FRIEND = 1;
	private static final int OPEN_PROFILE_TYPE_NOBODY = 2;



	// ---------------------------------------------------------------------------------


	public static Integer getIsOpenProfileResId(int idx)
	{
		// An index other than 0, 1 or 2 matches no case, so the method returns null, and callers
		// must handle that.
		Integer res = null;

		switch (idx)
		{
			case OPEN_PROFILE_TYPE_ALL: res = R.string.string__more__profile_open_all; break;
			case OPEN_PROFILE_TYPE_JUST_FRIEND: res = R.string.string__more__profile_open_only_friend; break;
			case OPEN_PROFILE_TYPE_NOBODY: res = R.string.string__more__profile_open_private; break;
		}

		return res;
	}




	/**
	 * The three predicates compare against the same private constants that the resource lookup
	 * uses.
	 */
	public static boolean isOpenProfileAll(int idx)
	{
		return (idx == OPEN_PROFILE_TYPE_ALL);
	}

	public static boolean isOpenProfileFriend(int idx)
	{
		return (idx == OPEN_PROFILE_TYPE_JUST_FRIEND);
	}

	public static boolean isOpenProfilePrivate(int idx)
	{
		return (idx == OPEN_PROFILE_TYPE_NOBODY);
	}

    
    
}
