package com.garnolor.model;

import com.garnolor.model.sys.SystemeTag;

/** A system tag, as SystemeTag. */
public class SystemTagItem extends SystemeTag {
}
