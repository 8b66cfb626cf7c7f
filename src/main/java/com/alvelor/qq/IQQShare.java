package com.alvelor.qq;

/**
 * Implementations must be in com.alvelor.qq with a public no-argument constructor so QQMgr can
 * load them by name.
 */
interface IQQShare {
    void shareContent(String strInfo);
}
