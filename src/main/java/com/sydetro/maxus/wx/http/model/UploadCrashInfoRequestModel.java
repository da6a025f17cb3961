/*
 * Sends the raw crash text as the payload, using the same signing scheme and request layout as the
 * other upload models.
 */
package com.sydetro.maxus.wx.http.model;

import app.net.request.support.CryptoUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadCrashInfoRequestModel extends SDKBaseRequestModel {

  public String aid;
  public String objname;
  public String crashInfo;
  public String ts;
  public String secretKey;

  @Override
  public void describeModel() {
  }

  @Override
  public void addToJSONObject(JSONObject jsonObject) throws JSONException {
    // The crash text is used unchanged as both the signed value and the sent value.
    String payload = crashInfo;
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
