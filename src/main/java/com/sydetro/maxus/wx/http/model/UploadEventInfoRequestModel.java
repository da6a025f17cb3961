/*
 * Serializes the EventInfoModel list, logs it, signs it and writes the signed request fields.
 */
package com.sydetro.maxus.wx.http.model;

import com.sydetro.maxus.wx.http.bean.EventInfoModel;

import com.google.gson.Gson;
import app.net.request.support.CryptoUtils;
import app.util.Logger;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadEventInfoRequestModel extends SDKBaseRequestModel {

  public String objname;
  public ArrayList<EventInfoModel> eventInfoModels;
  public String aid;
  public String ts;
  public String secretKey;

  @Override
  public void describeModel() {
  }

  @Override
  public void addToJSONObject(JSONObject jsonObject) throws JSONException {
    // Plain Gson keeps its default HTML escaping here, unlike the base info model. The signature
    // must be computed over this exact escaped string, and a null list serializes as "null".
    String payload = new Gson()
        .toJson(eventInfoModels);
    Logger.info("trackingsdk", "EventInfoRequest: " + payload);
    // Uses the same field order and key suffix as the other upload models, so the receiver can
    // rebuild the string and compare the hash.
    String sign = CryptoUtils.md5(
        "aid" + aid + "objname" + objname + "ts" + ts + "payload" + payload + secretKey);

    jsonObject.put("objname", objname);
    jsonObject.put("objdata", new JSONObject()
        .put("payload", payload));
    jsonObject.put("aid", aid);
    jsonObject.put("ts", ts);
    jsonObject.put("sign", sign);
  }
}
