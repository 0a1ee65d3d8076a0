/*
 * Sends a shout assembled by ShoutBuilder to the server through the activity's web manager. It
 * sends either an update to an existing shout or a new multipart creation, and the outcome goes to
 * the callback given at construction.
 */
package com.lorvitro.PizzaFactory.shout_creation;

import com.lorvitro.PizzaFactory.base.BaseActivity;
import com.lorvitro.PizzaFactory.dto.ShoutResponse;
import com.lorvitro.PizzaFactory.dto.ShoutUpdate;
import com.lorvitro.PizzaFactory.dto.Token;
import com.lorvitro.PizzaFactory.dto.UserInfo;
import com.lorvitro.PizzaFactory.misc.ShoutBuilder;

import retrofit.Callback;

public class ShoutCreator
{
  BaseActivity _activity;
  Token _token;
  UserInfo _currentUser;
  Callback<ShoutResponse> _callback;
  
  public ShoutCreator(BaseActivity activity, Token token, UserInfo currentUser, Callback<ShoutResponse> callback)
  {
    _activity = activity;
    _token = token;
    _currentUser = currentUser;
    _callback = callback;
  }
  
  /**
   * With update set, only buildUpdate's request is sent, keyed by its shoutID. Otherwise each part
   * is passed by position, so the order here must match createShout's parameters.
   */
  public final void submit(ShoutBuilder shoutWrapper, boolean update)
  {
    if(update)
    {
      ShoutUpdate request = shoutWrapper.buildUpdate();
      _activity.getWebManagerV2().updateShout(request.shoutID, request, _callback);
    }
    else
    {
      _activity.getWebManagerV2().createShout(shoutWrapper.usersPart(),
          shoutWrapper.groupsPart(),
          shoutWrapper.titlePart(),
          shoutWrapper.messagePart(),
          shoutWrapper.visibilityPart(),
          shoutWrapper.keywordsPart(),
          shoutWrapper.startDatePart(),
          shoutWrapper.endDatePart(),
          shoutWrapper.latitudePart(),
          shoutWrapper.longitudePart(),
          shoutWrapper.thumbnailFile(),
          shoutWrapper.photoFile(),
          shoutWrapper.videoFile(),
          shoutWrapper.audioFile(),
          shoutWrapper.parentShoutIdPart(),
          shoutWrapper.featuredPart(),
          shoutWrapper.hotdealPart(),
          shoutWrapper.createdByAppIdPart(),
          shoutWrapper.shoutIdPart(),
          _callback);
    }
  }
}
