/*
 * Gives the same session screening as the JSON variant but hands the raw response string to
 * onMySuccess, leaving parsing of the payload to the subclass. The body is still parsed here once
 * to read errorCode: 901 to 904 clear user info and tokens and redirect to login, 999 shows a
 * toast and continues, and a parse failure becomes a ParseError for onMyError. The constructor
 * builds both listeners.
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

/***
 * 以String形式回调Json结果
 */
public abstract class VolleyListenerStringInterface {

  public        Response.Listener<String>      mListener;
  public        Response.ErrorListener         mErrorListener;
  public        Context                        mContext;

  public abstract void onMySuccess(String result);

  public abstract void onMyError(VolleyError error);

  public VolleyListenerStringInterface(Context mContext) {
    this.mContext = mContext;
    errorListener();
    stringListener();
  }

  public Response.Listener<String> stringListener() {
    mListener = new Response.Listener<String>() {
      @Override
      public void onResponse(String response) {
        try {
          JSONObject answer = new JSONObject(response);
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
          // The context check comes after the error-code handling here, so it guards only the
          // final success callback.
          if (mContext == null) {
            return;
          }
          // Passes the original string, not the parsed object.
          onMySuccess(response);
        } catch (JSONException e) {
          // Any JSONException, including a missing errorCode, is reported as a ParseError.
          e.printStackTrace();
          onMyError(new ParseError(e));
        }
      }
    };
    return mListener;
  }

  public Response.ErrorListener errorListener() {
    mErrorListener = new Response.ErrorListener() {
      @Override
      public void onErrorResponse(VolleyError error) {
        if (mContext == null) {
          return;
        }
        // Transport errors go straight to the subclass without the errorCode screening.
        onMyError(error);
      }
    };
    return mErrorListener;
  }
}
