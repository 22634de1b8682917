/*
 * Notifies a listener with the list of loaded CoverEntry records.
 */
package com.tencent.beacon.cover;

import java.util.List;

interface CoverCallback {
  void onCoversLoaded(List<CoverEntry> coverEntryList);
}
