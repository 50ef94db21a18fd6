/*
 * Holds a public list of ActivityTypeModel entries under the field name ActivityType.
 */
package com.garnolor.model.sys;

import java.util.ArrayList;

public class ActivityTypeRModel {

	public ArrayList<ActivityTypeModel> ActivityType;

}
