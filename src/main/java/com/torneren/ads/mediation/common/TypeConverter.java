/*
 * Converts ad type names to a bit mask with one bit per type, and turns a mask back into type
 * names or AdFormat values.
 */
package com.torneren.ads.mediation.common;

import com.torneren.ads.mediation.AdFormat;

import java.util.ArrayList;
import java.util.List;

public class TypeConverter {


    /**
     * Unknown names give 0 and so add no bit; a null name throws NullPointerException from the
     * switch on String.
     */
    public static int getMaskForType(String adType) {

        int mask = 0;

        switch (adType) {
            case "image":
                mask = 1; // 1
                break;
            case "video":
                mask = 2; // 10
                break;
            case "interstitial":
                mask = 4; // 100
                break;
            case "reward":
                mask = 8; // 1000
                break;
            case "native":
                mask = 16; // 10000
                break;
            case "banner":
                mask = 32; // 100000
                break;
            case "audio":
                mask = 64; // 1000000
                break;
        }

        return mask;
    }

    /**
     * Bits are ORed, so order and duplicates do not matter: image, banner and image again give 1 |
     * 32 = 33.
     */
    public static int getMaskFromTypes(String... types) {
        int mask = 0;

        for (String type : types) {
            mask |= getMaskForType(type);
        }

        return mask;
    }

    /**
     * Banner is tested before native, so 48 yields banner then native; bits above 64 are ignored,
     * and 0 gives an empty array.
     */
    public static String[] getTypesFromMask(int mask) {

        List<String> result = new ArrayList<>();

        if ((mask & 1) == 1) result.add("image"); // 1
        if ((mask & 2) == 2) result.add("video"); // 10
        if ((mask & 4) == 4) result.add("interstitial"); // 100
        if ((mask & 8) == 8) result.add("reward"); // 1000
        if ((mask & 32) == 32) result.add("banner"); // 100000
        if ((mask & 16) == 16) result.add("native"); // 10000
        if ((mask & 64) == 64) result.add("audio"); // 1000000

        return result.toArray(new String[]{});
    }


    /**
     * Uses the same bit order as getTypesFromMask and maps reward to REWARDED, so 9 yields IMAGE
     * then REWARDED.
     */
    public static AdFormat[] getAdTypeListFromMask(int mask) {

        List<AdFormat> result = new ArrayList<>();

        if ((mask & 1) == 1) result.add(AdFormat.IMAGE); // 1
        if ((mask & 2) == 2) result.add(AdFormat.VIDEO); // 10
        if ((mask & 4) == 4) result.add(AdFormat.INTERSTITIAL); // 100
        if ((mask & 8) == 8) result.add(AdFormat.REWARDED); // 1000
        if ((mask & 32) == 32) result.add(AdFormat.BANNER); // 100000
        if ((mask & 16) == 16) result.add(AdFormat.NATIVE); // 10000
        if ((mask & 64) == 64) result.add(AdFormat.AUDIO); // 1000000

        return result.toArray(new AdFormat[]{});
    }
}
