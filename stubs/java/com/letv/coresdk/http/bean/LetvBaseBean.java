/* Stand-in for the LeTV core SDK's LetvBaseBean: the envelope a reply is parsed into (code 0 = accepted, msg, typed data). */
package com.letv.coresdk.http.bean;

public abstract class LetvBaseBean<T> {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public abstract T getData();
}
