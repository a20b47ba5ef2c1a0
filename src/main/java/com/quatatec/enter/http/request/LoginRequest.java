/*
 * Request body of a user type plus four account identity strings.
 */
package com.quatatec.enter.http.request;

public class LoginRequest extends BaseRequestModel {
  public String userType;
  public String openId;
  public String nickname;
  public String userAvatar;
  public String unionId;

  /**
   * Arguments come as userType, then unionId, then openId, nickname and avatar, which is not the
   * field order, so swapped arguments compile without error.
   */
  public LoginRequest(String userType, String unionId, String openId, String nickname, String userAvatar) {
    this.userType = userType;
    this.openId = openId;
    this.nickname = nickname;
    this.userAvatar = userAvatar;
    this.unionId = unionId;
  }
}
