/*
 * Reports whether a list is absent or has no elements, treating a null list and an empty one the
 * same way.
 */
package com.bravavik.report.common;

import java.util.List;

public class CommonUtil {

	public static boolean isEmptyList(List entityArrayList) {
		boolean isEmpty = false;

		if (entityArrayList == null) {
			isEmpty = true;
		}
		else if (entityArrayList.isEmpty() || entityArrayList.size() == 0) {
			isEmpty = true;
		}
		return isEmpty;

	}
}
