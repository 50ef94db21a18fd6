/*
 * Adds nothing to ActivityType except its own serialVersionUID.
 */
package com.garnolor.model.sys;

/**
 * 热门活动类型：an activity type (id and name) shown as hot.
 */
public class HotActivityType extends ActivityType {

	private static final long serialVersionUID = 1L;
}
