/* Stand-in for the LeTV intermodal SDK's UserInfo: the signed-in account (the app reads none of it). */
package com.letv.tvos.intermodal.login.model;

public class UserInfo {
}
