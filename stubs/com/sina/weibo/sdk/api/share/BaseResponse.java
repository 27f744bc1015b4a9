// Stand-in for the old Weibo share SDK's BaseResponse (com.sina.weibo.sdk.api.share):
// a = transaction, errCode (0 OK, 1 cancel, 2 failed), c = errMsg. a and c keep their obfuscated
// names: the mapping (inventory/obfuscated.md section 7) names only errCode.
package com.sina.weibo.sdk.api.share;

public class BaseResponse {
    public String a;
    public int errCode;
    public String c;

    @Override
    public String toString() {
        return "BaseResponse{transaction=" + a + ", errCode=" + errCode + ", errMsg=" + c + "}";
    }
}
