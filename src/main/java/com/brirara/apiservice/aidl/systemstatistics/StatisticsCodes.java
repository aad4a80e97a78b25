/*
 * Groups of int codes for statistics, one nested interface for each kind of code. Values repeat
 * across groups; 1, for example, appears in most of them, so a code means something only together
 * with its group. MODEL is 10 in PolicyCode, 2 in DataCode and RequestCode, and 6 in TypeCode.
 */
package com.brirara.apiservice.aidl.systemstatistics;

@SuppressWarnings("unused") public interface StatisticsCodes {

	/**
	 * Declares no codes.
	 */
	interface MarkerCode {
	}

	/**
	 * Values 1 through 11 without 4, with 10 named MODEL.
	 */
	interface PolicyCode {
		int POLICY_1 = 1;
		int POLICY_2 = 2;
		int POLICY_3 = 3;
		int POLICY_5 = 5;
		int POLICY_6 = 6;
		int POLICY_7 = 7;
		int POLICY_8 = 8;
		int POLICY_9 = 9;
		int POLICY_11 = 11;
		int MODEL = 10;
	}

	interface InfoCode {
		int INFO_1 = 1;
	}

	/**
	 * Declared from 10 down to 3; the order of declaration has no effect on the values.
	 */
	interface CategoryCode {
		int CATEGORY_10 = 10;
		int CATEGORY_9 = 9;
		int CATEGORY_8 = 8;
		int CATEGORY_7 = 7;
		int CATEGORY_6 = 6;
		int CATEGORY_5 = 5;
		int CATEGORY_4 = 4;
		int CATEGORY_3 = 3;
	}

	interface StatusCode {
		int STATUS_3 = 3;
		int STATUS_2 = 2;
		int STATUS_1 = 1;
		int STATUS_5 = 5;
		int STATUS_8 = 8;
		int STATUS_9 = 9;
	}

	interface EventCode {
		int EVENT_1 = 1;
	}

	/**
	 * Contiguous values 3 through 7.
	 */
	interface QueryCode {
		int QUERY_3 = 3;
		int QUERY_4 = 4;
		int QUERY_5 = 5;
		int QUERY_6 = 6;
		int QUERY_7 = 7;
	}

	interface DataCode {
		int STATE = 1;
		int MODEL = 2;
		int DATA_3 = 3;
		int DATA_4 = 4;
	}

	interface TypeCode {
		int TYPE_1 = 1;
		int TYPE_5 = 5;
		int MODEL = 6;
		int TYPE_7 = 7;
	}

	interface KindCode {
		int KIND_1 = 1;
		int KIND_2 = 2;
		int KIND_3 = 3;
	}

	/**
	 * Values 1 through 7, then 9.
	 */
	interface ModeCode {
		int MODE_1 = 1;
		int MODE_2 = 2;
		int MODE_3 = 3;
		int MODE_4 = 4;
		int MODE_5 = 5;
		int MODE_6 = 6;
		int MODE_7 = 7;
		int MODE_9 = 9;
	}

	interface LimitCode {
		int LIMIT_1 = 1;
		int LIMIT_2 = 2;
	}

	interface FieldCode {
		int FIELD_1 = 1;
		int FIELD_2 = 2;
		int FIELD_3 = 3;
		int FIELD_4 = 4;
	}

	interface LevelCode {
		int LEVEL_1 = 1;
		int LEVEL_7 = 7;
	}

	interface OptionCode {
		int OPTION_1 = 1;
	}

	interface ExtraCode {
		int EXTRA_1 = 1;
	}

	interface ResultCode {
		int RESULT_1 = 1;
	}

	/**
	 * Contiguous values 3 through 12.
	 */
	interface JobCode {
		int JOB_3 = 3;
		int JOB_4 = 4;
		int JOB_5 = 5;
		int JOB_6 = 6;
		int JOB_7 = 7;
		int JOB_8 = 8;
		int JOB_9 = 9;
		int JOB_10 = 10;
		int JOB_11 = 11;
		int JOB_12 = 12;
	}

	/**
	 * Covers 1 through 19 with no gaps; the first five are declared in descending order.
	 */
	interface ErrorCode {
		int ERROR_19 = 19;
		int ERROR_18 = 18;
		int ERROR_17 = 17;
		int ERROR_16 = 16;
		int ERROR_15 = 15;
		int ERROR_1 = 1;
		int ERROR_2 = 2;
		int ERROR_3 = 3;
		int ERROR_4 = 4;
		int ERROR_5 = 5;
		int ERROR_6 = 6;
		int ERROR_7 = 7;
		int ERROR_8 = 8;
		int ERROR_9 = 9;
		int ERROR_10 = 10;
		int ERROR_11 = 11;
		int ERROR_12 = 12;
		int ERROR_13 = 13;
		int ERROR_14 = 14;
	}

	interface WarningCode {
		int WARNING_1 = 1;
	}

	interface NoticeCode {
		int NOTICE_1 = 1;
		int NOTICE_2 = 2;
		int NOTICE_3 = 3;
		int NOTICE_4 = 4;
		int NOTICE_5 = 5;
		int NOTICE_6 = 6;
	}

	interface ScopeCode {
		int SCOPE_1 = 1;
	}

	interface FlagCode {
		int FLAG_1 = 1;
	}

	interface HandleCode {
		int HANDLE_5 = 5;
	}

	/**
	 * Its single value equals DataCode.MODEL.
	 */
	interface RequestCode {
		int MODEL = 2;
	}

	/**
	 * Runs from 1 through 35, leaving out 9.
	 */
	interface ActionCode {
		int ACTION_1 = 1;
		int ACTION_2 = 2;
		int ACTION_3 = 3;
		int ACTION_4 = 4;
		int ACTION_5 = 5;
		int ACTION_6 = 6;
		int ACTION_7 = 7;
		int ACTION_8 = 8;
		int ACTION_10 = 10;
		int ACTION_11 = 11;
		int ACTION_12 = 12;
		int ACTION_13 = 13;
		int ACTION_14 = 14;
		int ACTION_15 = 15;
		int ACTION_16 = 16;
		int ACTION_17 = 17;
		int ACTION_18 = 18;
		int ACTION_19 = 19;
		int ACTION_20 = 20;
		int ACTION_21 = 21;
		int ACTION_22 = 22;
		int ACTION_23 = 23;
		int ACTION_24 = 24;
		int ACTION_25 = 25;
		int ACTION_26 = 26;
		int ACTION_27 = 27;
		int ACTION_28 = 28;
		int ACTION_29 = 29;
		int ACTION_30 = 30;
		int ACTION_31 = 31;
		int ACTION_32 = 32;
		int ACTION_33 = 33;
		int ACTION_34 = 34;
		int ACTION_35 = 35;
	}
}
