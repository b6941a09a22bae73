/*
 * Groups the string values used as statistics event fields (actions, click types, page names and
 * request flags) into nested interfaces, whose fields are implicitly public static final. Column,
 * AdSource and Position are declared but hold no constants.
 */
package com.smart.scan.utils.statistic;

public interface StatisticEventConfig {

	interface ActionID {//action id
		String ACTION_OPEN = "open";
		String ACTION_CLICK = "click";
		String ACTION_CLOSE = "close";
		String ACTION_SHOW = "show";
		String ACTION_CANCEL = "cancel";
		String ACTION_FAIL = "fail";
		String ACTION_SUCCESS = "success";
		String ACTION_REQUEST = "request";
	}

	interface Type {//点击类型
		String TYPE_TAB = "tab";
		String TYPE_VIP = "vip";
		String TYPE_SCAN_TAB = "scan";
		String TYPE_FILE_TAB = "file";
		String TYPE_TOOL_TAB = "tool";
		String TYPE_MINE_TAB = "mine";
	}

	interface Column {

	}

	interface AdSource {//广告来源

	}

	interface PageName {//页面名称
		String PAGE_START_PAGE = "startPage";
		String PAGE_HOME = "home";
		String PAGE_MINE = "mine";
		String PAGE_DOCUMENT = "document";
		String PAGE_TOOL = "tool";
	}

	interface Position {//页面位置

	}

	interface RequestType {//请求类型
		String REQUEST_TRUE = "TRUE";
		String REQUEST_FALSE = "FALSE";
	}

}
