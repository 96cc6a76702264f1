/*
 * Unit tests pinning the exact text FileSizeUtils and FormatUtils produce for sizes and counts,
 * and showing that FileSizeUtils.isPayEnabled turns false once the user held by CleanDataManager
 * has a start date.
 */
package com.melnetec.superclean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.melnetec.superclean.base.CleanDataManager;
import com.melnetec.superclean.utils.FileSizeUtils;
import com.melnetec.superclean.utils.FormatUtils;

import org.junit.Test;

import entity.UserInfo;

public class UtilsTest extends AppTestBase {
    @Test
    public void sizesUseBinaryUnitsWithTwoDecimals() {
        assertEquals("0B", FileSizeUtils.formatSize(app(), 0));
        assertEquals("1023B", FileSizeUtils.formatSize(app(), 1023));
        // Sizes divide by 1024: 1536 / 1024 = 1.5, shown with two decimals as "1.50KB".
        assertEquals("1.50KB", FileSizeUtils.formatSize(app(), 1536));
        assertEquals("5.00MB", FileSizeUtils.formatSize(app(), 5L << 20));
        assertEquals("3.00GB", FileSizeUtils.formatSize(app(), 3L << 30));
        // The short format keeps one decimal for the same 1536 bytes.
        assertEquals("1.5KB", FileSizeUtils.formatShortFileSize(app(), 1536));
    }

    @Test
    public void countsFromTenThousandRoundUpToATenth() {
        assertEquals("9999", FormatUtils.formatCount(9999));
        assertEquals("1.1万", FormatUtils.formatCount(11000));
        // The tenth rounds up rather than to the nearest: 11000 is exactly 1.1万, but 11001
        // (1.1001万) already shows 1.2万.
        assertEquals("1.2万", FormatUtils.formatCount(11001));
    }

    @Test
    public void thePaywallStandsForAnyoneButAMember() {
        // With no member set, the paywall shows.
        assertTrue(FileSizeUtils.isPayEnabled());
        UserInfo member = new UserInfo();
        member.startDateTime = "2026-01-01";
        CleanDataManager.getInstance().setUserEntity(member);
        assertFalse(FileSizeUtils.isPayEnabled());
    }
}
