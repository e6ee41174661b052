// Stand-in for the Tencent COS XML SDK's request result.
package com.tencent.cos.xml.model;

public class CosXmlResult {
    public int httpCode;
    public String httpMessage;
    /** Address the uploaded object can be read from. */
    public String accessUrl;
}
