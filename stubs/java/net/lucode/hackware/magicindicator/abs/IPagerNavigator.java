package net.lucode.hackware.magicindicator.abs;

// Stand-in for MagicIndicator's navigator interface (net.lucode.hackware.magicindicator), which no
// registry serves. MagicIndicator forwards the bound ViewPager's page events to it.

public interface IPagerNavigator {

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);
}
