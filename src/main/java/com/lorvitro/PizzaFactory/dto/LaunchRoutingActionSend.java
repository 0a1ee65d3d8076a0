package com.lorvitro.PizzaFactory.dto;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.lorvitro.PizzaFactory.activity_v3.FragmentWrapperActivity;
import com.lorvitro.PizzaFactory.configurations.AppConfigurations;
import com.lorvitro.PizzaFactory.configurations.ConfigCode;

import java.util.ArrayList;

/**
 * A share (ACTION_SEND or ACTION_SEND_MULTIPLE) from another app, routed to the create-shout
 * screen with its text and first stream.
 */
public class LaunchRoutingActionSend implements LaunchRoutingData {

    /**
     * Outside starts that route to a screen of their own; the "EXTERNAL_CALLS" extra holds the
     * ordinal.
     */
    public enum ExternalCall {
        ACTION_SEND
    }

    private String action;
    private String mimeType;
    private String text;
    private Uri stream;

    public LaunchRoutingActionSend() {
    }

    public LaunchRoutingActionSend(String action, String mimeType) {
        this.action = action;
        this.mimeType = mimeType;
    }

    public static ExternalCall getExternalCall() {
        return ExternalCall.ACTION_SEND;
    }

    public static Class<?> getActivityClass() {
        return FragmentWrapperActivity.class;
    }

    public final void readIntent(Intent intent) {
        text = intent.getStringExtra(Intent.EXTRA_TEXT);
        if (Intent.ACTION_SEND_MULTIPLE.equals(action)) {
            ArrayList<Uri> streams = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
            stream = streams != null && !streams.isEmpty() ? streams.get(0) : null;
        } else {
            stream = intent.getParcelableExtra(Intent.EXTRA_STREAM);
        }
    }

    /**
     * Puts what the create-shout screen reads into the routing extras; absent parts are left out,
     * as the screen's injected extras take no null.
     */
    public final void addRoutingExtras(Bundle extras) {
        extras.putInt("EXTERNAL_CALLS", getExternalCall().ordinal());
        extras.putInt("featureId", ConfigCode.POST_CREATE);
        if (text != null) {
            extras.putString(Intent.EXTRA_TEXT, text);
        }
        if (stream != null) {
            extras.putParcelable(Intent.EXTRA_STREAM, stream);
            extras.putString("EXTRA_STREAM_TYPE", mimeType);
        }
    }

    /**
     * Sharing needs the create-shout feature.
     */
    @Override
    public final boolean isAvailable() {
        return AppConfigurations.hasFeature(ConfigCode.POST_CREATE);
    }

    @Override
    public final void showPermissionError(Context context) {
        Toast.makeText(context, "Sharing to this app is not available.", Toast.LENGTH_LONG).show();
    }
}
