/*
 * Base for upload request models, each of which writes its fields into a JSONObject that the
 * caller supplies.
 */
package com.sydetro.maxus.wx.http.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class SDKBaseRequestModel implements Serializable {

  public abstract void describeModel();

  public abstract void addToJSONObject(JSONObject jsonObject) throws JSONException;
}
