// Stands in for the Tencent OCR SDK's EXIDCardResult: what was read from the ID card.
package com.tencent.cloud.huiyansdkocr.net;

public class EXIDCardResult {

    public String name;

    public String cardNum;

    public String frontFullImageSrc;

    public String backFullImageSrc;
}
