/*
 * A health entry with id, title and content, and an isAd flag.
 */
package model;

public class HealthItem {
    public String id;
    public String title;
    public String content;
    public boolean isAd;
}
