/*
 * Adds nothing to HotActivityType except its own serialVersionUID.
 */
package com.garnolor.model;

import com.garnolor.model.sys.HotActivityType;

/**
 * 热门活动类型 (the name EventInitialRModel uses for the config's HotActivityType)
 */
public class InitialEventHotActivityListItem extends HotActivityType {

	private static final long serialVersionUID = 1L;
}
