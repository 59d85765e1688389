/*
 * Shared list constants: the sixteen list icon drawables, the reminder offsets offered in minutes
 * and the edit-mode key.
 */
package com.privavio.list.util;

import com.privavio.list.appgratis.R;

public class ListConstants {

	// 16 icons
	public static Integer[] LIST_ICONS = {
		R.drawable.list_icon_01,
		R.drawable.list_icon_02,
		R.drawable.list_icon_03,
		R.drawable.list_icon_04,
		R.drawable.list_icon_05,
		R.drawable.list_icon_06,
		R.drawable.list_icon_07,
		R.drawable.list_icon_08,
		
		R.drawable.list_icon_09,
		R.drawable.list_icon_10,
		R.drawable.list_icon_11,
		R.drawable.list_icon_12,
    R.drawable.list_icon_13,
    R.drawable.list_icon_14,
    R.drawable.list_icon_15,
    R.drawable.list_icon_16,
	};
	
	// reminder offset in minutes
	public static final int REMINDER_OFFSETS[] = {-1, 0, 5, 10, 30, 60};
	
	/**
	 * Maps an offset in minutes to its index in REMINDER_OFFSETS, so 30 gives 4; any value not
	 * listed, -1 included, gives 0, the -1 slot.
	 */
	public static int reminderOffsetToIndex(int offset) {
		int index = 0;
		switch (offset) {
		case 0: index = 1;
			break;
		case 5: index = 2;
			break;
		case 10: index = 3;
			break;
		case 30: index = 4;
			break;
		case 60: index = 5;
			break;
		}
		return index;
	}
	
	public static String editMode = "edit_mode";
	
}
