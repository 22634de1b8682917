/*
 * Runnable that refreshes the record page for whoever is signed in. It stores the current account
 * on the engine and, when there is one, hands off to RecordEngine.loadRecords, whose result
 * arrives through the engine's request callbacks. With no account it reads the records saved under
 * a null account, groups them with RecordEngine.sortRecords and posts loadRecordPage(0, 203,
 * records) to the engine's listeners.
 */
package com.tencent.ar.museum.model.content;

import com.tencent.ar.museum.component.log.Logger;
import com.tencent.ar.museum.component.login.LoginProxy;
import com.tencent.ar.museum.component.login.auth.BaseTicket;
import com.tencent.ar.museum.model.database2.RecordTable;
import com.tencent.ar.museum.model.callback.RecordPageCallback;
import com.tencent.ar.museum.model.callback.WeakCallbackList;

import java.util.List;

public final class LoadRecordsTask implements Runnable {

  final RecordEngine engine;

  public LoadRecordsTask(RecordEngine engine) {
    this.engine = engine;
  }

  @Override
  public final void run() {
    // The identity is used only for the log line below.
    BaseTicket identity = LoginProxy.getInstance().getIdentity();
    this.engine.account = RecordEngine.getCurrentAccount();
    Logger.debug("ARRecordEngine",
        "loadPaintingHistoryDetail account = " + this.engine.account + " type = " + identity
            .getLoginType());
    if (this.engine.account != null) {
      this.engine.loadRecords();
    } else {
      List storedRecords = RecordTable
          .getRecordsByAccount(null);
      // If sorting throws, the stack trace is printed and no page is posted.
      try {
        final List records = RecordEngine.sortRecords(
                storedRecords);
        this.engine.notifyListenerOnMain(new WeakCallbackList.Invoker() {
                                        @Override
                                        public final void invoke(Object callback) {
                                            ((RecordPageCallback) callback).loadRecordPage(0,
                                                    203, records);
                                        }
                                    }
        );
      } catch (Exception e) {
        e.printStackTrace();
      }
      Logger.debug("ARRecordEngine",
          "loadData loadPaintingHistoryDetail = " + storedRecords);
    }
  }
}
