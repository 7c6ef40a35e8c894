// Stands in for the Tencent IM SDK's V2TIMUserFullInfo: the profile a user sets for itself.
package com.tencent.imsdk.v2;

public class V2TIMUserFullInfo {

    private String nickname;

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getNickName() {
        return nickname;
    }
}
