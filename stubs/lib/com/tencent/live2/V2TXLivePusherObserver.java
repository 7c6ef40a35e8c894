// Stands in for the LiteAV SDK's V2TXLivePusherObserver: errors and warnings reported to the anchor screens.
package com.tencent.live2;

import android.os.Bundle;

public abstract class V2TXLivePusherObserver {

    public void onError(int code, String msg, Bundle extraInfo) {
    }

    public void onWarning(int code, String msg, Bundle extraInfo) {
    }
}
