// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator, not served by a registry):
// the view that marks the current page under the titles.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IPagerIndicator {
    /** The pager moved: position plus offset, out of count pages. */
    void onPageScrolled(int position, float positionOffset, int count);
}
