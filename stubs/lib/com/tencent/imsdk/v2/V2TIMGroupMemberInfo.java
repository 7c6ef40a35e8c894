// Stands in for the Tencent IM SDK's V2TIMGroupMemberInfo: who sent a message or entered a group.
package com.tencent.imsdk.v2;

public class V2TIMGroupMemberInfo {

    private String userID;
    private String nickName;

    V2TIMGroupMemberInfo(String userID, String nickName) {
        this.userID = userID;
        this.nickName = nickName;
    }

    public String getUserID() {
        return userID;
    }

    public String getNickName() {
        return nickName;
    }
}
