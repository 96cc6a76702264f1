package lunarmodel;

/**
 * A day of the Chinese calendar with its almanac: lunar is the month and day ("十月廿四"),
 * lunarYear the year's stem and branch, lunarMonth the month number, animaIsYear the zodiac
 * animal; suit and avoid list activities separated by spaces.
 */
public class LunarInfo {
    public String lunar;
    public String lunarYear;
    /**
     * Starts with 闰 for a leap month.
     */
    public String lunarMonth;
    public String animaIsYear;
    public String suit;
    public String avoid;
    /**
     * wuXing holds the day's 纳音, and chongSha holds its clash and 煞 direction.
     */
    public String wuXing;
    public String chongSha;
    public String jiShen;
    public String xiongShen;
    public String baiJi;
}
