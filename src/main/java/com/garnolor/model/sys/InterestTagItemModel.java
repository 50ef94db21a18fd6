package com.garnolor.model.sys;

import com.garnolor.model.InterestTagModel;

/** 兴趣标签，同 InterestTagModel */
public class InterestTagItemModel extends InterestTagModel {
}
