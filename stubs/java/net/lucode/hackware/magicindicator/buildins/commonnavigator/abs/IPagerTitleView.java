// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator, not served by a registry):
// a page title that shows whether its page is the current one.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IPagerTitleView {
    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);
}
