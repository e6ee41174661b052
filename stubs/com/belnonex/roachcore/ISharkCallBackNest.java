// Stand-in for the maker's plugin SDK (roach): the answer callback of a shark request.
package com.belnonex.roachcore;

import com.qq.taf.jce.JceStruct;

public interface ISharkCallBackNest {
    void onFinish(int seq, int type, int cmd, int version, JceStruct response);
}
