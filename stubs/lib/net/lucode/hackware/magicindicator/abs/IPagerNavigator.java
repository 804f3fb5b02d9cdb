package net.lucode.hackware.magicindicator.abs;

// Stand-in for MagicIndicator's navigator interface (the library is not served): what MagicIndicator forwards page events to.
public interface IPagerNavigator {
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);
}
