package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

// Stand-in for MagicIndicator's indicator interface (net.lucode.hackware.magicindicator), which no
// registry serves. Implemented by views; CommonNavigator gives them the title areas (in the
// navigator's coordinates) and the page events.

import android.graphics.Rect;

import java.util.List;

public interface IPagerIndicator {

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    /**
     * The library passes PositionData objects.
     */
    void onPositionDataProvide(List<Rect> dataList);
}
