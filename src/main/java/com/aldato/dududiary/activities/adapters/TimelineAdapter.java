/*
 * Shows a student's diary posts as a RecyclerView list with four row kinds: media, task, paper and
 * plain text. getItemViewType classifies each post, and createItemView and createViewHolder map
 * that type to a layout and a matching holder. bindItemView then fills the holder, comparing each
 * post's date with the post above it to show or hide the year and day headers. When a student is
 * set, media rows show only the photos tagged with that student. Tapping a video opens the image
 * detail screen, and tapping a monthly-note icon opens a web view.
 */
package com.aldato.dududiary.activities.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.makeramen.RoundedImageView;
import com.squareup.picasso.Picasso;
import com.aldato.dududiary.R;
import com.aldato.dududiary.activities.DDWebViewActivity;
import com.aldato.dududiary.activities.ImageDetailActivity;
import com.aldato.dududiary.models.DDPhoto;
import com.aldato.dududiary.models.DDPhotoTag;
import com.aldato.dududiary.models.DDPost;
import com.aldato.dududiary.models.DDStudent;
import com.aldato.dududiary.network.AvatarUrls;
import com.aldato.dududiary.utilities.DDUtils;
import com.aldato.dududiary.views.TimelineImagesContainer;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Posts live in the inherited items list, and positions are read directly as indexes into it.
 */
public class TimelineAdapter extends HeaderFooterRecyclerAdapter<DDPost> {
  /**
   * These four ids drive getItemViewType, createItemView, createViewHolder and the instanceof
   * chain in bindItemView, so all four places must agree on them.
   */
  private static final int TYPE_TIMELINE = 1;
  private static final int TYPE_TASK = 2;
  private static final int TYPE_PAPER = 3;
  private static final int TYPE_TEXT = 4;
  /**
   * Filters photos in media rows when non-null; when null, every photo of a post is shown.
   */
  private DDStudent student;
  /**
   * Reused for the row being bound so no new object is made per row. The row above gets its own
   * instance, so the two readings never overwrite each other.
   */
  private Calendar calendar;

  public TimelineAdapter(Context context, DDStudent student) {
    super(context);
    this.student = student;
    this.calendar = Calendar.getInstance();
  }

  @Override
  public int getItemViewType(int position) {

    int viewType = super.getItemViewType(position);
    // view type reserved by the base adapter
    if (viewType == TYPE_FOOTER) {
      return viewType;
    }

    DDPost post = items.get(position);
    // The four task kinds are tested first, so a health-record post that also carries photos still
    // becomes a task row.
    boolean isMonthlyNote = (post.type != null && post.type.equals("Posts::GeneralMonthlyNotePost"));
    boolean isEvaluation = (post.meta != null &&
        post.meta.evaluationType != null &&
        post.meta.evaluationId > 0);
    boolean isNewHealthRecord = (post.type != null && post.type.equals("Posts::HealthRecordPost"));
    boolean isWorkCollection = (post.type != null && post.type.equals("Posts::WorkCollectionPost"));

    if (isMonthlyNote || isEvaluation || isWorkCollection || isNewHealthRecord) {
      return TYPE_TASK;
    } else {
      // A point record wins over media. The photos list must be non-null here, because size() is
      // called on it.
      if (post.pointRecord != null) {
        // paper
        return TYPE_PAPER;
      } else if (post.photos.size() > 0 || post.video != null) {
        // timeline
        return TYPE_TIMELINE;
      } else {
        // text post
        return TYPE_TEXT;
      }
    }
  }

  /**
   * Inserts the whole batch at location, which must lie in 0..size, and then redraws every row
   * rather than notifying just the inserted range.
   */
  @Override
  public void insertItems(int location, List<DDPost> posts) {
    this.items.addAll(location, posts);
    notifyDataSetChanged();
  }

  public void setStudent(DDStudent student) {
    // The student changes only when one is already set and the new remoteId differs. While the
    // current student is null the call does nothing, and when one is set the argument must be
    // non-null because its remoteId is read.
    if (this.student != null && student.remoteId != this.student.remoteId) {
      this.student = student;
      notifyDataSetChanged();
    }
  }

  /**
   * Any type other than media, task or paper falls through to the plain-text layout.
   */
  @Override
  protected View createItemView(ViewGroup parent, int viewType) {
    View itemView;

    if (viewType == TYPE_TIMELINE) {
      itemView = inflater.inflate(R.layout.item_timeline, parent, false);
    } else if (viewType == TYPE_TASK) {
      itemView = inflater.inflate(R.layout.item_timeline_task, parent, false);
    } else if (viewType == TYPE_PAPER) {
      itemView = inflater.inflate(R.layout.item_timeline_paper, parent, false);
    } else {
      itemView = inflater.inflate(R.layout.item_timeline_text, parent, false);
    }

    return itemView;
  }

  /**
   * Must mirror createItemView: each holder's binder requires the ids of the layout inflated for
   * the same type.
   */
  @Override
  public RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType, View v) {

    if (viewType == TYPE_TIMELINE) {
      return new TimelineViewHolder(v);
    } else if (viewType == TYPE_TASK) {
      return new TaskViewHolder(v);
    } else if (viewType == TYPE_PAPER) {
      return new PaperViewHolder(v);
    } else {
      return new TextViewHolder(v);
    }
  }

  /**
   * Sets the author label, relative age and date headers shared by all rows, then branches on the
   * holder class to fill the type-specific views.
   */
  @Override
  protected void bindItemView(RecyclerView.ViewHolder holder, int position) {

    final DDPost post = items.get(position);
    BaseViewHolder viewHolder = (BaseViewHolder) holder;

    if (post.author != null) {
      if (post.author.role.equals("parent")) {
        viewHolder.mTvBy.setText("来自: " + post.author.getSimpleRelationName());
      } else {
        // staff 老师
        viewHolder.mTvBy.setText("来自: 老师");
      }
    } else {
      viewHolder.mTvBy.setText("来自: 嘟嘟养成记");
    }

    // Time from the post's creation to now, at second resolution, as localized relative text such
    // as "5 minutes ago".
    CharSequence age = DateUtils.getRelativeTimeSpanString(post.createdAt.getTime(), System.currentTimeMillis(), DateUtils.SECOND_IN_MILLIS);

    viewHolder.mTvAge.setText(age);

    // setup year or day
    calendar.setTimeInMillis(post.createdAt.getTime());
    int thisYear = calendar.get(Calendar.YEAR);
    int thisMonth = calendar.get(Calendar.MONTH);
    int thisDay = calendar.get(Calendar.DAY_OF_MONTH);

    // Calendar.MONTH is zero-based, so one is added; MONTH 2 with day 9 gives "03/09".
    viewHolder.mTvDay.setText(padTwoDigits(thisMonth + 1) + "/" + padTwoDigits(thisDay));
    // Headers depend on the neighbour above, so every bind recomputes both visibilities. Recycled
    // rows would otherwise keep stale header states.
    if (position > 0) {
      DDPost previousHolder = items.get(position - 1);
      // 处理年跟日
      Calendar previous = Calendar.getInstance();
      previous.setTimeInMillis(previousHolder.createdAt.getTime());

      int previousYear = previous.get(Calendar.YEAR);
      int previousMonth = previous.get(Calendar.MONTH);
      int previousDay = previous.get(Calendar.DAY_OF_MONTH);

      // 年 如果这次小于上次: 显示
      // 年 否则: 隐藏
      if (thisYear < previousYear) {
        // The year shows only when this post's year is lower than the year of the post above it.
        // Otherwise the header is INVISIBLE, so it keeps its space and rows stay aligned.
        viewHolder.mTvYear.setText(thisYear + "");
        viewHolder.mLlYear.setVisibility(View.VISIBLE);
      } else {
        viewHolder.mLlYear.setVisibility(View.INVISIBLE);
      }

      // 日 如果这次等于上次: 藏
      // 日 如果这次不等于上次: 显示
      if ((thisYear == previousYear) && (thisMonth == previousMonth) && (thisDay == previousDay)) {
        // A post dated the same day as the one above hides its day label, so a run of same-day
        // posts shows the date once.
        viewHolder.mLlDay.setVisibility(View.INVISIBLE);
      } else {
        viewHolder.mLlDay.setVisibility(View.VISIBLE);
      }

    } else {
      // 第一项
      viewHolder.mTvYear.setText(thisYear + "");
      viewHolder.mLlYear.setVisibility(View.VISIBLE);
      viewHolder.mLlDay.setVisibility(View.VISIBLE);
    }

    // The instanceof order mirrors the view types; each branch casts to the holder class created
    // for that type.
    if (holder instanceof TextViewHolder) {

      // Text holder ..
      if (post.htmlText != null) {
        DDUtils.setPostHtml(context, post, viewHolder.mTvContent, true);
      } else {
        viewHolder.mTvContent.setText(post.getPostBody());
      }

    } else if (holder instanceof TimelineViewHolder) {
      TimelineViewHolder timelineHolder = (TimelineViewHolder) holder;

      if (post.htmlText != null) {
        DDUtils.setPostHtml(context, post, viewHolder.mTvContent, true);
      } else {
        viewHolder.mTvContent.setText(post.getPostBody());
      }

      // 视频优先级高于图片
      if (post.video != null) {

        if (post.video.remoteUrl != null) {
          // The listener and thumbnail are set only when a remote URL exists; without one the
          // whole video frame is hidden.
          timelineHolder.mVideoPreview.setOnClickListener(v -> openImageDetail(post, v));

          timelineHolder.mVideoContainer.setVisibility(View.VISIBLE);
          // 视频: 部署视频入口
          Picasso.with(context)
              .load(post.video.getThumbnailUrl())
              .placeholder(R.drawable.post_image_placeholder)
              .into(timelineHolder.mVideoPreview);
        } else {
          timelineHolder.mVideoContainer.setVisibility(View.GONE);
        }

        // 图片: 直接全隐藏
        timelineHolder.mImgContainer.setVisibility(View.GONE);

      } else {

        timelineHolder.mVideoContainer.setVisibility(View.GONE);

        // A photo is added once for each tag naming the selected student, so two such tags add it
        // twice.
        if (student != null) {
          // 如果打开了选宝宝, 那么只显示这个宝宝的
          ArrayList<DDPhoto> photos = new ArrayList<>();
          if (post.photos.size() > 0) {
            for (DDPhoto photo : post.photos) {
              for (DDPhotoTag photoTag : photo.photoTags) {
                if (photoTag.student != null) {
                  if (photoTag.student.remoteId == student.remoteId) {
                    photos.add(photo);
                  }
                }
              }
            }
          }
          // If nothing is tagged for the student, the grid is hidden even when the post has
          // photos.
          if (photos.size() > 0) {
            timelineHolder.mImgContainer.setVisibility(View.VISIBLE);
            timelineHolder.mImgContainer.setPostPhotos(context, post, photos);
          } else {
            timelineHolder.mImgContainer.setVisibility(View.GONE);
          }

        } else if (post.photos.size() > 0) {
          timelineHolder.mImgContainer.setVisibility(View.VISIBLE);
          timelineHolder.mImgContainer.setPostPhotos(context, post, post.photos);

        } else {
          timelineHolder.mImgContainer.setVisibility(View.GONE);
        }
      }

    } else if (holder instanceof TaskViewHolder) {
      TaskViewHolder taskHolder = (TaskViewHolder) holder;
      // A recycled task row may still hold a monthly-note listener. setOnClickListener marks the
      // view clickable even with null, so setClickable(false) must come after it.
      taskHolder.mTaskImg.setOnClickListener(null);
      taskHolder.mTaskImg.setClickable(false);
      boolean isMonthlyNote = (post.type != null && post.type.equals("Posts::GeneralMonthlyNotePost"));
      boolean isEvaluation =  (post.meta != null && post.meta.evaluationType != null && post.meta.evaluationId > 0);
      boolean isNewHealthRecord = (post.type != null && post.type.equals("Posts::HealthRecordPost"));
      boolean isWorkCollection = (post.type != null && post.type.equals("Posts::WorkCollectionPost"));

      // Tests run health record, then work collection, then monthly note, then evaluation; the
      // first match wins, and only a monthly note with meta makes the icon tappable.
      if (isNewHealthRecord) {
        // 如果是新的健康记录
        if (post.student != null) {
          viewHolder.mTvContent.setText(post.student.fullName + "有新的健康记录啦");
        } else {
          viewHolder.mTvContent.setText("-- 有新的健康记录啦");
        }
        Picasso.with(context)
            .load(R.drawable.ic_timeline_task)
            .into(taskHolder.mTaskImg);
      } else if (isWorkCollection) {
        // 如果是新的老师作品记录
        if (post.student != null) {
          viewHolder.mTvContent.setText(post.student.fullName + "有新的作品啦");
        } else {
          viewHolder.mTvContent.setText("-- 有新的作品啦");
        }
        Picasso.with(context)
            .load(R.drawable.ic_timeline_task)
            .into(taskHolder.mTaskImg);
      } else if (isMonthlyNote) {
        // 月报消息
        if (post.meta != null) {
          // Html.fromHtml followed by toString removes the markup, leaving plain text; htmlText is
          // read without a null check in this branch.
          viewHolder.mTvContent.setText(Html.fromHtml(post.htmlText).toString());

          Picasso.with(context)
              .load(R.drawable.ic_timeline_task)
              .into(taskHolder.mTaskImg);
          taskHolder.mTaskImg.setOnClickListener(v -> openWebView(post, v));
        } else {
          viewHolder.mTvContent.setText(post.htmlText != null
              ? Html.fromHtml(post.htmlText).toString() : post.getPostBody());

          Picasso.with(context)
              .load(R.drawable.ic_timeline_task)
              .into(taskHolder.mTaskImg);
        }

      } else if (isEvaluation) {
        // EVALUATION
        viewHolder.mTvContent.setText(post.text);
        Picasso.with(context)
            .load(R.drawable.ic_timeline_task)
            .into(taskHolder.mTaskImg);
      }

    } else if (holder instanceof PaperViewHolder) {
      PaperViewHolder paperHolder = (PaperViewHolder) holder;

      // PAPER
      if (post.htmlText != null) {
        DDUtils.setPostHtml(context, post, viewHolder.mTvContent, true);
      } else {
        viewHolder.mTvContent.setText(post.getPostBodyTimeline());
      }
      // 签子
      if (post.pointRecord.positive) {
        // A positive record shows the praise stick, and any other record shows the come-on stick.
        paperHolder.mImgPaperType.setImageResource(R.drawable.ic_paper_stick_praise);
      } else {
        paperHolder.mImgPaperType.setImageResource(R.drawable.ic_paper_stick_come_on);
      }

      // 纸的信息

      String iconUrl = post.pointRecord.pointCategory.iconUrl;

      // The icon path is made absolute before loading, and noFade shows it without Picasso's
      // fade-in.
      Picasso.with(context)
          .load(AvatarUrls.toAbsoluteUrl(iconUrl))
          .noFade()
          .into(paperHolder.mPaperImg);

      paperHolder.mTvPaperTitle.setText(post.pointRecord.pointCategory.subject);
    }
  }

  /**
   * Does not bind itself. Each subclass calls ButterKnife.bind after super, and the subclass
   * binder fills these base fields as well.
   */
  class BaseViewHolder extends RecyclerView.ViewHolder {
    @Bind(R.id.view_line_bottom)
    View mViewLineBottom;
    @Bind(R.id.tv_year)
    TextView mTvYear;
    @Bind(R.id.ll_year)
    LinearLayout mLlYear;
    @Bind(R.id.tv_day)
    TextView mTvDay;
    @Bind(R.id.tv_content)
    TextView mTvContent;
    @Bind(R.id.tv_by)
    TextView mTvBy;
    @Bind(R.id.tv_age)
    TextView mTvAge;
    @Bind(R.id.ll_day)
    LinearLayout mLlDay;

    public BaseViewHolder(View itemView) {
      super(itemView);
    }
  }

  class PaperViewHolder extends BaseViewHolder {
    @Bind(R.id.img_paper_type)
    ImageView mImgPaperType;
    @Bind(R.id.paper_img)
    RoundedImageView mPaperImg;
    @Bind(R.id.tv_paper_title)
    TextView mTvPaperTitle;

    public PaperViewHolder(View itemView) {
      super(itemView);
      // Runs the paper binder, which also fills the eight base views, so this holder needs the
      // paper layout.
      ButterKnife.bind(this, itemView);
    }
  }

  class TaskViewHolder extends BaseViewHolder {
    @Bind(R.id.task_img)
    ImageView mTaskImg;

    public TaskViewHolder(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
    }
  }

  class TimelineViewHolder extends BaseViewHolder {
    @Bind(R.id.video_play_btn)
    ImageView mVideoPlayBtn;
    @Bind(R.id.video_preview)
    ImageView mVideoPreview;
    @Bind(R.id.video_container)
    FrameLayout mVideoContainer;
    @Bind(R.id.tv_imgs_num)
    TextView mTvImgsNum;
    @Bind(R.id.img_container)
    TimelineImagesContainer mImgContainer;

    public TimelineViewHolder(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
    }
  }

  /**
   * Binds only the base views; text rows have nothing extra.
   */
  class TextViewHolder extends BaseViewHolder {
    public TextViewHolder(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
    }

  }

  /**
   * The context must be an Activity and v the video thumbnail ImageView, because both are cast
   * here.
   */
  final void openImageDetail(DDPost post, View v) {

    ImageDetailActivity.startVideo((Activity)context, (ImageView)v, post.video, false);

  }

  /**
   * Passes meta.url under the key the web view reads. It is wired only for monthly notes whose
   * meta is non-null.
   */
  final void openWebView(DDPost post, View v) {
    Intent intent = new Intent();
    intent.putExtra("extras_key_web_url", post.meta.url);
    intent.setClass(context, DDWebViewActivity.class);
    context.startActivity(intent);
  }

  /**
   * Left-pads single digits: 3 gives "03", and 12 stays "12".
   */
  private String padTwoDigits(int number) {
    if (number < 10) {
      return "0" + number;
    } else {
      return String.valueOf(number);
    }
  }
}
