/*
 * Manages the send-to section, which sets who can see a new shout: everyone, connections, the
 * acting-app option, or hand-picked users and groups. Each radio change writes a visibility onto
 * the fragment's request body and drops any picked recipients. The selection button opens a
 * recipients activity. handleRecipientsResult turns that activity's result into Private
 * visibility, a summary text and the user and group lists. The section is built only for new
 * shouts when feature 85 is present.
 */
package com.lorvitro.PizzaFactory.shout_creation;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvitro.PizzaFactory.ImageProcessor;
import com.lorvitro.PizzaFactory.R;
import com.lorvitro.PizzaFactory.activity_v3.SendShoutRecipientsActivity;
import com.lorvitro.PizzaFactory.base.BaseActivity;
import com.lorvitro.PizzaFactory.configurations.AppConfigurations;
import com.lorvitro.PizzaFactory.configurations.DynamicColor;
import com.lorvitro.PizzaFactory.configurations.Feature;
import com.lorvitro.PizzaFactory.configurations.FeatureNameWrapper;
import com.lorvitro.PizzaFactory.dto.Group;
import com.lorvitro.PizzaFactory.dto.ShoutVisibility;
import com.lorvitro.PizzaFactory.dto.UserInfo;
import com.lorvitro.PizzaFactory.fragment.CreateShoutFragment;
import com.lorvitro.PizzaFactory.widget_v3.ExpanderView;

import java.util.ArrayList;

public class ShoutCreateSendTo
{
  /**
   * Intent extra keys used both to send the current selection to the recipients activity and to
   * read its result back.
   */
  public static final String SELECTED_USERS = "selectedUsers";
  public static final String SELECTED_GROUPS = "selectedGroups";
  
  CreateShoutFragment _fragment;
  BaseActivity _activity;
  int _unselectedColorRes;
  int _selectedColorRes;
  Feature _sendToFeature;
  
  /**
   * Recipients from the last result; null until one arrives, and emptied in place whenever the
   * radio choice changes.
   */
  ArrayList<UserInfo> _selectedUsers;
  ArrayList<Group> _selectedGroups;
  
  ExpanderView _sendToLayout;
  RelativeLayout _sendToHeader;
  ImageView _sendToIcon;
  TextView _sendToRecepients;
  ImageView _sendToExpander;
  
  RadioGroup _sendToGroup;
  RadioButton _sendToEveryoneButton;
  RadioButton _sendToConnectionButton;
  RadioButton _sendToActingAppButton;
  RadioButton _sendToSelectionButton;

  
  /**
   * For replies, for edits, or when feature 85 is missing, it hides the section and returns null,
   * so callers must check for null.
   */
  public static ShoutCreateSendTo create(CreateShoutFragment fragment)
  {
    Feature sendToFeature = AppConfigurations.getFeature(85);
    if(sendToFeature != null && fragment.isReply() == false && fragment.isEditShout() == false)
    {
      return new ShoutCreateSendTo(sendToFeature, fragment, R.color.createshoutfragment_create_v3_send_shout, R.color.createshoutfragment_create_v3_clear_button_color);
    }
    else
    {
      fragment.getActivity().findViewById(R.id.createshoutfragment_v3_sendtosection).setVisibility(View.GONE);
    }
    
    return null;
  }
  
  public ShoutCreateSendTo(Feature sendToFeature, CreateShoutFragment fragment, int unselectedColorRes, int selectedColorRes)
  {
    _sendToFeature = sendToFeature;
    _fragment = fragment;
    _activity = _fragment.getBaseActivity();
    _unselectedColorRes = unselectedColorRes;
    _selectedColorRes = selectedColorRes;
    
    _sendToLayout = (ExpanderView)_activity.findViewById(R.id.createshoutfragment_v3_sendtosection);
    
    _sendToHeader = (RelativeLayout)_activity.findViewById(R.id.createshoutfragment_sendto_header);
    _sendToIcon = (ImageView) _activity.findViewById(R.id.createshoutfragment_sendto_icon);
    _sendToRecepients = (TextView) _activity.findViewById(R.id.createshoutfragment_sendto_recipients);
    _sendToExpander = (ImageView) _activity.findViewById(R.id.createshoutfragment_sendto_expander);
    
    _sendToLayout.setupExpander(_sendToHeader, _sendToExpander, _unselectedColorRes);
    
    _sendToGroup = (RadioGroup) _activity.findViewById(R.id.createshoutfragment_sendto_radiogroup);
    
    _sendToEveryoneButton = (RadioButton) _activity.findViewById(R.id.createshoutfragment_sendto_everyone_button);
    _sendToConnectionButton = (RadioButton) _activity.findViewById(R.id.createshoutfragment_sendto_connections_button);
    _sendToActingAppButton = (RadioButton) _activity.findViewById(R.id.createshoutfragment_sendto_actingapp_button);
    _sendToSelectionButton = (RadioButton) _activity.findViewById(R.id.createshoutfragment_sendto_selection_button);
    
    _sendToActingAppButton.setText("This " + FeatureNameWrapper.getPlaceName());

    // Every change clears recipients. The selection button also falls into the else branch, so
    // checking it sets Public until handleRecipientsResult replaces that with Private.
    _sendToGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() 
    {
      public void onCheckedChanged(RadioGroup group, int checkedId) 
      {
        if (checkedId == _sendToConnectionButton.getId()) 
        {
          _fragment.getShoutRequestBody().setVisibility(ShoutVisibility.Friends);
          clearRecipients();
        }
        else if (checkedId == _sendToActingAppButton.getId()) 
        {
          _fragment.getShoutRequestBody().setVisibility(ShoutVisibility.ActingApp);
          clearRecipients();
        } 
        else 
        {
          _fragment.getShoutRequestBody().setVisibility(ShoutVisibility.Public);
          clearRecipients();
        }
      }
    });
    
    // Only non-empty lists are attached, so the recipients activity gets no extra when nothing has
    // been picked.
    _sendToSelectionButton.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View arg0)
      {
        Intent intent = new Intent(_activity, SendShoutRecipientsActivity.class);
        if(_selectedUsers != null && _selectedUsers.size() > 0)
          intent.putParcelableArrayListExtra(ShoutCreateSendTo.SELECTED_USERS, _selectedUsers);
        if(_selectedGroups != null && _selectedGroups.size() > 0)
          intent.putParcelableArrayListExtra(ShoutCreateSendTo.SELECTED_GROUPS, _selectedGroups);
        _fragment.startActivityForResult(intent, 5);
      }
    });
    
    ImageProcessor.displayImage(_sendToFeature.getIconUrl(), _sendToIcon);
    _sendToIcon.setColorFilter(DynamicColor.getResourceColor(_unselectedColorRes), PorterDuff.Mode.MULTIPLY);
    
    // Checking the everyone button fires the listener above, so a new controller starts with
    // Public visibility and no recipients.
    selectEveryone();
  }

  
  private void selectEveryone()
  {
    _sendToGroup.check(_sendToEveryoneButton.getId());
  }
  
  /**
   * A null Intent keeps any earlier selection and falls back to everyone only when there was none.
   * Otherwise the returned lists replace the stored ones; if both are empty it falls back to
   * everyone. If not, it sets Private visibility with both lists and writes a summary: groups A
   * and B with user C give "Group(s): A, B", a blank line, then "User(s): C".
   */
  public final void handleRecipientsResult(Intent data)
  {
    boolean dontHaveUsersSelected = _selectedUsers == null || _selectedUsers.size() <= 0;
    boolean dontHaveGroupsSelected = _selectedGroups == null || _selectedGroups.size() <= 0;
    
    boolean nothingSelected = false;
    
    if(data == null)
    {
      if(dontHaveUsersSelected == true && dontHaveGroupsSelected == true)
      {
        selectEveryone();
      }
      // This flag skips the block below, which would otherwise read extras from the null Intent.
      nothingSelected = true;
    }

    if(nothingSelected == false)
    {
      _selectedUsers = data.getParcelableArrayListExtra(ShoutCreateSendTo.SELECTED_USERS);
      _selectedGroups = data.getParcelableArrayListExtra(ShoutCreateSendTo.SELECTED_GROUPS);
      
      boolean hasUsers = _selectedUsers != null && _selectedUsers.size() > 0;
      boolean hasGroups = _selectedGroups != null && _selectedGroups.size() > 0;
      
      if(hasUsers == false && hasGroups == false)
      {
        selectEveryone();
      }
      else
      {
        StringBuilder builder = new StringBuilder();
        if(hasGroups)
        {
          builder.append("Group(s): ");
          for(int i = 0;i<_selectedGroups.size();i++)
          {
            builder.append(_selectedGroups.get(i).getName());
            if(i != _selectedGroups.size() - 1)
            {
              builder.append(", ");
            }
          }
        }
        if(hasUsers)
        {
          builder.append((hasGroups ? "\n\n" : "") + "User(s): ");
          for(int i = 0;i<_selectedUsers.size();i++)
          {
            builder.append(_selectedUsers.get(i).getFullName());
            if(i != _selectedUsers.size() - 1)
            {
              builder.append(", ");
            }
          }
        }
        
        _sendToRecepients.setText(builder);
        _fragment.getShoutRequestBody().setUsers(_selectedUsers);
        _fragment.getShoutRequestBody().setGroups(_selectedGroups);
        _fragment.getShoutRequestBody().setVisibility(ShoutVisibility.Private);
      }
    }

  }
  
  /**
   * Clears recipients from the request body, the stored lists and the summary text. The lists are
   * emptied in place rather than set to null, so trackRecipients then counts zero.
   */
  final void clearRecipients() 
  {
    _fragment.getShoutRequestBody().clearUsers();
    _fragment.getShoutRequestBody().clearGroups();
    
    if (_selectedUsers != null)
    {
      _selectedUsers.clear();
    }
    if (_selectedGroups != null)
    {
      _selectedGroups.clear();
    }
    _sendToRecepients.setText("");
  }
  
  /**
   * Reports the combined user and group count, so 2 users and 1 group give 3; nothing is sent when
   * the total is zero.
   */
  public final void trackRecipients()
  {
    int userCount = 0;
    int groupCount = 0;

    if (_selectedUsers != null) 
    {
      userCount = _selectedUsers.size();
    }
    if (_selectedGroups != null) 
    {
      groupCount = _selectedGroups.size();
    }
    
    if (userCount + groupCount > 0) 
    {
      _fragment.Analytics.getEvents().getRecipientEvents().trackRecipientCount(userCount + groupCount);
    }
  }
}
