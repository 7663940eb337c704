/*
 * Turns a list of posts into reusable list rows and routes every user action on a row to a
 * PostActionListener. getView fills a cached ViewHolder with the author line, the comment rows and
 * like names (built as clickable text spans), one media area (video, a single photo or a photo
 * grid), an optional card for monthly, evaluation, health and artwork posts, and the sticker. Taps
 * are sent to the listener, so setListener must be called before the user interacts. The
 * exceptions are cards, videos and photos, which start activities directly. Deleting one's own
 * comment calls the API client, and only on success edits the post's comment list and refreshes
 * the list.
 */
package com.aldato.dududiary.activities.adapters;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v7.widget.PopupMenu;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.format.DateUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.JsonObject;
import com.makeramen.RoundedImageView;
import com.squareup.picasso.Picasso;
import com.aldato.dududiary.R;
import com.aldato.dududiary.activities.DDWebViewActivity;
import com.aldato.dududiary.activities.ImageDetailActivity;
import com.aldato.dududiary.activities.assessment.EvaluationRecordResultActivity;
import com.aldato.dududiary.activities.evaluation.ArtworkContentActivity;
import com.aldato.dududiary.activities.evaluation.HealthEvaluationResultActivity;
import com.aldato.dududiary.app.DududiaryApp;
import com.aldato.dududiary.models.DDClassRecord;
import com.aldato.dududiary.models.DDComment;
import com.aldato.dududiary.models.DDLike;
import com.aldato.dududiary.models.DDPost;
import com.aldato.dududiary.models.DDStudent;
import com.aldato.dududiary.models.DDUser;
import com.aldato.dududiary.models.DDUserProfile;
import com.aldato.dududiary.models.DDVideo;
import com.aldato.dududiary.network.AvatarUrls;
import com.aldato.dududiary.network.DDApiClient;
import com.aldato.dududiary.utilities.ClickableColorSpan;
import com.aldato.dududiary.utilities.DDUtils;
import com.aldato.dududiary.views.PostImagesContainer;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Adapter for post list.
 */
public class SocialPostListAdapter extends BaseAdapter {
    private static final String TAG = "SocialPostListAdapter";
    private static Bitmap avatarBitmap;
    private static Bitmap thumbBitmap;
    /**
     * Package-visible so that SinglePhotoLoadedCallback can read it. The constructor only accepts
     * an Activity, which is why the casts to Activity elsewhere hold.
     */
    Context context;
    /**
     * Created lazily on the first getView call and reused after that.
     */
    private LayoutInflater inflater;
    /**
     * Holds the caller's list itself, so getCount and getView always see its current contents.
     * deleteComment also edits the comments inside it.
     */
    private List<DDPost> posts;
    /**
     * Read once at construction. Menu and comment-option checks compare its user's remoteId with
     * post and comment authors.
     */
    private DDUserProfile userProfile;
    private DDClassRecord classRecord;
    /**
     * When true, only the delete entry of the more menu is hidden. Other actions stay available.
     */
    private boolean readOnly;

    /* Callback for user action on a post item */
    public interface PostActionListener {
        /**
         * author is null when the reply targets the post itself, and is the comment's author when
         * replying to a comment.
         */
        public abstract void onReply(int postIndex, DDUser author);
        public abstract void onAuthorClick(DDUser author, DDStudent student);
        public abstract void onShare(int postIndex);
        /**
         * isLike carries the post's current liked flag before the tap, so the listener decides
         * whether this is a like or an unlike.
         */
        public abstract void onLikeClick(boolean isLike, View view, DDPost post);
        public abstract void onDelete(int postIndex);
        public abstract void onSetPrivate(int postIndex);
        public abstract void onModify(int index);

        /**
         * Fired only for posts without htmlText. HTML posts have their long-press handler removed.
         */
        public abstract void onTextLongPress(int position);
    }

    // Setter callback for user action on an post item.
    PostActionListener listener;
    /**
     * Handlers call the listener without a null check, so it must be set before any tap.
     */
    public void setListener(PostActionListener listener) {
        this.listener = listener;
    }

    /**
     * Stored in the row view's tag, so a recycled row skips the view lookups.
     */
    static class ViewHolder {
        @Bind(R.id.author_avatar) ImageView authorAvatar;
        @Bind(R.id.author_name) TextView authorName;
        @Bind(R.id.author_relation) TextView authorRelation;
        @Bind(R.id.video_container) FrameLayout videoContainer;
        @Bind(R.id.video_preview) ImageView videoThumbnail;
        @Bind(R.id.images_container) PostImagesContainer imagesContainer;
        @Bind(R.id.tv_claim) TextView mTvClaim;
        @Bind(R.id.sticker_container) LinearLayout stickerContainer;
        @Bind(R.id.sticker_info) TextView stickerText;
        @Bind(R.id.sticker_image) RoundedImageView stickerImage;
        @Bind(R.id.tv_paper_title) TextView mTvPaperTitle;
        @Bind(R.id.post_text) TextView postText;
        @Bind(R.id.timestamp) TextView postTimestamp;
        @Bind(R.id.like_btn) Button likeBtn;
        @Bind(R.id.comment_btn) Button commentBtn;
        @Bind(R.id.more_btn) ImageButton moreBtn;
        @Bind(R.id.likes_and_comments_container) LinearLayout likesNCommentsContainer;
        @Bind(R.id.likes_container) LinearLayout likesContainer;
        @Bind(R.id.likes_avatar_container) LinearLayout likesAvatarContainer;
        @Bind(R.id.comments_container) LinearLayout commentsContainer;
        @Bind(R.id.likes_list) TextView likesList;

        @Bind(R.id.monthly_post_container) FrameLayout mMonthlyPostContainer;
        @Bind(R.id.monthly_post_text) TextView mMonthlyPostText;
        @Bind(R.id.monthly_post_image) ImageView mMonthlyPostImage;
        @Bind(R.id.single_image) ImageView singleImage;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * The Activity is kept as a plain Context. Later code casts it back to Activity for the image
     * and video screens.
     */
    public SocialPostListAdapter(Activity context, List<DDPost> posts, DDClassRecord classRecord, boolean readOnly) {
        super();
        this.context = context;
        this.posts = posts;
        this.classRecord = classRecord;
        this.readOnly = readOnly;
        this.userProfile = DDUserProfile.getCurrentUserProfile(context);
    }

    @Override
    public int getCount() {
        // Reads the size on every call, so changes to the shared list show up after
        // notifyDataSetChanged.
        return posts.size();
    }

    @Override
    public Object getItem(int position) {
        return posts.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when posts are inserted or
        // removed.
        return position;
    }

    @SuppressWarnings({"unchecked", "deprecation"})
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The inflater is created on first use and reused after that.
        if (inflater == null) {
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        final ViewHolder holder;
        // A recycled row still shows the previous post's state. Every visibility, text and click
        // handler below is set on both paths for that reason.
        if(convertView == null) {
            convertView = inflater.inflate(R.layout.post_list_adapter_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // post.likes and post.comments are read without null checks, so every post must carry both
        // lists, even if empty.
        final DDPost post = posts.get(position);
        holder.likesNCommentsContainer.setVisibility(post.likes.size() > 0 || post.comments.size() > 0
                ? View.VISIBLE : View.GONE);

        if (post.comments.size() > 0) {
            holder.commentsContainer.setVisibility(View.VISIBLE);
            // Clears the comment rows left by whatever post this row showed before. Without it,
            // comments would pile up across rebinds.
            holder.commentsContainer.removeAllViews();
            // One LayoutParams object with an 8dp bottom margin is shared by every comment row
            // built in this bind.
            LinearLayout.LayoutParams paramsC = new LinearLayout.LayoutParams(LinearLayout.LayoutParams
                    .MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            paramsC.bottomMargin = DDUtils.dpToPx(context, 8);
            LinearLayout.LayoutParams paramsBtn = new LinearLayout.LayoutParams(LinearLayout.LayoutParams
                    .MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Each comment becomes its own row: a LinearLayout holding one TextView whose text is
            // made of spans.
            for (DDComment c : post.comments) {
                final DDUser replyUser = c.replyToUser;
                final DDComment comment = c;
                LinearLayout commentLayout = new LinearLayout(context);
                commentLayout.setLayoutParams(paramsC);
                TextView commentBtn = new TextView(context);
                commentBtn.setTextSize(13);
                commentBtn.setClickable(true);
                commentBtn.setLayoutParams(paramsBtn);
                commentBtn.setBackgroundResource(R.drawable.text_selectable_bg);
                commentBtn.setCompoundDrawablePadding(DDUtils.dpToPx(context, 16));
                commentBtn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_comment_grey, 0, 0, 0);
                commentLayout.addView(commentBtn);
                holder.commentsContainer.addView(commentLayout);

                final DDUser user = c.author;
                SpannableStringBuilder ssb = new SpannableStringBuilder();
                // A known author's name is a tappable span that opens the author. A missing author
                // shows the blank-name string in the same colour but cannot be tapped.
                if (user != null) {
                    CharSequence cs = user.getDisplayName();
                    ssb.append(cs);
                    ssb.setSpan(new ClickableColorSpan(v -> onCommentAuthorClick(comment, v), "#FD705A"), 0, cs.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    CharSequence cs = context.getString(R.string.blank_name);
                    ssb.append(cs);
                    ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#FD705A")), 0, cs.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                // s is the length before "回复" is appended. That word is two characters, so the
                // span starts at s + 2 and covers only the reply target's name. Example: "Ann"
                // gives s = 3, so appending "回复Bob" puts the span at 5..8, over "Bob".
                if (replyUser != null) {
                    CharSequence cs = replyUser.getDisplayName();
                    int s = ssb.length();
                    ssb.append("回复").append(cs);
                    ssb.setSpan(new ClickableColorSpan(v -> onReplyUserClick(comment, v), "#FD705A"), s + 2, s + 2 + cs.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                ssb.append(": ");
                // s now marks the start of the comment body. For "Ann: hi", s = 5 and the span
                // covers 5..7. The body is tappable only when the comment has an author.
                int s = ssb.length();
                ssb.append(c.text);
                if (user != null)
                    ssb.setSpan(createUserSpan(holder, position, c, commentLayout, user), s, s + c.text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                commentBtn.setText(ssb);
                // ClickableSpan taps only reach their handlers when the TextView uses
                // LinkMovementMethod.
                commentBtn.setMovementMethod(LinkMovementMethod.getInstance());
            }
        } else
            holder.commentsContainer.setVisibility(View.GONE);

        // The heart icon reflects the current user's liked flag. The count is set further down.
        holder.likeBtn.setCompoundDrawablesWithIntrinsicBounds(post.liked ? R.drawable.ic_favorite_red:R.drawable.ic_favorite_outline_blue, 0, 0, 0);
        if (post.likes.size() > 0) {
            holder.likesContainer.setVisibility(View.VISIBLE);
            holder.likesAvatarContainer.setVisibility(View.VISIBLE);
            SpannableStringBuilder ssb = new SpannableStringBuilder();
            int st = 0;
            // Likes without an author are skipped entirely, so they add neither a name nor a
            // separator.
            for (final DDLike like : post.likes) {
                if (like.author != null) {
                    // A ", " precedes every name except the first one shown.
                    if (ssb.length() > 0)
                        ssb.append(", ");
                    st = ssb.length();
                    ssb.append(like.author.getDisplayName());
                    // Each name gets its own tappable span. For likers "Ann" and "Bob", the text
                    // is "Ann, Bob" and the second span covers 5..8.
                    ssb.setSpan(new ClickableColorSpan(
                            v -> onLikeAuthorClick(like, v), "#FD705A"), st, st + like.author.getDisplayName().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // Moves past the name.
                    st = ssb.length();
                }
            }
            // LinkMovementMethod is needed here for the name spans to receive taps.
            holder.likesList.setText(ssb);
            holder.likesList.setMovementMethod(LinkMovementMethod.getInstance());
        } else
            holder.likesContainer.setVisibility(View.GONE);

        boolean isNoticePost = false;
        String postTye = post.type;
        // This type string marks a group notice. It changes the relation label and later prefixes
        // the post text with the subject.
        if (postTye != null && postTye.equals("Posts::DuduNotificationPost")) {
            isNoticePost = true;
        }

        // Relation label precedence is: group notice, then partly visible (non-public post with
        // the app flag on), then a role-based "from" line for parent or teacher authors.
        if (post.author != null) {
            if (isNoticePost) {
                holder.authorRelation.setText("群发通知");
                holder.authorRelation.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_class_notic, 0, 0, 0);
            } else if (!post.isPublic && DududiaryApp.showPartVisibleState()) {
                // show parts visible
                holder.authorRelation.setText(R.string.part_visible);
                holder.authorRelation.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_visiable_state, 0, 0, 0);
            } else {
                if (post.author.role.equals("parent")) {
                    holder.authorRelation.setText("来自:  " + post.author.getSimpleRelationName());
                    holder.authorRelation.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                } else if (post.author.role.equals("teacher")) {
                    holder.authorRelation.setText(R.string.from_teacher);
                    holder.authorRelation.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                }
            }
            holder.authorRelation.setVisibility(View.VISIBLE);
            // A teacher shows their own name. Any other author shows the student's name when the
            // post has a student, otherwise the author's name.
            if (post.author.role.equals("teacher")) {
                holder.authorName.setText(post.author.fullName);
            } else if (post.student != null) {
                holder.authorName.setText(post.student.fullName);
            } else {
                holder.authorName.setText(post.author.fullName);
            }
        } else {
            holder.authorName.setText(R.string.blank_name);
            // INVISIBLE rather than GONE, so the row's layout does not shift for posts without an
            // author.
            holder.authorRelation.setVisibility(View.INVISIBLE);
        }

        // Formats the creation time relative to now with one-second resolution, so recent posts
        // read in seconds or minutes. createdAt must be non-null.
        CharSequence preciseTime = DateUtils.getRelativeTimeSpanString(
                post.createdAt.getTime(), System.currentTimeMillis(), DateUtils.SECOND_IN_MILLIS);
        holder.postTimestamp.setText(preciseTime);


        // The evaluation flag ignores the post type, so more than one flag can be true. The
        // if-chain below then picks health first, then artwork, then monthly, then evaluation.
        boolean isMonthlyNoticePost = postTye != null && postTye.equals("Posts::GeneralMonthlyNotePost") && post.meta != null;
        boolean isEvaluationPost = post.meta != null && post.meta.evaluationType != null && post.meta.evaluationId > 0;
        boolean isHealthRecordPost = postTye != null && postTye.equals("Posts::HealthRecordPost");  // 健康记录
        boolean isArtWorkPost = postTye != null && postTye.equals("Posts::WorkCollectionPost");  // 作品

        // Any card type shows the card and hides the plain text view. Posts of other types do the
        // reverse.
        holder.mMonthlyPostContainer.setVisibility(isMonthlyNoticePost || isEvaluationPost || isHealthRecordPost || isArtWorkPost ? View.VISIBLE : View.GONE);
        holder.postText.setVisibility(isMonthlyNoticePost || isEvaluationPost || isHealthRecordPost || isArtWorkPost ? View.GONE : View.VISIBLE);

        if (isHealthRecordPost) {

            if (post.student != null) {
                holder.mMonthlyPostText.setText(post.student.fullName + "有新的健康记录啦");
            } else {
                holder.mMonthlyPostText.setText("--有新的健康记录啦");
            }
            // The card's tap handler is replaced on every bind, so it always refers to the post
            // currently shown.
            holder.mMonthlyPostContainer.setOnClickListener(v -> openHealthResult(post, v));
        } else if (isArtWorkPost) {
            if (post.student != null) {
                holder.mMonthlyPostText.setText(post.student.fullName + "有新的作品啦");
            } else {
                holder.mMonthlyPostText.setText("--有新的作品啦");
            }
            holder.mMonthlyPostContainer.setOnClickListener(v -> openArtwork(post, v));
        } else if (isMonthlyNoticePost && post.meta != null) {
            // Converts the HTML to plain text for the card's label, dropping markup and styling.
            CharSequence cs = Html.fromHtml(post.htmlText);
            holder.mMonthlyPostText.setText(cs.toString());

            holder.mMonthlyPostImage.setBackgroundResource(R.drawable.social_stream_monthly_post_image_bg);
            int horizontalPadding = DDUtils.dpToPx(context, 12);
            int verticalPadding = DDUtils.dpToPx(context, 10);
            holder.mMonthlyPostImage.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);

            // Picasso loads a local drawable here. Any earlier request into this image view is
            // replaced.
            Picasso.with(context).load(R.drawable.social_monthly_post_image).into(holder.mMonthlyPostImage);
            holder.mMonthlyPostContainer.setOnClickListener(v -> openWebPage(post, v));
        } else if (isEvaluationPost) {
            holder.mMonthlyPostText.setText(post.text);
            holder.mMonthlyPostImage.setBackgroundResource(R.drawable.social_stream_evaluation_post_image_bg);

            int horizontalPadding;
            int verticalPadding;
            // evaluationType is non-null here because isEvaluationPost checked it. Each known type
            // gets its own icon and padding. Any other type leaves the image and padding as they
            // were.
            switch (post.meta.evaluationType) {
                case "EvaluationTemplate::Theme":
                    horizontalPadding = verticalPadding = DDUtils.dpToPx(context, 9);
                    holder.mMonthlyPostImage.setPadding(horizontalPadding, verticalPadding,
                            horizontalPadding, verticalPadding);
                    Picasso.with(context).load(R.drawable.ic_theme_eval_in_social_post).into(holder.mMonthlyPostImage);
                    break;

                case "EvaluationTemplate::Teacher":
                    horizontalPadding = verticalPadding = DDUtils.dpToPx(context, 8);
                    holder.mMonthlyPostImage.setPadding(horizontalPadding, verticalPadding,
                            horizontalPadding, verticalPadding);
                    Picasso.with(context).load(R.drawable.ic_teacher_eval_in_social_post).into(holder.mMonthlyPostImage);
                    break;

                case "EvaluationTemplate::Parent":
                    horizontalPadding = DDUtils.dpToPx(context, 10);
                    verticalPadding = DDUtils.dpToPx(context, 12);
                    holder.mMonthlyPostImage.setPadding(horizontalPadding, verticalPadding,
                            horizontalPadding, verticalPadding);
                    Picasso.with(context).load(R.drawable.ic_parent_eval_in_social_post).into(holder.mMonthlyPostImage);
                    break;

                case "EvaluationTemplate::ChildSelf":
                    horizontalPadding = verticalPadding = DDUtils.dpToPx(context, 12);
                    holder.mMonthlyPostImage.setPadding(horizontalPadding, verticalPadding,
                            horizontalPadding, verticalPadding);
                    Picasso.with(context).load(R.drawable.ic_baby_self_eval_in_social_post).into(holder.mMonthlyPostImage);
                    break;

                case "EvaluationTemplate::ChildMutual":
                    horizontalPadding = DDUtils.dpToPx(context, 7);
                    verticalPadding = DDUtils.dpToPx(context, 13);
                    holder.mMonthlyPostImage.setPadding(horizontalPadding, verticalPadding,
                            horizontalPadding, verticalPadding);
                    Picasso.with(context).load(R.drawable.ic_baby_mutual_eval_in_social_post).into(holder.mMonthlyPostImage);
                    break;
            }

            holder.mMonthlyPostContainer.setOnClickListener(v -> openEvaluationRecord(post, v));
        }

        boolean isDuDuNotificationPost = isNoticePost;

        // HTML posts are rendered by DDUtils.setPostHtmlText and get no long-press handler. Plain
        // posts show getPostBody() and report a long press to the listener, returning true to
        // consume it.
        if (post.htmlText != null)  {
          holder.postText.setOnLongClickListener(null);
          DDUtils.setPostHtmlText(context, post, holder.postText, true);
        } else {
          holder.postText.setText(post.getPostBody());
          holder.postText.setOnLongClickListener(new View.OnLongClickListener() {
              @Override
              public boolean onLongClick(View v) {
                  listener.onTextLongPress(position);
                  return true;
              }
          });
        }



        // Resets every media view first. At most one branch below then turns on a single media
        // area, so a recycled row never shows the previous post's media.
        holder.videoThumbnail.setOnClickListener(null);
        holder.videoContainer.setVisibility(View.GONE);
        holder.imagesContainer.setVisibility(View.GONE);
        holder.mTvClaim.setVisibility(View.GONE);
        holder.singleImage.setVisibility(View.GONE);
        holder.singleImage.setOnClickListener(null);
        // A video takes precedence over photos. A video without remoteUrl shows no media at all.
        if (post.video != null) {
            final DDVideo video = post.video;
            if (video.remoteUrl != null) {
                holder.videoThumbnail.setOnClickListener(v -> playVideo(video, v));
                holder.videoContainer.setVisibility(View.VISIBLE);
                Picasso.with(context).load(post.video.getThumbnailUrl())
                        .placeholder(R.drawable.post_image_placeholder)
                        .into(holder.videoThumbnail);
                // The claim line counts the post's studentTags. It stays hidden when there are
                // none.
                if (post.studentTags != null && post.studentTags.size() > 0) {
                    holder.mTvClaim.setVisibility(View.VISIBLE);
                    holder.mTvClaim.setText(post.studentTags.size() + "位宝贝的家长已认领视频");
                }
            } else {
                holder.videoContainer.setVisibility(View.GONE);
            }
        } else if (post.photos.size() == 1) {
            holder.singleImage.setVisibility(View.VISIBLE);
            // The tag stores the photo being displayed.
            holder.singleImage.setTag(post.photos.get(0));
            // The click handler was cleared above. SinglePhotoLoadedCallback attaches it only when
            // its onSuccess() runs, so taps before that do nothing.
            Picasso.with(context).load(post.photos.get(0).getScaleThumbUrl())
                    .placeholder(R.drawable.post_image_placeholder)
                    .into(holder.singleImage, new SinglePhotoLoadedCallback(this, holder.singleImage, post));

            if (post.studentTags != null && post.studentTags.size() > 0) {
                holder.mTvClaim.setVisibility(View.VISIBLE);
                holder.mTvClaim.setText(post.studentTags.size() + "位宝贝的家长已认领照片");
            }
        } else if (post.photos.size() > 1) {
            holder.imagesContainer.setVisibility(View.VISIBLE);
            holder.imagesContainer.setPostPhotos(context, post, post.photos);
            if (post.studentTags != null && post.studentTags.size() > 0) {
                holder.mTvClaim.setVisibility(View.VISIBLE);
                holder.mTvClaim.setText(post.studentTags.size() + "位宝贝的家长已认领照片");
            }

        }

        // A count of zero shows an empty label instead of "0".
        holder.commentBtn.setText(post.comments.size() > 0 ? post.comments.size() + "" : "");
        holder.likeBtn.setText(post.likes.size() > 0 ? post.likes.size() + "" : "");

        // The placeholder is set before any remote load, so a recycled row never briefly shows the
        // previous author's avatar.
        int avatarPlaceholder = getAvatarPlaceholder(post.author);

        holder.authorAvatar.setImageResource(avatarPlaceholder);
        if (post.author != null) {
            // A remote avatar is loaded only for a teacher with a small avatar, or for a parent
            // post whose student has one. Everyone else keeps the placeholder.
            if (post.author.role.equals("teacher") && post.author.avatarUrlSmall != null) {
                Picasso.with(context).load(AvatarUrls.fullUrl(post.author.avatarUrlSmall)).fit().into(holder.authorAvatar);
            } else if (post.student != null && post.author.role.equals("parent") && post.student.avatarUrlSmall != null) {
                Picasso.with(context).load(AvatarUrls.fullUrl(post.student.avatarUrlSmall)).fit().into(holder.authorAvatar);
            }
        }

        holder.stickerContainer.setVisibility(post.pointRecord != null ? View.VISIBLE : View.GONE);
        if (post.pointRecord != null) {
            // pointCategory is read without a check, so a point record must always carry one.
            String imageUrl = post.pointRecord.pointCategory.iconUrl;
            holder.stickerText.setText(post.pointRecord.positive ? "获得一张表扬贴纸" : "获得一张需加油贴纸");
            Picasso.with(context).load(AvatarUrls.fullUrl(imageUrl)).fit().into(holder.stickerImage);
            holder.mTvPaperTitle.setText(post.pointRecord.pointCategory.subject);
        }

        // button onclick
        holder.commentBtn.setOnClickListener(v -> onReplyClick(position, v));
        // These handlers capture this bind's post and position, replacing any set on a previous
        // bind of this row.
        holder.moreBtn.setOnClickListener(v -> showMoreMenu(post, position, v));
        holder.authorAvatar.setOnClickListener(v -> onPostAuthorClick(post, v));
        holder.likeBtn.setOnClickListener(v -> onPostLikeClick(post, v));

        if (isDuDuNotificationPost) {

            // Must run after the post text is set above, because it prefixes the existing text
            // with "[ subject ] ".
            holder.postText.setText("[ " + post.subject + " ] " + holder.postText.getText().toString());
        }

        return convertView;
    }

    void onReplyUserClick(final DDComment comment, View v) {
        // Comment-related author taps never carry a student. Only post-author taps can.
        listener.onAuthorClick(comment.replyToUser, null);
    }

    void onCommentAuthorClick(final DDComment comment, View v) {
        listener.onAuthorClick(comment.author, null);
    }

    private void onLikeAuthorClick(final DDLike like, View v) {
        listener.onAuthorClick(like.author, null);
    }

    /**
     * The student and associated_target_id from post.meta go to the health result screen.
     * post.meta is read without a null check.
     */
    final void openHealthResult(DDPost post, View v) {//打开健康记录
        Intent intent = new Intent(context, HealthEvaluationResultActivity.class);
        intent.putExtra("extras_key_student", post.student);
        intent.putExtra("extra_single", post.meta.associated_target_id);
        context.startActivity(intent);
    }

    /**
     * Only associated_target_id is passed to the artwork screen.
     */
    final void openArtwork(DDPost post, View v) {//打开作品
        Intent intent = new Intent(context, ArtworkContentActivity.class);
        intent.putExtra("extra_id", post.meta.associated_target_id);
        context.startActivity(intent);
    }

    /**
     * The web view opens post.meta.url.
     */
    final void openWebPage(DDPost post, View v) {//点击进入网页
        Intent intent = new Intent();
        intent.putExtra("extras_key_web_url", post.meta.url);
        intent.setClass(context, DDWebViewActivity.class);
        context.startActivity(intent);
    }

    /**
     * The evaluation record id is sent along with a flag saying the screen was opened from the
     * class circle.
     */
    final void openEvaluationRecord(DDPost post, View v) {//打开评估记录
        Intent intent = new Intent();
        intent.putExtra("extras_key_evaluation_record_id", post.meta.evaluationId);
        intent.putExtra("extras_key_from_class_circle", true);
        intent.setClass(context, EvaluationRecordResultActivity.class);
        context.startActivity(intent);
    }

    private void playVideo(DDVideo video, View v) {//打开视频
        // v is the video thumbnail, so the cast to ImageView holds. The context cast relies on the
        // constructor's Activity.
        ImageDetailActivity.startVideo((Activity) context, (ImageView)v, video, false);
    }

    private void onReplyClick(int index, View v) {
        // A null author makes this a reply to the post rather than to a comment.
        listener.onReply(index, null);
    }

    /**
     * Menu items at indexes 0, 2 and 3 are toggled by position, so their order in the menu
     * resource matters. The item at index 1 keeps its resource visibility. Example: a teacher
     * opening a parent's post sees set-private but not modify or delete.
     */
    void showMoreMenu(final DDPost post, final int index, View v) {
        final PopupMenu menu = new PopupMenu(context, v);
        menu.inflate(R.menu.post_more_btn_menu);
        // Delete requires the current user to be the author and the adapter not to be read-only.
        boolean postTypeCanDelete = userProfile.user != null && post.author != null && userProfile.user.remoteId == post.author.remoteId && !readOnly;
        boolean postTypeCanSetPrivate = DDUserProfile.currentIsTeacher(context) && post.author != null && post.author.isParent() && userProfile.user.remoteId != post.author.remoteId;
        boolean isPostTypeCanModify = DDUserProfile.currentIsTeacher(context) && post.author != null && userProfile.user.remoteId == post.author.remoteId && (post.isNormalPost()  || post.isPointRecordPost());
        menu.getMenu().getItem(0).setVisible(isPostTypeCanModify);
        menu.getMenu().getItem(2).setVisible(postTypeCanDelete);
        menu.getMenu().getItem(3).setVisible(postTypeCanSetPrivate);

        menu.setOnMenuItemClickListener(item -> onMoreMenuItemClick(index, menu, item));
        menu.show();
    }

    /**
     * Dispatches on item id to the matching listener call, then always dismisses the menu.
     * Returning true marks the click as handled, even for unmatched ids.
     */
    boolean onMoreMenuItemClick(int index, PopupMenu menu, MenuItem menuItem) {
        int menuItemId = menuItem.getItemId();
        if (menuItemId == R.id.menu_share)
            listener.onShare(index);
        else if (menuItemId == R.id.menu_delete)
            listener.onDelete(index);
        else if (menuItemId == R.id.menu_set_private)
            listener.onSetPrivate(index);
        else if (menuItemId == R.id.menu_modify)
            listener.onModify(index);
        menu.dismiss();
        return true;
    }


    /**
     * Parent authors are reported together with the post's student. Other authors are reported
     * with null. A post without an author ignores the tap.
     */
    void onPostAuthorClick(DDPost post, View v) {
        if (post.author != null) {
            if (post.author.isParent()) {
                listener.onAuthorClick(post.author, post.student);
            } else {
                listener.onAuthorClick(post.author, null);
            }
        }
    }

    /**
     * The listener receives the liked state from before the tap, plus the like button view.
     */
    void onPostLikeClick(DDPost post, View v) {
        listener.onLikeClick(post.liked, v, post);
    }

    /**
     * The span is grey and, when tapped, opens the reply-or-delete choice for this comment.
     */
    private ClickableColorSpan createUserSpan(final ViewHolder holder, final int position, final DDComment comment, final LinearLayout commentLayout, final DDUser user){
        return new ClickableColorSpan(v -> showCommentOptions(comment, position, user, holder, commentLayout, v), "#666666");
    }

    /**
     * user is the comment's author, as passed from getView. Someone else's comment starts a reply
     * to that author. One's own comment asks for confirmation before deleting, and cancel just
     * closes the dialog.
     */
    void showCommentOptions(final DDComment comment, final int position, final DDUser user, final ViewHolder holder, final LinearLayout commentLayout, final View v) {
        if (userProfile.user.remoteId != comment.author.remoteId)
            listener.onReply(position, user);
        else {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("删除评论").setMessage("是否删除这条评论?")
                    .setNegativeButton(R.string.cancel, null)
                    .setPositiveButton(R.string.action_delete, (dialog, which) -> deleteComment(comment, position, holder, commentLayout, dialog, which))
                    .show();
        }
    }

    /**
     * Nothing changes locally until the server confirms. On success the comment leaves the post's
     * list and its row leaves the container, the container is hidden once empty, and the list is
     * rebound. On failure only a toast is shown.
     */
    void deleteComment(final DDComment comment, final int position, final ViewHolder holder, final LinearLayout commentLayout, DialogInterface dialog, int which) {
        DDApiClient.getService(context).deleteComment(comment.remoteId, new Callback() {
            @Override
            public void success(Object o, Response response) {
                JsonObject result = (JsonObject) o;
                posts.get(position).comments.remove(comment);
                holder.commentsContainer.removeView(commentLayout);
                if (holder.commentsContainer.getChildCount() == 0)
                    holder.commentsContainer.setVisibility(View.GONE);
                notifyDataSetChanged();
                DDUtils.showToast(context, "删除成功!");
            }

            @Override
            public void failure(RetrofitError error) {
                DDUtils.showToast(context, "删除失败!");
            }
        });
    }

    /**
     * With no user the father placeholder is used. A teacher gets the mother placeholder when
     * gender is set and not "M", otherwise the father one. Any other role gets girl or boy by the
     * same test, so a parent with null gender shows the boy placeholder.
     */
    private int getAvatarPlaceholder(DDUser user) {
        int avatarPlaceholder = R.drawable.father_avatar_placeholder;
        if (user != null)
            if (user.role.equals("teacher")) {
                if (user.gender != null && !user.gender.equals("M"))
                    avatarPlaceholder = R.drawable.mother_avatar_placeholder;
            } else {
                if (user.gender != null && !user.gender.equals("M"))
                    avatarPlaceholder = R.drawable.girl_avatar_placeholder;
                else
                    avatarPlaceholder = R.drawable.boy_avatar_placeholder;
            }

        return avatarPlaceholder;
    }
}
