/*
 * Serializes BaseInfoModel, logs it, signs it and writes the signed request fields.
 */
package com.sydetro.maxus.wx.http.model;

import com.sydetro.maxus.wx.http.bean.BaseInfoModel;

import com.google.gson.GsonBuilder;
import app.net.request.support.CryptoUtils;
import app.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadBaseInfoRequestModel extends SDKBaseRequestModel {

  public String objname;
  public BaseInfoModel baseInfoModel;
  public String aid;
  public String ts;
  public String secretKey;

  @Override
  public void describeModel() {
  }

  @Override
  public void addToJSONObject(JSONObject jsonObject) throws JSONException {
    // With HTML escaping disabled, characters such as < and = stay literal, and the signature is
    // computed over exactly this string.
    String payload = new GsonBuilder()
        .disableHtmlEscaping()
        .create()
        .toJson(baseInfoModel);
    Logger.info("trackingsdk", "BaseInfoRequest: " + payload);
    // The sign is the MD5 of fixed labels and values joined in this order, followed by the key.
    // For example, aid "1", objname "x", ts "9" and payload "{}" give "aid1objnamexts9payload{}"
    // plus the key. Changing the order or the payload text changes the sign. A null value is
    // joined as "null".
    String sign = CryptoUtils.md5(
        "aid" + aid + "objname" + objname + "ts" + ts + "payload" + payload + secretKey);

    jsonObject.put("objname", objname);
    // The payload is sent as a JSON string nested inside objdata, not as a nested object.
    jsonObject.put("objdata", new JSONObject()
        .put("payload", payload));
    jsonObject.put("aid", aid);
    jsonObject.put("ts", ts);
    jsonObject.put("sign", sign);
  }
}
