package com.garnolor.model;

/** One entry of a notice's data (NoticeListItem.getData); nothing reads its members. */
public class NoticeData {
}
