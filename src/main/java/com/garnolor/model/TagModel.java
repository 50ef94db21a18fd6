package com.garnolor.model;

/** A tag of the user's, as the login reply lists them. */
public class TagModel extends InterestTagModel {
}
