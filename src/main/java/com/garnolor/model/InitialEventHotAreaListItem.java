/*
 * Adds nothing to HotArea except its own serialVersionUID.
 */
package com.garnolor.model;

import com.garnolor.model.sys.HotArea;

/**
 * 热门区域 (the name EventInitialRModel uses for the config's HotArea)
 */
public class InitialEventHotAreaListItem extends HotArea {

	private static final long serialVersionUID = 1L;
}
