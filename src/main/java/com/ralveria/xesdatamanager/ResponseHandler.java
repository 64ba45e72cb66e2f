/*
 * Turns a Message built by BaseDataManager.postJson into onSuccess or onFailure on a subclass.
 * dispatch maps msg.what back to an ENUM_CLOUD_MES constant, then re-reads the reply's state,
 * status and error fields to pick the outcome and the failure text, which getErrorMessage derives
 * from a numeric code.
 */
package com.ralveria.xesdatamanager;

import android.content.Context;
import android.os.Message;

import com.ralveria.xesdatamanager.utils.JSONUtils;

import org.json.JSONObject;

/**
 * 接收Response的回调Handler
 * <p>
 * 可根据自己项目业务自定义错误处理方法
 */
public abstract class ResponseHandler {

    private Context context = null;

    public ResponseHandler() {

    }

    public abstract void onSuccess(JSONObject jsonObject);

    public abstract void onFailure(JSONObject jsonObject, String errorMes);

    /**
     * 请求状态处理
     */
    public void dispatch(Message msg) {
        // msg.what must be a valid ENUM_CLOUD_MES ordinal or the array index throws; postJson only
        // sends CLOUD_OK and SERVER_ERROR.
        BaseDataManager.ENUM_CLOUD_MES enumCloudMesOrdinal = BaseDataManager.ENUM_CLOUD_MES.values()[msg.what];
        JSONObject jsonObject = (JSONObject) msg.obj;
        switch (enumCloudMesOrdinal) {
            case DISCONNECT_SERVER://断开服务
                onFailure(jsonObject, "连接服务器错误,请检查网络");
                break;
            case SERVER_ERROR://错误
                // A state field takes priority over error when both are present; for example error
                // -4 becomes the parameter-error text.
                if (jsonObject != null && jsonObject.has("state") && !jsonObject.isNull("state")) {
                    onFailure(jsonObject, getErrorMessage(JSONUtils.getInt(jsonObject, "state", 0)));
                } else if (jsonObject != null && jsonObject.has("error") && !jsonObject.isNull("error")) {
                    onFailure(jsonObject, getErrorMessage(JSONUtils.getInt(jsonObject, "error", 0)));
                } else {
                    onFailure(jsonObject, "未知服务器错误");
                }

                break;
            case CLOUD_OK://成功
                // Fallbacks keep missing fields from passing: state falls back to 0, not 200,
                // status to -1, and error stays -1 unless present and non-null.
                int state = JSONUtils.getInt(jsonObject, "state", 0);
                int status = JSONUtils.getInt(jsonObject, "status", -1);
                int error = -1;
                if (jsonObject != null && jsonObject.has("error") && !jsonObject.isNull("error")) {
                    error = JSONUtils.getInt(jsonObject, "error", error);
                }
                // Any one of error 0, state 200 or status 0 counts as success, so {"error": 5,
                // "status": 0} still reaches onSuccess.
                if (error == 0 || state == 200 || status == 0) {
                    onSuccess(jsonObject);
                } else {
                    if (jsonObject != null && jsonObject.has("state") && !jsonObject.isNull("state")) {
                        onFailure(jsonObject, getErrorMessage(JSONUtils.getInt(jsonObject, "state", 0)));
                    } else if (jsonObject != null && jsonObject.has("error") && !jsonObject.isNull("error")) {
                        onFailure(jsonObject, getErrorMessage(JSONUtils.getInt(jsonObject, "error", 0)));
                    } else {
                        onFailure(jsonObject, "未知服务器错误");
                    }
                }
                break;
            case NO_NETWORK:
                onFailure(jsonObject, "无网络连接");
                break;
            default:
                onFailure(jsonObject, "服务器出现错误,请稍侯重试!");
                break;
        }
    }

    /**
     * Only -1 to -4 get specific texts; any other code, including -5 and 200, gets the generic
     * unknown-error text.
     */
    private String getErrorMessage(int state) {
        String errorMes = "未知错误";
        switch (state) {
            case -1:
                errorMes = "请求失败";
                break;
            case -2:
                errorMes = "用户错误";
                break;
            case -3:
                errorMes = "签名错误";
                break;
            case -4:
                errorMes = "参数错误";
                break;
            default:
                break;
        }
        return errorMes;
    }

}
