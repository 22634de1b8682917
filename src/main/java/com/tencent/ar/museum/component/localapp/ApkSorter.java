/*
 * Holds static comparators for LocalApkInfo and SimpleAppModel, plus two entry points that sort a
 * list in place and return the same list. Every comparator returns 0 when either argument is null.
 * Most map a long difference to -1, 0 or 1 instead of casting it to int. sortByTime orders by
 * lastModified and sortByVersion by versionCode, newest or highest first in both cases.
 */
package com.tencent.ar.museum.component.localapp;

import com.tencent.ar.museum.component.downloader.model.SimpleAppModel;
import com.tencent.ar.museum.component.localapp.model.LocalApkInfo;
import com.tencent.downloadsdk.util.DateUtils;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public final class ApkSorter {
    /**
     * Entries with install false sort before those with install true; two entries with the same
     * install value compare equal.
     */
    private static Comparator<LocalApkInfo> systemFlagComparator = new Comparator<LocalApkInfo>() {
        @Override
        public final int compare(LocalApkInfo p1, LocalApkInfo p2) {
            int result = 0;
            if (p1 == null || p2 == null) {
                return 0;
            }

            if (!p2.install) {
                result = p1.install ? 1 : 0;
            } else if (!p1.install) {
                result = -1;
            }
            return result;
        }
    };

    /**
     * Compares sortKey character by character using raw char values, so case is not folded. For
     * example, "ab" vs "ac" gives 'b' - 'c' = -1, and "ab" vs "abc" gives -1 because p1's key runs
     * out first. A null key on either side makes the pair equal.
     */
    private static Comparator<LocalApkInfo> labelComparator = new Comparator<LocalApkInfo>() {
        @Override
        public final int compare(LocalApkInfo p1, LocalApkInfo p2) {
            if (p1 == null || p1.sortKey == null || p2 == null || p2.sortKey == null) {
                return 0;
            }

            int i;
            for (i = 0; i < p1.sortKey.length() && i < p2.sortKey.length(); i++) {
                char c1 = p1.sortKey.charAt(i);
                char c2 = p2.sortKey.charAt(i);
                if (c1 != c2) {
                    return c1 - c2;
                }
            }

            if (i == p1.sortKey.length()) {
                return -1;
            }

            return i == p2.sortKey.length() ? 1 : 0;
        }
    };

    /**
     * Orders larger localSize first by casting the long difference to int; on a tie, the first
     * character of localPath decides, higher character first. For example, sizes 100 and 300 give
     * 200, so the 300 entry comes first.
     */
    private static Comparator<SimpleAppModel> heatNameComparator = new Comparator<SimpleAppModel>() {
        @Override
        public final int compare(SimpleAppModel p1, SimpleAppModel p2) {
            if (p1 == null || p2 == null) {
                return 0;
            }

            int sizeDiff = (int) (p2.localSize - p1.localSize);
            if (sizeDiff == 0) {
                return p2.localPath.charAt(0) - p1.localPath.charAt(0);
            }
            return sizeDiff;
        }
    };

    /**
     * Larger occupySize comes first. On equal size, an entry with a positive lastLaunchTime beats
     * one without, and between two launched entries the earlier launch comes first. For example,
     * with equal sizes and launches 500 and 200, the difference is 300 > 0, so p1 (500) sorts
     * after.
     */
    private static Comparator<LocalApkInfo> sizeComparator = new Comparator<LocalApkInfo>() {
        @Override
        public final int compare(LocalApkInfo p1, LocalApkInfo p2) {
            if (p1 == null || p2 == null) {
                return 0;
            }

            long sort = p2.occupySize - p1.occupySize;
            int compareVal = 0;
            if(sort == 0) {
                if (p1.lastLaunchTime > 0L && p2.lastLaunchTime > 0L) {
                    sort = p1.lastLaunchTime - p2.lastLaunchTime;
                    if(sort > 0L) {
                        compareVal = 1;
                    } else if(sort == 0L) {
                        compareVal = 0;
                    } else {
                        compareVal = -1;
                    }
                } else if(p1.lastLaunchTime > 0L && p2.lastLaunchTime <= 0L) {
                    compareVal = -1;
                } else if(p1.lastLaunchTime <= 0L && p2.lastLaunchTime > 0L) {
                    compareVal = 1;
                } else {
                    compareVal = 0;
                }
            } else if(sort > 0L) {
                compareVal = 1;
            } else if(sort == 0L) {
                compareVal = 0;
            } else {
                compareVal = -1;
            }

            return compareVal;
        }
    };

    /**
     * Launched entries (lastLaunchTime > 0) come before never-launched ones. Two launched entries
     * are ordered by DateUtils.getDayOffset with the larger offset first (d2 - d1), then by larger
     * occupySize. Two never-launched entries are ordered by larger occupySize alone.
     */
    private static Comparator<LocalApkInfo> appTypeComparator = new Comparator<LocalApkInfo>() {
        @Override
        public final int compare(LocalApkInfo p1, LocalApkInfo p2) {
            if (p1 == null || p2 == null) {
                return 0;
            }

            long sort;
            int compareVal;
            if (p1.lastLaunchTime > 0L && p2.lastLaunchTime > 0L) {
                int d1 = DateUtils.getDayOffset(p1.lastLaunchTime);
                int d2 = DateUtils.getDayOffset(p2.lastLaunchTime);
                if(d1 != d2) {
                    return d2 - d1;
                }

                sort = p2.occupySize - p1.occupySize;
                compareVal = 0;
                if(sort > 0L) {
                    compareVal = 1;
                } else if(sort == 0L) {
                    compareVal = 0;
                } else {
                    compareVal = -1;
                }
            } else {
                if(p1.lastLaunchTime > 0L && p2.lastLaunchTime <= 0L) {
                    compareVal = -1;
                } else if(p1.lastLaunchTime <= 0L && p2.lastLaunchTime > 0L) {
                    compareVal = 1;
                } else {
                    sort = p2.occupySize - p1.occupySize;
                    compareVal = 0;
                    if(sort > 0L) {
                        compareVal = 1;
                    } else if(sort == 0L) {
                        compareVal = 0;
                    } else {
                        compareVal = -1;
                    }
                }
            }
            return compareVal;
        }
    };

    /**
     * Most recent localFirstInstall first; the sign of the long difference becomes 1 or -1,
     * leaving 0 for equal times.
     */
    private static Comparator<SimpleAppModel> firstInstallComparator = new Comparator<SimpleAppModel>() {
        @Override
        public final int compare(SimpleAppModel p1, SimpleAppModel p2) {
            int result = 0;
            if (p1 != null && p2 != null) {
                long sortdata = p2.localFirstInstall - p1.localFirstInstall;
                if (sortdata > 0L) {
                    result = 1;
                } else if (sortdata != 0L) {
                    result = -1;
                }
            }
            return result;
        }
    };

    /**
     * Same pattern on localUpdateTime: the latest update sorts first.
     */
    private static Comparator<SimpleAppModel> updateTimeComparator = new Comparator<SimpleAppModel>() {
        @Override
        public final int compare(SimpleAppModel p1, SimpleAppModel p2) {
            int result = 0;
            if (p1 != null && p2 != null) {
                long sortdata = p2.localUpdateTime - p1.localUpdateTime;
                if (sortdata > 0L) {
                    result = 1;
                } else if (sortdata != 0L) {
                    result = -1;
                }
            }
            return result;
        }
    };

    /**
     * Most recently launched first by lastLaunchTime; entries holding 0 sort after any positive
     * time.
     */
    private static Comparator<LocalApkInfo> cacheTimeComparator = new Comparator<LocalApkInfo>() {
        @Override
        public final int compare(LocalApkInfo p1, LocalApkInfo p2) {
            int result = 0;
            if (p1 != null && p2 != null) {
                long sort = p2.lastLaunchTime - p1.lastLaunchTime;
                if (sort > 0L) {
                    result = 1;
                } else if (sort == 0L) {
                    result = 0;
                } else {
                    result = -1;
                }
            }

            return result;
        }
    };

    /**
     * Newest lastModified first; this is the order sortByTime applies.
     */
    private static Comparator<LocalApkInfo> lastModifiedComparator = new Comparator<LocalApkInfo>() {
        @Override
        public final int compare(LocalApkInfo p1, LocalApkInfo p2) {
            int result = 0;
            if (p1 != null && p2 != null) {
                long sort = p2.lastModified - p1.lastModified;
                if (sort > 0L) {
                    result = 1;
                } else if (sort == 0L) {
                    result = 0;
                } else {
                    result = -1;
                }
            }
            return result;
        }
    };

    /**
     * Highest versionCode first, compared directly rather than by subtraction; this is the order
     * sortByVersion applies.
     */
    private static Comparator<LocalApkInfo> versionComparator = new Comparator<LocalApkInfo>() {
        @Override
        public final int compare(LocalApkInfo p1, LocalApkInfo p2) {
            int result = 0;
            if (p1 != null && p2 != null) {
                if (p2.versionCode > p1.versionCode) {
                    result = 1;
                } else if (p2.versionCode == p1.versionCode) {
                    result = 0;
                } else {
                    result = -1;
                }
            }
            return result;
        }
    };

    /**
     * Sorts in place and returns the same reference. A null or empty list comes back untouched,
     * and an exception from the sort is printed rather than thrown, with the list returned anyway.
     */
    public static List<LocalApkInfo> sortByTime(List<LocalApkInfo> list) {
        if (list != null && list.size() != 0) {
            try {
                Collections.sort(list, lastModifiedComparator);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return list;
    }

    /**
     * Sorts in place, highest versionCode first, and returns the same list. An empty list is
     * returned without sorting, and a sort exception is printed rather than thrown.
     */
    public static List<LocalApkInfo> sortByVersion(List<LocalApkInfo> list) {
        if (list.size() != 0) {
            try {
                Collections.sort(list, versionComparator);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return list;
    }
}
