/*
 * getLunarInfo counts whole days from the table's first day and takes the day's place in the
 * sixty-day cycle from that count. It then walks whole lunar years and then months, each leap
 * month coming right after the regular month of its number, until the remaining days fall inside
 * one month. build turns the result into a LunarInfo, looking up the almanac parts by the day's
 * stem, branch and officer. The helpers each read one packed table entry, and nothing is cached
 * between calls.
 */
package lunar;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import lunarmodel.LunarInfo;

/**
 * Converts a Gregorian date of 1900-01-31 to 2100-12-31 to the Chinese calendar, and derives the
 * day's almanac from its stem and branch and the twelve day officers (建除).
 */
public class LunarUtils {
    /**
     * One entry per lunar year from 1900: bits 4-15 tell which months have 30 days (month 1 is
     * bit 15), the low 4 bits the leap month (0 for none), and bit 16 whether the leap month has
     * 30 days.
     */
    private static final int[] LUNAR_INFO = {
            0x04bd8, 0x04ae0, 0x0a570, 0x054d5, 0x0d260, 0x0d950, 0x16554, 0x056a0, 0x09ad0, 0x055d2,
            0x04ae0, 0x0a5b6, 0x0a4d0, 0x0d250, 0x1d255, 0x0b540, 0x0d6a0, 0x0ada2, 0x095b0, 0x14977,
            0x04970, 0x0a4b0, 0x0b4b5, 0x06a50, 0x06d40, 0x1ab54, 0x02b60, 0x09570, 0x052f2, 0x04970,
            0x06566, 0x0d4a0, 0x0ea50, 0x16a95, 0x05ad0, 0x02b60, 0x186e3, 0x092e0, 0x1c8d7, 0x0c950,
            0x0d4a0, 0x1d8a6, 0x0b550, 0x056a0, 0x1a5b4, 0x025d0, 0x092d0, 0x0d2b2, 0x0a950, 0x0b557,
            0x06ca0, 0x0b550, 0x15355, 0x04da0, 0x0a5b0, 0x14573, 0x052b0, 0x0a9a8, 0x0e950, 0x06aa0,
            0x0aea6, 0x0ab50, 0x04b60, 0x0aae4, 0x0a570, 0x05260, 0x0f263, 0x0d950, 0x05b57, 0x056a0,
            0x096d0, 0x04dd5, 0x04ad0, 0x0a4d0, 0x0d4d4, 0x0d250, 0x0d558, 0x0b540, 0x0b6a0, 0x195a6,
            0x095b0, 0x049b0, 0x0a974, 0x0a4b0, 0x0b27a, 0x06a50, 0x06d40, 0x0af46, 0x0ab60, 0x09570,
            0x04af5, 0x04970, 0x064b0, 0x074a3, 0x0ea50, 0x06b58, 0x05ac0, 0x0ab60, 0x096d5, 0x092e0,
            0x0c960, 0x0d954, 0x0d4a0, 0x0da50, 0x07552, 0x056a0, 0x0abb7, 0x025d0, 0x092d0, 0x0cab5,
            0x0a950, 0x0b4a0, 0x0baa4, 0x0ad50, 0x055d9, 0x04ba0, 0x0a5b0, 0x15176, 0x052b0, 0x0a930,
            0x07954, 0x06aa0, 0x0ad50, 0x05b52, 0x04b60, 0x0a6e6, 0x0a4e0, 0x0d260, 0x0ea65, 0x0d530,
            0x05aa0, 0x076a3, 0x096d0, 0x04afb, 0x04ad0, 0x0a4d0, 0x1d0b6, 0x0d250, 0x0d520, 0x0dd45,
            0x0b5a0, 0x056d0, 0x055b2, 0x049b0, 0x0a577, 0x0a4b0, 0x0aa50, 0x1b255, 0x06d20, 0x0ada0,
            0x14b63, 0x09370, 0x049f8, 0x04970, 0x064b0, 0x168a6, 0x0ea50, 0x06b20, 0x1a6c4, 0x0aae0,
            0x092e0, 0x0d2e3, 0x0c960, 0x0d557, 0x0d4a0, 0x0da50, 0x05d55, 0x056a0, 0x0a6d0, 0x055d4,
            0x052d0, 0x0a9b8, 0x0a950, 0x0b4a0, 0x0b6a6, 0x0ad50, 0x055a0, 0x0aba4, 0x0a5b0, 0x052b0,
            0x0b273, 0x06930, 0x07337, 0x06aa0, 0x0ad50, 0x14b55, 0x04b60, 0x0a570, 0x054e4, 0x0d160,
            0x0e968, 0x0d520, 0x0daa0, 0x16aa6, 0x056d0, 0x04ae0, 0x0a9d4, 0x0a2d0, 0x0d150, 0x0f252,
            0x0d520};
    private static final String[] STEMS = {"甲", "乙", "丙", "丁", "戊", "己", "庚", "辛", "壬", "癸"};
    private static final String[] BRANCHES = {"子", "丑", "寅", "卯", "辰", "巳", "午", "未", "申", "酉", "戌", "亥"};
    private static final String[] ANIMALS = {"鼠", "牛", "虎", "兔", "龙", "蛇", "马", "羊", "猴", "鸡", "狗", "猪"};
    /**
     * Indexed by month - 1; months 11 and 12 use 冬 and 腊.
     */
    private static final String[] MONTHS = {"正", "二", "三", "四", "五", "六", "七", "八", "九", "十", "冬", "腊"};
    /**
     * Tens prefix chosen by day / 10: 0 for days 1-9, 1 for 11-19, 2 for 21-29.
     */
    private static final String[] DAY_TENS = {"初", "十", "廿", "三"};
    private static final String[] DIGITS = {"一", "二", "三", "四", "五", "六", "七", "八", "九", "十"};
    /** The element (纳音) of each pair of the sixty stems and branches. */
    private static final String[] NAYIN = {"海中金", "炉中火", "大林木", "路旁土", "剑锋金", "山头火", "涧下水", "城头土",
            "白蜡金", "杨柳木", "泉中水", "屋上土", "霹雳火", "松柏木", "长流水", "砂中金", "山下火", "平地木", "壁上土",
            "金箔金", "覆灯火", "天河水", "大驿土", "钗钏金", "桑柘木", "大溪水", "沙中土", "天上火", "石榴木", "大海水"};
    private static final String[] STEM_TABOO = {"甲不开仓财物耗散", "乙不栽植千株不长", "丙不修灶必见灾殃", "丁不剃头头必生疮",
            "戊不受田田主不祥", "己不破券二比并亡", "庚不经络织机虚张", "辛不合酱主人不尝", "壬不泱水更难提防", "癸不词讼理弱敌强"};
    private static final String[] BRANCH_TABOO = {"子不问卜自惹祸殃", "丑不冠带主不还乡", "寅不祭祀神鬼不尝", "卯不穿井水泉不香",
            "辰不哭泣必主重丧", "巳不远行财物伏藏", "午不苫盖屋主更张", "未不服药毒气入肠", "申不安床鬼祟入房",
            "酉不会客醉坐颠狂", "戌不吃犬作怪上床", "亥不嫁娶不利新郎"};
    /** 煞 faces south, east, north or west by the day branch's triad. */
    private static final String[] SHA = {"南", "东", "北", "西"};
    private static final String[] OFFICERS = {"建", "除", "满", "平", "定", "执", "破", "危", "成", "收", "开", "闭"};
    /**
     * Row i belongs to OFFICERS[i]; column 0 is what suits the day, column 1 what to avoid.
     */
    private static final String[][] SUIT_AVOID = {
            {"出行 上任 会友 求财", "动土 开仓 嫁娶"},
            {"祭祀 沐浴 扫舍 求医", "嫁娶 出行 开市"},
            {"祭祀 开市 交易 立券", "栽种 上任 动土"},
            {"修饰垣墙 平治道涂", "祈福 嫁娶 开市"},
            {"嫁娶 祭祀 纳畜 入宅", "诉讼 出行 安葬"},
            {"捕捉 祭祀 立券", "开市 出行 移徙"},
            {"求医 破屋 坏垣", "嫁娶 开市 动土 出行"},
            {"祭祀 安床 纳畜", "登高 出行 行船"},
            {"嫁娶 开市 入学 入宅 立券", "诉讼 词讼"},
            {"纳财 收割 纳畜", "出行 安葬 开市"},
            {"开市 入学 上任 出行 求嗣", "安葬 动土"},
            {"筑堤 补垣 塞穴", "开市 出行 求医 上任"}};
    /**
     * Row i belongs to OFFICERS[i]; column 0 goes into jiShen after the officer, column 1 into
     * xiongShen.
     */
    private static final String[][] SPIRITS = {
            {"天恩 月德", "月建 土府"}, {"天医 吉期", "大耗"}, {"天富 福德", "土瘟 天狗"}, {"相日 六合", "天罡 死神"},
            {"三合 时德", "死气 咸池"}, {"解神", "小耗 天贼"}, {"驿马", "月破 大耗"}, {"阴德 不将", "天吏 五鬼"},
            {"天喜 天医", "天刑"}, {"天仓 母仓", "河魁 地火"}, {"时阳 生气", "五虚 九空"}, {"王日 五合", "血支 归忌"}};
    /** 1900-01-31, the first day of the table, at midnight UTC. */
    private static final long BASE_MILLIS = -2206396800000L;

    private static int monthDays(int year, int month) {
        // Month 1 tests bit 15 (0x8000) and month 12 tests bit 4 (0x10); a set bit means 30 days.
        return (LUNAR_INFO[year - 1900] & (0x10000 >> month)) != 0 ? 30 : 29;
    }

    private static int leapMonth(int year) {
        return LUNAR_INFO[year - 1900] & 0xf;
    }

    private static int leapDays(int year) {
        return leapMonth(year) == 0 ? 0 : (LUNAR_INFO[year - 1900] & 0x10000) != 0 ? 30 : 29;
    }

    private static int yearDays(int year) {
        // Twelve months of 29 days make 348; each set month bit adds one, and a leap month adds 29
        // or 30.
        int days = 348;
        // Visits 0x8000 down to 0x10, twelve bits, and stops before the low nibble that holds the
        // leap month.
        for (int bit = 0x8000; bit > 0x8; bit >>= 1) {
            days += (LUNAR_INFO[year - 1900] & bit) != 0 ? 1 : 0;
        }
        return days + leapDays(year);
    }

    /** The day of "yyyy-MM-dd" in the Chinese calendar, or null when it is unreadable or out of range. */
    public static LunarInfo getLunarInfo(String ymd) {
        // A null or wrongly split string gives no three parts and returns null; "2023--1" does
        // split into three parts and fails at parsing instead.
        String[] parts = ymd == null ? new String[0] : ymd.split("-");
        if (parts.length != 3) {
            return null;
        }
        // UTC has no daylight shifts, and clear zeroes the time fields, so every date lands on
        // midnight and the later division is exact.
        Calendar calendar = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
        calendar.clear();
        try {
            // The calendar is lenient, so out-of-range fields roll over rather than fail:
            // 2023-02-30 becomes 2023-03-02.
            calendar.set(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]) - 1, Integer.parseInt(parts[2]));
        } catch (NumberFormatException e) {
            return null;
        }
        long offset = (calendar.getTimeInMillis() - BASE_MILLIS) / 86400000L;
        // Dates before the base give a negative count, and Gregorian years past 2100 lie beyond
        // the table; both return null.
        if (offset < 0 || calendar.get(Calendar.YEAR) > 2100) {
            return null;
        }
        // The base day is position 40 of the cycle, so offset 0 gives index 40, stem 0 甲 and
        // branch 4 辰.
        int dayIndex = (int) ((offset + 40) % 60);
        int year = 1900;
        while (year < 2101 && offset >= yearDays(year)) {
            offset -= yearDays(year);
            year++;
        }
        int leap = leapMonth(year);
        int month = 1;
        boolean isLeap = false;
        while (true) {
            int days = isLeap ? leapDays(year) : monthDays(year, month);
            if (offset < days) {
                break;
            }
            offset -= days;
            // After the regular month whose number equals the leap number, the leap month of that
            // number comes next; only after it does month advance.
            if (leap == month && !isLeap) {
                isLeap = true;
            } else {
                isLeap = false;
                month++;
            }
        }
        // The leftover days count from 0, so the day of month is one more; offset 0 gives 1900,
        // month 1, day 1.
        int day = (int) offset + 1;
        return build(year, month, isLeap, day, dayIndex);
    }

    private static LunarInfo build(int year, int month, boolean isLeap, int day, int dayIndex) {
        // Year 4 starts a sixty-year cycle; adding 60 before the second modulo keeps the index
        // non-negative. Year 1900 gives 36: stem 6 庚, branch 0 子, animal 鼠.
        int yearIndex = ((year - 4) % 60 + 60) % 60;
        int stem = dayIndex % 10;
        int branch = dayIndex % 12;
        LunarInfo info = new LunarInfo();
        // A leap month gets the 闰 prefix; month 1 reads 正.
        info.lunarMonth = (isLeap ? "闰" : "") + MONTHS[month - 1];
        info.lunar = info.lunarMonth + "月" + dayName(day);
        info.lunarYear = STEMS[yearIndex % 10] + BRANCHES[yearIndex % 12];
        info.animaIsYear = ANIMALS[yearIndex % 12];
        // Each element covers two neighbouring cycle positions; index 40 reads NAYIN[20].
        info.wuXing = NAYIN[dayIndex / 2];
        // The clashing branch sits six places on, and its stem six stems on; index 40 (甲辰) gives
        // 冲狗(庚戌)煞南.
        int clash = (branch + 6) % 12;
        info.chongSha = "冲" + ANIMALS[clash] + "(" + STEMS[(stem + 6) % 10] + BRANCHES[clash] + ")煞" + SHA[branch % 4];
        // The month branch counts from 寅 for the first month; the officer of the day follows
        // from the day branch.
        int officer = ((branch - (month + 1)) % 12 + 12) % 12;
        info.suit = SUIT_AVOID[officer][0];
        info.avoid = SUIT_AVOID[officer][1];
        info.jiShen = OFFICERS[officer] + "日 " + SPIRITS[officer][0];
        info.xiongShen = SPIRITS[officer][1];
        info.baiJi = STEM_TABOO[stem] + " " + BRANCH_TABOO[branch];
        return info;
    }

    private static String dayName(int day) {
        // Without these cases, 10 and 20 would read 十十 and 廿十.
        if (day == 10) {
            return "初十";
        }
        if (day == 20) {
            return "二十";
        }
        if (day == 30) {
            return "三十";
        }
        // Day 15 gives 十 + 五, and day 21 gives 廿 + 一.
        return DAY_TENS[day / 10] + DIGITS[(day - 1) % 10];
    }
}
