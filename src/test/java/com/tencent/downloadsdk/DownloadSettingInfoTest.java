/*
 * Round-trips a DownloadSettingInfo through SerializeUtils' text form and checks that the set
 * fields and the default 16 KiB read buffer come back and that empty text gives null. It also
 * checks that HttpMethods builds byte ranges and reads the total size from a Content-Range value.
 */
package com.tencent.downloadsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.tencent.downloadsdk.http.HttpMethods;
import com.tencent.downloadsdk.util.SerializeUtils;

import org.junit.Test;

public class DownloadSettingInfoTest {

    @Test
    public void settingSurvivesTheTextFormOfDownloadSettingTable() {
        DownloadSettingInfo info = new DownloadSettingInfo();
        info.mNetWorkType = 1;
        info.mVersion = 7;
        info.mMaxThreadNum = 3;
        info.mHttpMethod = HttpMethods.HttpMethod.POST;

        DownloadSettingInfo back = (DownloadSettingInfo) SerializeUtils.deserialize(SerializeUtils.serialize(info));

        assertEquals(1, back.mNetWorkType);
        assertEquals(7, back.mVersion);
        assertEquals(3, back.mMaxThreadNum);
        assertEquals(HttpMethods.HttpMethod.POST, back.mHttpMethod);
        assertEquals("defaults travel too", 16 * 1024, back.mReadBufferSize);
        assertNull("empty text gives no setting", SerializeUtils.deserialize(""));
    }

    @Test
    public void rangeProbeReadsTheTotalFromContentRange() {
        // A start of 100 with a length of 50 ends at 149, because the end of an HTTP byte range is
        // inclusive.
        assertEquals("bytes=100-149", HttpMethods.buildRangeHeader(100, 50));
        assertEquals(5242880, HttpMethods.getTotalLength("bytes 0-1/5242880"));
        assertEquals("an unknown total gives 0", 0, HttpMethods.getTotalLength("bytes 0-1/*"));
    }
}
