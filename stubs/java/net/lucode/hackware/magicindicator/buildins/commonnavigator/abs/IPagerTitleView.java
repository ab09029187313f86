package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

// Stand-in for MagicIndicator's title view interface (net.lucode.hackware.magicindicator), which
// no registry serves. Implemented by views; CommonNavigator tells them when their page is
// selected or left.

public interface IPagerTitleView {

    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);
}
