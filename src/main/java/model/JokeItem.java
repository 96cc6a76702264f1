/*
 * A joke entry: its text content and an isAd flag.
 */
package model;

public class JokeItem {
    public String content;
    public boolean isAd;
}
