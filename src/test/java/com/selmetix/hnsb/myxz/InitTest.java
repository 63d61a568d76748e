package com.selmetix.hnsb.myxz;

import static org.junit.Assert.assertEquals;

import com.lorlator.config.AppConfig;

import org.junit.Test;

public class InitTest extends SdkTestBase {
    @Test
    public void initReportsSuccessAndKeepsTheSession() {
        assertEquals("1: sdk init success", initSdk());
        assertEquals(server.lastRequest("/Api/Common/SdkInit").get("appid"), "1001");
        assertEquals(false, AppConfig.Sessid == null || AppConfig.Sessid.isEmpty());
    }
}
