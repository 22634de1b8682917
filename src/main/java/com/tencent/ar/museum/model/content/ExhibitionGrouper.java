/*
 * Turns each page of ExhibitShowInfo records into display rows grouped under showing, upcoming and
 * finished headings. One grouper is meant to serve every page of a list. Its three lists remember
 * which headings have already been emitted, so a heading appears only before the first show of its
 * kind across all pages. A closing no-more row and first-row divider rule are applied per call.
 */
package com.tencent.ar.museum.model.content;

import android.support.annotation.Nullable;

import com.tencent.ar.museum.R;
import com.tencent.ar.museum.component.protocol.qjce.ExhibitShowInfo;
import com.tencent.ar.museum.model.bean.ExhibitionItem;
import com.tencent.ar.museum.util.CommonUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

final class ExhibitionGrouper {

    private int type;

    @Nullable
    private ExhibitionItem noMoreItem;

    /**
     * These lists persist across group calls, and only their sizes are read. An empty list means
     * the next show of that kind is the first one overall and needs a heading row. Each list holds
     * its heading and every later item of its kind.
     */
    private List<ExhibitionItem> finishedItems;
    private List<ExhibitionItem> showingItems;
    private List<ExhibitionItem> upcomingItems;

    ExhibitionGrouper(int type, @Nullable ExhibitionItem noMoreItem) {
        this.type = type;
        this.noMoreItem = noMoreItem;
        upcomingItems = new ArrayList<>();
        showingItems = new ArrayList<>();
        finishedItems = new ArrayList<>();
    }

    final List<ExhibitionItem> group(List<ExhibitShowInfo> shows, boolean isFirstPage, boolean hasMore) {

        final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

        List<ExhibitionItem> items = new ArrayList<>();

        for (ExhibitShowInfo info : shows) {
            final ExhibitionItem item = new ExhibitionItem();
            item.id = info.iId;
            item.name = info.sTitle;
            item.preview = info.sPicUrl;
            item.location = info.sAddress;


            // 秒 -> 毫秒
            long startTime = info.iShowTimeStart * 1000L;
            // The long literal makes the product long. Second counts above about 2,147,483 do not
            // overflow as they would in int arithmetic, so 3,000,000 seconds becomes 3,000,000,000
            // ms.
            long endTime = info.iShowTimeEnd * 1000L;

            // Category 0 goes under the showing heading, 1 under upcoming, and every other value
            // under finished. Example across two pages: categories [0,0,1] give [showing heading,
            // show, show, upcoming heading, show]. Then [1,2] give [show, finished heading, show].
            // Each show right after a heading has showDivider set to false.
            if (info.eShowTimeCategory == 0) {
                if (showingItems.size() == 0) {
                    ExhibitionItem showingItem = ExhibitionItem.createLabel(CommonUtil.getStringRes(R.string.exhibition_showing));
                    showingItems.add(showingItem);
                    items.add(showingItem);
                    item.showDivider = false;
                }

                // Showing and upcoming rows get a start-to-end date range from the localized
                // pattern. Only showing rows also get the grouper's type.
                item.date = String.format(CommonUtil.getStringRes(R.string.exhibition_item_time_to_time), dateFormat.format(new Date(startTime)), dateFormat.format(new Date(endTime)));
                item.type = type;
                showingItems.add(item);
                items.add(item);

            } else if (info.eShowTimeCategory == 1) {
                if (upcomingItems.size() == 0) {
                    ExhibitionItem upcomingItem = ExhibitionItem.createLabel(CommonUtil.getStringRes(R.string.exhibition_upcoming));
                    upcomingItems.add(upcomingItem);
                    items.add(upcomingItem);
                    item.showDivider = false;
                }


                item.date = String.format(CommonUtil.getStringRes(R.string.exhibition_item_time_to_time), dateFormat.format(new Date(startTime)), dateFormat.format(new Date(endTime)));
                upcomingItems.add(item);
                items.add(item);

            } else { // 已结束
                if (finishedItems.size() == 0) {
                    ExhibitionItem finishedItem = ExhibitionItem.createLabel(CommonUtil.getStringRes(R.string.exhibition_finished));
                    finishedItems.add(finishedItem);
                    items.add(finishedItem);
                    item.showDivider = false;
                }

                // Finished rows show a fixed label instead of dates, so their times are computed
                // but unused here.
                item.date = CommonUtil.getStringRes(R.string.exhibition_item_finished);
                finishedItems.add(item);
                items.add(item);
            }
        }

        // The no-more row is appended only on the last page, and only when one was supplied.
        if (!hasMore && noMoreItem != null) {
            items.add(noMoreItem);
        }

        // On the first page the top row, heading or show, loses its divider even when it is the
        // no-more row.
        if (isFirstPage) {
            if (items.size() > 0) {
                items.get(0).showDivider = false;
            }
        }

        return items;
    }
}
