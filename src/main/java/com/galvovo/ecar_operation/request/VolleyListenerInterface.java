/*
 * Wraps Volley callbacks so each JSON or string response is screened for session errors before it
 * reaches the subclass's onMySuccess. Error codes 901 to 904 clear the stored user info and
 * tokens, open the login screen and close the activity stack; 999 shows a toast but still passes
 * the response on. The one-argument constructor builds all three listeners; the three-argument one
 * keeps the caller's listeners and leaves mStringListener null. Subclasses supply onMySuccess and
 * onMyError.
 */
package com.galvovo.ecar_operation.request;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.galvovo.ecar_operation.activity.login.LoginActivity;
import com.galvovo.ecar_operation.application.ThisEcarOperateApplication;
import com.galvovo.ecar_operation.util.AppManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义Listener事件
 */
public abstract class VolleyListenerInterface {

  protected        Response.Listener<JSONObject> mListener;
  protected        Response.Listener<String>      mStringListener;
  protected        Response.ErrorListener         mErrorListener;
  protected        Context                        mContext;

  public abstract void onMySuccess(JSONObject result);

  public abstract void onMyError(VolleyError error);

  /**
   * Builds every listener up front so the fields are set before any request reads them.
   */
  public VolleyListenerInterface(Context mContext) {
    this.mContext = mContext;
    responseListener();
    errorListener();
    stringListener();
  }

  /**
   * Takes the given listeners as they are, so the session handling below does not apply to them.
   */
  public VolleyListenerInterface(Context mContext, Response.Listener<JSONObject> mListener,
      Response.ErrorListener mErrorListener) {
    this.mContext = mContext;
    this.mErrorListener = mErrorListener;
    this.mListener = mListener;
  }

  /**
   * Each call replaces mListener with a new instance and returns it.
   */
  public Response.Listener<JSONObject> responseListener() {
    mListener = new Response.Listener<JSONObject>() {
      @Override
      public void onResponse(final JSONObject response) {
        try {
          // Without a context nothing can be shown or started, so the response is dropped and
          // onMySuccess is not called.
          if (mContext == null) {
            return;
          }
          // 登录失效时清除用户信息并跳转登录页
          if (response.getInt("errorCode") == 902 || response.getInt("errorCode") == 901
              || response.getInt("errorCode") == 903 || response.getInt("errorCode") == 904) {
            // Already on the login screen, so the response is swallowed instead of opening login
            // again.
            if (AppManager.getAppManager().currentActivity().getClass() == LoginActivity.class) {
              return;
            }
            Intent intent = new Intent(mContext, LoginActivity.class);
            // Session state is cleared before login opens, so the login screen starts with no
            // stored user or tokens.
            ThisEcarOperateApplication.setUserInfo(null, null, null, null);
            ThisEcarOperateApplication.setTokens(null, null);
            mContext.startActivity(intent);
            AppManager.getAppManager().finishAllActivity();
            return;
          }
          if (response.getInt("errorCode") == 999) {
            Toast.makeText(mContext, "服务获取失败", Toast.LENGTH_SHORT).show();
          }
        } catch (Exception e) {
          // A body without an integer errorCode makes getInt throw; the exception is only logged
          // and the response still goes on to onMySuccess.
          e.printStackTrace();
        }
        // Reached for every response except the null-context and session-expired returns,
        // including code 999.
        onMySuccess(response);
      }
    };
    return mListener;
  }

  public Response.Listener<String> stringListener() {
    mStringListener = new Response.Listener<String>() {
      @Override
      public void onResponse(String response) {
        try {
          // Parsing comes before the context check, so a malformed body reaches onMyError even
          // when mContext is null.
          JSONObject answer = new JSONObject(response);
          if (mContext == null) {
            return;
          }
          if (answer.getInt("errorCode") == 902 || answer.getInt("errorCode") == 901
              || answer.getInt("errorCode") == 903 || answer.getInt("errorCode") == 904) {
            if (AppManager.getAppManager().currentActivity().getClass() == LoginActivity.class) {
              return;
            }
            Intent intent = new Intent(mContext, LoginActivity.class);
            ThisEcarOperateApplication.setUserInfo(null, null, null, null);
            ThisEcarOperateApplication.setTokens(null, null);
            mContext.startActivity(intent);
            AppManager.getAppManager().finishAllActivity();
            return;
          }
          if (answer.getInt("errorCode") == 999) {
            Toast.makeText(mContext, "服务获取失败", Toast.LENGTH_SHORT).show();
          }
          onMySuccess(answer);
        } catch (JSONException e) {
          e.printStackTrace();
          // Unlike the JSON listener, a body that is not JSON or lacks errorCode becomes a
          // ParseError for onMyError rather than reaching onMySuccess.
          onMyError(new ParseError(e));
        }
      }
    };
    return mStringListener;
  }

  public Response.ErrorListener errorListener() {
    mErrorListener = new Response.ErrorListener() {
      @Override
      public void onErrorResponse(VolleyError error) {
        // Network errors are dropped when there is no context.
        if (mContext == null) {
          return;
        }
        onMyError(error);
      }
    };
    return mErrorListener;
  }
}
