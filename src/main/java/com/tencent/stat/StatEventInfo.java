/*
 * Mutable record for one stat event: JSON parameters, an id, a send count and a numeric type.
 */
package com.tencent.stat;

import org.json.JSONObject;

final class StatEventInfo {
    JSONObject params = new JSONObject();
    String eventId = "";
    int sendCount = 0;
    int type;

    public StatEventInfo(int type) {
        this.type = type;
    }
}
