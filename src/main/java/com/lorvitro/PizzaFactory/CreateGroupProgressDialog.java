/*
 * Shows an indeterminate progress dialog while the web manager creates a group from the name and
 * user ids that newInstance stores in the arguments bundle. onCreate starts the request only on a
 * fresh creation. The callback then dismisses the dialog and either posts the new group on the
 * injected default bus or shows a failure toast.
 */
package com.lorvitro.PizzaFactory;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.widget.Toast;

import com.google.common.eventbus.EventBus;
import com.google.inject.Inject;
import com.google.inject.name.Named;
import com.lorvitro.PizzaFactory.base.BaseActivity;
import com.lorvitro.PizzaFactory.base.BaseDialogFragment;
import com.lorvitro.PizzaFactory.dto.Group;
import com.lorvitro.PizzaFactory.manager.FutureManager$Callback;

/**
 * Creates the group while a progress dialog that cannot be cancelled shows. On success a
 * GroupSubmissionFinishedEvent goes to the default event bus.
 */
public class CreateGroupProgressDialog extends BaseDialogFragment {
    /**
     * Argument keys shared by newInstance, which writes them, and onCreate, which reads them back.
     */
    private static final String GROUP_NAME = "group_name";
    private static final String USER_IDS = "user_ids";

    @Inject @Named("default") EventBus eventBus;

    public static CreateGroupProgressDialog newInstance(String groupName, int[] userIds) {
        Bundle args = new Bundle();
        args.putString(GROUP_NAME, groupName);
        args.putIntArray(USER_IDS, userIds);
        CreateGroupProgressDialog dialog = new CreateGroupProgressDialog();
        dialog.setArguments(args);
        return dialog;
    }

    /**
     * The request is sent once, not again when the dialog is re-created. A re-created dialog
     * closes, since the pause before it dropped the request's result.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Back presses and outside taps cannot close the dialog, so only the callback or a
        // re-creation dismisses it.
        setCancelable(false);
        if (savedInstanceState == null) {
            ((BaseActivity) getActivity()).getWebManager().createGroup(getArguments().getString(GROUP_NAME),
                    getArguments().getIntArray(USER_IDS), new FutureManager$Callback<Group>() {
                @Override
                public void onSuccess(Group group) {
                    // dismissAllowingStateLoss is used because the result may arrive after the
                    // activity saved its state, when a plain dismiss would throw.
                    dismissAllowingStateLoss();
                    eventBus.post(new GroupSubmissionFinishedEvent(group));
                }

                @Override
                public void onFailure(Throwable t) {
                    // The superclass handling runs first, before the toast and the dismiss.
                    super.onFailure(t);
                    Toast.makeText(getActivity(), "Failed to create group", Toast.LENGTH_SHORT).show();
                    dismissAllowingStateLoss();
                }
            });
        } else {
            dismissAllowingStateLoss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setIndeterminate(true);
        dialog.setMessage("Creating group...");
        return dialog;
    }

    /**
     * Posted only from onSuccess; subscribers on the default bus read the group the server
     * returned.
     */
    public static class GroupSubmissionFinishedEvent {
        public final Group group;

        public GroupSubmissionFinishedEvent(Group group) {
            this.group = group;
        }
    }
}
