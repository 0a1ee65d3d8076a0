/*
 * Lets a user compose and submit a post in one of several modes: new post, edit of an existing
 * shout, reply, check-in at a vendor location, or content shared in from another app. Intent
 * extras and fragment arguments choose the mode. loadConfigs checks posting rights, sets up the
 * ShoutCreator and the media, interest-group, hot-deal and recipient helpers, then pre-fills
 * fields for the chosen mode. afterViews creates the ShoutBuilder and wires the submit button,
 * which copies the form into that builder and hands it to the ShoutCreator. The ShoutCreator
 * reports back through _shoutCreatedCallback, which records analytics, applies the server's update
 * and closes the screen.
 */
package com.lorvitro.PizzaFactory.fragment;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.inject.Inject;
import com.fenbefen.android.util.AlertFragment;
import com.lorvitro.PizzaFactory.AndroidUtil;
import com.lorvitro.PizzaFactory.FragmentBuilder;
import com.lorvitro.PizzaFactory.ImageProcessor;
import com.lorvitro.PizzaFactory.R;
import com.lorvitro.PizzaFactory.activity_v3.FragmentWrapperActivity;
import com.lorvitro.PizzaFactory.base.BaseFragment;
import com.lorvitro.PizzaFactory.configurations.AppConfigurations;
import com.lorvitro.PizzaFactory.configurations.ConfigCode;
import com.lorvitro.PizzaFactory.configurations.DynamicColor;
import com.lorvitro.PizzaFactory.configurations.Feature;
import com.lorvitro.PizzaFactory.dto.AppManager;
import com.lorvitro.PizzaFactory.dto.AppSession;
import com.lorvitro.PizzaFactory.dto.AppUpdate;
import com.lorvitro.PizzaFactory.dto.AppletInfo;
import com.lorvitro.PizzaFactory.dto.Shout;
import com.lorvitro.PizzaFactory.dto.ShoutInfo;
import com.lorvitro.PizzaFactory.dto.ShoutResponse;
import com.lorvitro.PizzaFactory.dto.ShoutVisibility;
import com.lorvitro.PizzaFactory.dto.Token;
import com.lorvitro.PizzaFactory.dto.UserInfo;
import com.lorvitro.PizzaFactory.dto.UserSettings;
import com.lorvitro.PizzaFactory.dto.VendorLocation;
import com.lorvitro.PizzaFactory.feeds.dto.FeedItemUpdate;
import com.lorvitro.PizzaFactory.manager.FutureManager$Callback;
import com.lorvitro.PizzaFactory.manager.LocationManager;
import com.lorvitro.PizzaFactory.misc.ShoutBuilder;
import com.lorvitro.PizzaFactory.shout_creation.ShoutCreateHotDeal;
import com.lorvitro.PizzaFactory.shout_creation.ShoutCreateInterestGroup;
import com.lorvitro.PizzaFactory.shout_creation.ShoutCreateMedia;
import com.lorvitro.PizzaFactory.shout_creation.ShoutCreateSendTo;
import com.lorvitro.PizzaFactory.shout_creation.ShoutCreator;
import com.lorvitro.PizzaFactory.widget_v3.ISOCheckableImageView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import roboguice.inject.InjectExtra;
import roboguice.inject.InjectView;
import roboguice.util.Ln;

public class CreateShoutFragment extends BaseFragment {

    public static final String REPLY_SHOUT_ID = "replyToShoutId";
    public static final String SOURCE_SHOUT = "sourceShout";
    public static final String EDIT_SHOUT = "editShout";
    public static final String CHECKIN_TARGET = "checkinTarget";

    /**
     * Request codes for child activities; onActivityResult routes only the recipients, photo,
     * audio and video codes back to the helper objects, so the friends and reply codes get no
     * handling in this fragment.
     */
    public static final int REQUEST_ADD_FRIENDS = 1;
    public static final int REQUEST_ADD_AUDIO = 2;
    public static final int REQUEST_ADD_VIDEO = 3;
    public static final int REQUEST_ADD_PHOTO = 4;
    public static final int REQUEST_ADD_RECIPIENTS = 5;
    public static final int REQUEST_SHOUT_REPLY = 6;

    @InjectView(R.id.progress_bar) ProgressBar _progressBar;
    @InjectView(R.id.contentView) ScrollView _contentView;

    @InjectView(R.id.shout_title)  EditText _shoutTitle;
    @InjectView(R.id.shout_title_count)  TextView _shoutTitleCount;

    @InjectView(R.id.shout_text)  EditText _shoutText;
    @InjectView(R.id.shout_keywords)  EditText _shoutKeywords;

    @InjectView(R.id.feature_shout_layout) RelativeLayout _featuredShoutLayout;
    @InjectView(R.id.feature_shout_image) ISOCheckableImageView _featuredShoutIcon;
    @InjectView(R.id.feature_shout_label) TextView _featureShoutLabel;

    @Inject UserSettings _currentSettings;
    /**
     * Each of these optional extras is null or false unless the launching intent supplies it;
     * their presence decides the screen mode, and loadConfigs checks them in a fixed priority
     * order.
     */
    @InjectExtra(optional = true, value=CHECKIN_TARGET) VendorLocation _checkinTarget = null;
    @InjectExtra(optional = true, value=SOURCE_SHOUT) Shout _sourceShout = null;
    @InjectExtra(optional = true, value=EDIT_SHOUT) boolean _editShout = false;
    @InjectExtra(optional = true, value=REPLY_SHOUT_ID) Integer _replyToShoutId = null;

    /**
     * Standard share-intent extras, set when another app sends text or a stream to this screen.
     */
    @InjectExtra(optional = true, value=Intent.EXTRA_TEXT) String _extraText = null;
    @InjectExtra(optional = true, value=Intent.EXTRA_STREAM) Uri _extraStream = null;
    @InjectExtra(optional = true, value="EXTRA_STREAM_TYPE") String _extraStreamType = null;

    @InjectView(R.id.button_create_shout) Button _createShoutButton;
    @InjectView(R.id.clear_media_button) Button _clearMediaButton;

    /**
     * The one request body that the submit button, the location lookup, the featured toggle and
     * the helper objects all write into before it is submitted.
     */
    ShoutBuilder _shoutRequestBody;
    UserInfo _currentUser;

    ShoutCreateMedia _media;
    ShoutCreateInterestGroup _interestGroups;
    ShoutCreateHotDeal _hotDeals;
    ShoutCreateSendTo _sendTo;

    ShoutCreator _shoutCreator;

    @Inject private Token token;

    /**
     * Shared by every mode; the ShoutCreator built in loadConfigs invokes it after a submit.
     */
    Callback<ShoutResponse> _shoutCreatedCallback = new Callback<ShoutResponse>() {
        @Override
        public void success(ShoutResponse shoutResponse, Response response) {
            // Analytics are tracked exclusively: an edit counts only as an edit, a reply only as a
            // reply, and only a new post records check-in, missing text or keywords, media, hot
            // deals, recipients and the featured flag.
            if(_editShout) {
                Analytics.shouts().trackEdit();
            } else if(isReply()) {
                Analytics.shouts().trackReply();

            } else {
                if(isCheckin()) {
                    Analytics.checkins().trackCheckin();
                }

                if(AndroidUtil.isEmpty(_shoutText.getText().toString())) {
                    Analytics.shouts().create().trackNoText();
                }

                if(AndroidUtil.isEmpty(_shoutKeywords.getText().toString())) {
                    Analytics.shouts().create().trackNoKeywords();
                }

                if(_media != null) {
                    _media.trackMediaSelection();
                }

                if(_hotDeals != null) {
                    _hotDeals.trackAnalytics();
                }

                if(_sendTo != null) {
                    _sendTo.trackRecipients();
                }

                if(_featuredShoutIcon.isChecked()) {
                    Analytics.shouts().featured().trackFeatured();
                }
            }

            if(shoutResponse != null) {

                // Feed item updates are marked for replacing only for edits, and before applyUpdate runs.
                if(_editShout) {
                    AppUpdate appUpdate = shoutResponse.getAppUpdate();
                    if(appUpdate != null) {
                        ArrayList<FeedItemUpdate> feedItemUpdates = appUpdate.getFeedItemUpdates();
                        if(feedItemUpdates != null && feedItemUpdates.size() > 0) {
                            for(FeedItemUpdate feedItemUpdate : feedItemUpdates) {
                                feedItemUpdate.markShouldReplaceFeedItem();
                            }
                        }
                    }
                }

                shoutResponse.applyUpdate(getBaseActivity());
            }

            // Leaves the screen after any successful response, including a null body.
            getBaseActivity().onBackPressed();
        }

        @Override
        public void failure(RetrofitError e) {
            // Reverses the submit handler's swap of content for the spinner so the user can
            // correct and resend.
            _progressBar.setVisibility(View.GONE);
            _contentView.setVisibility(View.VISIBLE);
            Ln.e(e.getCause(), "Got exception while creating shout.");

            AlertFragment.newBuilder()
                    .setTitle(R.string.error_create_shout_title)
                    .setMessage(R.string.error_create_shout_message)
                    .show(getBaseActivity().getSupportFragmentManager(), "CreateShoutFailedDialog");
        }
    };

    public CreateShoutFragment() {

    }

    public static FragmentBuilder builder() {
        return new FragmentBuilder(new CreateShoutFragment());
    }

    /**
     * Does nothing at all when the post-creation feature is off; otherwise opens the wrapper
     * activity with feature id 5, the source shout and the edit flag.
     */
    public static void startEditShout(Activity from, Shout sourceShout) {
        if(AppConfigurations.hasFeature(ConfigCode.POST_CREATE)) {
            Intent reply =  new Intent(from, FragmentWrapperActivity.class);
            reply.putExtra(SOURCE_SHOUT, sourceShout);
            reply.putExtra(EDIT_SHOUT, true);
            reply.putExtra("featureId", 5);
            reply.putExtra("resultRequest", true);
            from.startActivityForResult(reply, Activity.RESULT_OK);
        }
    }

    /**
     * Opens the wrapper for feature 5 with only the parent shout id, and the result comes back
     * under REQUEST_SHOUT_REPLY; a disallowed reply shows a toast and nothing is launched.
     */
    public static void startReply(Activity from, int featureId, int actionId, int replyToShoutId) {
        if(Shout.canReply(featureId, actionId)) {
            Intent reply = new Intent(from, FragmentWrapperActivity.class);
            reply.putExtra("featureId", 5);
            reply.putExtra(REPLY_SHOUT_ID, replyToShoutId);
            from.startActivityForResult(reply, REQUEST_SHOUT_REPLY);
        } else {
            Toast.makeText(from, "Sorry. Replying is not allowed.", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        // Inflates the layout only when the base class supplies no view.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_create_shout, container, false);
        }

        return view;
    }

    @Override
    protected void afterViews() {
        super.afterViews();

        // A fresh builder per view setup, so earlier state is discarded; loadConfigs and the click
        // listeners below write into this instance.
        _shoutRequestBody = new ShoutBuilder();

        // The location arrives asynchronously and is set only if it comes back non-null; a submit
        // before it arrives sends the shout with no location.
        LocationManager.getLocation(getBaseActivity(), new FutureManager$Callback<Location>() {
            @Override
            public void onSuccess(Location location) {
                if (location != null) {
                    _shoutRequestBody.setLocation(location);
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                Ln.e("Error getting location", throwable);
            }
        });

        _createShoutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Form fields are copied at click time, so edits made after loadConfigs pre-filled
                // the builder override those values.
                _shoutRequestBody.setTitle(_shoutTitle.getText().toString());
                _shoutRequestBody.setMessage(_shoutText.getText().toString());
                _shoutRequestBody.setKeywords(_shoutKeywords.getText().toString());

                boolean isValid = true;

                // A shout needs either body text or attached media; with neither, the error shows
                // on the text field and nothing is sent.
                if(AndroidUtil.isEmpty(_shoutText.getText().toString()) && !_shoutRequestBody.hasMedia()) {
                    _shoutText.setError(getString(R.string.error_shout_needs_content));
                    isValid = false;
                }

                if(isValid) {

                    // Hides the form behind the spinner until the callback either closes the
                    // screen or restores the form on failure.
                    _progressBar.setVisibility(View.VISIBLE);
                    _contentView.setVisibility(View.GONE);

                    // The shout id is attached only when both the edit flag and a source shout are
                    // present.
                    if (_editShout && _sourceShout != null) {
                        _shoutRequestBody.setShoutId(_sourceShout.getShoutId());
                    }

                    if (_checkinTarget != null) {
                        // The check-in line is appended after the typed text, so with text "Hi"
                        // and a location named "Main St" the message becomes "Hi", a newline, the
                        // user's full name, then " has checked in at Main St".
                        String message = _shoutText.getText().toString() + "\n" + _currentUser.getFullName() + " has checked in at " + _checkinTarget.getName();
                        _shoutRequestBody.setMessage(message);

                        _shoutRequestBody.setVendorLocationId(_checkinTarget.getVendorLocationId());
                    }

                    // Tags the shout with the active applet's application id when one exists.
                    AppletInfo config = AppManager.getActiveApplet();
                    if (config != null) {
                        _shoutRequestBody.setCreatedByAppId(config.getApplicationId());
                    }

                    _shoutCreator.submit(_shoutRequestBody, _editShout);
                }
            }
        });

        _clearMediaButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                _media.reset(_shoutRequestBody);
            }
        });
    }

    @Override
    protected void loadConfigs() {
        super.loadConfigs();

        // An expanded shout passed in the arguments can seed the text and photo, and its parent
        // id, unless it is -1, turns this into a reply.
        ShoutInfo expandedShout = (ShoutInfo) getArguments().getSerializable(ShoutInfo.SHOUT_INFO);

        if(expandedShout != null && expandedShout.getParentId() != -1) {
            _replyToShoutId = expandedShout.getParentId();
        }

        AppSession session = AppSession.getSession();
        _currentUser = AppSession.getUser();

        // Replies skip the posting check; any other mode needs the post-creation feature, a
        // signed-in user and permission to post in the current app, or the screen closes early
        // with the creator and helpers left unset.
        if (!isReply() &&
                (!AppConfigurations.hasFeature(ConfigCode.POST_CREATE)
                        || _currentUser == null
                        || !_currentUser.canPostInCurrentApp())) {

            Toast.makeText(getActivity(), "Sorry. Posting is not allowed for " + session.getDisplayName() + ".", Toast.LENGTH_LONG).show();
            getBaseActivity().onBackPressed();

            return;
        }

        _shoutCreator = new ShoutCreator(getBaseActivity(), token, _currentUser, _shoutCreatedCallback);

        // Show "Title" field if feature toggled and not in reply mode
        boolean showShoutTitle = AppConfigurations.hasFeature(71) && !isReply();
        _shoutTitleCount.setVisibility(showShoutTitle ? View.VISIBLE : View.GONE);
        _shoutTitle.setVisibility(showShoutTitle ? View.VISIBLE : View.GONE);
        _shoutTitle.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                _shoutTitleCount.setText(s.length() + "/30");
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Show "Body" feature if toggled, hidden by default
        _shoutText.setVisibility(AppConfigurations.hasFeature(81) ? View.VISIBLE : View.GONE);

        // Each helper receives this fragment so it can reach the shared request body and launch
        // activities whose results come back through onActivityResult.
        _media = ShoutCreateMedia.create3(this);
        _interestGroups = ShoutCreateInterestGroup.createInterestGroup(this);

        _hotDeals = ShoutCreateHotDeal.createHotDeal(this, _currentUser.getHotDeals());
        _sendTo = ShoutCreateSendTo.create(this);

        AppSession.getSession();
        boolean isHomePageFragment = AppletInfo.isCurrentActingApp();
        Feature featuredShout = AppConfigurations.getFeature(86);

        // The featured option appears only for a new, non-reply post in the currently acting app,
        // and only when feature 86 is configured; otherwise its row is hidden.
        if(featuredShout != null && !isReply() && !_editShout && isHomePageFragment) {
            _featureShoutLabel.setText(featuredShout.getDisplayName());
            _featuredShoutLayout.setClickable(true);
            _featuredShoutLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    _featuredShoutIcon.toggle();
                    // Keeps the builder's featured flag in step with the checkbox on every tap.
                    _shoutRequestBody.setFeatured(_featuredShoutIcon.isChecked());
                }
            });

            ImageProcessor.displayImage(featuredShout.getIconUrl(), _featuredShoutIcon);

            // Tints the icon with the section background colour; the selection colours then switch
            // between background and highlight as the check state changes.
            _featuredShoutIcon.setColorFilter(DynamicColor.getResourceColor(R.string.section_background), PorterDuff.Mode.MULTIPLY);
            _featuredShoutIcon.setSelectionColors(R.string.section_background, R.string.highlight);
        } else {
            _featuredShoutLayout.setVisibility(View.GONE);
        }

        // The expanded shout is applied before the mode branch below, so an edit's source message
        // can still overwrite this text.
        if(expandedShout != null) {
            if(!AndroidUtil.isEmpty(expandedShout.getText())) {
                _shoutText.setText(expandedShout.getText());
            }

            if(!AndroidUtil.isEmpty(expandedShout.getPhotoPath()) && _media != null) {
                _media.setPhotoFromPath(expandedShout.getPhotoPath(), true);
            }
        }

        // Mode priority is check-in, then edit, then reply, then shared text, then shared stream;
        // only the first matching branch runs.
        if(_checkinTarget != null) {
            getBaseActivity().loadNavigationTitleBar("Check In", false);
        } else if(_sourceShout != null) {
            getBaseActivity().loadNavigationTitleBar("Edit", false);
            if(_sourceShout.getMessage() != null) {
                _shoutRequestBody.setMessage(_sourceShout.getMessage());
                _shoutText.setText(_sourceShout.getMessage());
                // Places the cursor after the pre-filled message.
                _shoutText.setSelection(_shoutText.getText().length());
            }

            _shoutKeywords.setText(_sourceShout.getKeywords());
            _shoutRequestBody.setVisibility(ShoutVisibility.fromString(_sourceShout.getVisibility()));

            if(_media != null) {
                _media.setMedia(_sourceShout.getMedia());
            } else {
                // An edit with no media helper hides the media section instead of showing the
                // source media.
                ShoutCreateMedia.hideMediaSection(this);
            }
        } else if(_replyToShoutId != null) {
            _shoutRequestBody.setParentShoutId(_replyToShoutId);
            // Replies are forced to message visibility, and the title uses feature 76's display
            // name or falls back to "Shout", giving "Shout Back".
            _shoutRequestBody.setVisibility(ShoutVisibility.Message);

            Feature shvTermsFeature = AppConfigurations.getFeature(76);
            String shoutTerms = shvTermsFeature != null ? shvTermsFeature.getDisplayName() : "Shout";

            getBaseActivity().loadNavigationTitleBar(shoutTerms + " Back", false);
        } else if(_extraText != null) {
            // Inbound message sent from outside the app (share dialogs)
            getBaseActivity().loadNavigationTitleBar(AppConfigurations.getFeature(ConfigCode.POST_CREATE).getDisplayName(), false);
            _shoutText.setText(_extraText);
        } else if(_extraStream != null) {
            getBaseActivity().loadNavigationTitleBar(AppConfigurations.getFeature(ConfigCode.POST_CREATE).getDisplayName(), false);
            if(_media != null && _extraStream != null) {
                // The stream URI is handed to the media helper as a string first; the path lookup
                // below can additionally attach the file as the photo.
                _media.loadMediaPath(_extraStream.toString());

                // Resolves the shared content URI to a file path from the DATA column of the first
                // row. Nothing is attached when the provider returns no cursor, no rows or no such
                // column.
                Cursor cursor = getActivity().getContentResolver().query(_extraStream, null, null, null, null);
                if (cursor != null) {
                    try {
                        int dataColumn = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                        String path = (dataColumn != -1 && cursor.moveToFirst()) ? cursor.getString(dataColumn) : null;
                        if (path != null) {
                            File srcFile = new File(path);

                            // Files inside the app's own data directory are never attached, so a
                            // shared URI cannot make the app post one of its private files.
                            if (!isInAppDataDir(srcFile)) {
                                getShoutRequestBody().setPhoto(srcFile, _extraStreamType);
                            }
                        }
                    } finally {
                        cursor.close();
                    }
                }
            }
        }
    }

    /**
     * Compares canonical paths, so symbolic links and ".." segments are resolved before matching.
     * With a data dir of "/data/data/app", "/data/data/app/files/x" matches but
     * "/data/data/app2/x" does not, because the prefix check includes the separator. A path that
     * cannot be resolved counts as inside.
     */
    private boolean isInAppDataDir(File file) {
        try {
            String dataDir = new File(getActivity().getApplicationInfo().dataDir).getCanonicalPath();
            String path = file.getCanonicalPath();
            return path.equals(dataDir) || path.startsWith(dataDir + File.separator);
        } catch (IOException e) {
            return true;
        }
    }

    /**
     * Produces an outline-only rectangle with a stroke 3 pixels wide, coloured from the given
     * colour resource id through DynamicColor.
     */
    public static ShapeDrawable createBorderDrawable(int borderColor) {
        ShapeDrawable shapeDrawable = new ShapeDrawable();

        shapeDrawable.setShape(new RectShape());
        shapeDrawable.getPaint().setStyle(Paint.Style.STROKE);
        shapeDrawable.getPaint().setStrokeWidth(3f);
        shapeDrawable.getPaint().setColor(DynamicColor.getResourceColor(borderColor));

        return shapeDrawable;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed results are ignored, and unlisted request codes fall through the
        // switch untouched.
        if(resultCode == Activity.RESULT_OK) {
            switch(requestCode) {
                case REQUEST_ADD_RECIPIENTS:
                    // Handles result from ShoutCreateSendTo
                    _sendTo.handleRecipientsResult(data);
                    break;

                case REQUEST_ADD_PHOTO:
                    // Handles result from ShoutCreateMedia fragment
                    _media.handleResultIntent(data);
                    break;

                case REQUEST_ADD_AUDIO:
                    // Handles result from ShoutCreateMedia fragment
                    _media.setAudio(data);
                    break;

                case REQUEST_ADD_VIDEO:
                    // Handles result from ShoutCreateMedia fragment
                    _media.setVideo(data);
                    break;
            }
        }
    }

    /**
     * When no builder exists yet, a throwaway one is returned, so anything set on it is lost
     * rather than submitted.
     */
    public final ShoutBuilder getShoutRequestBody() {
        return _shoutRequestBody == null ? new ShoutBuilder() : _shoutRequestBody;
    }

    /**
     * True once a parent id arrives from the extra or from an expanded shout's parent id.
     */
    public final boolean isReply() {
        return _replyToShoutId != null;
    }

    public final boolean isCheckin() {
        return _checkinTarget != null;
    }

    public final boolean isEditShout() {
        return _editShout;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The media helper is unset when loadConfigs closed the screen early, hence the null
        // check.
        if (_media != null) {
            // Cleanup any temporary files made while in the fragment
            _media.deleteTempFiles();
        }
    }
}
