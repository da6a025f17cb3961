(function () {
    var jsb = window.maxusCommonJSB = window.maxusCommonJSB || {};
    jsb.appId = "{{appId}}";
    jsb.appVersion = "{{appVersion}}";
    jsb.appName = "{{appName}}";
    jsb.appSettingUrl = "{{appSettingUrl}}";
    jsb.isProduct = {{isProduct}};
    jsb.browserType = {{browserType}};
    jsb.deviceUUID = "{{deviceUUID}}";
    jsb.deviceModel = "{{deviceModel}}";
    jsb.deviceOS = "{{deviceOS}}";
    jsb.osVersion = "{{osVersion}}";
    jsb.deviceCarrier = "{{deviceCarrier}}";
    jsb.canMakeCall = {{canMakeCall}};
    jsb.deviceBatteryPercent = {{deviceBatteryPercent}};
    jsb.isRoot = {{isRoot}};
    jsb.userInfo = jsb.userInfo || {};
    jsb.userInfo.token = {bToken: "{{bToken}}", cToken: "{{cToken}}"};
})();
