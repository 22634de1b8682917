/*
 * Checks BuildInfo.applyBuildProperty: lower-case lc does not match LC, a coefficient below 1
 * leaves 1.2 in place, other keys ignore case, and a number that fails to parse keeps the value
 * set just before.
 */
package com.tencent.ar.museum.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class BuildInfoTest {

    @Test
    public void buildPropertiesFollowTheirRules() {
        BuildInfo.applyBuildProperty("lc", "2.0");
        assertEquals("LC matches its name exactly", 1.2f, BuildInfo.localeCoefficient, 0f);
        BuildInfo.applyBuildProperty("LC", "0.8");
        assertEquals("a coefficient below 1 falls back", 1.2f, BuildInfo.localeCoefficient, 0f);
        BuildInfo.applyBuildProperty("LC", "1.5");
        assertEquals(1.5f, BuildInfo.localeCoefficient, 0f);
        BuildInfo.applyBuildProperty("build_app_sn_ver", "7");
        assertEquals("other names ignore case", "7", BuildInfo.appSnVersion);
        BuildInfo.channel = 180;
        BuildInfo.applyBuildProperty("CHANNEL", "x");
        assertEquals("an unparseable number keeps the old value", 180, BuildInfo.channel);
    }
}
