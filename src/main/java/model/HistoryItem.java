/*
 * A history entry: a title and an isAd flag.
 */
package model;

public class HistoryItem {
    public String title;
    public boolean isAd;
}
