/*
 * Adds nothing to ActivityType except its own serialVersionUID.
 */
package com.garnolor.model.sys;

/**
 * 活动类型 (the name ActivityTypeRModel uses for ActivityType)
 */
public class ActivityTypeModel extends ActivityType {

	private static final long serialVersionUID = 1L;
}
