package com.garnolor.model;

/** An invitation in the messages' list, as InviteDetailListItem. */
public class InviteListItem extends InviteDetailListItem {
}
