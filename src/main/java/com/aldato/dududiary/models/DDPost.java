/*
 * Holds one diary post and turns it into display text: plain text with a highlighted leading
 * topic, or, for point-record posts, a sentence built from the record's category and the names of
 * mentioned people. The mentioned-names helper feeds getPostBody, getPostBodyTimeline and the
 * share message. Photo-expanded state is kept only in memory through the Selectable methods.
 * Equality and hashing depend on remoteId alone.
 */
package com.aldato.dududiary.models;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.aldato.dududiary.interfaces.Selectable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

import org.parceler.Parcel;
import org.parceler.Transient;

@Parcel
public class DDPost implements Selectable, Serializable {
    public DDUser author;
    public String text;
    public boolean isPublic;
    public Date createdAt;
    public Date updatedAt;
    public String subject;
    public int remoteId;
    public String htmlText;
    /**
     * A null type marks a normal post, and two specific strings mark point-record posts (see
     * isPointRecordPost).
     */
    public String type;

    public DDStudent student;
    public DDVideo video;

    public int likeId;
    public boolean liked;
    public int likesCount;
    public ArrayList<DDLike> likes;
    public ArrayList<DDPhoto> photos;

    public ArrayList<DDStudentTag> studentTags;
    public ArrayList<DDComment> comments;
    public int commentsCount;

    public DDPointRecord pointRecord;
    public DDPostMeta meta;
    public ArrayList<DDMention> mentions;

    public Date startDate;
    public Date endDate;

    public String sharedUrl;

    public String getAuthorName() {
        return author.fullName;
    }

    /**
     * Returns an empty string for null text. If the text begins with "#" and has another "#", the
     * span from the first through the second is colored: for "#math# hi", index is 5, endIndex 6,
     * and "#math#" is colored.
     */
    public CharSequence getPostText() {
        if (text == null) {
            return "";
        }
        // Highlight a leading "#topic#" prefix
        if (text.startsWith("#")) {
            int index = text.indexOf("#", 1);
            if (index != -1) {
                SpannableStringBuilder builder = new SpannableStringBuilder(text);
                int green = Color.rgb(117, 149, 46);
                int endIndex = index + 1;
                // The span end is exclusive, so endIndex = index + 1 is needed to include the
                // closing "#".
                builder.setSpan(new ForegroundColorSpan(green), 0, endIndex, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                return builder;
            }
        }
        return text;
    }

    private CharSequence getMentionedNames() {
        // Integer.MIN_VALUE acts as a target id that ordinarily matches no mention, so every name
        // is listed.
        return getMentionedNames(Integer.MIN_VALUE);
    }

    /**
     * Builds the colored names joined by full-width commas, with a comma after the last name too.
     * Names are appended in list order until a mention's targetId equals exceptTargetId; at that
     * point the builder is cleared and holds only that name.
     */
    private CharSequence getMentionedNames(int exceptTargetId) {
        SpannableStringBuilder mentionBuilder = new SpannableStringBuilder();
        for (int i = 0; i < mentions.size(); i++) {
            DDMention mention = mentions.get(i);
            SpannableStringBuilder nameBuilder = new SpannableStringBuilder(mention.targetFullName);
            int color = Color.rgb(253, 112, 90);
            nameBuilder.setSpan(new ForegroundColorSpan(color), 0, mention.targetFullName.length(),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            // When the given target is mentioned, only that name is kept
            if (mention.targetId == exceptTargetId) {
                mentionBuilder.clear();
                mentionBuilder.append(nameBuilder);
                mentionBuilder.append("，");
                break;
            }
            mentionBuilder.append(nameBuilder);
            mentionBuilder.append("，");
        }
        return mentionBuilder;
    }

    public String getPointRecordShareTitle() {
        return pointRecord.comment;
    }

    public String getPointRecordShareMessage() {
        return getPointRecordShareMessage(Integer.MIN_VALUE);
    }

    /**
     * Builds plain share text from the point record: an optional praise prefix when positive, then
     * the mentioned names, the category subject and a closing phrase chosen by positive. Returns
     * an empty string when there is no point record. toString drops the name colors.
     */
    public String getPointRecordShareMessage(int exceptTargetId) {
        SpannableStringBuilder cardBuilder = new SpannableStringBuilder();
        if (pointRecord != null) {
            if (pointRecord.positive) {
                cardBuilder.append("表扬");
            }

            CharSequence names = getMentionedNames(exceptTargetId);
            cardBuilder.append(names);

            cardBuilder.append(pointRecord.pointCategory.subject);
            if (pointRecord.positive) {
                cardBuilder.append("好，奖励一张嘟嘟贴纸");
            } else {
                cardBuilder.append("需加油咯，给予一张嘟嘟贴纸");
            }
        }
        return cardBuilder.toString();
    }

    /**
     * For point-record posts, builds a title chosen by positive, the colored names, the category
     * subject and a suffix, then the record's comment after a blank line if it is non-empty. Other
     * posts fall back to getPostText.
     */
    public CharSequence getPostBody() {
        SpannableStringBuilder cardBuilder = new SpannableStringBuilder();
        if (pointRecord != null) {
            String title;
            if (pointRecord.positive) {
                title = "表扬：";
            } else {
                title = "需加油：";
            }
            cardBuilder.append(title);

            CharSequence names = getMentionedNames();
            cardBuilder.append(names);

            cardBuilder.append(pointRecord.pointCategory.subject);
            if (pointRecord.positive) {
                cardBuilder.append("好");
            } else {
                cardBuilder.append("需加油");
            }

            if (!TextUtils.isEmpty(pointRecord.comment)) {
                cardBuilder.append("\n\n").append(pointRecord.comment);
            }
        }
        else {
            cardBuilder.append(getPostText());
        }
        return cardBuilder;
    }

    /**
     * Same as getPostBody except that the point record's comment is never appended.
     */
    public CharSequence getPostBodyTimeline() {
        SpannableStringBuilder cardBuilder = new SpannableStringBuilder();
        if (pointRecord != null) {
            String title;
            if (pointRecord.positive) {
                title = "表扬：";
            } else {
                title = "需加油：";
            }
            cardBuilder.append(title);

            CharSequence names = getMentionedNames();
            cardBuilder.append(names);

            cardBuilder.append(pointRecord.pointCategory.subject);
            if (pointRecord.positive) {
                cardBuilder.append("好");
            } else {
                cardBuilder.append("需加油");
            }
        }
        else {
            cardBuilder.append(getPostText());
        }
        return cardBuilder;
    }

    public boolean isNormalPost() {
        return type == null;
    }

    /**
     * Only these two type strings count. Any other non-null type is neither a normal post nor a
     * point-record post.
     */
    public boolean isPointRecordPost() {
        return type != null && (type.equals("Posts::PositiveRecordPost") || type.equals("Posts::NegativeRecordPost"));
    }

    /**
     * Point-record posts edit the record's comment rather than the post text.
     */
    public String getEditableText() {
        if (isPointRecordPost()) {
            return pointRecord.comment;
        } else {
            return text;
        }
    }

    @Transient
    private boolean mPhotoExpanded;

    @Override
    public void setToggled(boolean toggled) {
        mPhotoExpanded = toggled;
    }

    @Override
    public boolean toggled() {
        return mPhotoExpanded;
    }

    @Override
    public void toggle() {
        mPhotoExpanded = !mPhotoExpanded;
    }

    /**
     * Two posts are equal when their remoteId matches, whatever their other fields; hashCode
     * returns remoteId so equal posts hash alike.
     */
    @Override
    public boolean equals(Object obj) {
        boolean retVal = false;
        if (obj != null && obj instanceof DDPost) {
            retVal = ((DDPost) obj).remoteId == this.remoteId;
        }
        return retVal;
    }

    @Override
    public int hashCode() {
        return remoteId;
    }
}
