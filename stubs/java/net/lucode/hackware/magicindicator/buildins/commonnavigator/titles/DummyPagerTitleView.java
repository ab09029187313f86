package net.lucode.hackware.magicindicator.buildins.commonnavigator.titles;

// Stand-in for MagicIndicator's DummyPagerTitleView (net.lucode.hackware.magicindicator), which no
// registry serves. An empty view that only takes its share of the navigator's width.

import android.content.Context;
import android.view.View;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

public class DummyPagerTitleView extends View implements IPagerTitleView {

    public DummyPagerTitleView(Context context) {
        super(context);
    }

    @Override
    public void onSelected(int index, int totalCount) {
    }

    @Override
    public void onDeselected(int index, int totalCount) {
    }
}
