// Stands in for the Tencent face-check SDK's FaceVerifyStatus: the check mode passed in.
package com.tencent.cloud.huiyansdkface.facelight.process;

public class FaceVerifyStatus {

    public enum Mode {
        GRADE
    }
}
