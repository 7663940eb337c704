/*
 * Binds one notification per row: the actors' display names joined with the action phrase, the
 * content, a relative time and an unread dot. The adapter holds the list passed in, and each call
 * to bindItemView reads one item from it by position.
 */
package com.aldato.dududiary.activities.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;

import com.aldato.dududiary.R;
import com.aldato.dududiary.models.DDClassRecord;
import com.aldato.dududiary.models.DDNotification;
import com.aldato.dududiary.models.DDUser;

import java.util.ArrayList;

/**
 * Rows of the user's notifications about their posts: who liked, commented on or awarded a sticker
 * on which post, the comment, how long ago, and a dot while unread.
 */
public class NotificationAdapter extends BaseListAdapter<DDNotification> {

    public NotificationAdapter(Context context, ArrayList<DDNotification> notifications, DDClassRecord classRecord) {
        super(context, notifications, R.layout.item_notification);
    }

    @Override
    public void bindItemView(ViewHolder holder, int position) {
        DDNotification notification = getItem(position);
        // Null actors give an empty name list, so the title is just the action phrase.
        ArrayList<CharSequence> names = new ArrayList<>();
        if (notification.actors != null) {
            for (DDUser actor : notification.actors) {
                names.add(actor.getDisplayName());
            }
        }
        // Names are joined with the ideographic comma. Two actors A and B on a like give "A、B
        // 赞了你的新鲜事".
        holder.setText(R.id.notification_title, TextUtils.join("、", names) + action(notification));
        holder.setText(R.id.notification_content, notification.content);
        // Time is measured from createdAt to now at second granularity; createdAt must not be
        // null.
        holder.setText(R.id.notification_time, DateUtils.getRelativeTimeSpanString(
                notification.createdAt.getTime(), System.currentTimeMillis(), DateUtils.SECOND_IN_MILLIS));
        // INVISIBLE rather than GONE keeps the dot's space, so read and unread rows keep the same
        // layout.
        holder.getView(R.id.notification_unread).setVisibility(notification.unread ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Checks the types in order, and the first match wins.
     */
    private static String action(DDNotification notification) {
        if (notification.isLikedNotification()) {
            return " 赞了你的新鲜事";
        } else if (notification.isCommentedNotification()) {
            return " 评论了你的新鲜事";
        } else if (notification.isPositiveRecordNotification()) {
            return " 给宝贝贴了表扬贴";
        } else if (notification.isNegativeRecordNotification()) {
            return " 给宝贝贴了加油贴";
        }
        // An unrecognised type adds nothing, leaving the title as the names alone.
        return "";
    }
}
