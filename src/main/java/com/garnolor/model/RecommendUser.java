package com.garnolor.model;

/** A user a notice recommends, as UserListItemModel. */
public class RecommendUser extends UserListItemModel {
}
