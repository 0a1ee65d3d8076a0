/*
 * Binds one shout to a recycled feed cell, and does all of the work inside the constructor. The
 * constructor looks up the cell's child views, then either hides the whole cell when there is no
 * shout or fills it. Filling covers the app header, one kind of media, the posting line, the title
 * and a message that can collapse and expand. It also attaches click handlers for opening the
 * detail screen, replying, liking, sharing and the more dialog. A flag taken from the feed bundle
 * switches the cell into shout-detail mode. The handlers read the shared fields when they are
 * clicked. A final block then overrides visibility for read-only shouts and for detail mode.
 */
package com.lorvitro.PizzaFactory.feeds.factories.shout;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvitro.PizzaFactory.AndroidUtil;
import com.lorvitro.PizzaFactory.R;
import com.lorvitro.PizzaFactory.RequiresLoginDialog;
import com.lorvitro.PizzaFactory.activity.PhotoViewerActivity;
import com.lorvitro.PizzaFactory.base.BaseActivity;
import com.lorvitro.PizzaFactory.configurations.DynamicColor;
import com.lorvitro.PizzaFactory.dto.AppSession;
import com.lorvitro.PizzaFactory.dto.Shout;
import com.lorvitro.PizzaFactory.dto.ShoutMedia;
import com.lorvitro.PizzaFactory.dto.ShoutResponse;
import com.lorvitro.PizzaFactory.feeds.adapters.FeedListAdapter;
import com.lorvitro.PizzaFactory.feeds.dto.FeedBundle;
import com.lorvitro.PizzaFactory.feeds.dto.FeedItem;
import com.lorvitro.PizzaFactory.feeds.factories.app.AppViewFactory;
import com.lorvitro.PizzaFactory.feeds.misc.ShoutCellMoreDialog;
import com.lorvitro.PizzaFactory.fragment.FeedItemFragment;
import com.lorvitro.PizzaFactory.widget_v3.ISOImageView;
import com.lorvitro.PizzaFactory.widget_v3.IconOnTouchHighLighter;
import com.lorvitro.PizzaFactory.widget_v3.SelectorDrawable;
import com.lorvitro.PizzaFactory.widget_v3.TextColorDrawable;

import roboguice.util.Ln;
import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ShoutListViewFactory {
    public static final String TAG = "ShoutListViewFactory";
    /**
     * Set once in the constructor when the bundle's feature code id is 76. When set, it hides
     * reply, removes collapsing and turns off tap-to-open-detail.
     */
    boolean mIsInShoutDetail = false;
    /**
     * The number of message lines shown while collapsed: 2 when the cell has media and 5 when it
     * does not. The view-less toggle restores this value.
     */
    int mMaxCollapsedLines = 2;

    /**
     * These inputs are kept in fields so that the click listeners created in the constructor can
     * still reach the activity and the shout after construction returns.
     */
    protected BaseActivity mActivity;
    protected FeedListAdapter mAdapter;
    protected View mConvertView;
    protected FeedItem mFeedItem;
    protected Shout mShout;
    protected AppViewFactory mAppViewFactory;
    protected FeedBundle mFeedBundle;

    //UI Components
    View mClickableShoutArea;

    // from the app that originally posted this feed
    View mAppHeader;

    TextView mTitle;
    TextView mShoutPostingInfo;
    TextView mMessage;

    Button mViewMore;

    RelativeLayout mMediaHolder;
    ISOImageView mMedia;
    ImageView mMediaIcon;

    // reply icon and reply count
    LinearLayout mReplyLayout;
    TextView mReplyCount;
    ImageView mReplyImage;

    // like icon and like count
    LinearLayout mLikeLayout;
    TextView mLikeCount;
    ImageView mLikeImage;

    // show the share icon
    LinearLayout mShareLayout;
    ImageView mShareImage;

    // more options
    LinearLayout mMoreLayout;
    ImageView mMoreImage;

    /**
     * There is no separate bind call; binding happens here. The constructor assumes feedItem and
     * bundle are non-null and that convertView holds every id looked up below, because each lookup
     * is cast and used without a null check.
     */
    public ShoutListViewFactory(final BaseActivity ctx, final FeedListAdapter adapter, final View convertView, final FeedItem feedItem, final AppViewFactory appViewFactory, final FeedBundle bundle) {
        this.mActivity = ctx;
        this.mAdapter = adapter;
        this.mConvertView = convertView;
        this.mFeedItem = feedItem;
        this.mShout = feedItem.getShout();
        this.mAppViewFactory = appViewFactory;
        this.mFeedBundle = bundle;

        //look up the views of the shout cell
        mClickableShoutArea = mConvertView.findViewById(R.id.shout_clickable_area);
        mAppHeader = mConvertView.findViewById(R.id.app_header);
        mTitle = (TextView) mConvertView.findViewById(R.id.shout_title);
        mShoutPostingInfo = (TextView) mConvertView.findViewById(R.id.shout_posting_info);
        mMessage = (TextView) mConvertView.findViewById(R.id.shout_message);
        mViewMore = (Button) mConvertView.findViewById(R.id.shout_view_more);

        mMediaHolder = (RelativeLayout) mConvertView.findViewById(R.id.shout_media_holder);
        mMedia = (ISOImageView) mConvertView.findViewById(R.id.shout_media);
        mMediaIcon = (ImageView) mConvertView.findViewById(R.id.shout_media_icon);
        mReplyLayout = (LinearLayout) mConvertView.findViewById(R.id.shout_reply_layout);
        mReplyCount = (TextView) mConvertView.findViewById(R.id.shout_reply_count);
        mReplyImage = (ImageView) mConvertView.findViewById(R.id.shout_reply_image);
        mLikeLayout = (LinearLayout) mConvertView.findViewById(R.id.shout_like_layout);
        mLikeCount = (TextView) mConvertView.findViewById(R.id.shout_like_count);
        mLikeImage = (ImageView) mConvertView.findViewById(R.id.shout_like_image);
        mShareLayout = (LinearLayout) mConvertView.findViewById(R.id.shout_share_layout);
        mShareImage = (ImageView) mConvertView.findViewById(R.id.shout_share_image);
        mMoreLayout = (LinearLayout) mConvertView.findViewById(R.id.shout_more_layout);
        mMoreImage = (ImageView) mConvertView.findViewById(R.id.shout_more_image);

        // Must run before the shout is bound, because isInteractive and the media and reply
        // branches read mIsInShoutDetail.
        Integer featureCodeId = mFeedBundle.getFeatureCodeId();
        if (featureCodeId != null && featureCodeId.intValue() == 76) {
            mIsInShoutDetail = true;
        }

        // With no shout, the whole cell is hidden and nothing else is bound. The early return
        // further down depends on this.
        if (mShout == null) {
            mConvertView.setVisibility(View.GONE);
        } else {
            mConvertView.setVisibility(View.VISIBLE);

            //fill the app header, if it exists
            if (mShout.getApp() == null || mFeedItem.getAttributes().isHideHeader()) {
                mAppHeader.setVisibility(View.GONE);
            } else {
                mAppHeader.setVisibility(View.VISIBLE);
                // The tag is set before delegating, so AppViewFactory receives the header as a
                // list-type view to fill. The LIST ordinal is passed in the position argument.
                mAppHeader.setTag(AppViewFactory.VIEW_TYPES.LIST.getTypeKey());
                mAppViewFactory.createViewWithAdapter(mActivity, mAdapter, mAppHeader, null, new FeedItem(mShout.getApp()), AppViewFactory.VIEW_TYPES.LIST.ordinal(), mFeedBundle);

                // Only interactive shouts get the tinted header, which matches the header becoming
                // a tap target further down.
                if(isInteractive()) {
                    mAppHeader.setBackgroundColor(DynamicColor.getResourceColor(R.string.light_faded_blue));
                }
            }

            boolean hasMedia = false;
            ShoutMedia shoutMedia = mShout.getMedia();
            // Exactly one kind of media is shown, checked in the order picture, video, audio. A
            // media object with none of these leaves hasMedia false, so the holder is hidden.
            if (shoutMedia == null) {
                hasMedia = false;
            } else if (shoutMedia.getPicture() != null) {
                mMedia.loadImage(shoutMedia.getPicture().getThumbnailUrl());
                mMediaIcon.setVisibility(View.GONE);
                hasMedia = true;
                // Tapping the thumbnail opens the full-size picture only on the detail screen.
                // Outside detail mode, no listener is attached here.
                if (mIsInShoutDetail) {
                    mMedia.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // The shout's media is checked again at click time, so the handler
                            // uses the field values as they are when tapped.
                            if (mShout != null && mShout.getMedia() != null && mShout.getMedia().getPicture() != null) {
                                PhotoViewerActivity.startPhotoViewer(mActivity, mShout.getMedia().getPicture().getUrl());
                            }
                        }
                    });
                }
            } else if (shoutMedia.getVideo() != null) {
                // A video shows its thumbnail with the icon on top. The icon is the tap target,
                // and the image's own listener is cleared.
                mMedia.loadImage(shoutMedia.getVideo().getThumbnailUrl());
                mMediaIcon.setVisibility(View.VISIBLE);
                mMediaIcon.setOnTouchListener(IconOnTouchHighLighter.createLightHighlighter());
                mMedia.setOnClickListener(null);
                mMediaIcon.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mShout != null && mShout.getMedia() != null && mShout.getMedia().getVideo() != null) {
                            Intent video = new Intent(Intent.ACTION_VIEW);
                            // Hands the video URL to whichever app handles ACTION_VIEW for a video
                            // MIME type.
                            video.setDataAndType(Uri.parse(mShout.getMedia().getVideo().getUrl()), "video/*");
                            mActivity.startActivity(video);
                        }
                    }
                });
                hasMedia = true;
            } else if (shoutMedia.getAudio() != null) {
                // Audio has no thumbnail, so a fixed audio drawable is shown, and the icon again
                // takes the click.
                mMedia.setImageResource(R.drawable.audio_icon);
                mMediaIcon.setVisibility(View.VISIBLE);
                mMediaIcon.setOnTouchListener(IconOnTouchHighLighter.createLightHighlighter());
                mMedia.setOnClickListener(null);
                mMediaIcon.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mShout != null && mShout.getMedia() != null && mShout.getMedia().getAudio() != null) {
                            Intent audio = new Intent(Intent.ACTION_VIEW);
                            audio.setDataAndType(Uri.parse(mShout.getMedia().getAudio().getUrl()), "audio/*");
                            mActivity.startActivity(audio);
                        }
                    }
                });
                hasMedia = true;
            }

            if (hasMedia) {
                mMediaHolder.setVisibility(View.VISIBLE);
                mMaxCollapsedLines = 2;
            } else {
                mMediaHolder.setVisibility(View.GONE);
                mMaxCollapsedLines = 5;
            }

            // Builds, for example, "Author - time - Posted in app X by Y". The "in app" part is
            // added only when an origin app exists and either there is no hosting app or the two
            // ids differ. The "by" part is added only when the hosting app shows posters and the
            // poster's id differs from it. If neither applies, the text ends after the time.
            String time = mShout.getAuthorName() + " - " + mShout.getPostedTime();
            String source = "";
            if(mShout.getOriginApp() != null && (mShout.getApp() == null || mShout.getOriginApp().getApplicationId() != mShout.getApp().getApplicationId())) {
                source = " in app " + mShout.getOriginApp().getName();
            }
            if(mShout.getApp() != null && mShout.getApp().showsPoster() && mShout.getPoster() != null && mShout.getPoster().getApplicationId() != mShout.getApp().getApplicationId()) {
                source += " by " + mShout.getPoster().getName();
            }
            if(!AndroidUtil.isEmpty(source)) {
                time += " - Posted" + source;
            }
            mShoutPostingInfo.setText(time);


            if (!AndroidUtil.isEmpty(mShout.getTitle())) {
                mTitle.setVisibility(View.VISIBLE);
                String title = mShout.getTitle();

                // Titles longer than 30 characters are cut to their first 30 characters plus
                // "...". A 45-character title therefore shows as 33 characters.
                if (title.length() > 30) {
                    title = title.substring(0, 30) + "...";
                }
                mTitle.setText(title);
            } else {
                mTitle.setVisibility(View.GONE);
            }
            mMessage.setText(mShout.getMessage());
            AndroidUtil.linkifyHashtags(mMessage);
            final String viewMoreText = mActivity.getResources().getString(R.string.shout_view_more);
            final String viewLessText = mActivity.getResources().getString(R.string.shout_view_less);

            // The collapse limit is applied first. View-more appears only when countTextLines
            // reports more lines than the limit. For a count of 4, it appears beside media (4 > 2)
            // but not without media (4 > 5 is false).
            mMessage.setMaxLines(mMaxCollapsedLines);
            mViewMore.setVisibility((AndroidUtil.countTextLines(mActivity, mMessage) > mMaxCollapsedLines ? View.VISIBLE : View.GONE));
            mViewMore.setTextColor(TextColorDrawable.fromColorIds(R.string.isoBlue, R.string.dark_isoBlue));
            mViewMore.setText(viewMoreText);
            mViewMore.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The button's own label holds the state. If it reads view-more, the message
                    // expands to unlimited lines; otherwise it collapses back to
                    // mMaxCollapsedLines.
                    if (mViewMore.getText().toString().equals(viewMoreText)) {
                        mViewMore.setText(viewLessText);
                        mMessage.setMaxLines(Integer.MAX_VALUE);
                    } else {
                        mViewMore.setText(viewMoreText);
                        mMessage.setMaxLines(mMaxCollapsedLines);
                    }
                }
            });

            //Set the reply, like, share view
            if (isInteractive()) {
                //set up the shout layout
                OnClickListener clickShoutListener = new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //open shout detail
                        FeedItemFragment.showFeed(mActivity, mShout.getDetailKey());
                    }
                };
                mClickableShoutArea.setOnClickListener(clickShoutListener);
                mAppHeader.setOnClickListener(clickShoutListener);
            } else {
                mClickableShoutArea.setOnClickListener(null);
            }

            //the entire reply area would act as a clickable 
            if (!mIsInShoutDetail) {
                mReplyLayout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Users who need to log in get the login dialog. Logged-in users run the
                        // shout's reply action if it has one; otherwise the tap does nothing.
                        if (AppSession.requiresLogin()) {
                            //requires login
                            RequiresLoginDialog.showLoginDialog(mActivity);
                        } else {
                            if (mShout.getReplyAction() != null) {
                                mShout.getReplyAction().execute(mActivity);
                            }
                        }
                    }
                });
            }

            mLikeLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (AppSession.requiresLogin()) {
                        // requires login
                        RequiresLoginDialog.showLoginDialog(mActivity);
                    } else {
                        // Requests the opposite of the current liked state. The icon colour and
                        // count change only in success, read from mShout at that moment, and then
                        // the response's update is applied if there is one. On failure, the icon
                        // and count stay as they were.
                        mShout.fetchShouts(mActivity, !mShout.isLiked(), new Callback() {

                            @Override
                            public void success(Object response, Response response2) {
                                ShoutResponse rs = (ShoutResponse) response;
                                int likeColor = mShout.isLiked() ? DynamicColor.getResourceColor(R.string.isoBlue) : DynamicColor.getResourceColor(R.string.dark_gray_text);
                                mLikeImage.setColorFilter(likeColor, android.graphics.PorterDuff.Mode.MULTIPLY);
                                mLikeCount.setText(Integer.toString(mShout.getLikeCount()));

                                if (rs != null) {
                                    rs.applyUpdate(mActivity);
                                }
                            }

                            @Override
                            public void failure(RetrofitError error) {
                            }
                        });
                    }
                }
            });

            mShareLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Ln.v("show the share intent");
                    mActivity.Analytics.getShoutEvents().trackShare();
                    // The shared text is the message, followed by a space and the share link when
                    // the shout has a non-empty link.
                    String textToShare = mShout.getMessage();
                    if (!AndroidUtil.isEmpty(mShout.getShareLink())) {
                        textToShare += " " + mShout.getShareLink();
                    }
                    Intent intent = null;
                    // Pictures and videos are shared along with the image currently loaded in
                    // mMedia. Audio shouts and shouts without media share text only.
                    if (mMedia != null && mShout.getMedia() != null && (mShout.getMedia().hasPicture() || mShout.getMedia().hasVideo())) {
                        //Share with the media
                        intent = AndroidUtil.createShareIntent(mMedia, textToShare);
                    } else {
                        // there is no media
                        intent = AndroidUtil.createShareTextIntent(textToShare);
                    }
                    mActivity.startActivity(intent);
                }
            });

            mMoreLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ShoutCellMoreDialog.showMoreDialog(mActivity, mShout);
                }
            });

            //Make the reply, like, and share layout shows highlight on click

            AndroidUtil.setBackgroundCompat(mReplyLayout, SelectorDrawable.createTransparent());
            AndroidUtil.setBackgroundCompat(mLikeLayout, SelectorDrawable.createTransparent());
            AndroidUtil.setBackgroundCompat(mShareLayout, SelectorDrawable.createTransparent());
            AndroidUtil.setBackgroundCompat(mMoreLayout, SelectorDrawable.createTransparent());

            // Colours and counts are set on every bind, so a reused cell does not keep the
            // previous shout's tint or numbers. The like icon is blue only while isLiked is true.
            int defaultColor = DynamicColor.getResourceColor(R.string.dark_gray_text);
            mReplyImage.setColorFilter(defaultColor, android.graphics.PorterDuff.Mode.MULTIPLY);
            mShareImage.setColorFilter(defaultColor, android.graphics.PorterDuff.Mode.MULTIPLY);
            mReplyCount.setText(Integer.toString(mShout.getReplyCount()));

            int likeColor = mShout.isLiked() ? DynamicColor.getResourceColor(R.string.isoBlue) : defaultColor;
            mLikeImage.setColorFilter(likeColor, android.graphics.PorterDuff.Mode.MULTIPLY);
            mLikeCount.setText(Integer.toString(mShout.getLikeCount()));

        }//end else from mShout == null

        // Guards the overrides below. Because they run after the main bind, they take precedence
        // over it.
        if (mShout == null) {
            return;
        }

        //hide the reply and share options for read-only shouts
        if (mShout.isReadOnly()) {
            mReplyLayout.setVisibility(View.GONE);
            mShareLayout.setVisibility(View.GONE);
        } else {
            // if the shout is in the shout detail view, make the shout show all text and make the view more button disappear
            if (mIsInShoutDetail) {
                mReplyLayout.setVisibility(View.GONE);
                mViewMore.setVisibility(View.GONE);
                mMessage.setMaxLines(Integer.MAX_VALUE);
            } else {
                //show the reply option only if the user can reply
                mReplyLayout.setVisibility(mShout.canReply() ? View.VISIBLE : View.GONE);
            }
        }
    }

    /**
     * Needs mShout to be non-null and mIsInShoutDetail already computed. Returns true only for
     * shouts that are not read-only and are outside the detail screen.
     */
    private boolean isInteractive() {
        return !mShout.isReadOnly() && !mIsInShoutDetail;
    }

}
