/*
 * Runs one message thread with another user: it loads the thread's shouts into a MessageAdapter,
 * posts new text or media messages, deletes messages in edit mode and opens a message's attachment
 * on tap. The thread comes from the launching intent's extras and must be read before messages
 * load or the menu sets the title. An attachment picked in another activity waits in the
 * shoutBuilder field until the next upload consumes it. Uploads run as future manager tasks and
 * append the sent shout on success; a failed delete reloads the thread.
 */
package com.lorvitro.PizzaFactory.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.google.common.collect.Lists;
import com.google.inject.Inject;
import com.lorvitro.PizzaFactory.BuildConfiguration;
import com.lorvitro.PizzaFactory.Config;
import com.lorvitro.PizzaFactory.R;
import com.lorvitro.PizzaFactory.base.BaseActivity;
import com.lorvitro.PizzaFactory.configurations.DynamicColor;
import com.lorvitro.PizzaFactory.dto.AppManager;
import com.lorvitro.PizzaFactory.dto.AppSession;
import com.lorvitro.PizzaFactory.dto.MediaContent;
import com.lorvitro.PizzaFactory.dto.MessageThread;
import com.lorvitro.PizzaFactory.dto.PageableShouts;
import com.lorvitro.PizzaFactory.dto.ShoutInterface;
import com.lorvitro.PizzaFactory.dto.ShoutResponse;
import com.lorvitro.PizzaFactory.dto.ShoutVisibility;
import com.lorvitro.PizzaFactory.dto.Token;
import com.lorvitro.PizzaFactory.dto.UserInfo;
import com.lorvitro.PizzaFactory.helper.ActionBarHelper;
import com.lorvitro.PizzaFactory.manager.FutureManager$Callback;
import com.lorvitro.PizzaFactory.misc.LorviTroException;
import com.lorvitro.PizzaFactory.misc.ShoutBuilder;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.Callable;

import org.apache.http.Header;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpPost;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;
import roboguice.util.Ln;
import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

@ContentView(R.layout.message_thread_activity)
public class MessageThreadActivity  extends BaseActivity
                                    implements AdapterView.OnItemClickListener
{
    /**
     * Request codes passed to startActivityForResult; onActivityResult routes each result back by
     * these values.
     */
    private final static int REQUEST_AUDIO = 0;
    private final static int REQUEST_VIDEO = 1;
    private final static int REQUEST_PHOTO = 2;

    @Inject
    private Token token;

    @InjectView(R.id.messageInput)
    EditText _messageInput;
    @InjectView(android.R.id.list)
    ListView _list;
    @InjectView(R.id.addAudioButton)
    View _addAudioButton;
    @InjectView(R.id.addVideoButton)
    View _addVideoButton;
    @InjectView(R.id.addPhotoButton)
    View _addPhotoButton;
    @InjectView(R.id.uploadMessageButton)
    View _uploadMessageButton;
    @InjectView(R.id.mediaOptionsButton)
    CheckBox _mediaOptionsButton;
    @InjectView(R.id.mediaOptionsContainer)
    View _mediaOptionsContainer;

    MessageThread thread;

    /**
     * Read by MessageAdapter on every bind to show or hide the remove buttons; toggled from the
     * options menu.
     */
    boolean inEditMode = false;

    @Override
    protected void init()
    {
        thread = (MessageThread) getBundleExtras("thread");

        getActionBar().setBackgroundDrawable(new ColorDrawable(DynamicColor.getResourceColor(R.string.message_bar)));
        getActionBar().setDisplayHomeAsUpEnabled(true);

        // The current user must be set before displayMessages, whose callback passes its id to the
        // adapter to choose each row's side.
        _currUser = AppSession.getUser();

        displayMessages();

        _uploadMessageButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                uploadButtonClicked();
            }
        });

        _addVideoButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                addVideoButtonClicked();
            }
        });

        _addAudioButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                addAudioButtonClicked();
            }
        });

        _addPhotoButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                addPhotoButtonClicked();
            }
        });

        _list.setDivider(null);
        // Always-scroll keeps the last row in view whenever the list content grows, such as after
        // addShout.
        _list.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
        _list.setOnItemClickListener(this);

        // The checkbox shows the panel of media buttons; each add button unchecks it, which runs
        // this listener and hides the panel again.
        _mediaOptionsButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                if ( isChecked ) {
                    _mediaOptionsContainer.setVisibility(View.VISIBLE);
                }
                else {
                    _mediaOptionsContainer.setVisibility(View.GONE);
                }
            }
        });
    }


    @Override
    public String screenName() {
        return "MessageThread";
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        ActionBarHelper.inflateTintedMenu(this, menu, R.menu.messagethread);
        // The title comes from the thread, so building the menu also depends on init having read
        // it.
        ActionBarHelper.setActionBarTitle(this, thread.getFullName());
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case R.id.action_messages_patient:
                editMessagesClicked();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }


    UserInfo _currUser;
    /**
     * Null until the first page of messages arrives, so callers check it; each reload replaces it
     * with a new adapter.
     */
    MessageAdapter adapter;

    private void displayMessages()
    {
        // With 37 messages in the thread the request asks for 100; with 250 it asks for 250.
        int maxMessage = Math.max(thread.getMessages(), 100); // show 100 minimum
        getWebManager().startPagingMessages(thread.getUserId(), maxMessage, new FutureManager$Callback<PageableShouts>()
        {
            @Override
            public void onSuccess(PageableShouts data)
            {
                // The page's shouts are copied and reversed, so the list shows them in the
                // opposite order from the page.
                ArrayList<ShoutInterface> shouts = Lists.newArrayList(data.getShouts());
                Collections.reverse(shouts);
                // A new adapter is built on every load, so a reload after a failed delete shows
                // the server's list again.
                adapter = new MessageAdapter(MessageThreadActivity.this, _currUser.getId(), shouts);
                _list.setAdapter(adapter);
            }

            @Override
            public void onFailure(Throwable error)
            {
                Ln.e(error, "Got exception while loading message thread.");
            }
        });
    }

    /**
     * Holds the attachment chosen through onActivityResult until the next upload; null when only
     * text would be sent.
     */
    private ShoutBuilder shoutBuilder;

    void uploadButtonClicked()
    {
        // Sending needs text or a pending attachment; with neither, a dialog tells the user and
        // nothing is posted.
        if ( (shoutBuilder == null) && (_messageInput.getText().length() == 0) ) {
            new ContentRequiredDialog().show( getSupportFragmentManager(), "ContentRequired" );
            return;
        }

        // The builder goes into a final local so the background task keeps it after the field is
        // cleared below.
        final ShoutBuilder shoutBuilder =
            (this.shoutBuilder != null) ? this.shoutBuilder : new ShoutBuilder();

        // The text is read here on the UI thread, before the input is emptied at the end of this
        // method; with an attachment it may be an empty string.
        shoutBuilder
            .setMessage(_messageInput.getText().toString())
            .setVisibility(ShoutVisibility.Message)
            .addUser(thread.getUserId());

        getFutureManager().submit(new Callable<ShoutInterface>()
        {
            @Override
            public ShoutInterface call() throws Exception
            {
                // Without a current user nothing is sent and null is returned, which onSuccess
                // skips.
                if ( _currUser == null ) {
                    return null;
                }
                sendMessage(shoutBuilder);
                // The shout added to the list is built locally from the builder and the current
                // user, not read back from the server.
                return shoutBuilder.toReadableShout(_currUser);
            }
        }, new FutureManager$Callback<ShoutInterface>()
        {
            @Override
            public void onSuccess(ShoutInterface data)
            {
                if ( adapter != null && data != null )
                    adapter.addShout(data);
            }

            @Override
            public void onFailure(Throwable error)
            {
                Ln.e(error, "Exception uploading message");
                Toast.makeText(MessageThreadActivity.this, "Failed to upload message.", Toast.LENGTH_LONG).show();
            }
        });

        // The attachment and the input are cleared as soon as the task is submitted, before the
        // upload's outcome is known.
        this.shoutBuilder = null;

        _messageInput.setText("");
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, final long id)
    {
        ShoutInterface shout = (ShoutInterface) parent.getItemAtPosition(position);
        MediaContent content[] = shout.getMediaContents();
        // Only the first media content decides the action; a shout with none counts as Unknown,
        // which matches no case and does nothing.
        MediaContent.Type type =
            (content == null || content.length == 0 ) ? MediaContent.Type.Unknown :
                content[0].getMediaType();

        switch ( type ) {
            case Video:
                startActivity(new Intent(Intent.ACTION_VIEW)
                        .setDataAndType(Uri.parse(shout.getMediaContents()[0].getUrl()), "video/*"));
                break;

            case Audio:
                AudioPlayerDialog
                        .newInstance(shout.getMediaContents()[0].getUrl())
                        .show(getSupportFragmentManager(), "AudioPlaybackDialog");
                break;

            case Picture:
                // The picture is added over the whole activity content and put on the back stack,
                // so Back or the fragment's close button removes it.
                getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, PictureFragment.newInstance(shout.getMediaContents()[0].getUrl()),
                        "FullSizePicture")
                    .addToBackStack("FullSizePicture")
                    .commit();
                break;
        }
    }


    void editMessagesClicked()
    {
        inEditMode = !inEditMode;
        // keep the list from scrolling on its own while in edit mode
        if ( inEditMode ) {
            _list.setTranscriptMode(ListView.TRANSCRIPT_MODE_DISABLED);
        }
        else {
            _list.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
        }
        // invalidateViews makes every visible row run getView again, so the remove buttons show or
        // hide at once.
        _list.invalidateViews();
    }


    void addVideoButtonClicked() {
        Intent intent = new Intent(this, ChooseVideoActivity.class);
        startActivityForResult(intent, REQUEST_VIDEO);
        // Unchecking the media options box hides the panel through its change listener.
        _mediaOptionsButton.setChecked( false );
    }

    void addAudioButtonClicked() {
        Intent intent = new Intent(this, RecordAudioActivity.class);
        startActivityForResult(intent, REQUEST_AUDIO);
        _mediaOptionsButton.setChecked( false );
    }

    void addPhotoButtonClicked() {
        Intent intent = new Intent(this, ChoosePhotoActivity.class);
        intent.putExtra("showEditor", false);
        startActivityForResult(intent, REQUEST_PHOTO);
        _mediaOptionsButton.setChecked( false );
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // A request code not listed here is ignored once the base class has seen the result.
        switch (requestCode)
        {
            case REQUEST_AUDIO:
                gotAudio(resultCode, data);
                break;
            case REQUEST_VIDEO:
                gotVideo(resultCode, data);
                break;
            case REQUEST_PHOTO:
                gotPhoto(resultCode, data);
                break;
        }
    }

    void gotVideo(int resultCode, Intent data) {
        if ( resultCode == RESULT_OK ) {
            // Each accepted result replaces any earlier attachment, so only the latest pick is
            // sent; a cancelled pick leaves the earlier one in place.
            this.shoutBuilder = new ShoutBuilder();
            // The file is the path part of the returned data URI, and the intent's type is passed
            // along as the media type.
            this.shoutBuilder.setVideo(new File(data.getData().getPath()), data.getType());
            // The thumbnail is optional; without the extra, none is set on the builder here.
            if ( data.hasExtra(ChooseVideoActivity.EXTRA_THUMBNAIL) ) {
                this.shoutBuilder.setVideoThumbnail((Bitmap) data.getParcelableExtra(ChooseVideoActivity.EXTRA_THUMBNAIL));
            }
        }
    }

    void gotAudio(int resultCode, Intent data) {
        if ( resultCode == RESULT_OK ) {
            this.shoutBuilder = new ShoutBuilder();
            this.shoutBuilder.setAudio(new File(data.getData().getPath()), data.getType());
        }
    }

    void gotPhoto(int resultCode, Intent data) {
        if ( resultCode == RESULT_OK ) {
            this.shoutBuilder = new ShoutBuilder();
            this.shoutBuilder.setPhoto(new File(data.getData().getPath()), data.getType());
        }
    }


    /**
     * Posts the shout synchronously, so call it only off the UI thread. Any status other than 200
     * throws LorviTroException, other 2xx codes included. The client is closed in every case.
     */
    final void sendMessage(ShoutBuilder builder) throws IOException, LorviTroException
    {
        // Sent over HttpURLConnection: HttpClients needs org.apache.http classes the platform
        // replaces with older ones.
        HttpURLConnection httpClient = null;
        try {
            // The base URL comes from a system property with a built-in default, and shouts is
            // appended as an already-encoded path segment.
            Uri shoutUri = Uri.parse(System.getProperty("pizzafactory.v1", "https://backend.example/api/v1"))
                .buildUpon()
                .appendEncodedPath("shouts").build();
            // The HttpPost only gathers the URL, body and headers and is never executed; all of it
            // is copied onto the HttpURLConnection below.
            HttpPost shoutPost = new HttpPost(shoutUri.toString());
            shoutPost.setEntity(builder.toHttpEntity());
            shoutPost.addHeader("X-TOKEN", token.toString());
            shoutPost.addHeader("X-MAIN-APP-TOKEN", "YOUR_MAIN_APP_TOKEN");
            // The app token header is sent only when both its name and its value are non-empty.
            if ( !BuildConfiguration.APP_TOKEN_HEADER.isEmpty() && !BuildConfiguration.APP_TOKEN.isEmpty() ) {
                shoutPost.addHeader(BuildConfiguration.APP_TOKEN_HEADER, BuildConfiguration.APP_TOKEN);
            }
            shoutPost.addHeader("User-Agent", Config.getUserAgent());
            // The entity's content-type header is copied in so the server sees the body's type.
            shoutPost.addHeader(shoutPost.getEntity().getContentType());
            AppManager.addIdentityHeader(shoutPost);
            httpClient = (HttpURLConnection) new URL(shoutPost.getURI().toString()).openConnection();
            httpClient.setDoOutput(true);
            // setRequestProperty replaces an earlier value with the same name, so if two gathered
            // headers share a name only the last one is sent.
            for (Header header : shoutPost.getAllHeaders()) {
                httpClient.setRequestProperty(header.getName(), header.getValue());
            }
            // The body is written first; getResponseCode then completes the request and blocks
            // until the server answers.
            shoutPost.getEntity().writeTo(httpClient.getOutputStream());

            if ( httpClient.getResponseCode() != HttpStatus.SC_OK ) {
                throw new LorviTroException(String.format("Shout creation failed. %d: %s",httpClient.getResponseCode(), httpClient.getResponseMessage()));
            }
        }
        finally {
            if ( httpClient != null ) {
                httpClient.disconnect();
            }
        }
    }


    /**
     * The adapter drops the row whatever the outcome. A failure is reported to the user and the
     * thread is reloaded so the row reappears.
     */
    final void deleteMessage(ShoutInterface shout)
    {
        // only shouts with a server id are deleted remotely
        if ( shout.getShoutId() != 0 ) {
            // Success needs no action because the list already lacks the row; on failure
            // displayMessages builds a fresh adapter from the server.
            getWebManagerV2()
                    .deleteShout(shout.getShoutId(), new Callback<ShoutResponse>() {
                        @Override
                        public void success(ShoutResponse response, Response retrofitResponse)
                        {
                        }

                        @Override
                        public void failure(RetrofitError error)
                        {
                            Ln.e(error, "Exception deleting message");
                            Toast.makeText(MessageThreadActivity.this, "Failed to delete message.", Toast.LENGTH_LONG).show();
                            displayMessages();
                        }
                    });
        }
    }

}
