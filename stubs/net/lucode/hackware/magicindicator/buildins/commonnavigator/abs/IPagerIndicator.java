// Stand-in for MagicIndicator's IPagerIndicator (not on Maven Central): the mark under the current
// title; it is given the row of title views to place itself by.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.view.ViewGroup;

public interface IPagerIndicator {
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    void onPositionDataProvide(ViewGroup titleContainer);
}
