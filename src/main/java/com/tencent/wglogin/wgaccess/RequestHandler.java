package com.tencent.wglogin.wgaccess;

import com.tencent.wglogin.connect.ResponseCallback;
import com.tencent.wglogin.connect.RequestPackage;
import com.tencent.wglogin.datastruct.AuthType;
import com.tencent.wglogin.wgauth.AuthInfo;

/**
 * Implemented per request to receive errors and responses, check whether a ticket or a ticket pair
 * with its auth types is acceptable, and build the request package from AuthInfo.
 */
interface RequestHandler {
    void handleError(WGAError.ErrorCode2 errorCode);

    void handleResponse(ResponseCallback result);

    boolean isValidTicket(String ticket, AuthType authType);

    boolean isValidTicketPair(String ticket, AuthType authType, String ticket2, com.tencent.wglogin.datastruct.AuthType authType2);

    RequestPackage buildRequest(AuthInfo authInfo);

}
