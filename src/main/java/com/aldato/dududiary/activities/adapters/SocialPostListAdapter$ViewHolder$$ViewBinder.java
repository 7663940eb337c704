/*
 * Copies the views of an inflated post row into the fields of a SocialPostListAdapter.ViewHolder,
 * and clears those fields again. bind() looks up 25 view ids in the source view and assigns each
 * view, cast to its field's type, to the matching holder field. unbind() sets the same 25 fields
 * back to null. ViewHolder's constructor reaches this through ButterKnife.bind(this, view), so the
 * fields are filled once per inflated row and the holder is then reused.
 */
package com.aldato.dududiary.activities.adapters;

import android.view.View;

import butterknife.ButterKnife;

import com.aldato.dududiary.R;

/**
 * The type bound lets the same binder fill a subclass of ViewHolder, since it only touches fields
 * that ViewHolder declares.
 */
public class SocialPostListAdapter$ViewHolder$$ViewBinder<T extends SocialPostListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required. findRequiredView fails if an id is missing from the row layout, and
   * the quoted field description goes into the error, so the layout must contain all 25 ids.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.author_avatar, "field 'authorAvatar'");
    // castView converts the found View to the declared field type, so a layout widget of the wrong
    // class fails here during binding rather than at first use.
    target.authorAvatar = finder.castView(view, R.id.author_avatar, "field 'authorAvatar'");
    view = finder.findRequiredView(source, R.id.author_name, "field 'authorName'");
    target.authorName = finder.castView(view, R.id.author_name, "field 'authorName'");
    view = finder.findRequiredView(source, R.id.author_relation, "field 'authorRelation'");
    target.authorRelation = finder.castView(view, R.id.author_relation, "field 'authorRelation'");
    view = finder.findRequiredView(source, R.id.video_container, "field 'videoContainer'");
    target.videoContainer = finder.castView(view, R.id.video_container, "field 'videoContainer'");
    // The id and the field name differ here: video_preview fills videoThumbnail. sticker_info and
    // stickerText below are paired the same way.
    view = finder.findRequiredView(source, R.id.video_preview, "field 'videoThumbnail'");
    target.videoThumbnail = finder.castView(view, R.id.video_preview, "field 'videoThumbnail'");
    view = finder.findRequiredView(source, R.id.images_container, "field 'imagesContainer'");
    target.imagesContainer = finder.castView(view, R.id.images_container, "field 'imagesContainer'");
    view = finder.findRequiredView(source, R.id.tv_claim, "field 'mTvClaim'");
    target.mTvClaim = finder.castView(view, R.id.tv_claim, "field 'mTvClaim'");
    view = finder.findRequiredView(source, R.id.sticker_container, "field 'stickerContainer'");
    target.stickerContainer = finder.castView(view, R.id.sticker_container, "field 'stickerContainer'");
    view = finder.findRequiredView(source, R.id.sticker_info, "field 'stickerText'");
    target.stickerText = finder.castView(view, R.id.sticker_info, "field 'stickerText'");
    view = finder.findRequiredView(source, R.id.sticker_image, "field 'stickerImage'");
    target.stickerImage = finder.castView(view, R.id.sticker_image, "field 'stickerImage'");
    view = finder.findRequiredView(source, R.id.tv_paper_title, "field 'mTvPaperTitle'");
    target.mTvPaperTitle = finder.castView(view, R.id.tv_paper_title, "field 'mTvPaperTitle'");
    view = finder.findRequiredView(source, R.id.post_text, "field 'postText'");
    target.postText = finder.castView(view, R.id.post_text, "field 'postText'");
    view = finder.findRequiredView(source, R.id.timestamp, "field 'postTimestamp'");
    target.postTimestamp = finder.castView(view, R.id.timestamp, "field 'postTimestamp'");
    view = finder.findRequiredView(source, R.id.like_btn, "field 'likeBtn'");
    target.likeBtn = finder.castView(view, R.id.like_btn, "field 'likeBtn'");
    view = finder.findRequiredView(source, R.id.comment_btn, "field 'commentBtn'");
    target.commentBtn = finder.castView(view, R.id.comment_btn, "field 'commentBtn'");
    view = finder.findRequiredView(source, R.id.more_btn, "field 'moreBtn'");
    target.moreBtn = finder.castView(view, R.id.more_btn, "field 'moreBtn'");
    // likes_and_comments_container is the outer block that getView hides when a post has neither
    // likes nor comments. The next two ids are separate inner containers inside it.
    view = finder.findRequiredView(source, R.id.likes_and_comments_container, "field 'likesNCommentsContainer'");
    target.likesNCommentsContainer = finder.castView(view, R.id.likes_and_comments_container, "field 'likesNCommentsContainer'");
    view = finder.findRequiredView(source, R.id.likes_container, "field 'likesContainer'");
    target.likesContainer = finder.castView(view, R.id.likes_container, "field 'likesContainer'");
    view = finder.findRequiredView(source, R.id.likes_avatar_container, "field 'likesAvatarContainer'");
    target.likesAvatarContainer = finder.castView(view, R.id.likes_avatar_container, "field 'likesAvatarContainer'");
    view = finder.findRequiredView(source, R.id.comments_container, "field 'commentsContainer'");
    target.commentsContainer = finder.castView(view, R.id.comments_container, "field 'commentsContainer'");
    view = finder.findRequiredView(source, R.id.likes_list, "field 'likesList'");
    target.likesList = finder.castView(view, R.id.likes_list, "field 'likesList'");
    view = finder.findRequiredView(source, R.id.monthly_post_container, "field 'mMonthlyPostContainer'");
    target.mMonthlyPostContainer = finder.castView(view, R.id.monthly_post_container, "field 'mMonthlyPostContainer'");
    view = finder.findRequiredView(source, R.id.monthly_post_text, "field 'mMonthlyPostText'");
    target.mMonthlyPostText = finder.castView(view, R.id.monthly_post_text, "field 'mMonthlyPostText'");
    view = finder.findRequiredView(source, R.id.monthly_post_image, "field 'mMonthlyPostImage'");
    target.mMonthlyPostImage = finder.castView(view, R.id.monthly_post_image, "field 'mMonthlyPostImage'");
    // single_image is the last binding. getView uses it only for posts with exactly one photo.
    view = finder.findRequiredView(source, R.id.single_image, "field 'singleImage'");
    target.singleImage = finder.castView(view, R.id.single_image, "field 'singleImage'");
  }

  /**
   * Clears every reference that bind() set, so the holder no longer keeps the row's views alive.
   * Any field read after this sees null.
   */
  @Override public void unbind(T target) {
    target.authorAvatar = null;
    target.authorName = null;
    target.authorRelation = null;
    target.videoContainer = null;
    target.videoThumbnail = null;
    target.imagesContainer = null;
    target.mTvClaim = null;
    target.stickerContainer = null;
    target.stickerText = null;
    target.stickerImage = null;
    target.mTvPaperTitle = null;
    target.postText = null;
    target.postTimestamp = null;
    target.likeBtn = null;
    target.commentBtn = null;
    target.moreBtn = null;
    target.likesNCommentsContainer = null;
    target.likesContainer = null;
    target.likesAvatarContainer = null;
    target.commentsContainer = null;
    target.likesList = null;
    target.mMonthlyPostContainer = null;
    target.mMonthlyPostText = null;
    target.mMonthlyPostImage = null;
    target.singleImage = null;
  }
}
