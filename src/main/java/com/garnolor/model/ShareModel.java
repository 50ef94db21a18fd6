package com.garnolor.model;

/** What a page shares (WebHeartAcitivity keeps one; its values travel in the activity's fields). */
public class ShareModel {
}
