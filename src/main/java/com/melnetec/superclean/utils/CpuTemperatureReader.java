/*
 * Reports the hottest reading among the thermal_zone folders under a root directory. getInstance
 * uses the system path, and the package-private constructor lets a caller pass another root.
 */
package com.melnetec.superclean.utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

/**
 * Reads the CPU temperature from the kernel's thermal zones.
 */
public class CpuTemperatureReader {
    private static final CpuTemperatureReader INSTANCE = new CpuTemperatureReader();
    private final File thermalRoot;

    CpuTemperatureReader(File thermalRoot) {
        this.thermalRoot = thermalRoot;
    }

    private CpuTemperatureReader() {
        this(new File("/sys/class/thermal"));
    }

    public static CpuTemperatureReader getInstance() {
        return INSTANCE;
    }

    /** The hottest zone in whole degrees Celsius, or 0 when none can be read. */
    public int getTemperature() {
        // listFiles gives null when the root cannot be listed, and the method then returns 0.
        File[] zones = thermalRoot.listFiles((dir, name) -> name.startsWith("thermal_zone"));
        // Because the maximum starts at 0, negative readings never lower the result.
        int max = 0;
        if (zones != null) {
            for (File zone : zones) {
                // A zone whose temp file is missing, empty or not a number is skipped and does not
                // affect the maximum.
                try (BufferedReader reader = new BufferedReader(new FileReader(new File(zone, "temp")))) {
                    long value = Long.parseLong(reader.readLine().trim());
                    // Values above 1000 are taken as thousandths of a degree. For example, 45000
                    // gives 45, while 38 stays 38.
                    int celsius = (int) (value > 1000 ? value / 1000 : value);
                    max = Math.max(max, celsius);
                } catch (Exception ignored) {
                }
            }
        }
        return max;
    }
}
