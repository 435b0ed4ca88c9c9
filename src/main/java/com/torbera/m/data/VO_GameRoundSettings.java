/*
 * Maps stored round-setting indices to display string resources, and computes 7-iron distances for
 * a picker list. The tee-box, title, distance-unit and ball-type lookups each switch on an index
 * and fall back to a fixed resource when the index is unknown. The distance helpers share one
 * value grid: steps of 10 from the start value up to a limit, then steps of 5 up to the maximum.
 * getIron7DistanceItemList builds that grid as strings. getIndexIron7DistanceValue and
 * getIron7DistanceValueByIndex convert between a distance and its position in it, so all three
 * must keep using the same constants.
 */
package com.torbera.m.data;

import com.torbera.m.R;

import java.util.ArrayList;

/**
 * 라운드 전 설정
 */
public class VO_GameRoundSettings
{
	private final static String LOG_TAG = "VO_GameRoundSettings";


	/**
	 * Tee-box indices 0 to 4. getTBoxResId and getDefaultIron7DistanceByTBox both switch on these
	 * values.
	 */
	public static final int TEE_TYPE_BLACK = 0;
	public static final int TEE_TYPE_BLUE = 1;
	public static final int TEE_TYPE_WHITE = 2;
	public static final int TEE_TYPE_YELLOW = 3;
	public static final int TEE_TYPE_RED = 4;

	/**
	 * Title indices 0 to 12. getTitleResId maps index n to the nickname resource numbered n+1.
	 */
	public static final int TITLE_NICKNAME0 = 0;
	public static final int TITLE_NICKNAME1 = 1;
	public static final int TITLE_NICKNAME2 = 2;
	public static final int TITLE_NICKNAME3 = 3;
	public static final int TITLE_NICKNAME4 = 4;
	public static final int TITLE_NICKNAME5 = 5;
	public static final int TITLE_NICKNAME6 = 6;
	public static final int TITLE_NICKNAME7 = 7;
	public static final int TITLE_NICKNAME8 = 8;
	public static final int TITLE_NICKNAME9 = 9;
	public static final int TITLE_NICKNAME10 = 10;
	public static final int TITLE_NICKNAME11 = 11;
	public static final int TITLE_NICKNAME12 = 12;

	/**
	 * Distance-unit indices. Only DIST_UNIT_M counts as meters in isMeterByDistanceUnitIndex; both
	 * yard variants use the yard grid.
	 */
	public static final int DIST_UNIT_M = 0;
	public static final int DIST_UNIT_Y = 1;
	public static final int DIST_UNIT_YF = 2;

	/**
	 * Ball-type indices for getBallResId.
	 */
	public static final int BALL_TYPE_2PIECE = 0;
	public static final int BALL_TYPE_3PIECE = 1;
	public static final int BALL_TYPE_4PIECE = 2;

	/**
	 * Step sizes of the distance grid: 10 up to the unit's GAP_10 limit, 5 after it.
	 */
	private static final int DISTANCE_VALUE_GAP_10 = 10;
	private static final int DISTANCE_VALUE_GAP_5 = 5;

	/**
	 * Meter grid runs 50, 60, then 65 to 170 in steps of 5, which gives 24 items.
	 */
	private static final int DISTANCE_METER_INIT_VALUE = 50;
	private static final int DISTANCE_METER_MAX_VALUE = 170;
	private static final int DISTANCE_METER_GAP_10_LIMIT = 60;

	/**
	 * Yard grid runs 60, 70, 80, 90, then 95 to 190 in steps of 5, which gives 24 items.
	 */
	private static final  int DISTANCE_YARD_INIT_VALUE = 60;
	private static final int DISTANCE_YARD_MAX_VALUE = 190;
	private static final int DISTANCE_YARD_GAP_10_LIMIT = 90;






	// ---------------------------------------------------------------------------------



	/**
	 * 사용자정보 중 티박스정보의 리소스 아이디를 반환한다.
	 */
	public static Integer getTBoxResId(Integer tBox)
	{
		Integer res = null;

		// The switch unboxes tBox, so a null argument throws NullPointerException instead of
		// reaching the default.
		switch (tBox)
		{
			/*
			Y	yellow
			W	white
			B	blue
			K	black
			R	red
			 */
			case TEE_TYPE_BLACK: res = R.string.string__more__screen_t_box_black; break;
			case TEE_TYPE_BLUE: res = R.string.string__more__screen_t_box_blue; break;
			case TEE_TYPE_WHITE: res = R.string.string__more__screen_t_box_white; break;
			case TEE_TYPE_YELLOW: res = R.string.string__more__screen_t_box_yellow; break;
			case TEE_TYPE_RED: res = R.string.string__more__screen_t_box_red; break;

			// Any index outside 0 to 4 shows the white tee-box string.
			default: res= R.string.string__more__screen_t_box_white; break;
		}

		return res;
	}


	/**
	 * 사용자정보 중 별칭의 리소스 아이디를 반환한다.
	 */
	public static Integer getTitleResId(Integer title)
	{
		// Any index outside 0 to 12 falls back to the first nickname resource.
		Integer res = R.string.string__more__screen_nickname1;

		switch (title)
		{
			case TITLE_NICKNAME0: res = R.string.string__more__screen_nickname1; break;
			case TITLE_NICKNAME1: res = R.string.string__more__screen_nickname2; break;
			case TITLE_NICKNAME2: res = R.string.string__more__screen_nickname3; break;
			case TITLE_NICKNAME3: res = R.string.string__more__screen_nickname4; break;
			case TITLE_NICKNAME4: res = R.string.string__more__screen_nickname5; break;
			case TITLE_NICKNAME5: res = R.string.string__more__screen_nickname6; break;
			case TITLE_NICKNAME6: res = R.string.string__more__screen_nickname7; break;
			case TITLE_NICKNAME7: res = R.string.string__more__screen_nickname8; break;
			case TITLE_NICKNAME8: res = R.string.string__more__screen_nickname9; break;
			case TITLE_NICKNAME9: res = R.string.string__more__screen_nickname10; break;
			case TITLE_NICKNAME10: res = R.string.string__more__screen_nickname11; break;
			case TITLE_NICKNAME11: res = R.string.string__more__screen_nickname12; break;
			case TITLE_NICKNAME12: res = R.string.string__more__screen_nickname13; break;
			default: res = R.string.string__more__screen_nickname1; break;
		}


		return res;
	}
	/**
	 * 사용자정보 중 거리단위설정의 리소스 아이디를 반환한다.
	 */
	public static Integer getDistanceUnitResId(Integer distanceUnit)
	{
		// Any unknown unit shows meters, which matches isMeterByDistanceUnitIndex treating null as
		// meters.
		Integer res = R.string.string__more__screen_distance_unit_meter;

		switch (distanceUnit)
		{
			case DIST_UNIT_M: res = R.string.string__more__screen_distance_unit_meter; break;
			case DIST_UNIT_Y: res = R.string.string__more__screen_distance_unit_yard; break;
			case DIST_UNIT_YF: res = R.string.string__more__screen_distance_unit_yard_feet; break;
			default: res= R.string.string__more__screen_distance_unit_meter; break;
		}

		return res;
	}
	/**
	 * 사용자정보 중 2피스 3피스공구분 의 리소스 아이디를 반환한다.
	 */
	public static Integer getBallResId(Integer ballType)
	{
		// BALL_TYPE_2PIECE maps to the lady string, 3-piece to tour and 4-piece to pro; any other
		// index shows tour.
		Integer res = R.string.string__more__screen_ball_type_tour;

		switch (ballType)
		{
			case BALL_TYPE_2PIECE: res = R.string.string__more__screen_ball_type_lady; break;
			case BALL_TYPE_3PIECE: res = R.string.string__more__screen_ball_type_tour; break;
			case BALL_TYPE_4PIECE: res = R.string.string__more__screen_ball_type_pro; break;
			default: res= R.string.string__more__screen_ball_type_tour; break;
		}

		return res;
	}

	/**
	 * 티박스 정보로 아이언7 디폴트 거리를 구한다.
	 */
	private static Integer getDefaultIron7DistanceByTBox(Integer tBox, boolean isRegular)
	{
		// Base distances are in meters. getIron7Distance adds 20 to them for yards.
		Integer dist = 130;

		switch (tBox)
		{
			case TEE_TYPE_BLACK : dist = 170; break;
			case TEE_TYPE_BLUE : dist = 150; break;
			case TEE_TYPE_WHITE : dist = 130; break;
			case TEE_TYPE_YELLOW : dist = 120; break;
			case TEE_TYPE_RED : dist = 100; break;

			// isRegular only matters for an unknown tee box, choosing 130 over 100.
			default: dist = isRegular ? 130 : 100; break;
		}

		return dist;
	}
	/**
	 * 아이언7 디폴트 거리를 반환한다.
	 * @param userIron7Distance 사용자가 설정하여 저장된 아이언7 거리, null 일 경우 디폴트 거리를 구한다.
	 * @param tBox 티박스 또는 티박스 인덱스
	 * @param isMeter 미터거리인지
	 * @param isRegular 레귤러인지
	 */
	public static int getIron7Distance(Integer userIron7Distance, Integer tBox, boolean isMeter, boolean isRegular)
	{
		// The accepted range for a stored distance is the grid's range in the chosen unit: 50 to
		// 170 in meters, 60 to 190 in yards.
		int distanceMin = isMeter ? DISTANCE_METER_INIT_VALUE : DISTANCE_YARD_INIT_VALUE;
		int distanceMax = isMeter ? DISTANCE_METER_MAX_VALUE : DISTANCE_YARD_MAX_VALUE;

		Integer iron7Dist = null;

		// A null or out-of-range stored value is replaced by the tee-box default, and the range
		// check is inclusive. For example, yards with a stored 200 and the white tee give 130 + 20
		// = 150.
		if (userIron7Distance == null || userIron7Distance < distanceMin || userIron7Distance > distanceMax)
		{
			iron7Dist = getDefaultIron7DistanceByTBox(tBox, isRegular);

			if (!isMeter)
			{
				// Converts the meter-based default into the yard scale by a flat +20, not by a
				// unit conversion.
				iron7Dist += 20;
			}
		}
		else
		{
			iron7Dist = userIron7Distance;
		}

		return iron7Dist;
	}





	/**
	 * 디스턴스 유닛의 값이 미터일 경우 true를 반환한다.
	 */
	public static boolean isMeterByDistanceUnitIndex(Integer distanceUnit)
	{
		// A null unit counts as meters.
		return (distanceUnit == null || distanceUnit == VO_GameRoundSettings.DIST_UNIT_M);
	}

	public static ArrayList<String> getIron7DistanceItemList(boolean isMeter)
	{
		ArrayList<String> list = new ArrayList<>();

		int start = isMeter ? DISTANCE_METER_INIT_VALUE : DISTANCE_YARD_INIT_VALUE;
		int end = isMeter ? DISTANCE_METER_MAX_VALUE : DISTANCE_YARD_MAX_VALUE;
		int gap = DISTANCE_VALUE_GAP_10;
		final int gapLimit = isMeter ? DISTANCE_METER_GAP_10_LIMIT : DISTANCE_YARD_GAP_10_LIMIT;

		// The step widens after the value that reaches gapLimit is added. In meters this gives 50,
		// 60, 65, 70 and so on, so 60 is the last value reached with a step of 10.
		for (int i=start; i<=end; i+=gap)
		{
			// Adds each value as plain decimal text.
			list.add(String.format("%d", i));

			if (i >= gapLimit)
			{
				gap = DISTANCE_VALUE_GAP_5;
			}
		}

		return list;
	}
	/**
	 * 아이언7 거리 값으로 리스트의 인덱스를 구한다.
	 * @param iron7DistanceValue 아이언7 디폴트 거리값
	 */
	public static int getIndexIron7DistanceValue(int iron7DistanceValue, boolean isMeter)
	{
		final int distanceIndex;

		final int start = isMeter ? DISTANCE_METER_INIT_VALUE : DISTANCE_YARD_INIT_VALUE;
		final int distanceGapLimit = isMeter ? DISTANCE_METER_GAP_10_LIMIT : DISTANCE_YARD_GAP_10_LIMIT;

		// Values at or below the limit are indexed by steps of 10 from start. For example, 60
		// meters gives (60-50)/10 = 1.
		if (iron7DistanceValue <= distanceGapLimit)
		{
			int q = (iron7DistanceValue - start);

			distanceIndex = q / DISTANCE_VALUE_GAP_10;
		}
		else
		{
			// Past the limit, the index is the count of 10-steps up to the limit plus the count of
			// 5-steps beyond it. For example, 75 meters gives 1 + 15/5 = 4, the index of 75 in the
			// list 50, 60, 65, 70, 75.
			int x = iron7DistanceValue - distanceGapLimit;

			// Integer division drops any remainder, so an off-grid value maps to the grid point
			// below it.
			int y = x <= 0 ? 0 : x/DISTANCE_VALUE_GAP_5;

			distanceIndex = ((distanceGapLimit - start) / DISTANCE_VALUE_GAP_10) + y;
		}

		return distanceIndex;
	}

	/**
	 * 아이언7 거리값을 반환한다.
	 */
	public static int getIron7DistanceValueByIndex(int itemIndex, boolean isMeter)
	{
		int factor = 0;

		final int start = isMeter ? DISTANCE_METER_INIT_VALUE : DISTANCE_YARD_INIT_VALUE;
		final int distanceGapLimit = (isMeter ? DISTANCE_METER_GAP_10_LIMIT : DISTANCE_YARD_GAP_10_LIMIT);

		// Walks the index, adding 10 for each position before the limit and 5 after it. For
		// example, yards at index 5 have a boundary of (90-60)/10 = 3, so 10+10+10+5+5 = 40 and
		// the result is 100. An index of zero or less returns start.
		for (int i=0; i<itemIndex; i++)
		{
			if (i < (distanceGapLimit - start) / DISTANCE_VALUE_GAP_10)
			{
				factor += DISTANCE_VALUE_GAP_10;
			}
			else
			{
				factor += DISTANCE_VALUE_GAP_5;
			}
		}

		return start + factor;
	}
}
