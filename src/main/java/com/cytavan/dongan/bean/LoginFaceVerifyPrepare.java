/*
 * Pairs a MyInfo with a FaceVerify in one Serializable holder. Both start null and change only
 * through the setters, which store the given references without copying them.
 */
package com.cytavan.dongan.bean;

import java.io.Serializable;

public class LoginFaceVerifyPrepare implements Serializable {
    private MyInfo member_info ;
    private FaceVerify face_verify ;

    public MyInfo getMember_info() {
        return member_info;
    }

    public void setMember_info(MyInfo member_info) {
        this.member_info = member_info;
    }

    public FaceVerify getFace_verify() {
        return face_verify;
    }

    public void setFace_verify(FaceVerify face_verify) {
        this.face_verify = face_verify;
    }
}
