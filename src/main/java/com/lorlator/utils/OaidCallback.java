package com.lorlator.utils;

/**
 * OAID 获取结果的回调
 *
 */
public interface OaidCallback {
    /**
     * @param oaid: 获取到的 OAID
     */
    void OnIdsAvalid(String oaid);
}
