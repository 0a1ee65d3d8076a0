/*
 * Shows an audio player inside a dialog: the dialog takes its title from a string resource, its
 * view is a padded FrameLayout given the id android.R.id.content, and onStart adds an
 * AudioPlayerFragment into that frame through the child fragment manager. The audio URL travels
 * from newInstance through the fragment arguments to onStart, so the dialog must be created
 * through newInstance or the argument lookup in onStart has no bundle to read.
 */
package com.lorvitro.PizzaFactory.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lorvitro.PizzaFactory.R;

public class AudioPlayerDialog extends DialogFragment
{
    @Override
    public void onCreate(Bundle icicle)
    {
        super.onCreate(icicle);
    }

    @Override
    public Dialog onCreateDialog(Bundle icicle)
    {
        Dialog dlg = super.onCreateDialog(icicle);
        dlg.setTitle(R.string.audio);
        return dlg;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle icicle)
    {
        FrameLayout root = new FrameLayout(getActivity());
        int padding = getResources().getDimensionPixelOffset(R.dimen.spacing_medium);
        root.setPadding(padding,padding,padding,padding);
        // container for the child audio player fragment
        root.setId(android.R.id.content);

        return root;
    }

    @Override
    public void onStart()
    {
        super.onStart();
        // onStart can run more than once for the same dialog, so the tag lookup keeps a second
        // player from being added over the first one.
        if (getChildFragmentManager().findFragmentByTag("AudioPlayer") != null)
        {
            return;
        }
        Bundle args = getArguments();
        AudioPlayerFragment fragment = (AudioPlayerFragment) AudioPlayerFragment.builder(args.getString("audioUrl")).build();
        getChildFragmentManager()
            .beginTransaction()
            .add(android.R.id.content, fragment, "AudioPlayer")
            .commit();
    }

    public static AudioPlayerDialog newInstance(String audioUrl)
    {
        AudioPlayerDialog fragment = new AudioPlayerDialog();
        Bundle args = new Bundle();
        args.putString("audioUrl", audioUrl);
        fragment.setArguments(args);

        return fragment;
    }

}
